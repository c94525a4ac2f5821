/*
 * Stand-in for the IDE host: an overlay drawn over the bottom-left corner of a tree node's icon.
 */
package oracle.ide.explorer;

import javax.swing.Icon;

public class IconOverlay {
    private final Icon icon;
    private final String toolTip;
    private final String description;

    public IconOverlay(Icon icon, String toolTip, String description) {
        this.icon = icon;
        this.toolTip = toolTip;
        this.description = description;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getToolTip() {
        return toolTip;
    }

    public String getDescription() {
        return description;
    }
}
