/*
 * Stand-in for the IDE host: the registry of the create/edit dialog makers of database object types.
 * The host's own object dialogs are not part of this stand-in, so a type has a maker only once one is
 * registered for it.
 */
package oracle.ide.db.dialogs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;

public final class DBEditorFactoryRegistry {
    private static final Map<String, DBEditorFactory> FACTORIES = new ConcurrentHashMap<String, DBEditorFactory>();

    private DBEditorFactoryRegistry() {
    }

    public static void registerFactory(String type, DBEditorFactory factory) {
        FACTORIES.put(type, factory);
    }

    /** The maker for creating objects of the type, or null. */
    public static DBEditorFactory getCreateFactory(Database db, String type) {
        return type == null ? null : FACTORIES.get(type);
    }

    /** The maker for editing the object, or null. */
    public static DBEditorFactory getEditFactory(SchemaObject object, Database db) {
        return object == null ? null : getCreateFactory(db, object.getType());
    }
}
