/*
 * Text node for PL/SQL source files, with filters for the .pls and .plb extensions and a fixed SQL
 * file icon in place of the inherited one.
 */
package oracle.dbtools.raptor.utils;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.db.UIArb;
import oracle.ide.model.DeployableTextNode;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFilter;
import oracle.javatools.icons.OracleIcons;

/** PlsNode - node for a PL/SQL file */
public final class PlsNode extends DeployableTextNode {
    public static final String EXT = ".pls";
    public static final String EXT2 = ".plb";
    
    /**
     * Both filters share the same UIArb description text and differ only in extension.
     */
    public static URLFilter PLS_FILTER = new DefaultURLFilter(UIArb.getString(143), EXT);
    public static URLFilter PLB_FILTER = new DefaultURLFilter(UIArb.getString(143), EXT2);


    public PlsNode() {
        this(null);
    }

    public PlsNode(URL url) {
        super(url);
    }

    @Override
        public Icon getIcon() {
            return OracleIcons.getIcon("sqlfile.png");
        }
}
