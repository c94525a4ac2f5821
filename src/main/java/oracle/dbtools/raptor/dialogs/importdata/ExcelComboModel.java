/*
 * Combo model that rebuilds its visible entries from a fixed array of Item objects, listing the
 * unused items plus the current selection.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import javax.swing.DefaultComboBoxModel;

import oracle.dbtools.raptor.Messages;

public class ExcelComboModel extends DefaultComboBoxModel {
    private static final long serialVersionUID = -3766432776548878651L;
    Item[] items;

    ExcelComboModel(Item[] items){
        this.items=items;
    }


    /**
     * A String selection is wrapped as a new Item before the list is cleared. The selection's used
     * flag is set when its text is the ExcelComboModel.0 message and cleared otherwise, and the
     * selection is restored at the end.
     */
    public void filter() {
        Item selitem;
        if (this.getSelectedItem() instanceof String) {
            selitem = new Item((String)this.getSelectedItem(), true);
        } else {
            selitem = (Item)this.getSelectedItem();
        }
        this.removeAllElements();
        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            if (item.isUsed() == false) {
                super.addElement(item);
            }
            if (selitem.item.equals(Messages.getString("ExcelComboModel.0")) && item.equals(selitem)) {
                selitem.setUsed(true);
                super.addElement(item);
            } else if (item.equals(selitem)) {
                // re-use existing selection
                selitem.setUsed(false);
                super.addElement(item);
            }
        }
        this.setSelectedItem(selitem);
    }
}
