/*
 * A class-level setup creates a procedure, a function, and a package with its body in HR through
 * one script run, and keeps the open connection in s_conn for every test. The tests read the
 * schema's type folders through the navigator's object factory and open nodes from the URLs url()
 * builds. They read a node's text through its buffer, parse a unit from a file, and submit a type
 * with a config flag on. The last test saves an edited function, then checks the database's stored
 * source and the message page.
 */
package oracle.dbtools.raptor.navigator.plsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.log.LogManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.Main;
import oracle.javatools.buffer.TextBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Procedures, functions and packages a script makes are listed in their navigator folders and
 * open as PL/SQL nodes (the node class the descriptor names) holding their source; saving an edited
 * node compiles it into the database and tells so on the message page.
 */
public class PlSqlNavigatorTest {
    private static final String CONN = "plsqlnav";
    /**
     * Set once in createObjects and shared by every test, so the objects made there are seen on
     * this same connection.
     */
    private static Connection s_conn;

    @BeforeClass
    public static void createObjects() throws Exception {
        Main.processHooks(); // the navigator descriptor, as the host reads it from the manifest
        DBUtil.setConnectionResolver(Connections.getInstance()); // as RaptorDBAddin does at start
        s_conn = StandInDb.open(CONN, "XE");
        // Each unit ends with "/" on a line of its own. The returned output must report the last
        // unit, the package body, as compiled.
        String out = ScriptUtils.runSqlReturnResult(
            "create or replace procedure nav_proc(p_id in number, p_note in varchar2) as\nbegin\n  null;\nend;\n/\n"
            + "create or replace function nav_fn(p_n in number) return number as\nbegin\n  return p_n;\nend;\n/\n"
            + "create or replace package nav_pkg as\n  procedure hello;\nend;\n/\n"
            + "create or replace package body nav_pkg as\n  procedure hello is\n  begin\n    null;\n  end;\nend;\n/\n",
            s_conn);
        assertTrue(out, out.contains("Package Body NAV_PKG compiled"));
    }

    private static URL url(String type, String name) {
        // Builds the folder URL of connection CONN, schema HR and the given type, then the child
        // URL for the name. The third argument is an empty string here. For example,
        // url("FUNCTION", "NAV_FN") points to the function made in createObjects.
        return DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", type), name);
    }

    /**
     * Acquire and release are paired in finally, so the buffer is released even when getString
     * throws.
     */
    private static String text(PlSqlNode node) {
        TextBuffer text = node.acquireTextBuffer();
        try {
            return text.getString(0, text.getLength());
        } finally {
            node.releaseTextBuffer();
        }
    }

    @Test
    public void foldersListTheObjectsThatOpenAsPlSqlNodes() throws Exception {
        List<String> listed = new ArrayList<String>();
        // matches tests the whole type string, so only the PROCEDURE, FUNCTION and PACKAGE folders
        // are listed and PACKAGE BODY is not. Every other folder gets an empty list. Entries read
        // "TYPE NAME", as in "PROCEDURE NAV_PROC".
        for (DBFolderInstance folder : ObjectFactory.getFactory(CONN, s_conn).createSchemaInstance("HR").listTypeFolders()) {
            for (DBChildInstance child : folder.getType().matches("PROCEDURE|FUNCTION|PACKAGE")
                                         ? folder.listChildren() : new ArrayList<DBChildInstance>()) {
                listed.add(folder.getType() + " " + child.getProperty("NAME"));
            }
        }
        assertTrue(listed.toString(), listed.contains("PROCEDURE NAV_PROC"));
        assertTrue(listed.toString(), listed.contains("FUNCTION NAV_FN"));
        assertTrue(listed.toString(), listed.contains("PACKAGE NAV_PKG"));

        // The body is opened by its own PACKAGE BODY URL, since the folder loop above skips it.
        PlSqlNode body = (PlSqlNode) DatabaseNavigatorElementFactory.getObjectNode(url("PACKAGE BODY", "NAV_PKG"));
        assertTrue(body.isBody());
        assertTrue(text(body), text(body).contains("package body nav_pkg as"));
    }

    @Test
    public void fileUnitAfterARemLineIsCompiledWhole() throws Exception {
        File file = File.createTempFile("nav_rem", ".pls");
        file.deleteOnExit();
        // The REM line comes before the unit. getSource must return the unit alone, without the
        // REM line or the closing "/". trim drops the line break left at the end.
        Files.write(file.toPath(), "REM the unit\ncreate or replace procedure nav_rem as\nbegin\n  null;\nend;\n/\n".getBytes());
        PlSqlNode node = NodeFactory.findOrCreate(PlSqlNode.class, URLFactory.newFileURL(file));
        assertEquals("create or replace procedure nav_rem as\nbegin\n  null;\nend;", node.getSource().trim());
    }

    @Test
    public void newTypeIsCreatedWithDropTypeForceOn() throws Exception {
        // The flag is reset in finally so it is off again for the other tests, even when the
        // assertion fails.
        DBConfig.getInstance().putBoolean("DROPTYPEFORCE", true);
        try {
            assertFalse(new OraPls(s_conn).plsSubmit("HR", "create or replace type nav_point as object (x number)")
                        .isSubmitFailed());
        } finally {
            DBConfig.getInstance().putBoolean("DROPTYPEFORCE", false);
        }
        // The query confirms the submit made an object of type TYPE under HR.
        assertEquals("TYPE", DBUtil.getInstance(s_conn).executeReturnOneCol(
            "SELECT OBJECT_TYPE FROM SYS.ALL_OBJECTS WHERE OWNER = 'HR' AND OBJECT_NAME = 'NAV_POINT'"));
    }

    @Test
    public void savedEditIsCompiledIntoTheDatabase() throws Exception {
        PlSqlNode node = (PlSqlNode) DatabaseNavigatorElementFactory.getObjectNode(url("FUNCTION", "NAV_FN"));
        TextBuffer text = node.acquireTextBuffer();
        try {
            // The buffer is emptied by removeToEnd(0) and refilled with the edited text, which
            // changes only the return line.
            String edited = text.getString(0, text.getLength()).replace("return p_n;", "return p_n + 1;");
            text.removeToEnd(0);
            text.append(edited.toCharArray());
        } finally {
            node.releaseTextBuffer();
        }
        // Saving the node compiles it into the database.
        node.save();
        String stored = DBUtil.getInstance(s_conn).executeReturnOneCol(
            "SELECT TEXT FROM SYS.ALL_SOURCE WHERE OWNER = 'HR' AND NAME = 'NAV_FN' AND LINE = 3");
        assertEquals("  return p_n + 1;\n", stored);
        SwingUtilities.invokeAndWait(() -> { }); // the message page writes on the event thread
        String log = LogManager.getLogManager().getMsgPage().getText();
        assertTrue(log, log.contains("NAV_FN compiled"));
    }
}
