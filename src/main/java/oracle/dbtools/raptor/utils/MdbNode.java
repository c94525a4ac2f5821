/*
 * Text node for files with the .mdb extension; MDB_FILTER matches that extension with a localized
 * description from Messages, and the icon is the inherited one.
 */
package oracle.dbtools.raptor.utils;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.model.DeployableTextNode;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFilter;

public class MdbNode extends DeployableTextNode {
    public static final String MDB = ".mdb";

    public static URLFilter MDB_FILTER = new DefaultURLFilter(Messages.getString("MdbNode.1"), MDB);

    public MdbNode() {
        this(null);
    }

    public MdbNode(URL url) {
        super(url);
    }

    public Icon getIcon() {
        return super.getIcon();
    }
}
