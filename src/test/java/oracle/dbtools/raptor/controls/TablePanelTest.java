/*
 * Checks TablePanel's buttons against its constructor mask and the Up action on a two-row model.
 * Buttons are found by walking the component tree recursively and are told apart by their tooltip
 * text. The expected lists therefore depend on those tooltips and on the order in which the walk
 * meets the components.
 */
package oracle.dbtools.raptor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A table panel shows the buttons its mask asks for, and Up moves a row to the top.
 */
public class TablePanelTest {
    @Test
    public void tablePanelShowsOnlyTheButtonsOfItsMask() {
        // ORDER with DELETE yields Remove, Up and Down, listed in the order the walk finds them;
        // ADD alone yields only Add.
        assertEquals("[Remove, Up, Down]", buttons(new TablePanel(TablePanel.ORDER | TablePanel.DELETE, null)).toString());
        assertEquals("[Add]", buttons(new TablePanel(TablePanel.ADD, null, null)).toString());
    }

    @Test
    public void tablePanelUpMovesTheSecondRowToTheTop() {
        TablePanel panel = new TablePanel();
        DefaultTableModel model = (DefaultTableModel)panel.getTable().getModel();
        model.addColumn("Value");
        model.addRow(new Object[] { "first" });
        model.addRow(new Object[] { "second" });
        // Up acts on the selected row, so the second row, index 1, is selected before the click.
        panel.getTable().setRowSelectionInterval(1, 1);
        for (AbstractButton b : buttonList(panel, new ArrayList<AbstractButton>())) {
            if ("Up".equals(b.getToolTipText())) {
                // Up has to be enabled for a row below the top, or doClick would do nothing and
                // the order checks would fail.
                assertTrue(b.isEnabled());
                b.doClick();
            }
        }
        assertEquals("second", model.getValueAt(0, 0));
        assertEquals("first", model.getValueAt(1, 0));
    }

    static List<AbstractButton> buttonList(Container c, List<AbstractButton> found) {
        for (Component x : c.getComponents()) {
            // Buttons are collected without looking inside them; any other container is searched
            // recursively, appending to the same list that is finally returned.
            if (x instanceof AbstractButton) {
                found.add((AbstractButton)x);
            } else if (x instanceof Container) {
                buttonList((Container)x, found);
            }
        }
        return found;
    }

    private static List<String> buttons(TablePanel panel) {
        List<String> tips = new ArrayList<String>();
        for (AbstractButton b : buttonList(panel, new ArrayList<AbstractButton>())) {
            // Buttons without a tooltip are skipped, so they never appear in the lists that are
            // compared.
            if (b.getToolTipText() != null) {
                tips.add(b.getToolTipText());
            }
        }
        return tips;
    }
}
