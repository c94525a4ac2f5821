package oracle.dbtools.proformatter.treePreferences.treetable;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A click on a category's handle in the profile editor's tree table expands it; another click collapses it. */
public class CodingStyleTreeTableTest {
    @Test
    public void clickOnHandleExpandsAndCollapses() throws Exception {
        final int[] rows = new int[3];
        // Components are built and clicked on the event thread; rows carries the counts out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> {
            CodingStyleTreeTableModel model = new CodingStyleTreeTableModel(null);
            CodingStyleTreeCategory root = new CodingStyleTreeCategory(model, "Root", null);
            model.setRoot(root);
            CodingStyleTreeCategory alignment = new CodingStyleTreeCategory(model, "Alignment", null);
            alignment.addChild(new CodingStyleTreeBoolean("alignAs", "Align AS keyword"));
            root.addChild(alignment);
            CodingStyleTreeTable table = new CodingStyleTreeTable(model);
            model.setTree(table.getTree());
            // The table needs a size so rows have bounds and rowAtPoint finds row 0.
            table.setSize(300, 100);
            JTree tree = table.getTree();
            // Bounds of the first row's label. 8 pixels left of it, halfway down, is where the
            // handle is pressed.
            Rectangle label = tree.getPathBounds(tree.getPathForRow(0));
            // One row before the first press, two after it, one again after the second.
            rows[0] = table.getRowCount();
            press(table, label.x - 8, label.y + label.height / 2);
            rows[1] = table.getRowCount();
            press(table, label.x - 8, label.y + label.height / 2);
            rows[2] = table.getRowCount();
        });
        assertEquals(1, rows[0]);
        assertEquals(2, rows[1]);
        assertEquals(1, rows[2]);
    }

    /** A press in the tree column, passed as the table's mouse handler passes it: to editCellAt. */
    private static void press(CodingStyleTreeTable table, int x, int y) {
        MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                                      InputEvent.BUTTON1_DOWN_MASK, x, y, x, y, 1, false, MouseEvent.BUTTON1);
        // The event is handed to editCellAt, as the table's mouse handler does, rather than
        // dispatched.
        table.editCellAt(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()), e);
    }
}
