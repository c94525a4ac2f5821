/*
 * Stand-in for the IDE host: an item of a completion list (icon and display text).
 */
package oracle.javatools.editor.insight;

import javax.swing.Icon;

public abstract class ListDataItem implements Comparable {
    public abstract Icon getIcon();

    public abstract String getDisplayText();

    @Override
    public int compareTo(Object o) {
        String a = String.valueOf(getDisplayText());
        String b = o instanceof ListDataItem ? String.valueOf(((ListDataItem)o).getDisplayText()) : String.valueOf(o);
        return a.compareToIgnoreCase(b);
    }
}
