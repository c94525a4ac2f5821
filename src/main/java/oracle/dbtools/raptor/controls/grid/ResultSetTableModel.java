/*
 * Runs a query for a read-only grid and turns its rows into grid cells. init stores the SQL,
 * connection name and binds, and wraps the SQL in an RSTMSql that holds the filters. openSource
 * locks the connection, prepares and executes the filtered and sorted text, then builds the column
 * list from the result's metadata. fetchRows appends rows to _data until the count is reached or
 * the result ends. closeSource closes the statement and closeModel drops the result and the cached
 * columns. getResultSet runs the same text and binds again on a separate scrollable statement.
 */
package oracle.dbtools.raptor.controls.grid;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.UniqueArrayList;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

/**
 * Read-only grid model of a query run over a named connection with positional or named binds.
 * The rows are fetched in a background task (see AbstractRaptorGridModel); filters wrap the query
 * (RSTMSql) and a sort wraps it in an outer ORDER BY.
 * Joined from the older models.ResultSetTableModel (query, binds, skip columns, fetch loop).
 */
public class ResultSetTableModel extends AbstractRaptorGridModel implements IResultSetTableModel {
    private static final long serialVersionUID = 1L;
    /**
     * The text as given. Filters and sort are added only in getModifiedSql, so this stays
     * unchanged.
     */
    protected String _sql;
    protected String _connName;
    /**
     * Holds the filters; created by init, so the filter methods need init to have run first.
     */
    protected RSTMSql _rstmsql;
    protected List<?> _bindList;
    protected Map<String, ?> _bindMap;
    protected Query _queryObj;
    protected String _tablename;
    /**
     * The forward result that fetchRows reads. It is set by openResultSet and cleared by
     * closeModel.
     */
    protected ResultSet _rs;
    /**
     * Stays open after fetching until closeSource closes it; closing a JDBC Statement also closes
     * its current ResultSet.
     */
    protected PreparedStatement _stmt;
    /**
     * Cache built lazily by getGridColumns. openSource and closeModel reset it to null, so it is
     * rebuilt from the next result's metadata.
     */
    protected List<ResultSetGridColumn> gridColumns;
    protected boolean _newGrid = true;

    public ResultSetTableModel() {
        super();
    }

    /**
     * Only stores state; nothing is prepared or run until openSource.
     */
    protected void init(String sql, String connectionName, List<?> bindList, Map<String, ?> bindMap) {
        _sql = sql;
        _connName = connectionName;
        _rstmsql = new RSTMSql(sql);
        _bindList = bindList;
        _bindMap = bindMap;
    }

    public Query getQuery() {
        return _queryObj;
    }

    /**
     * The skip columns are replaced only when the query has a list, so a null query or a null list
     * keeps the current ones.
     */
    public void setQueryObject(Query query) {
        _queryObj = query;
        if (query != null && query.getSkipCols() != null) {
            setSkipCols(query.getSkipCols());
        }
    }

    /** The query column (from the XML query definition) shown in a cell, or null. */
    public Column getQueryColumn(int row, int column) {
        if (_queryObj == null || _queryObj.getCols() == null) {
            return null;
        }
        // Matches the model's column name against the query's columns without regard to case; the
        // first match wins.
        String name = getColumnName(column);
        for (Column c : _queryObj.getCols()) {
            if (c.getName() != null && c.getName().equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    public List<?> getBindList() {
        return _bindList;
    }

    public void setBindList(List<?> bindList) {
        _bindList = bindList;
    }

    public Map<String, ?> getBindMap() {
        return _bindMap;
    }

    public void setBindMap(Map<String, ?> bindMap) {
        _bindMap = bindMap;
    }

    public String getConnectionName() {
        return _connName;
    }

    public Connection getConnection() throws DBException {
        // A null connection name gives null without a lookup in Connections.
        return _connName == null ? null : Connections.getInstance().getConnection(_connName);
    }

    public String getSql() {
        return _sql;
    }

    /** The query with its filters and, when sorted, an outer order by. */
    public String getModifiedSql() {
        if (_sql == null) {
            return null;
        }
        // The filters go inside the query through RSTMSql, and the sort wraps the filtered text,
        // so ORDER BY applies to the filtered rows. With filtered text Q and sort string S, the
        // text becomes "select * from (\nQ\n ) sub1 order by S" before sanitizeSql.
        StringBuilder sb = new StringBuilder(_rstmsql.getModifiedSql());
        String sortString = getSortString();
        if (sortString != null && isSortable()) {
            sb.insert(0, "select * from (\n"); //$NON-NLS-1$
            sb.append("\n ) sub1 order by "); //$NON-NLS-1$
            sb.append(sortString);
        }
        return RSTMSql.sanitizeSql(sb.toString());
    }

    /**
     * For example, connection c and query q give "c|q", and a null connection gives "|q". Filters
     * and sort are not part of the key, so ResultSetTable keeps the same widths for every filter
     * of one query.
     */
    protected String getModelUniqueName() {
        return (_connName != null ? _connName : "") + "|" + _sql; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns null when the text is empty or there is no connection; openResultSet then returns
     * null and nothing is executed.
     */
    protected PreparedStatement prepareStatement() throws SQLException, DBException {
        String sql = getModifiedSql();
        PreparedStatement ps = null;
        if (ModelUtil.hasLength(sql) && getConnection() != null) {
            ps = getConnection().prepareStatement(sql);
            // With escape processing off, JDBC escape syntax in braces reaches the database
            // unchanged.
            ps.setEscapeProcessing(false);
            // Positional binds win; the map is used only when the list is null or empty. The map
            // binder also receives the text, so names can be matched in it.
            if (getBindList() != null && getBindList().size() > 0) {
                DBUtil.bind(ps, (List<?>) getBindList());
            } else if (getBindMap() != null && getBindMap().size() > 0) {
                DBUtil.bind(sql, ps, getBindMap());
            }
        }
        return ps;
    }

    protected ResultSet openResultSet() throws SQLException, DBException {
        _stmt = prepareStatement();
        if (_stmt == null) {
            return null;
        }
        // FETCH_SIZE is a hint for how many rows the driver brings per round trip.
        _stmt.setFetchSize(FETCH_SIZE);
        _rs = _stmt.executeQuery();
        return _rs;
    }

    protected void openSource() throws Exception {
        // Cleared first, so the getGridColumns call at the end builds the columns from the new
        // result.
        gridColumns = null;
        Connection conn = getConnection();
        if (conn == null) {
            return;
        }
        // The lock covers only preparing and executing. finally releases it even when execution
        // throws, and the exception still reaches the caller.
        Connections.getInstance().lock(conn);
        try {
            _rs = openResultSet();
        } finally {
            Connections.getInstance().unlock(conn);
        }
        getGridColumns();
    }

    /**
     * Returns true when count records were read and more may remain, and false when the result
     * ended or there is none. A negative count reads to the end. With count 50 and 30 records
     * left, 30 are read and the 31st next() returns false. With 80 records left, 50 are read and
     * the result is true.
     */
    protected boolean fetchRows(int count, IRaptorTaskProgressUpdater updater) throws Exception {
        if (_rs == null) {
            return false;
        }
        int n = getGridColumns().size();
        for (int read = 0; count < 0 || read < count; read++) {
            if (updater != null) {
                // The progress updater is consulted before each record, so the running task can
                // stop the loop between records.
                updater.checkCanProceed();
            }
            if (!_rs.next()) {
                return false;
            }
            // In vertical display each record becomes one grid row per result column, holding its
            // name and value; a record of 3 columns adds 3 rows. count still counts records, not
            // grid rows.
            if (isVerticalDisplay()) {
                // one row per column of the record: its name and its value
                for (int i = 1; i <= _rs.getMetaData().getColumnCount(); i++) {
                    List<RaptorGridCell> pair = new ArrayList<RaptorGridCell>(2);
                    pair.add(createCell(_rs.getMetaData().getColumnName(i)));
                    pair.add(createCell(_rs.getObject(i)));
                    _data.add(new RaptorGridRowModel(pair));
                }
                continue;
            }
            // n is the size of the grid column list, which includes skipped columns, so cell i-1
            // lines up with model column i-1 and result column i.
            List<RaptorGridCell> cells = new ArrayList<RaptorGridCell>(n);
            for (int i = 1; i <= n; i++) {
                cells.add(createCell(_rs.getObject(i)));
            }
            _data.add(new RaptorGridRowModel(cells));
        }
        return true;
    }

    protected RaptorGridCell createCell(Object value) {
        return new ResultSetGridCell(value, _connName);
    }

    /** Closes the statement (kept open until then: saving reads its metadata). */
    protected void closeSource() {
        // A failure to close is ignored, and _stmt is cleared either way, so a second call does
        // nothing.
        try {
            if (_stmt != null) {
                _stmt.close();
            }
        } catch (SQLException e) {
            // already closed
        }
        _stmt = null;
    }

    public void closeModel() {
        // The result and the cached columns are dropped after the superclass's close; the
        // statement is closed by closeSource.
        super.closeModel();
        _rs = null;
        gridColumns = null;
    }

    public List<ResultSetGridColumn> getGridColumns() {
        // Built once per result. Without a result it returns the cached list, which is null after
        // openSource or closeModel.
        if (gridColumns == null && _rs != null) {
            try {
                ResultSetMetaData md = _rs.getMetaData();
                List<ResultSetGridColumn> cols = new ArrayList<ResultSetGridColumn>();
                // Vertical display shows two VARCHAR columns (name and value) instead of the
                // result's columns, so the loop below does not run.
                if (isVerticalDisplay()) { // the result's column names and their values
                    cols.add(new ResultSetGridColumn(Messages.getString("ResultSetTableModel.2"), false, Types.VARCHAR, "VARCHAR2")); //$NON-NLS-1$ //$NON-NLS-2$
                    cols.add(new ResultSetGridColumn(Messages.getString("ResultSetTableModel.3"), false, Types.VARCHAR, "VARCHAR2")); //$NON-NLS-1$ //$NON-NLS-2$
                }
                for (int k = 1; !isVerticalDisplay() && k <= md.getColumnCount(); k++) {
                    String name = md.getColumnName(k);
                    // The name is uppercased before the lookup, so an entry in _skipCols matches
                    // only if it is stored in upper case.
                    boolean skipped = _skipCols.contains(name.toUpperCase());
                    cols.add(new ResultSetGridColumn(name, skipped, md.getColumnType(k), md.getColumnTypeName(k)));
                }
                UniqueArrayList.aliasWithDelim(cols, "_"); //$NON-NLS-1$
                // Assigned before the sortable loop and the saved sort, so calls from there that
                // read getGridColumns get this list instead of building it again.
                gridColumns = cols;
                for (int i = 0; i < cols.size(); i++) {
                    cols.get(i).setSortable(isColumnSortable(i));
                }
                // The saved sort is applied only when _autoApplyPersistedSort is set.
                if (_autoApplyPersistedSort) {
                    applySavedSort();
                }
            } catch (SQLException e) {
                // The metadata error is published as a status message. gridColumns stays null, so
                // the next call tries again.
                publishStatusMessage(e.getMessage(), e);
            }
        }
        return gridColumns;
    }

    public GridResultSet getResultSet() throws SQLException {
        // Uses its own scroll-insensitive, read-only statement, so it can be scrolled freely
        // without moving the grid's forward cursor. It binds in the same order of preference as
        // prepareStatement, turns a DBException into an SQLException, and returns null when there
        // is no connection or text.
        GridResultSet grs = new GridResultSet();
        try {
            Connection conn = getConnection();
            String sql = getModifiedSql();
            if (conn == null || sql == null) {
                return null;
            }
            PreparedStatement ps = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            if (getBindList() != null && getBindList().size() > 0) {
                DBUtil.bind(ps, (List<?>) getBindList());
            } else if (getBindMap() != null && getBindMap().size() > 0) {
                DBUtil.bind(sql, ps, getBindMap());
            }
            grs.setResultSet(ps.executeQuery());
        } catch (DBException e) {
            throw new SQLException(e.getMessage(), e);
        }
        return grs;
    }

    public ResultSetMetaData getResultSetMetaData() throws SQLException {
        if (_rs == null) {
            return null;
        }
        return _rs.getMetaData();
    }

    public int getColumnSqlType(int columnIndex) {
        List<ResultSetGridColumn> cols = getGridColumns();
        // An index outside the list, or no list at all, gives VARCHAR.
        return cols != null && columnIndex >= 0 && columnIndex < cols.size() ? cols.get(columnIndex).getSqlType()
                                                                             : Types.VARCHAR;
    }

    public int[] getColumnSqlTypes() {
        // Sized by getColumnCount; indexes beyond the grid column list come out as VARCHAR through
        // getColumnSqlType.
        int[] types = new int[getColumnCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = getColumnSqlType(i);
        }
        return types;
    }

    public boolean isNewGrid() {
        return _newGrid;
    }

    public void addFilter(RaptorGridFilter filter) {
        // Filters only change the text produced by getModifiedSql, so they take effect the next
        // time the statement is prepared.
        _rstmsql.addFilter(filter);
    }

    public void removeFilter(RaptorGridFilter filter) {
        _rstmsql.removeFilter(filter);
    }

    public void removeFilter(int col) {
        _rstmsql.removeFilter(col);
    }

    public RaptorGridFilter getFilter(int col) {
        return _rstmsql.getFilter(col);
    }

    public List<RaptorGridFilter> getAllFilters() {
        return _rstmsql.getAllFilters();
    }

    public void removeAllFilters() {
        _rstmsql.removeAllFilters();
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isCellEditorEditable(int row, int column) {
        return false;
    }

    public String getTableName() {
        return _tablename;
    }
}
