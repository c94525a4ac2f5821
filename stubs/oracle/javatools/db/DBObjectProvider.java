// Stand-in for the IDE host: oracle.javatools.db.DBObjectProvider, a source of database
// objects (a Database).
package oracle.javatools.db;

public interface DBObjectProvider {
    Schema getDefaultSchema() throws DBException;

    Schema getSchema(String name) throws DBException;

    SchemaObject getObject(String type, Schema schema, String name) throws DBException;

    void addProviderListener(DBObjectProviderAdapter l);

    void removeProviderListener(DBObjectProviderAdapter l);
}
