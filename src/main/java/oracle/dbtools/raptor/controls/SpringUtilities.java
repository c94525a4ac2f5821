/*
 * Places a container's children as a row-major SpringLayout grid, where the child at index
 * row*cols+col fills that cell. makeCompactGrid first ensures the layout and lowers rows when
 * there are too few children. It then sets each column's x and width, then each row's y and
 * height. Finally it pins the container's east and south edges to the running totals, which sizes
 * the container to fit.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays out the children of a container that uses SpringLayout as a grid.
 */
public class SpringUtilities {
    private SpringUtilities() {
    }

    private static SpringLayout.Constraints constraints(Container parent, int row, int col, int cols) {
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Component c = parent.getComponent(row * cols + col);
        return layout.getConstraints(c);
    }

    /**
     * Puts the first rows*cols children in a grid: each column as wide as its widest cell, each row
     * as high as its highest cell, with the given start offset and gaps; the container is sized to
     * fit.
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
                                       int xPad, int yPad) {
        if (!(parent.getLayout() instanceof SpringLayout)) {
            parent.setLayout(new SpringLayout());
        }
        SpringLayout layout = (SpringLayout) parent.getLayout();
        if (parent.getComponentCount() < rows * cols) {
            // Ceiling division: 7 children in 3 columns gives rows=(7+2)/3=3, and the bound
            // r*cols+c < count skips the two absent cells.
            rows = (parent.getComponentCount() + cols - 1) / cols;
        }
        Spring x = Spring.constant(initialX);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows && r * cols + c < parent.getComponentCount(); r++) {
                // Spring.max follows the children's preferred widths as they change rather than
                // fixing a number now.
                width = Spring.max(width, constraints(parent, r, c, cols).getWidth());
            }
            for (int r = 0; r < rows && r * cols + c < parent.getComponentCount(); r++) {
                SpringLayout.Constraints cons = constraints(parent, r, c, cols);
                cons.setX(x);
                cons.setWidth(width);
            }
            // With initialX 6, widths 50 and 80 and xPad 4, the columns start at 6 and 60, and x
            // ends at 144, including a trailing pad.
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initialY);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols && r * cols + c < parent.getComponentCount(); c++) {
                height = Spring.max(height, constraints(parent, r, c, cols).getHeight());
            }
            for (int c = 0; c < cols && r * cols + c < parent.getComponentCount(); c++) {
                SpringLayout.Constraints cons = constraints(parent, r, c, cols);
                cons.setY(y);
                cons.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        SpringLayout.Constraints pCons = layout.getConstraints(parent);
        // Tying SOUTH and EAST to the final y and x makes the container's preferred size cover the
        // whole grid plus the trailing pads.
        pCons.setConstraint(SpringLayout.SOUTH, y);
        pCons.setConstraint(SpringLayout.EAST, x);
    }
}
