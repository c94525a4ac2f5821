/*
 * Holds a column name and a colour, both fixed in the constructor and returned unchanged by the
 * getters, with no check for null.
 */
package oracle.dbtools.raptor.controls.grid;

import java.awt.Color;

/**
 * Which column a grid paints in a highlight colour.
 */
public class GridColumnHighlightParameter {
    private final String _columnName;
    private final Color _color;

    public GridColumnHighlightParameter(String columnName, Color color) {
        _columnName = columnName;
        _color = color;
    }

    public String getColumnName() {
        return _columnName;
    }

    public Color getColor() {
        return _color;
    }
}
