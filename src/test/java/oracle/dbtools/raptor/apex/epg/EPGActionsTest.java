/*
 * Opens a context menu on the APEX folder URL of connection "epg" and picks the Enable Embedded
 * PL/SQL Gateway item out of its popup. It then rebuilds that item's statement from the item's
 * ObjectAction. The action passes from menu item to prompt panel through the ACTION_KEY client
 * property. The prompt's first text field feeds ActionSqlPanel, which must give the anonymous
 * block with one bind, named 0, holding the typed port.
 */
package oracle.dbtools.raptor.apex.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.net.URL;
import java.util.Collections;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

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
 * Enable Embedded PL/SQL Gateway on an Application Express folder: its dialog builds
 * the statement that sets the gateway's port, with the port typed in its prompt bound.
 */
public class EPGActionsTest {
    @Test
    public void enableItemBindsThePortTyped() throws Exception {
        // Opens the "epg" connection that the folder URL below names in its connection position.
        StandInDb.open("epg", "XE");
        URL apex = DBURLFormatHelper.getURL("sqldev.nav", "epg", "", "HR", "APEX");
        Context ctx = Context.newIdeContext();
        ctx.setProperty(ObjectAction.ACTION_DBOBJECT, new DBObject(apex));
        ContextMenu menu = new ContextMenu();
        menu.addContextMenuListener(new BasicObjectModifier());
        // prepareShow lets the BasicObjectModifier listener add its items for the folder in ctx;
        // the popup is read only after this call.
        menu.prepareShow(ctx);
        JMenuItem enable = null;
        // Matched on exact label text, so a changed caption leaves enable null and fails the
        // assert below; if several items matched, the last one would win.
        for (Component c : ((JPopupMenu) menu.getGUI(true)).getComponents()) {
            if (c instanceof JMenuItem && "Enable Embedded PL/SQL Gateway...".equals(((JMenuItem) c).getText())) {
                enable = (JMenuItem) c;
            }
        }
        assertNotNull("no Enable item on the folder", enable);

        // the statement as the item's dialog builds it from its prompt
        ObjectAction oa = (ObjectAction) enable.getClientProperty(ObjectAction.ACTION_KEY);
        // The prompt is built from the action itself, so the SQL the dialog would run is checked
        // without showing the dialog.
        SQLPromptPanel prompt = new SQLPromptPanel(oa, "epg", new DBObject(apex).getDictionary());
        ((JTextComponent) prompt.getTextValues().get(0)).setText("8123");
        ActionSqlPanel sql = new ActionSqlPanel(prompt);
        assertEquals("begin dbms_xdb.sethttpport(:0); end;", sql.getSQL());
        assertEquals(Collections.singletonMap("0", "8123"), sql.getBinds());
    }
}
