package oracle.dbtools.raptor.editors;

import java.sql.Connection;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.editor.Editor;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;

/**
 * Base of the editors that show one database object (details, dependencies, grants ...): the
 * object is the editor's node, read again by loadDBData when the editor shows or refreshes.
 */
public abstract class AbstractDBEditor extends Editor implements IDBEditor {
    private DBObject m_dbObject;

    protected AbstractDBEditor() {
        super();
    }

    /** Reads the object of the editor's node afresh. */
    protected void loadDBData() {
        // Without a context or node the earlier object is kept, possibly null, and the getters
        // below then return null.
        if (getContext() != null && getContext().getNode() != null) {
            m_dbObject = new DBObject(getContext().getNode());
        }
    }

    public DBObject getDbObject() {
        // Loaded on the first call; after that only loadDBData replaces it.
        if (m_dbObject == null) {
            loadDBData();
        }
        return m_dbObject;
    }

    public SchemaObject getSchemaObject() {
        DBObject dbo = getDbObject();
        // Each getter returns null when no object could be read.
        return dbo != null ? dbo.getSchemaObject() : null;
    }

    public String getObjectId() {
        DBObject dbo = getDbObject();
        return dbo != null ? dbo.getObjectId() : null;
    }

    public String getSchemaName() {
        DBObject dbo = getDbObject();
        return dbo != null ? dbo.getSchemaName() : null;
    }

    public String getObjectName() {
        DBObject dbo = getDbObject();
        return dbo != null ? dbo.getObjectName() : null;
    }

    public String getObjectType() {
        DBObject dbo = getDbObject();
        return dbo != null ? dbo.getObjectType() : null;
    }

    /** The object as shown to the user: schema.name, or the name alone. */
    public String getDisplayName() {
        String schema = getSchemaName();
        String name = getObjectName();
        // A null schema gives the bare name; a null name gives null even when a schema is known.
        return schema != null && name != null ? schema + "." + name : name; //$NON-NLS-1$
    }

    public Connection getConnection() {
        DBObject dbo = getDbObject();
        return dbo != null ? dbo.getConnection() : null;
    }

    public Database getDatabase() {
        DBObject dbo = getDbObject();
        return dbo != null ? dbo.getDatabase() : null;
    }

    public String getConnectionName() {
        DBObject dbo = getDbObject();
        return dbo != null ? dbo.getConnectionName() : null;
    }
}
