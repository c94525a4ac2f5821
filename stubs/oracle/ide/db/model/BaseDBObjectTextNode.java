/*
 * Stand-in for the IDE host: the base of text nodes holding the source of a database object.
 */
package oracle.ide.db.model;

import java.net.URL;

import oracle.ide.model.TextNode;

public abstract class BaseDBObjectTextNode extends TextNode {
    protected BaseDBObjectTextNode() {
    }

    protected BaseDBObjectTextNode(URL url) {
        super(url);
    }
}
