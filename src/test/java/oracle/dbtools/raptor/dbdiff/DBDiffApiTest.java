package oracle.dbtools.raptor.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.dbdiff.editor.DbDiffEditor;
import oracle.dbtools.raptor.dbdiff.editor.DbDiffEditorNode;
import oracle.dbtools.raptor.dbdiff.models.DbDiffObject;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;

import oracle.jdevimpl.compare.CompareAddin;

import org.junit.Test;

/**
 * Database Diff from one stand-in database to another, as the wizard's last step runs it: a table with a column
 * more on the source is changed and its script adds the column, a table and a procedure only on the source get their
 * create, the index of a named primary key is listed under its constraint's name (those of unnamed ones, named by the
 * database, are not), and after the script runs on the destination a second diff finds them equal.
 */
public class DBDiffApiTest {
    /**
     * The listener adds one node per opened diff editor; this test opens two, and add would throw
     * once the 4 places are full.
     */
    private static final BlockingQueue<DbDiffEditorNode> s_opened = new ArrayBlockingQueue<>(4);

    @Test
    public void scriptMakesDestinationEqual() throws Exception {
        Connection src = StandInDb.open("diffXE", "DIFFXE");
        Connection dest = StandInDb.open("diffDEV2", "DIFFDEV2");
        // DEPT's primary key is named DEPT_PK, while EMP's is left for the database to name, so
        // only DEPT_PK is listed as an object of its own.
        StandInDb.run(src, "CREATE TABLE EMP (EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10), SAL NUMBER(7,2) DEFAULT 0, "
                      + "HIREDATE DATE NOT NULL)", "CREATE TABLE DEPT (DEPTNO NUMBER(2) CONSTRAINT DEPT_PK PRIMARY KEY, "
                      + "DNAME VARCHAR2(14) NOT NULL)", "CREATE PROCEDURE RAISE_SAL (P NUMBER) IS\nBEGIN\n"
                      + "  UPDATE EMP SET SAL = SAL * P;\nEND;");
        // The destination's EMP lacks HIREDATE, and DEPT and RAISE_SAL are missing, so all four
        // show as different.
        StandInDb.run(dest, "CREATE TABLE EMP (EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10), SAL NUMBER(7,2) DEFAULT 0)");
        new DbDiffAddin().initialize(); // the editor the diff opens, which holds the patch action as the start makes it
        IdeAction.get(CompareAddin.getCreatePatchCommandID());
        EditorManager.getEditorManager().addEditorListener(new EditorListener() {
            public void editorOpened(Editor editor) {
                if (editor instanceof DbDiffEditor) {
                    s_opened.add((DbDiffEditorNode) editor.getContext().getNode());
                }
            }

            public void editorActivated(Editor editor) {
            }

            public void editorDeactivated(Editor editor) {
            }

            public void editorClosed(Editor editor) {
            }
        });

        Map<String, DbDiffObject> diff = diff();
        // EMP's unnamed primary key index does not appear among the names.
        assertEquals(new TreeSet<>(Arrays.asList("DEPT", "DEPT_PK", "EMP", "RAISE_SAL")), new TreeSet<>(diff.keySet()));
        assertTrue(diff.get("EMP").isChanged());
        assertFalse(diff.get("DEPT").getExtractObject().isExistsDest());
        String alter = diff.get("EMP").getAlterRight(), create = diff.get("DEPT").getAlterRight();
        assertEquals("ALTER TABLE \"HR\".\"EMP\" ADD (\"HIREDATE\" DATE NOT NULL);", alter);
        assertEquals("CREATE TABLE \"HR\".\"DEPT\" (\n  \"DEPTNO\" NUMBER(2) NOT NULL,\n  \"DNAME\" VARCHAR2(14) NOT NULL,\n"
                     + "  CONSTRAINT \"DEPT_PK\" PRIMARY KEY (\"DEPTNO\")\n);", create);

        String proc = diff.get("RAISE_SAL").getAlterRight();
        assertEquals("CREATE OR REPLACE PROCEDURE \"HR\".\"RAISE_SAL\" (P NUMBER) IS\nBEGIN\n  UPDATE EMP SET SAL = SAL * P;\n"
                     + "END;\n/", proc);

        StringBuilder script = new StringBuilder();
        for (DbDiffObject o : diff.values()) {
            script.append(o.getAlterRight()).append('\n');
        }
        // DEPT_PK needs no statement of its own, since DEPT's create makes it.
        ScriptUtils.runSqlReturnResult(script.toString(), dest); // DEPT_PK's index is made by its table's create
        // After the script runs, every object must exist on the destination and compare equal.
        for (DbDiffObject o : diff().values()) {
            assertTrue(o.getObjectName(), o.getExtractObject().isExistsDest() && !o.isChanged());
        }
    }

    /** The objects of the wizard's diff from the source to the destination, by name, from the editor it opens. */
    private static Map<String, DbDiffObject> diff() throws Exception {
        ExtractListModel model = new ExtractListModel();
        model.isDataEnabled(false);
        DDLTypes types = new DDLTypes();
        // Constraints are compared as part of their tables.
        types.setShowConstraint(false); // as the wizard: constraints are compared with their tables
        model.setDDLTypes(types);
        model.setDDLFormat(new DDLFormat());
        model.setSourceConnName("diffXE");
        model.setDestConnName("diffDEV2");
        new DBDiffApi(model).doDiffWithDialog();
        // Returns null if no diff editor opened within 30 s.
        DbDiffEditorNode node = s_opened.poll(30, TimeUnit.SECONDS);
        // Running an empty task waits until the event thread has handled what was queued before
        // it, including showing the editor.
        SwingUtilities.invokeAndWait(() -> { }); // the editor is shown after it is told of
        Map<String, DbDiffObject> objects = new LinkedHashMap<>();
        for (DbDiffObject o : node.getDiffObjects()) {
            assertTrue(o.getObjectName(), o.isAvailable());
            objects.put(o.getObjectName(), o);
        }
        return objects;
    }
}
