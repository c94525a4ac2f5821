package oracle.dbtools.raptor.controls.grid;

/**
 * A filter on one column of a grid: the where clause that restricts the rows and the value the user
 * picked. _ALL_ and _NULL_ are the list entries for "no filter" and "is null".
 */
public class RaptorGridFilter {
    /**
     * Both are identity sentinels and are compared as objects. toString gives only their list
     * label: a localized text for ALL, the literal "(null)" for NULL.
     */
    public static final Object _ALL_ = new Object() {
        public String toString() {
            return RSTableMessages.getString("RaptorGridFilter.ALL"); //$NON-NLS-1$
        }
    };
    public static final Object _NULL_ = new Object() {
        public String toString() {
            return "(null)"; //$NON-NLS-1$
        }
    };

    /**
     * This is a model index, not a view index, so it stays valid when columns are moved or hidden
     * in the view.
     */
    private final int _columnModelIndex;
    private final String _filterClause;
    private final String _displayClause;
    private final Object _value;
    /**
     * Every filter starts enabled. The flag can be turned off without removing the filter.
     */
    private boolean _enabled = true;

    public RaptorGridFilter(int columnModelIndex, String filterClause, String displayClause, Object value) {
        _columnModelIndex = columnModelIndex;
        _filterClause = filterClause;
        _displayClause = displayClause;
        _value = value;
    }

    public int getColumnModelIndex() {
        return _columnModelIndex;
    }

    public String getFilterClause() {
        return _filterClause;
    }

    public String getDisplayClause() {
        return _displayClause;
    }

    public Object getValue() {
        return _value;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }
}
