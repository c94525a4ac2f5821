/*
 * Replaces the container's layout with a SpringLayout and pins its first rows*cols components,
 * taken row by row, into a grid. Column widths are worked out first, then row heights. The running
 * x and y sums then become the container's east and south edges, so its preferred size covers the
 * whole grid.
 */
package oracle.dbtools.raptor.utils;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays the components of a container out in a grid with SpringLayout: each column as wide as its
 * widest cell, each row as high as its highest, with the given start offset and gaps.
 */
public class SpringUtilities {
    private SpringUtilities() {
    }

    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
                                       int xPad, int yPad) {
        SpringLayout layout = new SpringLayout();
        parent.setLayout(layout);
        // Components past rows*cols are left unplaced, and a short last row is allowed: with rows
        // 3, cols 2 and 5 components, n is 5, so cell (2,1) at index 5 is skipped by the index
        // checks in each loop.
        int n = Math.min(rows * cols, parent.getComponentCount());
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows && r * cols + c < n; r++) {
                width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
            }
            for (int r = 0; r < rows && r * cols + c < n; r++) {
                SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
                cons.setX(x);
                cons.setWidth(width);
            }
            // After each column x grows by that column's width plus xPad: with initialX 6, widths
            // 40 and 60 and xPad 6, the columns start at 6 and 52 and x ends at 118.
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols && r * cols + c < n; c++) {
                height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
            }
            for (int c = 0; c < cols && r * cols + c < n; c++) {
                SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
                cons.setY(y);
                cons.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        // Both edges include one trailing yPad and xPad beyond the last row and column.
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);
    }
}
