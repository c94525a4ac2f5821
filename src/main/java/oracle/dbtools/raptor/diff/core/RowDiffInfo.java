package oracle.dbtools.raptor.diff.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How one keyed row (a column, constraint ...) of an attribute compare differs: present only on
 * the source (create), only on the destination (drop), or on both with the listed columns
 * holding other values (their source values, by column number).
 */
public class RowDiffInfo {
    private final boolean _create;
    private final boolean _drop;
    private final Map<Integer, String> _cols = new LinkedHashMap<Integer, String>();

    public RowDiffInfo(Boolean create, Boolean drop) {
        // Null counts as false; both flags false means the row differs in columns only.
        _create = create != null && create;
        _drop = drop != null && drop;
    }

    public boolean isCreate() {
        return _create;
    }

    public boolean isDrop() {
        return _drop;
    }

    public void addCol(int col, String sourceValue) {
        // A column added twice keeps its last value but its first position.
        _cols.put(col, sourceValue);
    }

    public Map<Integer, String> getCols() {
        return _cols;
    }
}
