package oracle.dbtools.raptor.controls.grid;

/**
 * A value offered in a column's filter list: the value, the text it is filtered on, and the grid
 * row it was taken from.
 */
public class FilteringJListItem {
    private final Object _object;
    private final String _value;
    private final int _row;

    public FilteringJListItem(Object object, String value, int row) {
        _object = object;
        _value = value;
        _row = row;
    }

    public Object getObject() {
        return _object;
    }

    public String getValue() {
        return _value;
    }

    public int getRow() {
        return _row;
    }

    /**
     * A JList's default renderer shows toString, so the list displays the filter text.
     */
    @Override
    public String toString() {
        return _value;
    }
}
