/*
 * Stand-in for the IDE host: lays components out top to bottom, each at its preferred height and
 * stretched to the container's width.
 */
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
    private final int _gap;

    public VerticalFlowLayout() {
        this(5);
    }

    public VerticalFlowLayout(int vgap) {
        _gap = vgap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    private Dimension size(Container parent, boolean preferred) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height + _gap;
            }
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom + _gap);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int y = in.top + _gap;
        int w = parent.getWidth() - in.left - in.right;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                int h = c.getPreferredSize().height;
                c.setBounds(in.left, y, w, h);
                y += h + _gap;
            }
        }
    }
}
