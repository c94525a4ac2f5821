/*
 * Stand-in for the IDE host: a combo box model that keeps its elements in the order of a comparator
 * (natural order without one). As with the plain model, the first element added to an empty model
 * becomes the selected one.
 */
package oracle.ide.controls;

import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

public class SortedComboBoxModel extends DefaultComboBoxModel {
    private Comparator comparator;

    public SortedComboBoxModel() {
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @SuppressWarnings("unchecked")
    private int compare(Object a, Object b) {
        return comparator != null ? comparator.compare(a, b) : ((Comparable) a).compareTo(b);
    }

    @Override
    public void addElement(Object element) {
        int i = 0;
        while (i < getSize() && compare(getElementAt(i), element) <= 0) {
            i++;
        }
        insertElementAt(element, i);
        if (getSize() == 1 && getSelectedItem() == null) {
            setSelectedItem(element);
        }
    }
}
