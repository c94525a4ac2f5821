/*
 * Stand-in for the IDE host: a maker of the create and edit dialogs of database objects.
 */
package oracle.ide.db.dialogs;

import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

public interface DBEditorFactory {
    /** The menu label for creating an object of the type. */
    String getCreateLabel(String type);

    /** Runs the create dialog; the created object, or null when cancelled. */
    SchemaObject createDBObject(Schema schema, Database db, String type);

    /**
     * Runs the create dialog for an object of the type belonging to parent (e.g. an index of a table);
     * with parentFixed the dialog does not let the parent be changed. The created object, or null.
     */
    SchemaObject createDBObject(Schema schema, Database db, String type, SchemaObject parent, boolean parentFixed);

    /** Runs the edit dialog; true when the object was changed. */
    boolean editDBObject(SchemaObject object, Database db);
}
