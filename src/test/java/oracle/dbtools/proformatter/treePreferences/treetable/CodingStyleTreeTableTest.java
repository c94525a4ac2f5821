/*
 * Builds small coding-style trees on the event dispatch thread and checks how CodingStyleTreeTable
 * reacts. A press left of row 0's label toggles that node's children in and out of the table rows,
 * and an expanded number node renders its value as label text. Each test wires the model to the
 * table's tree with setTree after the table exists. Results are copied out through final arrays,
 * because the lambda runs on another thread and the assertions run afterwards on the test thread.
 */
package oracle.dbtools.proformatter.treePreferences.treetable;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The profile editor's tree table: a click on a category's handle expands it and another collapses it; a selected number row shows its value. */
public class CodingStyleTreeTableTest {
    @Test
    public void clickOnHandleExpandsAndCollapses() throws Exception {
        // Row counts before, after the first press and after the second press; one row shows at
        // first, the first press adds one child row and the second press removes it again.
        final int[] rows = new int[3];
        SwingUtilities.invokeAndWait(() -> {
            CodingStyleTreeTableModel model = new CodingStyleTreeTableModel(null);
            CodingStyleTreeCategory root = new CodingStyleTreeCategory(model, "Root", null);
            model.setRoot(root);
            CodingStyleTreeCategory alignment = new CodingStyleTreeCategory(model, "Alignment", null);
            alignment.addChild(new CodingStyleTreeBoolean("alignAs", "Align AS keyword"));
            root.addChild(alignment);
            CodingStyleTreeTable table = new CodingStyleTreeTable(model);
            model.setTree(table.getTree());
            // Without a width the table's columns have no extent, and columnAtPoint in press could
            // not find the tree column.
            table.setSize(300, 100);
            JTree tree = table.getTree();
            Rectangle label = tree.getPathBounds(tree.getPathForRow(0));
            rows[0] = table.getRowCount();
            // Eight pixels left of row 0's label and halfway down its height is where the press is
            // aimed at the expand handle rather than at the label text.
            press(table, label.x - 8, label.y + label.height / 2);
            rows[1] = table.getRowCount();
            press(table, label.x - 8, label.y + label.height / 2);
            rows[2] = table.getRowCount();
        });
        assertEquals(1, rows[0]);
        assertEquals(2, rows[1]);
        assertEquals(1, rows[2]);
    }

    @Test
    public void selectedNumberRowShowsItsValue() throws Exception {
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            CodingStyleTreeTableModel model = new CodingStyleTreeTableModel(null);
            CodingStyleTreeCategory root = new CodingStyleTreeCategory(model, "Root", null);
            model.setRoot(root);
            CodingStyleTreeCategory indentation = new CodingStyleTreeCategory(model, "Indentation", null);
            CodingStyleTreeNumber spaces = new CodingStyleTreeNumber("spaces", "Spaces", 0, 20);
            spaces.setValue(4);
            indentation.addChild(spaces);
            root.addChild(indentation);
            CodingStyleTreeTable table = new CodingStyleTreeTable(model);
            model.setTree(table.getTree());
            // Expanding row 0 makes the number node row 1; column 1 of that row is its value cell.
            table.getTree().expandRow(0);
            table.setRowSelectionInterval(1, 1);
            // prepareRenderer renders the cell as the table does when painting, selection
            // included; the cast requires that the renderer returns a JLabel.
            Component cell = table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1);
            text[0] = ((JLabel) cell).getText();
        });
        assertEquals("4", text[0]);
    }

    /** A press in the tree column, passed as the table's mouse handler passes it: to editCellAt. */
    private static void press(CodingStyleTreeTable table, int x, int y) {
        // A single left-button press with click count 1, at the same point in component and screen
        // coordinates.
        MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                                      InputEvent.BUTTON1_DOWN_MASK, x, y, x, y, 1, false, MouseEvent.BUTTON1);
        // The event is handed straight to editCellAt at the row and column under the point, so no
        // real mouse dispatch is needed.
        table.editCellAt(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()), e);
    }
}
