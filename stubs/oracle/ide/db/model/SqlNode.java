/*
 * Stand-in for the IDE host: a SQL script file node (.sql), a text node.
 */
package oracle.ide.db.model;

import java.net.URL;

import oracle.ide.model.TextNode;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFilter;

public class SqlNode extends TextNode {
    public static final String EXT = ".sql";
    /** Accepts SQL script files in file choosers. */
    public static final URLFilter SQL_FILTER = new DefaultURLFilter("SQL Files", EXT);

    public SqlNode() {
    }

    public SqlNode(URL url) {
        super(url);
    }
}
