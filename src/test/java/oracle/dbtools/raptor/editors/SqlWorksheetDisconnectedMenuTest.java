/*
 * Drives the editor's context menu the way a right-click would, after the worksheet's connection
 * has been closed, and checks what the built menu holds. The connection is opened first and the
 * worksheet is opened on it. Only then is the connection closed, so the worksheet keeps its
 * connection name while no open connection stands behind it.
 */
package oracle.dbtools.raptor.editors;

import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.dbtools.raptor.SqlEditorOpener;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderContextMenu;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * A worksheet whose connection was disconnected still has its context menu; the query
 * builder, which needs the connection, is left out without connecting again.
 */
public class SqlWorksheetDisconnectedMenuTest {
    @Test
    public void disconnectedWorksheetHasItsMenu() throws Exception {
        StandInDb.open("wsoff", "XE");
        // Processes the hooks before any editor is opened, as the host does at start, so the
        // worksheet is opened through the same registrations the host would use.
        Main.processHooks();
        SqlWorksheet ws = (SqlWorksheet) new SqlEditorOpener().openNewEditor("select 1 from dual", "wsoff");
        // Closing comes after the editor is open. A worksheet opened on a closed name would not
        // test the same case.
        Connections.getInstance().closeConnection("wsoff");

        // The event is a right-button press (BUTTON3, popup trigger true, one click) at (5,5) on
        // the focused pane, so getContext builds the context a right-click there would give.
        Context ctx = ws.getContext(new MouseEvent(ws.getFocusedEditorPane(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1,
                                                   true, MouseEvent.BUTTON3));
        ctx.setView(ws);
        ContextMenu menu = EditorManager.getEditorManager().getContextMenu();
        // prepareShow runs before getGUI so the popup's items are built for this context. The
        // popup's components are read only after that.
        menu.prepareShow(ctx);
        Component[] items = ((JPopupMenu) menu.getGUI(true)).getComponents();
        assertFalse("no menu", items.length == 0);
        for (Component c : items) {
            assertFalse("Query Builder offered", c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof IdeAction
                        && ((IdeAction) ((JMenuItem) c).getAction()).getCommandId() == QueryBuilderContextMenu.QB_POPUP);
        }
        // Building the menu must leave the closed connection closed.
        assertFalse("connected again", Connections.getInstance().isConnectionOpen("wsoff"));
    }
}
