/*
 * Offers two static helpers for UI code: loading a named SQL query from the ActionSql.xml that
 * sits in a given class's package, and a depth-first search of an AWT component tree for the first
 * component of a given type.
 */
package oracle.dbtools.raptor.ui;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;

import oracle.dbtools.raptor.query.QueryXMLSupport;

public class Utils {
	
    public static String getQuery(Class<?> clazz, Connection connection, String sqlSet) {
        String classname = clazz.getName();
        int lastindex = classname.lastIndexOf('.');
        // Example: class a.b.C gives "/a/b/ActionSql.xml"; a class with no package has no dot, so
        // its bare name is used, giving "/C/ActionSql.xml".
        String filecontent = QueryXMLSupport.getQueryXMLSupport("/" + 
                (lastindex > 0 ? classname.substring(0,lastindex).replace('.', '/') : classname) + "/ActionSql.xml").getQuery(sqlSet,connection).getSql();
        return filecontent;
    }
    
    public static final String EMPTY_STRING = ""; //$NON-NLS-1$
    
    public static Component findFirst(Component c, Class<?> type) {
        Component ret = null;
        // The root is tested before its children, so a matching c wins over any matching
        // descendant.
        if (type.isAssignableFrom(c.getClass())) {
            return c;
        }
        if (c instanceof Container) {
            // Depth-first search through the children
            Component[] children = ((Container) c).getComponents();
            for (Component child : children) {
                ret = findFirst(child, type);
                if (ret != null)
                    return ret;
            }
        }
        return ret;
    }
}
