package oracle.dbtools.raptor.queryBuilder.model;

import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.SelectObject;

/**
 * Wrapper for Column that tracks ViewBuilderModel
 * changes
 */
public class ColumnWrapper extends oracle.bali.dbUI.db.Column {
    TableWrapper        _parent;
    oracle.javatools.db.Column _column;
    ColumnUsage         _usage;
    
    /**
     * Constructs ColumnWrapper
     * @param t Table parent TableWrapper
     * @param c Column Relation column
     */
    public ColumnWrapper(TableWrapper t, oracle.javatools.db.Column c) {
        _parent = t;
        _column = c;
    }
    
    /**
     * Returns Column ("Relation" column)
     * @return Column Relation column
     */
    public oracle.javatools.db.Column getColumn() {
        return _column;
    }

    
    /**
     * Returns SelectObject
     * @return SelectObject
     */
    public SelectObject getSelectObject() {
        // Assumes the usage's parent is a SelectObject; returns null when the column is not used
        // in the query.
        return _usage != null ? (SelectObject)_usage.getParent() : null;
    }

    /**
     * Sets SelectObject
     * @param s
     */
    public void setSelectObject(SelectObject s) {
        // Only a select item whose expression is a plain column usage is taken; otherwise the
        // current usage is kept.
        if (s.getExpression() instanceof ColumnUsage) {
            _usage = (ColumnUsage)s.getExpression();
        }
    }
    
    /**
     * Returns ColumnUsage
     * @return ColumnUsage
     */
    public ColumnUsage getColumnUsage() {
        return _usage;
    }
    
    /**
     * Sets ColumnUsage
     */
    public void setColumnUsage(ColumnUsage cu) {
        _usage = cu;
    }
    
    /**
     * Returns class of the column's data type usage
     * @return Class class representing data type for wrapper
     */
    public Class getDataType() {
        // Returns the class of the data type usage object, not a Java value type.
        return _column.getDataTypeUsage().getClass();
    }
    
    /**
     * Returns name of column
     * @return String name of column
     */
    @Override
    public String getName() {
        return _column.getName();
    }
    
    /**
     * Return string representing name or alias for this column
     * @return String name or alias for column
     */
    public String getUsableAlias() {
        // When used in the query, the select item's name is returned instead of the column name.
        if (_usage != null) {
            return  ((SelectObject)_usage.getParent()).getName();
        } else {
            return getName();
        }
    }
    
    /**
     * Returns  Table (as BC Table representation)
     * @return Table parent table representation
     */
    @Override
    public oracle.bali.dbUI.db.Table getTable() {
        return _parent;
    }
}
