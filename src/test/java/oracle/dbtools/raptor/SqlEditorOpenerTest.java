package oracle.dbtools.raptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import oracle.dbtools.raptor.dialogs.actions.GenerateTAPIAction;
import oracle.dbtools.raptor.editors.DbEditor;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;

import org.junit.Test;

/**
 * Generate Table API on a table of the database stand-in opens a new SQL editor through the
 * registered opener, holding the generated package and bound to the table's connection (a
 * database editor of that connection, as the editor's context menu and refactorings need).
 */
public class SqlEditorOpenerTest {
    private static final String CONN = "tapi";

    @Test
    public void generatedApiOpensInEditorOfConnection() throws Exception {
        StandInDb.run(StandInDb.open(CONN, "XE"), "DROP TABLE IF EXISTS TAPI_T",
                      "CREATE TABLE TAPI_T (ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(20))");
        // The opener is registered before the action runs, so the generated text has an editor to
        // open in.
        new SqlEditorOpener().initialize();

        GenerateTAPIAction action = new GenerateTAPIAction();
        // The HR table folder of the connection; the object URL below names TAPI_T inside it.
        URL folder = DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "TABLE");
        action.setDBObject(new DBObject(DBURLFormatHelper.getURL(folder, "TAPI_T")));
        action.launch();

        // The new editor is expected to be the current one once launch returns.
        Editor editor = EditorManager.getEditorManager().getCurrentEditor();
        String text = ((FindableEditor) editor).getFocusedEditorPane().getText().toLowerCase();
        // Lowercased, so the case of the generated keywords does not matter. The package name is
        // the table's name with "_tapi" added.
        assertTrue(text, text.contains("package tapi_t_tapi") && text.contains("package body tapi_t_tapi"));
        // Checked both ways: the context property, and the editor's own connection as a DbEditor.
        assertEquals(CONN, editor.getContext().getProperty("Connections.db_name"));
        assertEquals(CONN, ((DbEditor) editor).getConnectionName());
    }
}
