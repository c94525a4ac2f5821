/*
 * Creates GM_EMP with two rows, processes the manifest's hooks and calls RaptorDBAddin's private
 * initMenus by reflection, so the grid menu items exist. It then puts GM_EMP with its ENAME column
 * into a QueryBuilderUI and takes the Results tab's grid. A column filter cuts the grid to one
 * row. Right clicks on the grid and on its header must point the export, filter and remove-filter
 * items at that grid, and running the remove-filter command must bring back both rows.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.IllegalComponentStateException;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.controls.display.DisplayResultTable;
import oracle.dbtools.raptor.controls.grid.RaptorGridFilter;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderUI;
import oracle.dbtools.raptor.queryBuilder.model.TableWrapper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ideimpl.Main;
import oracle.javatools.db.Database;
import oracle.javatools.db.Relation;

import org.junit.Test;

/**
 * With the grid menu items added at start, a right click on the query builder's
 * Results grid offers them for that grid, and Remove Filter brings back the rows a column filter hid.
 */
public class ResultsGridMenuTest {
    @Test
    public void resultsGridMenuActsOnTheGrid() throws Exception {
        StandInDb.run(StandInDb.open("gridmenu", "XE"), "DROP TABLE IF EXISTS GM_EMP",
                      "CREATE TABLE GM_EMP (EMPNO NUMBER(5) PRIMARY KEY, ENAME VARCHAR2(30))",
                      "INSERT INTO GM_EMP VALUES (1, 'KING')", "INSERT INTO GM_EMP VALUES (2, 'FORD')");
        // the manifest's hooks (the grid models) and the menus RaptorDBAddin.initialize starts
        Main.processHooks();
        // initMenus is private, so it is looked up as a declared method and made accessible before
        // being invoked on a new RaptorDBAddin.
        Method initMenus = RaptorDBAddin.class.getDeclaredMethod("initMenus");
        initMenus.setAccessible(true);
        initMenus.invoke(new RaptorDBAddin());

        Database db = Connections.getInstance().getDatabase("gridmenu");
        QueryBuilderUI ui = new QueryBuilderUI(db);
        // The casts expect the top component to be a scroll pane whose viewport shows the
        // ViewBuilder diagram.
        ViewBuilder vb = (ViewBuilder) ((JScrollPane) ui.getTopComponent()).getViewport().getView();
        Table emp = new TableWrapper((Relation) db.getObject("TABLE", db.getDefaultSchema(), "GM_EMP"));
        vb.addTable(emp, false);
        // Selecting only ENAME makes it the query's single column, which is why the filter below
        // names column 0.
        vb.setColumnSelected(emp.getColumn("ENAME"), true);
        JTabbedPane tabs = (JTabbedPane) ui.getBottomComponent();
        // Tab 1 is selected before its component is taken, so the panel read next is the Results
        // tab.
        tabs.setSelectedIndex(1);
        ResultSetTable grid = ((DisplayResultTable) ((DisplayPanel) tabs.getComponentAt(1)).getMainUI()).getGrid();
        ResultSetTableModel rows = grid.getGridModel();
        rows.fetchAllRows(false);
        // The filter is only added here; refresh and a second fetch are needed before the row
        // count reflects it (1 row, FORD).
        rows.addFilter(new RaptorGridFilter(0, "ENAME = 'FORD'", "ENAME = 'FORD'", "FORD"));
        rows.refresh();
        rows.fetchAllRows(false);
        assertEquals(1, rows.getRowCount());

        // A right click on the grid body must set ExportGrid's table, while the header click below
        // sets both filter actions' tables.
        rightClick(grid);
        assertSame(grid, ExportGrid.getInstance()._table);
        rightClick(grid.getTableHeader());
        assertSame(grid, FilterGrid.getInstance()._table);
        assertSame(grid, RemoveGridFilter.getInstance()._table);
        // The command is found by its id and run with a fresh IDE context; true means it
        // performed.
        assertTrue(IdeAction.find(RemoveGridFilter._cmdIdRemoveFilters).performAction(Context.newIdeContext()));
        rows.fetchAllRows(false);
        // Two rows again: removing the filter restored KING, which the filter had hidden.
        assertEquals(2, rows.getRowCount());
    }

    /** A popup trigger on the component; headless, the filled menu cannot be placed on a screen. */
    private static void rightClick(JComponent c) {
        try {
            // Arguments: MOUSE_PRESSED at (5,5), one click, popup trigger true, right button.
            // Without a screen, showing the filled menu throws IllegalComponentStateException,
            // which is ignored because the actions' tables are already set by then.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
        } catch (IllegalComponentStateException headless) {
        }
    }
}
