package oracle.dbtools.raptor.controls.grid;

import oracle.dbtools.raptor.utils.AliasedName;

/**
 * A column of a grid model: its name (with an alias when the name repeats), whether it is kept out
 * of view (skipped, e.g. ROWID) or hidden by the user, whether it sorts, and an optional highlight.
 */
public class GridColumn extends AliasedName implements Cloneable {
    /**
     * Skipped columns stay out of the view and out of the filter field's completions. Hidden
     * columns are only removed from the view.
     */
    private boolean _skiped;
    private boolean _hidden;
    /**
     * Sortable by default. ResultSetTableModel resets this per column from isColumnSortable when
     * it builds its columns.
     */
    private boolean _sortable = true;
    private GridColumnHighlightParameter _highlight;

    public GridColumn(String name, boolean skiped) {
        super(name);
        _skiped = skiped;
    }

    public GridColumn(AliasedName name, boolean skiped) {
        super(name);
        _skiped = skiped;
    }

    public boolean isSkiped() {
        return _skiped;
    }

    public void setSkipped(boolean skipped) {
        _skiped = skipped;
    }

    public boolean isHidden() {
        return _hidden;
    }

    public void setHidden(boolean hidden) {
        _hidden = hidden;
    }

    public boolean isSortable() {
        return _sortable;
    }

    public void setSortable(boolean sortable) {
        _sortable = sortable;
    }

    public GridColumnHighlightParameter getHighlightParameter() {
        return _highlight;
    }

    public void setHighlightParameter(GridColumnHighlightParameter highlight) {
        _highlight = highlight;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the highlight parameter object with
     * this column.
     */
    @Override
    public GridColumn clone() throws CloneNotSupportedException {
        return (GridColumn) super.clone();
    }
}
