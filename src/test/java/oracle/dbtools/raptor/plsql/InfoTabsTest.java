/*
 * Creates a procedure on the connection StandInDb gives, writes an EDITOR extension file whose
 * query lists ALL_SOURCE lines for :OBJECT_OWNER and :OBJECT_NAME, registers it in DBConfig and
 * then initializes the PL/SQL addin. It opens the procedure's node as the navigator would, picks
 * that node's CustomInfoPanel1 editor, and polls its table until the query's rows arrive. Hooks
 * and the connection resolver are set up first, before any connection or node is looked up.
 */
package oracle.dbtools.raptor.plsql;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.sql.Connection;
import java.util.Collections;

import javax.swing.JTable;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * A PL/SQL object opened from the navigator gets the tab a user EDITOR extension defines,
 * which shows its query's rows for the object: the lines of its source.
 */
public class InfoTabsTest {
    /**
     * The same name opens the connection and is written into the navigator URL, so the node
     * resolves to this connection.
     */
    private static final String CONN = "plsqltabs";

    @Test
    public void extensionsTabShowsItsQueryForTheObject() throws Exception {
        Main.processHooks(); // the navigator descriptor, as the host reads it from the manifest
        DBUtil.setConnectionResolver(Connections.getInstance());
        Connection conn = StandInDb.open(CONN, "XE");
        // The source has four lines (create..., begin, null;, end;), so the query is expected to
        // give 4 rows; the unquoted name is stored as TABS_PROC, as the URL names it.
        ScriptUtils.runSqlReturnResult("create or replace procedure tabs_proc as\nbegin\n  null;\nend;\n/\n", conn);
        File ext = File.createTempFile("editor", ".xml");
        try (FileWriter w = new FileWriter(ext)) {
            w.write("<items><item type=\"editor\" node=\"PlSqlBaseNode\"><title><![CDATA[Lines]]></title>"
                    + "<query><sql><![CDATA[select line, text from all_source where owner = :OBJECT_OWNER"
                    + " and name = :OBJECT_NAME order by line]]></sql></query></item></items>");
        }
        // The EDITOR key maps to a list of extension file paths, here the one temp file.
        DBConfig.getInstance().putExtensions(Collections.singletonMap("EDITOR", Collections.singletonList(ext.getPath())));
        new PLSQLAddin().initialize();

        // The inner URL names connection, HR schema and PROCEDURE type; the outer one appends the
        // object name.
        URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "PROCEDURE"), "TABS_PROC");
        Node node = (Node) DatabaseNavigatorElementFactory.getObjectNode(url);
        EditorManager.getEditorManager().openEditor(new OpenEditorOptions(Context.newIdeContext(node)));
        JTable lines = null;
        for (Editor ed : EditorManager.getEditorManager().getAllEditors()) {
            // If no editor matches, lines stays null and the wait loop below throws
            // NullPointerException.
            if (ed.getNode() == node && ed instanceof CustomInfoPanel1) {
                lines = (JTable) ed.getGUI();
            }
        }
        // Polls at most 200 × 50 ms, about 10 seconds, before the count is asserted.
        for (int i = 0; i < 200 && lines.getRowCount() < 4; i++) {
            Thread.sleep(50); // the rows are fetched in the background
        }
        assertEquals(4, lines.getRowCount());
    }
}
