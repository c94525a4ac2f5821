/*
 * Menu action that opens the IDE create editor for the object type given as its XML argument, in
 * the selected object's schema and database. isEnabled is true only when both are present and a
 * create factory exists for that type.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.ide.Context;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;

/**
 * Implements the Create action -- creates a new instance of the object
 */
public class CreateAction extends AbstractMenuAction {
	private String _objectType;
	@Override
	public void launch() {
		final SchemaObject schemObj = getDBObject().getSchemaObject();
		final Database db = getDBObject().getDatabase();
		assert(db != null);
		assert(schemObj != null);
        // A null result from createDBObject sets the block flag, so no OAC refresh follows.
        if (DBEditorFactoryRegistry.getCreateFactory(db, _objectType)
                .createDBObject(schemObj.getSchema(), db, _objectType, schemObj, true) == null) {
            //Cancel
			setBlockOACRefresh(true);
		}
	}

	@Override
	public void setArgs(String args) {
		// The whole argument string is used as the object type by both launch and isEnabled.
		_objectType = args;
	}

	@Override
	public boolean isEnabled(Context ctx) {
		boolean enabled = false;
		final SchemaObject schemObj = getDBObject().getSchemaObject();
		final Database db = getDBObject().getDatabase();
		if (db != null && schemObj !=null){
			enabled = DBEditorFactoryRegistry.getCreateFactory(db, _objectType) != null;
		}
		
		return enabled;
	}
}
