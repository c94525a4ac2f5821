package oracle.dbtools.raptor.dialogs.grants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.util.Collections;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * Grant... on a procedure: the grant the dialog makes is taken, and Revoke... lists its grantee with
 * the privilege.
 */
public class GrantPrivilegesPanelTest {
    private static final String CONN = "grants";

    @Test
    public void executeGrantedOnAProcedureIsOfferedForRevoke() throws Exception {
        Main.processHooks(); // the navigator descriptor, as the host reads it from the manifest
        DBUtil.setConnectionResolver(Connections.getInstance()); // as RaptorDBAddin does at start
        Connection conn = StandInDb.open(CONN, "XE");
        ScriptUtils.runSqlReturnResult("create or replace procedure grant_proc as\nbegin\n  null;\nend;\n/\n", conn);
        DBObject proc = new DBObject(DBURLFormatHelper.getURL(
            DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "PROCEDURE"), "GRANT_PROC"));

        GrantPrivilegesPanel grant = new GrantPrivilegesPanel(proc, null);
        grant.cbxUsers.setSelectedItem("dbtools_owner");
        grant.chkAll.setSelected(true);
        grant.performGrant();

        RevokePrivilegesPanel revoke = new RevokePrivilegesPanel(proc, null);
        assertEquals(1, revoke.cbxUsers.getItemCount());
        revoke.cbxUsers.setSelectedItem("DBTOOLS_OWNER");
        assertTrue(Collections.list(revoke.mdlPrivFrom.elements()).toString(), revoke.mdlPrivFrom.contains("EXECUTE"));
    }

    /** An editor is let go once its Grant... is done, or once the view holding its buttons is. */
    @Test
    public void editorsAreLetGoWithTheirViews() throws Exception {
        WeakReference<GenericGrantEditor> plain = new WeakReference<GenericGrantEditor>(new GenericGrantEditor(null));
        View view = new View() {
            public Component getGUI() {
                return null;
            }
        };
        WeakReference<GenericGrantEditor> viewed =
            new WeakReference<GenericGrantEditor>(new GenericGrantEditor(view, new Toolbar(), null));
        view = null;
        for (int i = 0; i < 20 && (plain.get() != null || viewed.get() != null); i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(plain.get());
        assertNull(viewed.get());
    }
}
