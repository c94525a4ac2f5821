/*
 * Stand-in for the IDE host: something shown with a label, a tooltip and an icon.
 */
package oracle.ide.model;

import javax.swing.Icon;

public interface Displayable {
    default String getShortLabel() {
        return toString();
    }

    default String getLongLabel() {
        return getShortLabel();
    }

    default String getToolTipText() {
        return getLongLabel();
    }

    default Icon getIcon() {
        return null;
    }
}
