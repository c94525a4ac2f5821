package oracle.dbtools.raptor.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.dbtools.raptor.SqlEditorOpener;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderContextMenu;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * A worksheet is a database editor of its connection, so its context menu offers the
 * Query Builder dialog and the external-tool macros expand to that connection.
 */
public class SqlWorksheetDBEditorTest {
    @Test
    public void worksheetMenuOffersQueryBuilderAndMacrosExpand() throws Exception {
        // The wsqb connection must exist before the worksheet opens on it.
        StandInDb.open("wsqb", "XE");
        Main.processHooks();
        SqlWorksheet ws = (SqlWorksheet) new SqlEditorOpener().openNewEditor("", "wsqb");

        // as a right click in the worksheet's text does
        Context ctx = ws.getContext(new MouseEvent(ws.getFocusedEditorPane(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1,
                                                   true, MouseEvent.BUTTON3));
        // The view is set on the context, so the menu and the macros resolve the worksheet and its
        // connection from it.
        ctx.setView(ws);
        ContextMenu menu = EditorManager.getEditorManager().getContextMenu();
        boolean offered = false;
        // the item is left out while the connection is locked, as the worksheet's completion
        // locks it to fill its caches when the worksheet opens: the user clicks again
        for (int i = 0; i < 100 && !offered; i++, Thread.sleep(50)) {
            // Each pass rebuilds the items. With up to 100 passes 50 ms apart, the wait is about
            // five seconds before giving up.
            menu.prepareShow(ctx);
            for (Component c : ((JPopupMenu) menu.getGUI(true)).getComponents()) {
                // The item is matched by command id, not by its label.
                offered |= c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof IdeAction
                           && ((IdeAction) ((JMenuItem) c).getAction()).getCommandId() == QueryBuilderContextMenu.QB_POPUP;
            }
        }
        assertTrue("no Query Builder item", offered);
        // The macros expand from the context's connection: host, port and the XE given when it
        // opened, then the user HR.
        assertEquals("localhost:1521:XE HR", MacroExpander.expandAll("${sqldev.conn} ${sqldev.dbuser}", ctx));
    }
}
