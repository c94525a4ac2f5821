/*
 * Stand-in for the IDE host: a list model that keeps its elements in the order of a comparator
 * (without one: natural order of comparable elements, else the order of their strings).
 */
package oracle.ide.controls;

import java.util.Comparator;

import javax.swing.DefaultListModel;

public class SortedListModel extends DefaultListModel {
    private Comparator comparator;

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @SuppressWarnings("unchecked")
    private int compare(Object a, Object b) {
        if (comparator != null) {
            return comparator.compare(a, b);
        }
        return a instanceof Comparable ? ((Comparable) a).compareTo(b) : String.valueOf(a).compareTo(String.valueOf(b));
    }

    @Override
    public void addElement(Object element) {
        int i = 0;
        while (i < getSize() && compare(getElementAt(i), element) <= 0) {
            i++;
        }
        add(i, element);
    }
}
