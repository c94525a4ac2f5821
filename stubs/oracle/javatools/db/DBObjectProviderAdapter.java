// Stand-in for the IDE host: oracle.javatools.db.DBObjectProviderAdapter, a listener on a
// DBObjectProvider whose callbacks do nothing until overridden.
package oracle.javatools.db;

public abstract class DBObjectProviderAdapter {
    public void schemaObjectsAdded(DBObjectProvider provider, Schema schema, SchemaObject[] objects) {
    }
}
