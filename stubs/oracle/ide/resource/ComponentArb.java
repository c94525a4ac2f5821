/*
 * Stand-in for the IDE host: the icons of the host's components: 0 up, 1 down, 2 up disabled,
 * 3 down disabled, drawn as small arrows.
 */
package oracle.ide.resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class ComponentArb {
    private ComponentArb() {
    }

    public static Icon getIcon(final int key) {
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(key >= 2 ? Color.GRAY : Color.DARK_GRAY);
                boolean up = key % 2 == 0;
                int[] xs = { x + 2, x + 8, x + 14 };
                int[] ys = up ? new int[] { y + 11, y + 4, y + 11 } : new int[] { y + 4, y + 11, y + 4 };
                g.fillPolygon(xs, ys, 3);
            }

            public int getIconWidth() {
                return 16;
            }

            public int getIconHeight() {
                return 16;
            }
        };
    }
}
