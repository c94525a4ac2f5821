package oracle.dbtools.raptor.apex.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.sqldialog.ActionSqlPanel;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.SQLPromptPanel;
import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;

import org.junit.Test;

/**
 * Issue 22, 5: the gateway items on an Application Express folder, enabled by their controllers
 * (the stand-in has no XDB package, so the port reads as on), the port bound as a parameter of the
 * statement, which the stand-in refuses with an SQLException as a server without XDB would.
 */
public class EPGActionsTest {
    @Test
    public void gatewayItemsShowOnTheFolderAndRun() throws Exception {
        StandInDb.open("epg", "XE");
        URL apex = DBURLFormatHelper.getURL("sqldev.nav", "epg", "", "HR", "APEX");
        Context ctx = Context.newIdeContext();
        ctx.setProperty(ObjectAction.ACTION_DBOBJECT, new DBObject(apex));
        ContextMenu menu = new ContextMenu();
        menu.addContextMenuListener(new BasicObjectModifier());
        menu.prepareShow(ctx);
        Map<String, JMenuItem> items = new HashMap<String, JMenuItem>();
        for (Component c : ((JPopupMenu) menu.getGUI(true)).getComponents()) {
            if (c instanceof JMenuItem) {
                items.put(((JMenuItem) c).getText(), (JMenuItem) c);
            }
        }
        JMenuItem enable = items.get("Enable Embedded PL/SQL Gateway...");
        JMenuItem disable = items.get("Disable Embedded PL/SQL Gateway");
        assertFalse(items.keySet().toString(), enable == null || disable == null);
        assertFalse(enable.getAction().isEnabled());
        assertTrue(disable.getAction().isEnabled());

        // the statement as the item's dialog builds it from its prompt
        ObjectAction oa = (ObjectAction) enable.getClientProperty(ObjectAction.ACTION_KEY);
        DBObject folder = (DBObject) ctx.getProperty(ObjectAction.ACTION_DBOBJECT);
        ActionSqlPanel sql = new ActionSqlPanel(new SQLPromptPanel(oa, "epg", folder.getDictionary()));
        String statement = sql.getSQL();
        assertTrue(statement, statement.contains(":0"));
        assertEquals("8080", sql.getBinds().get("0"));
        DBUtil util = DBUtil.getInstance(folder.getConnection());
        util.setRaiseError(false);
        assertFalse(util.execute(statement, sql.getBinds()));
        assertTrue(util.getLastException() instanceof SQLException);
    }
}
