/*
 * Pairs one object type name with the folder and node descriptors built from it. The type name
 * serves as both the folder's type and its label.
 */
package oracle.dbtools.raptor.navigator.jdbc;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;

public class JDBCObjectType implements ObjectType {
    
    private String m_dbType;
    private String m_type;
    private DatabaseFolder m_folder;
    private DatabaseObject m_node;
    
    public JDBCObjectType(String dbType,
                          String type,
                          Icon f_icon,
                          Icon n_icon) {
        m_dbType = dbType;
        m_type = type;
        // Each descriptor is built once here and shared by every caller of getFolders and getNode.
        m_folder = new JDBCDBFolder(f_icon, type, type);
        m_node = new JDBCDBItem(n_icon, type);
    }

    public DatabaseFolder[] getFolders() {
        // A new one-element array on each call, always holding the same folder.
        return new DatabaseFolder[] {m_folder};
    }

    public DatabaseObject getNode() {
        return m_node;
    }

    public String getDBType() {
        return m_dbType;
    }

    public String getType() {
        return m_type;
    }

    public boolean isTreeOnly() {
        return false;
    }

}
