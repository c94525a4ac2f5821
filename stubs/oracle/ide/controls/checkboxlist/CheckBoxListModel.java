/*
 * Stand-in for the IDE host: the model of a list of check boxes; each entry has a user object, an
 * icon, a selected and an enabled state, and a text.
 */
package oracle.ide.controls.checkboxlist;

import javax.swing.DefaultListModel;
import javax.swing.Icon;

public class CheckBoxListModel extends DefaultListModel {
    /** One entry of the list. */
    public static class Item {
        final Object userObject;
        final Icon icon;
        boolean selected;
        final boolean enabled;
        final String text;

        Item(Object userObject, Icon icon, boolean selected, boolean enabled, String text) {
            this.userObject = userObject;
            this.icon = icon;
            this.selected = selected;
            this.enabled = enabled;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public void addElement(Object userObject, Icon icon, boolean selected, boolean enabled, String text) {
        addElement(new Item(userObject, icon, selected, enabled, text));
    }

    private Item item(int index) {
        return (Item) getElementAt(index);
    }

    public Object getUserObjectAt(int index) {
        return item(index).userObject;
    }

    public String findTextForElement(int index) {
        return item(index).text;
    }

    public Icon getIconAt(int index) {
        return item(index).icon;
    }

    public boolean isElementEnabled(int index) {
        return item(index).enabled;
    }

    public boolean isElementSelected(int index) {
        return item(index).selected;
    }

    public void setElementSelected(int index, boolean selected) {
        item(index).selected = selected;
        fireContentsChanged(this, index, index);
    }
}
