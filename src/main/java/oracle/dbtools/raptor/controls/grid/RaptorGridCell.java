package oracle.dbtools.raptor.controls.grid;

import oracle.dbtools.raptor.utils.DataTypesUtil;

/**
 * One value of a grid row. The display text is computed once per format and kept until the value
 * changes; a changed value marks the cell updated.
 */
public class RaptorGridCell {
    protected Object _cellData;
    protected String _stringValue;
    private boolean _updated;
    /**
     * MIN_VALUE means no format is cached. setCellData resets it so that the next getDisplayValue
     * recomputes the text.
     */
    private int _displayFormat = Integer.MIN_VALUE;
    private String _displayValue;

    public RaptorGridCell() {
    }

    public RaptorGridCell(Object value) {
        _cellData = value;
        // A constructed cell holds the fetched value, so _updated stays false. Only setCellData
        // marks a cell changed.
        _stringValue = value == null ? null : value.toString();
    }

    public Object getCellData() {
        return _cellData;
    }

    public void setCellData(Object value) {
        _cellData = value;
        _stringValue = value == null ? null : value.toString();
        _displayValue = null;
        _displayFormat = Integer.MIN_VALUE;
        _updated = true;
    }

    public boolean isUpdated() {
        return _updated;
    }

    public void setUpdated(boolean updated) {
        _updated = updated;
    }

    /**
     * @param cellFormat the longest text wanted (Integer.MAX_VALUE for the whole value)
     */
    public String getDisplayValue(int cellFormat) {
        // Only one format is cached at a time, so alternating formats recompute on every call.
        // Null data gives a null text, which is never cached and is recomputed each time.
        if (_displayValue == null || _displayFormat != cellFormat) {
            _displayValue = computeDisplayValue(cellFormat);
            _displayFormat = cellFormat;
        }
        return _displayValue;
    }

    protected String computeDisplayValue(int cellFormat) {
        if (_cellData == null) {
            return null;
        }
        String text = DataTypesUtil.stringValue(_cellData, null, cellFormat);
        // When DataTypesUtil gives no text, this falls back to the value's toString taken when the
        // value was set.
        return text != null ? text : _stringValue;
    }

    @Override
    public String toString() {
        return getDisplayValue(Integer.MAX_VALUE);
    }
}
