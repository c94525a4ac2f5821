/*
 * Stand-in for the IDE host: enables a group of components while an item (a check box) is selected.
 */
package oracle.ide.controls;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ItemSelectableTracker implements ItemListener {
    private final Component[] components;

    public ItemSelectableTracker(ItemSelectable item, Component[] components) {
        this.components = components;
        update(item.getSelectedObjects() != null);
    }

    public void itemStateChanged(ItemEvent e) {
        update(e.getStateChange() == ItemEvent.SELECTED);
    }

    private void update(boolean enabled) {
        for (Component c : components) {
            c.setEnabled(enabled);
        }
    }
}
