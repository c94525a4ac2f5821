/*
 * Stand-in for the IDE host: an icon with a second, smaller icon drawn over its bottom-left corner.
 */
package oracle.ide.db.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class IconWithSmallOverlay implements Icon {
    private final Icon base;
    private final Icon overlay;

    public IconWithSmallOverlay(Icon base, Icon overlay) {
        this.base = base;
        this.overlay = overlay;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (base != null) {
            base.paintIcon(c, g, x, y);
        }
        if (overlay != null) {
            int w = Math.max(1, getIconWidth() * 2 / 3);
            int h = Math.max(1, getIconHeight() * 2 / 3);
            Graphics2D g2 = (Graphics2D) g.create(x, y + getIconHeight() - h, w, h);
            g2.scale((double) w / Math.max(1, overlay.getIconWidth()), (double) h / Math.max(1, overlay.getIconHeight()));
            overlay.paintIcon(c, g2, 0, 0);
            g2.dispose();
        }
    }

    public int getIconWidth() {
        return base != null ? base.getIconWidth() : overlay != null ? overlay.getIconWidth() : 16;
    }

    public int getIconHeight() {
        return base != null ? base.getIconHeight() : overlay != null ? overlay.getIconHeight() : 16;
    }
}
