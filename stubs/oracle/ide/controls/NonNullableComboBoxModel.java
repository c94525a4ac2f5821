/*
 * Stand-in for the IDE host: a combo box model that always has an element selected while it has elements.
 */
package oracle.ide.controls;

import javax.swing.DefaultComboBoxModel;

public class NonNullableComboBoxModel extends DefaultComboBoxModel {
    public NonNullableComboBoxModel() {
    }

    public NonNullableComboBoxModel(Object[] items) {
        super(items);
    }

    @Override
    public void setSelectedItem(Object item) {
        if (item == null && getSize() > 0) {
            return;
        }
        super.setSelectedItem(item);
    }
}
