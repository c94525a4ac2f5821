/*
 * A menu action that opens a new query builder editor for the selected database object. launch
 * builds a unique node URL and attaches the object's database to the node. It then opens the
 * editor under a wait cursor and activates it.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.javatools.db.Database;

public class NavOpenAction extends AbstractMenuAction {

	public NavOpenAction() {
		super();
	}

	@Override
	public void setArgs(String args) {
	}

	@Override
	public void launch() {

		QueryBuilderNode qbNode = null;
		Context context = null;
		Database db = getDBObject().getDatabase();
		URL navUrl = getDBObject().getNode().getURL();

		try {
			// The URL is the navigator URL plus /qb/ and the current milliseconds, e.g.
			// base/qb/12345, so each launch gets its own node.
			qbNode = new QueryBuilderNode(new URL(navUrl.toString() + "/qb/"
					+ System.currentTimeMillis()));
			context = Context.newIdeContext(qbNode);
			// The database must be on the node because QueryBuilderEditor reads its connection
			// through the node.
			qbNode.setDatbase(db);

		} catch (MalformedURLException e) {
			System.err.println("Could not open QB:" + e.getMessage());
		}

		OpenEditorOptions editorOptions = new OpenEditorOptions(
				context);
		editorOptions.setFlags(1);

		WaitCursor waitCursor = Ide.getWaitCursor();
		try {
			waitCursor.show();

			QueryBuilderEditor edit= (QueryBuilderEditor) EditorManager.getEditorManager()
					.openEditor(editorOptions);
			edit.activate();

		} finally {
			// In finally, so the cursor is restored even when opening or activating the editor
			// throws.
			waitCursor.hide();
		}

	}
}
