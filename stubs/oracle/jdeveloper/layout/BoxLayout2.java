/*
 * Stand-in for the IDE host: a BoxLayout whose container and axis are given after construction
 * (axis 0 lays out along X, 1 along Y).
 */
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.BoxLayout;

public class BoxLayout2 implements LayoutManager2 {
    private int _axis = BoxLayout.X_AXIS;
    private BoxLayout _layout;
    private Container _target;

    public BoxLayout2() {
    }

    public void setAxis(int axis) {
        _axis = axis;
        _layout = null;
    }

    public int getAxis() {
        return _axis;
    }

    private BoxLayout layout(Container c) {
        if (_layout == null || _target != c) {
            _target = c;
            _layout = new BoxLayout(c, _axis);
        }
        return _layout;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layout(parent).preferredLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layout(parent).minimumLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return layout(target).maximumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container target) {
        return layout(target).getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target) {
        return layout(target).getLayoutAlignmentY(target);
    }

    public void invalidateLayout(Container target) {
        layout(target).invalidateLayout(target);
    }

    public void layoutContainer(Container parent) {
        layout(parent).layoutContainer(parent);
    }
}
