package oracle.dbtools.raptor.dialogs.actions;

import oracle.ide.Context;

/**
 * Menu action whose launch builds an IDE context for the selected node with its schema object as
 * ParentObject.
 */
public class EditAction extends AbstractMenuAction {

	@Override
	public void launch() {
     // new IDE context for the node, carrying the schema object as its parent
     Context newIdeCans= Context.newIdeContext(getDBObject().getNode());
     newIdeCans.setProperty("ParentObject", getDBObject().getSchemaObject());
	}

}
