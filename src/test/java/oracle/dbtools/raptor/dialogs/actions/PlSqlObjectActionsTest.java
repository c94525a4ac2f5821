/*
 * Checks that a package spec's object menu, built from actions.xml, offers Create Body, the
 * combined save, Grant and Revoke. It then checks that Create Body opens a body node which, once
 * saved, stores in the database a package body containing the spec's function. The hooks, the
 * connection resolver and the database recognizer are registered first, because the menu lookup
 * and the node for the body URL need them.
 */
package oracle.dbtools.raptor.dialogs.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBRecognizer;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Recognizer;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * The object actions of a package from actions.xml; Create Body opens the package's body
 * made from its spec, which saving compiles into the database.
 */
public class PlSqlObjectActionsTest {
    private static final String CONN = "plsqlact";

    @Test
    public void createBodyOpensTheBodyOfTheSpecThatSaves() throws Exception {
        Main.processHooks(); // the navigator descriptor, as the host reads it from the manifest
        DBUtil.setConnectionResolver(Connections.getInstance()); // as RaptorDBAddin does at start
        Recognizer.registerLowPriorityRecognizer(new DBRecognizer()); // as RaptorDBAddin does at start
        Connection conn = StandInDb.open(CONN, "XE");
        // The trailing "/" ends the PL/SQL block for the script runner.
        ScriptUtils.runSqlReturnResult("create package act_pkg as\n  function twice(p_n in number) return number;\nend;\n/\n", conn);
        // Builds the PACKAGE folder URL for HR first, then the object URL inside it.
        URL spec = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "PACKAGE"), "ACT_PKG");

        List<String> items = new ArrayList<String>();
        for (Component c : XMLBasedObjectAction.getInstance().getMenu(new DBObject(spec)).getComponents()) {
            items.add(((JMenuItem) c).getText());
        }
        assertTrue(items.toString(), items.contains("Create Body...") && items.contains("Save Package Spec and Body...")
                                     && items.contains("Grant...") && items.contains("Revoke..."));

        CreateBodyAction action = new CreateBodyAction();
        action.setDBObject(new DBObject(spec));
        action.launch();
        SwingUtilities.invokeAndWait(() -> { }); // the body's editor opens
        // determineBodyURL gives the URL of the body the action opened, so findOrCreate resolves
        // to that editor's node.
        Node body = NodeFactory.findOrCreate(CreateBodyAction.determineBodyURL("ACT_PKG", spec));
        body.save();
        String stored = DBUtil.getInstance(conn).executeReturnOneCol(
            "SELECT COUNT(*) FROM SYS.ALL_SOURCE WHERE OWNER = 'HR' AND NAME = 'ACT_PKG' AND TYPE = 'PACKAGE BODY'"
            + " AND UPPER(TEXT) LIKE '%FUNCTION TWICE%'");
        // executeReturnOneCol returns text, so a single matching body line reads as "1".
        assertEquals("1", stored);
    }
}
