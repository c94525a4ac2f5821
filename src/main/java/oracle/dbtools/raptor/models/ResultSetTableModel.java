/*
 * Runs a SQL query and exposes its rows to a Swing table, with column 0 holding a 1-based row
 * number and the remaining columns holding the result set's columns. Rows are loaded in blocks:
 * `_fetchNext` builds a `ProgressRunnable` that locks the connection and opens the result set if
 * needed. It builds the column list on first use and reads a block into a private list under
 * `LOCK`, then appends the block to `_rows` and fires a data change, on the event thread when
 * threading is on. Until every row is read, `getRowCount` reports more rows than are loaded, and
 * `getValueAt` on a row past the loaded ones starts the next fetch. The query text combines the
 * base SQL with optional where, order by and sort clauses. `SDEV_LINK_*` columns are hidden and
 * turned into per-row drill URLs.
 */
package oracle.dbtools.raptor.models;

import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.display.DrillObject;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Parser;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.db.Database;
import oracle.javatools.util.SwingUtils;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ROWID;

/**
 * Model column n (n >= 1) maps to index n-1 of `_colNames`, `_types` and `_colSizes`; column 0 is
 * the row number.
 */
public class ResultSetTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Guards `_rows` and `_rs` while a block is read, while `_cleanup` runs, and while
	 * `getValueAt` decides whether to fetch.
	 */
	protected final Object LOCK = new Object();
	/**
	 * `init` and `setSkipCols` always put these into `_skipCols`, so they never appear as columns;
	 * the fetch loop reads them by name to build drill objects.
	 */
	private static final String[] LINK_COLS = new String[] { "SDEV_LINK_OWNER", "SDEV_LINK_NAME", "SDEV_LINK_TYPE",
			"SDEV_LINK_LINE" };
	/**
	 * Replaced by a new runner on every call to `_fetchNext`.
	 */
	protected volatile ProgressRunnable _runner;
	protected String _sql;
	protected ResultSet _rs;
	/**
	 * Set only when the result set handed to `init` came from a `PreparedStatement`.
	 */
	private PreparedStatement _stmt;
	private Query _query = null;
	protected List<String> _colNames;
	/**
	 * Per original label, how many times it has been seen; `getUniqueColumnName` uses it to build
	 * suffixes.
	 */
	protected Map<String, Integer> _colNameOccurance;
	/**
	 * Each element is a List of cell values for one row; null before the first fetch and after
	 * `_cleanup`.
	 */
	protected List _rows;
	/**
	 * Set once a fetch returns fewer rows than it asked for; `_fetchNext` and `fetchAll` then do
	 * nothing.
	 */
	protected boolean _allFetched;
	// bind variables
	protected List _bindList = null;
	protected Map _bindMap = null;
	protected DBUtil _dbUtil = new DBUtil();
	/**
	 * Sized and typed per visible column, in the same order as `_colNames`;
	 * `reorderColumnNamesList` keeps all three in step.
	 */
	private int[] _colSizes;
	private int[] _types;
	/**
	 * Used only to measure the pixel width of header text.
	 */
	private JLabel _label = new JLabel("");
	/**
	 * When false, the runner is started with `start(false)` and the block is appended by a direct
	 * call rather than through `invokeLater`.
	 */
	private boolean _runInThread = true;
	private boolean _translatedColNames = true;
	private boolean _verticalDisplay = false;
	/**
	 * Shared by every instance; `SqlArrayFetchSizeListener` rewrites it when the setting changes.
	 */
	private static int FETCH_SIZE = DBConfig.getInstance().getInt("ARRAYFETCHSIZE");
	/**
	 * Checked and set under the class monitor in `init`, so the listener is added once per loaded
	 * class.
	 */
	private static boolean s_fetchSizeListenerAdded = false;
	private final List<String> _skipCols = new ArrayList<String>();
	private String _whereClause;
	private String _orderByClause;
	private boolean _isRunning;
	/**
	 * Cleared by `open`; gets one entry for each fetched row whose query has the link columns.
	 */
	private final List<DrillObject> _drillUrls = new ArrayList<DrillObject>();
	private Connection m_conn;
	protected String _schemaName;
	protected boolean _isExternalTable = false;
	protected String _tablename;
	public static final String SORT_A = " asc";
	public static final String SORT_D = " desc";

	private int _line = -1;
	private int _col = -1;
	private boolean _isOracle;
	/**
	 * The statement opened by `openResultSet` or the message formatter path; it is the one
	 * `cancelStmt` cancels, and it is separate from `_stmt`.
	 */
	private Statement stmt = null;

	// 'sorting index' for the column to be sorted by (using column index)
	private int _sortCol;

	// ordering direction for sorting the column (" asc"/" desc")
	private String _sortDir;
	private DBObject _dbObject;
	// flag set when the ResultSet needs to be re-opened
	protected boolean _resultSetInvalidFlag;
	/**
	 * A system property read when the instance is created; `testAndAdvanceResultSet` uses it to
	 * decide whether a failed advance may be turned into a reset.
	 */
	private final boolean _recoverFromClosedCursor = Boolean.getBoolean("oracle.dbtools.raptor.timesten.recoverFromClosedCursor");
	
	public boolean getAllFetched() {
		return _allFetched;
	}

	/**
	 * Acts only on a statement this model opened itself; a result set passed to a constructor is
	 * not reached through `stmt`.
	 */
	public void cancelStmt() {
		if (stmt != null) {
			try {
				stmt.cancel();
			} catch (Exception e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			}
		}
	}

	public ResultSetTableModel() {
		super();
	}

	/**
	 * Only one of the bind list and bind map is set, and `openResultSet` binds with the list when
	 * it is present.
	 */
	public ResultSetTableModel(Connection conn, ResultSet rs, String sql, List bindl){
		setBindList(bindl);
		setBindMap(null);
		init(conn, rs, sql);
	}

	/**
	 * Skip columns are taken from the query before `init` runs, so they apply to the first column
	 * list.
	 */
	public ResultSetTableModel(Connection conn, ResultSet rs, Query q) {
		setBindMap(q.getBindValues());
		setBindList(null);
		this._query = q;
		setSkipCols(q.getSkipCols());
		init(conn, rs, q.getSql());
	}

	public ResultSetTableModel(Connection conn, ResultSet rs, String sql, Map bindMap) {
		setBindMap(bindMap);
		setBindList(null);
		init(conn, rs, sql);
	}

	public ResultSetTableModel(Connection conn, ResultSet rs, String sql) {
		init(conn, rs, sql);
	}
	public ResultSetTableModel(Connection conn, ResultSet rs, String sql, Database db) {
		init(conn, rs, sql);
	}
	public ResultSetTableModel(Connection conn, ResultSet rs, String sql, Database db_ignore, DBObject dbObject) {
		this._dbObject = dbObject;
		init(conn, rs, sql); 
	}
	public DBObject getDBObject() {
		return _dbObject;
	}
	/**
	 * Leaves `_rs` null when `rs` is null, in which case the first fetch opens it from `getSQL()`;
	 * the call to `open()` at the end starts the first block.
	 */
	public void init(Connection conn, ResultSet rs, String sql) {
		this.m_conn = conn;
		synchronized (ResultSetTableModel.class) {
			if (!s_fetchSizeListenerAdded) {
				DBConfig.getInstance().addStructureChangeListener(new SqlArrayFetchSizeListener());
				s_fetchSizeListenerAdded = true;
			}
		}
		for (int i = 0; i < LINK_COLS.length; i++) {
			this._skipCols.add(LINK_COLS[i]);
		}
		setConn(conn);
		setSql(sql);
		if (rs != null) {
			_rs = rs;
			try {
				// Throws `ClassCastException` when the statement is not a `PreparedStatement`; it
				// is caught and `_stmt` is left as it was.
				_stmt = (PreparedStatement) rs.getStatement();
				_stmt.setEscapeProcessing(false);
			} catch (SQLException | ClassCastException e) {
				// the statement is optional here
			}
		}
		open();
	}

	/**
	 * Matches only the exact text `OWNER.TABLE_NAME` after quotes are removed; for example,
	 * `"SCOTT"."EMP"` becomes `SCOTT.EMP`. A query error leaves the list empty, so the result is
	 * false.
	 */
	protected boolean isExternalTable(String tableName) {
		boolean found = false;
		tableName = tableName.replaceAll("\"", "");
		String sql = "SELECT OWNER,TABLE_NAME FROM all_external_tables";

		List<String> extTables = new ArrayList<String>();
		ResultSet rs = null;
		Statement stmt = null;
		try {
			rs = DBUtil.getInstance().executeQuery(getConnName(), sql, (Map) null);

			while (rs.next()) {
				extTables.add(rs.getString(1) + "." + rs.getString(2));
			}

		} catch (SQLException e) {
		} finally {
			try {
				if (rs != null) {
					stmt = rs.getStatement();
					rs.close();
					if (stmt != null) {
						stmt.close();
					}
				}
			} catch (SQLException e) {
			}

		}

		if (extTables.contains(tableName)) {
			found = true;
		}

		return found;
	}

	/**
	 * Example: with `_sql` `select * from emp`, where `sal > 10`, order by `ename`, sort column 2
	 * and `" desc"`, the result is `select * from (\nselect * from emp where sal > 10 order by
	 * ename\n ) sub1 order by 2 desc`.
	 */
	public String getSQL() {
		if (_sql == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(_sql);
		if (_whereClause != null && _whereClause.trim().length() > 0) {
			// A clause that already begins with `where` is appended without adding the keyword
			// again.
			if (_whereClause.trim().toLowerCase().indexOf("where") != 0) {
				sb.append(" where ");
			}
			sb.append(_whereClause);
		}
		if (_orderByClause != null && _orderByClause.trim().length() > 0) {
			if (_orderByClause.trim().toLowerCase().indexOf("order by") != 0) {
				sb.append(" order by  ");
			}
			sb.append(_orderByClause);
		}
		// A sort is active only when `_sortCol` is positive; `setSortCol` uses -1 for off, and 0
		// is the initial value.
		if (_sortCol > 0) {
			sb.insert(0, "select * from (\n");
			sb.append("\n");
			sb.append(" ) sub1 order by ");
			sb.append(getSortCol());
			sb.append(getSortDirection());
		}
		return _sanitizeOracleSQL(sb.toString());
	}

	/**
	 * `DBUtil` writes the bind values into the SQL text, so a plain `Statement` runs it with no
	 * parameter binding.
	 */
	private ResultSet openResultSetWithMessageFormatter() throws SQLException {
		List binds = new ArrayList();
		int numBinds = 0;
		String sql = DBUtil.getInstance().prepareNonOracleSql(m_conn, getSQL(), getBindMap());
		stmt = getConnection().createStatement();
		return stmt.executeQuery(sql);
	}
	
	/**
	 * Oracle SQL is prepared as is and bound by list or by name. For other databases, SQL
	 * containing "{:" goes through the message formatter path. Otherwise each :name bind is
	 * replaced by ? in parse order, and, when a bind map is set, _bindList is rebuilt from it in
	 * that order.
	 */
	public ResultSet openResultSet() throws SQLException {
		Log.log(Messages.getString("ResultSetTableModel.0") + getSql()); //$NON-NLS-1$		
		ResultSet rs = null;
		if (Connections.getInstance().isOracle(getConnName())) {
			stmt = getConnection().prepareStatement(getSQL());
		} else {
			// Checks the raw `_sql`, not the text with the where, order by and sort clauses added.
			if (getSql().contains("{:")) {
				return openResultSetWithMessageFormatter();
			}
			// Example: `a = :x and b = :y` with map `{x:1, y:2}` becomes `a = ? and b = ?`, and
			// the list becomes `[1, 2]`. Each `replaceFirst` acts on the first remaining match, so
			// parse order must equal text order.
			List<Bind> binds = Parser.getInstance().getBinds(getSQL(), true);
			List list = new ArrayList();
			String sql = getSQL();
			for (Bind b : binds) {
				if (getBindMap() != null) {
					list.add(getBindMap().get(b.getName()));
				}
				sql = sql.replaceFirst(":" + b.getName(), "?");
			}
			if (getBindMap() != null) {
				this._bindList = list;
			}
			stmt = getConnection().prepareStatement(sql);
		}
		if (Connections.getInstance().isOracle(getConnName())) {
			stmt.setEscapeProcessing(false);
		}
		// The list takes priority, so after a non-Oracle rebuild the positional list is what gets
		// bound.
		if (getBindList() != null) {
			_dbUtil.bind((PreparedStatement) stmt, getBindList());
		} else if (getBindMap() != null) {
			_dbUtil.bind(getSql(), (PreparedStatement) stmt, getBindMap());
		}
		
		rs = ((PreparedStatement) stmt).executeQuery();
		
		return rs;
	}

	public boolean open() {
		return open(_getFetchSize());
	}

	/**
	 * Always returns true; the rows may still be loading when it returns, because `_fetchNext` can
	 * run on another thread.
	 */
	public boolean open(int fetchSize) {
		_allFetched = false;
		// `_isOracle` chooses, in the fetch error handler, between the detailed Oracle error
		// report and the plain one.
		_isOracle = (m_conn != null) && Connections.getInstance().isOracle(m_conn);
		this._drillUrls.clear();
		_fetchNext(fetchSize);
		return true;
	}

	public void setIsOracle(boolean isOracle) {
		this._isOracle = isOracle;
	}

	public boolean isOracle() {
		return Connections.getInstance().isOracle(getConnName());
	}

	public boolean isTimesTen() {
		return Connections.getInstance().isTimesTen(getConnName());
	}

	/**
	 * After this runs, `_rows` is null, so the next fetch starts a new list and `getRowCount`
	 * reports 0.
	 */
	private void _cleanup() {
		synchronized (LOCK) {
			_rows = null;
			_allFetched = false;
			try {
				if (_rs != null) {
					Statement rsStmt = _rs.getStatement();
					_rs.close();
					if (rsStmt != null)
						rsStmt.close();
				}
				_rs = null;
			} catch (Exception e) {
			}
		}
	}

	public boolean close() {
		if (_rs != null) {
			try {
				// The statement is read before `_cleanup`, because `_cleanup` sets `_rs` to null.
				Statement stmt = _rs.getStatement();
				_cleanup();
				if (stmt != null) {
					stmt.close();
				}
				_stmt = null;
			} catch (Exception e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			}
		}
		return true;
	}

	public void fetchAll() {
		if (_allFetched) {
			Log.status(Translate.translate(Messages.getString("ResultSetTableModel.1"))); //$NON-NLS-1$
			return;
		}
		// `Integer.MAX_VALUE` as the request size keeps the loop reading until the result set
		// ends.
		_fetchNext(Integer.MAX_VALUE);
	}

	/**
	 * Each byte becomes two uppercase hex digits; masking with 0xFF turns a negative byte into
	 * 0..255. For example, byte -1 gives 255 and `"FF"`, and byte 10 gives `"0A"`.
	 */
	String rawToHex(byte[] bytes) {
		int tem;
		int bytelen;
		bytelen = bytes.length;

		StringBuffer strBuf = new StringBuffer();

		for (int i = 0; i < bytelen; i++) {
			tem = 0 + bytes[i];
			tem = tem & 0xFF;
			strBuf.append(nibbletochar(tem >>> 4));
			strBuf.append(nibbletochar(tem & 0x0F));
		}
		return strBuf.toString();
	}

	/**
	 * Maps 0..15 to a hex digit; values above 15 give `'0'`.
	 */
	char nibbletochar(int b) {
		char rc = '0';
		if (b < 10) {
			rc = (char) ('0' + b);
		} else if (b == 10) {
			rc = 'A';
		} else if (b == 11) {
			rc = 'B';
		} else if (b == 12) {
			rc = 'C';
		} else if (b == 13) {
			rc = 'D';
		} else if (b == 14) {
			rc = 'E';
		} else if (b == 15) {
			rc = 'F';
		}
		return rc;
	}

	public int getLoadedCount() {
		int loadedCount = 0;
		if (this._rows != null) {
			loadedCount = this._rows.size();
		}
		return loadedCount;
	}

	/**
	 * Until all rows are fetched, reports one fetch size plus one beyond the loaded rows, so the
	 * table asks for rows that are not loaded yet. For example, 50 loaded with fetch size 50 gives
	 * 101.
	 */
	public int getRowCount() {
		int size = 0;
		if (this._rows != null) {
			size = this._rows.size();
			if (!this._allFetched) {
				size += _getFetchSize() + 1;
			}
		}

		return size;
	}

	public int getColumnCount() {
		// The added 1 is the row-number column.
		return (this._colNames != null ? this._colNames.size() : 0) + 1;
	}

	/**
	 * Requires at least one loaded row.
	 */
	public Object getFirstRow() {
		return this._rows.get(0);
	}

	/*
	 * the stored column name, including any suffix added to keep it unique
	 */
	public String getRawColumnName(int index) {
		return this._colNames.get(index);
	}

	/*
	 * the stored column names, including any suffixes added to keep them unique
	 */
	public List<String> getRawColumnNames() {
		return this._colNames;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex == 0)
			return ConnectionArb.getString(37);

		if (!_translatedColNames) {
			return this._colNames.get(columnIndex - 1);
		}
		return this._colNames != null ? Translate.translate(this._colNames.get(columnIndex - 1)) : null;

	}

	/**
	 * Example: with 50 rows loaded, `rowIndex` 60 requests 60 - 49 = 11 rows, which `_fetchNext`
	 * raises to one full fetch size. When threaded, the rows arrive later, so this call returns
	 * null for that row.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (this._rows != null) {
			boolean needMoreRows = false;
			synchronized (LOCK) {
				// Testing `_isRunning` stops a second fetch from starting while one is still
				// reading.
				if (rowIndex >= this._rows.size() && !_isRunning) {
					needMoreRows = true;
				}
			}
			if (needMoreRows) {
				_fetchNext(rowIndex - (this._rows.size() - 1));
			}
			
			if (rowIndex < this._rows.size()) {
				if (columnIndex == 0)
					return new Integer(rowIndex + 1);

				List list = (List) this._rows.get(rowIndex);
				// A row with fewer cells than the column index yields null.
				if (list != null && list.size() > columnIndex - 1) {
					return (list.get(columnIndex - 1));
				}
			}
		}

		return null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Reads row 0, which can itself start a fetch; when there is no value the class is
		// `Object`.
		Object obj = getValueAt(0, columnIndex);
		return obj != null ? obj.getClass() : Object.class;
	}

	/**
	 * Drops one trailing semicolon unless the text ends in `END;`. For example, `select 1 from
	 * dual;` loses it, while `begin null; end;` keeps it.
	 */
	protected static String _sanitizeOracleSQL(String sql) {
		sql = sql.trim();
		String sqlUpper = sql.toUpperCase();

		if (sql.endsWith(";") && !sqlUpper.endsWith("END;"))
			sql = sql.substring(0, sql.lastIndexOf(";"));

		return sql;
	}

	private void _createColumnNamesList() throws SQLException {
		ResultSetMetaData rsmd = _rs.getMetaData();
		int numCols = rsmd.getColumnCount();
		String colname = null;
		_colNames = new ArrayList<String>();
		_colNameOccurance = new HashMap<String, Integer>();

		// Vertical display has two fixed text columns, a name and a value, whatever the result set
		// holds.
		if (_verticalDisplay) {
			_types = new int[2];
			_colSizes = new int[2];
			_colNames.add(Translate.translate(Messages.getString("ResultSetTableModel.2"))); //$NON-NLS-1$
			_colNames.add(Translate.translate(Messages.getString("ResultSetTableModel.3"))); //$NON-NLS-1$

			_colSizes[0] = 30;
			_colSizes[1] = 60;

			_types[0] = Types.VARCHAR;
			_types[1] = Types.VARCHAR;
		} else {
			int ptr = 0;
			int size = 0;
			// Sized for every result-set column, so when columns are skipped the trailing entries
			// stay 0.
			int[] types = new int[numCols];
			int[] sizes = new int[numCols];
			int j = 0;

			for (int i = 1; i <= numCols; i++) {
				boolean isSkip = false;
				for (int j1 = 0; _skipCols != null && j1 < _skipCols.size(); j1++) {
					String skip = _skipCols.get(j1);
					// The skip test uses the column name, case-insensitively, while the header
					// uses the column label.
					if (skip.toUpperCase().equals(rsmd.getColumnName(i).toUpperCase())) {
						isSkip = true;
					}
				}

				if (!isSkip) {

					colname = getUniqueColumnName(rsmd.getColumnLabel(i));
					this._colNames.add(colname);

					// column width is the larger of the header text width and the display size
					_label.setText(colname);
					size = new Double(_label.getPreferredSize().getWidth()).intValue();
					int sz = rsmd.getColumnDisplaySize(i);
					sizes[j++] = size > sz ? size : sz;
					types[ptr++] = rsmd.getColumnType(i);
				}

			}

			this._types = types;
			this._colSizes = sizes;
		}
	}

	/**
	 * Example: labels `A`, `A`, `A` give `A` (count 1), `A_1` (count 2) and `A_2` (count 3);
	 * counts are kept per original label.
	 */
	private String getUniqueColumnName(String colname) {
		if (_colNames.contains(colname)) {
			_colNameOccurance.put(colname, _colNameOccurance.get(colname) + 1);
			colname = colname + "_" + (_colNameOccurance.get(colname) - 1);
		} else
			_colNameOccurance.put(colname, 1);
		return colname;
	}

	/**
	 * Indices are 0-based positions in `_colNames`, without the row-number column; vertical
	 * display is left unchanged.
	 */
	public void reorderColumnNamesList(int fromIndex, int toIndex) throws Exception {
		if (!_verticalDisplay) {
			if (_types != null)
				reorderArray(_types, fromIndex, toIndex);
			if (_colSizes != null)
				reorderArray(_colSizes, fromIndex, toIndex);
			if (_colNames != null) {
				String buff = _colNames.get(fromIndex);
				_colNames.remove(fromIndex);
				_colNames.add(toIndex, buff);
			}
		}
	}

	/**
	 * Example: `[a,b,c,d]` moving from 3 to 1 shifts b and c right and gives `[a,d,b,c]`; moving
	 * from 0 to 2 shifts b and c left and gives `[b,c,a,d]`.
	 */
	private void reorderArray(int[] types, int fromIndex, int toIndex) {
		int buff = types[fromIndex];
		if (fromIndex > toIndex) {
			System.arraycopy(types, toIndex, types, toIndex + 1, fromIndex - toIndex);
		} else {
			System.arraycopy(types, fromIndex + 1, types, fromIndex, toIndex - fromIndex);
		}
		types[toIndex] = buff;
	}

	protected void _setColWidths() {
		int numCols = this.getColumnCount();
	}

	/**
	 * Synchronized on the model. It builds a runner and starts it; when threaded, it returns
	 * before any rows are added.
	 */
	protected synchronized void _fetchNext(final int requestSize) {

		if (this._allFetched)
			return;

		final int fetchSize = _getFetchSize();

		if (this._rows == null)
			this._rows = new ArrayList();
		// The append targets this list, even if `_cleanup` later replaces `_rows`.
		final List lst = this._rows;

		// fetch at least one full block of rows
		final int NUM_ROWS_TO_FETCH = Math.max(fetchSize, requestSize);
		// The block collects in a private list, so the table never sees a half-read block.
		final List aRows = new ArrayList(fetchSize);

		this._runner = new ProgressRunnable() {
			protected Object doWork() throws Exception {
				// Cleared by the event-thread runnable after the append, or by the early return
				// when the lock fails.
				setRunning(true);
				int cnt = NUM_ROWS_TO_FETCH;
				ResultSetCondition hasMoreRows = null;
				synchronized (LOCK) {
					hasMoreRows = ResultSetCondition.NO_MORE_ROWS;
					try {
						// mark the connection as busy
						if (!Connections.getInstance().lock(getConnection())) {
							setRunning(false);
							return null;
						}

						// Null on the first fetch when no result set was given, and after
						// `_cleanup` or a reset.
						if (_rs == null) {
							_rs = openResultSet();
						}

						if (_colNames == null) {
							_createColumnNamesList();
						}

						// Stops when the block count is reached, when rows run out, or when a
						// reset is signalled.
						while (cnt > 0 && (hasMoreRows = testAndAdvanceResultSet(_rs)) != ResultSetCondition.NO_MORE_ROWS) {
							if (hasMoreRows == ResultSetCondition.RESET) {
								Log.status(Translate.translate(Messages.getString("ResultSetTableModel.4")) + hasMoreRows); //$NON-NLS-1$
								// close rs so it gets reopened
								set_resultSetInvalidFlag(true);
								aRows.clear(); // don't keep stale partial data
								_rs.close();
								_rs = null;
								break;
							}
							// Because `continue` skips `cnt--`, vertical mode reads records until
							// the result set ends. Link columns are not skipped here.
							if (_verticalDisplay) {
								// one row per column of the current record;
								// these rows don't count against the fetch size
								for (int colNum = 1; colNum <= _rs.getMetaData().getColumnCount(); colNum++) {
									List list = new ArrayList();
									list.add(_rs.getMetaData().getColumnName(colNum));
									cacheObjectInARow(list, colNum, _rs);
									aRows.add(list);
								}
								continue;
							} else {
								ArrayList list = new ArrayList();
								for (int j = 1; j <= _rs.getMetaData().getColumnCount(); j++) {
									boolean isSkip = false;
									for (int j1 = 0; !isSkip && _skipCols != null && j1 < _skipCols.size(); j1++) {
										String buff1 = _skipCols.get(j1).toUpperCase();
										String buff2 = (_rs.getMetaData().getColumnName(j)).toUpperCase();
										if (_skipCols.get(j1).toUpperCase()
												.equals(_rs.getMetaData().getColumnName(j).toUpperCase())) {
											isSkip = true;
										}
									}
									
									if (!isSkip) {
										cacheObjectInARow(list, j, _rs);
									}
								}

								try {
									// see if there are link values and save
									String name = _rs.getString("SDEV_LINK_NAME"); //$NON-NLS-1$
									String owner = _rs.getString("SDEV_LINK_OWNER"); //$NON-NLS-1$
									String type = _rs.getString("SDEV_LINK_TYPE"); //$NON-NLS-1$
									String line = null;
									try {
										line = _rs.getString("SDEV_LINK_LINE"); //$NON-NLS-1$
									} catch (SQLException ex) {
										/*
										 * SDEV_LINK_LINE is optional so it is OK if we didn't find it
										 */
									}

									/*
									 * encode the space in 'PACKAGE BODY' for the URL
									 */
									if ("PACKAGE BODY".equals(type)) {
										type = "PACKAGE+BODY";
									}
									URL baseURL = DBURLFormatHelper.getURL("sqldev.nav", ResultSetTableModel.this.getConnName(),
											null, owner, type);
									URL url = DBURLFormatHelper.getURL(baseURL, name);
									DrillObject drillObj = new DrillObject(url, line);
									_drillUrls.add(drillObj);
								} catch (SQLException ee) {
									/*
									 * The query has no link columns.
									 */
								}

								Log.status(Translate.translate(Messages.getString("ResultSetTableModel.5")) //$NON-NLS-1$
										+ (getLoadedCount() + aRows.size()));

								aRows.add(list);
							}
							cnt--;
							// Sleeps 1 ms after every 100 rows; an interrupt during the sleep
							// lands in the generic handler below and is logged.
							if (cnt % 100 == 0) {
								Thread.sleep(1L);
							}
						}
					} catch (final SQLException ex) {
						// handle and log the error...
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (_isOracle) {
									int textOffset = DBUtil.getInstance().getErrorOffset(getConnection(), _sql);
									String connName = Connections.getInstance().getConnectionName(getConnection());
									ExceptionHandler.handleException(ex, connName, _sql, textOffset, _line, _col);
								} else {
									ExceptionHandler.handleException(ex);
								}
							}
						});
					} catch (Exception ex) {
						Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
					} finally {
						// Runs on every exit from the try, including the early return after a
						// failed lock.
						Connections.getInstance().unlock(getConnection());
					}
					// On reset no rows are appended; `reopenResultSet` clears the rows and starts
					// over from the first row.
					if (hasMoreRows == ResultSetCondition.RESET) {
						Log.status(Translate.translate(Messages.getString("ResultSetTableModel.6")));
						reopenResultSet();
						return null;
					}
					List l = aRows;
					final int n = l.size();
					// Example: with 50 requested, 37 rows marks everything fetched, while exactly
					// 50 does not, and the next fetch then gets 0 and marks it. A fetch cut short
					// by an error also ends up marked.
					if (n < NUM_ROWS_TO_FETCH || _allFetched) {
						_allFetched = true;
						Log.status(Translate.translate(Messages.getString("ResultSetTableModel.8")) + (getLoadedCount() + n)); //$NON-NLS-1$
					} else {
						Log.status(Translate.translate(Messages.getString("ResultSetTableModel.7")) + (getLoadedCount() + n)); //$NON-NLS-1$
					}

				}
				// The rows are appended and fireTableDataChanged runs on the event thread when
				// threading is on.
				runOnEventThread(new Runnable() {
					public void run() {
						if (aRows.size() > 0) {
							lst.addAll(aRows);
						}
						setRunning(false);
						fireTableDataChanged();
					}
				});
				return null;
			}

			// Oracle result sets give Oracle objects, and `getObject` is the fallback. Byte arrays
			// become hex text, ROWIDs are rebuilt from their string form, and Oracle DATE columns
			// are read with `getDATE`. A nested cursor becomes a List whose first element is its
			// header names, followed by its rows, converted recursively.
			private void cacheObjectInARow(List list, int j, ResultSet rs) throws SQLException {
				Object obj = null;
				
				try {
					if (rs instanceof OracleResultSet) {
						obj = ((OracleResultSet)rs).getOracleObject(j);
					} else {
						obj = rs.getObject(j);
					}
				} catch (SQLException e) {
					obj = rs.getObject(j);
				}
						
				if (obj instanceof byte[]) {
					list.add(rawToHex((byte[]) obj));
				} else if (rs.getMetaData().getColumnType(j) == Types.OTHER && obj instanceof ROWID) {
					obj = rs.getString(j);
					list.add(new ROWID(((String)obj).getBytes()));
				} else if (rs.getMetaData().getColumnType(j) == Types.DATE && rs instanceof OracleResultSet) {
					list.add(((OracleResultSet)rs).getDATE(j));
				} else if (obj instanceof OracleResultSet) {
					List nestedList = new ArrayList();
					try {
						OracleResultSet inrs = (OracleResultSet)obj;
						List header = new ArrayList();
						for (int i = 1; i <= inrs.getMetaData().getColumnCount(); i++) {
							header.add(inrs.getMetaData().getColumnName(i));
						}
						nestedList.add(header);
						
						while (inrs.next()) {
							ArrayList aRow = new ArrayList();
							for (int i = 1; i <= inrs.getMetaData().getColumnCount(); i++) {
								cacheObjectInARow(aRow, i, inrs);
							}
							nestedList.add(aRow);
						}									
									
					} catch (SQLException e) {
						Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
					}
					list.add(nestedList);
				} else {
					list.add(obj);
				}
			}
		};
		try {
			_runner.setTitle(Messages.getString("ResultSetTableModel.9")); //$NON-NLS-1$
			_runner.setMessage(Messages.getString("ResultSetTableModel.10")); //$NON-NLS-1$
			_runner.setCancelable(_runInThread);
			_runner.start(_runInThread);
		} catch (Exception e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		} finally {
		}
	}

	/**
	 * Runs inline when threading is off or the caller is already on the event thread; otherwise
	 * queues it with `invokeLater`.
	 */
	private void runOnEventThread(Runnable r) {
		if (!_runInThread || SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Returns `MORE_ROWS` or `NO_MORE_ROWS`, and rethrows a failed advance unless the recovery
	 * property is set. With the property set, it returns `RESET` when the driver cannot keep
	 * cursors open across commit or rollback. Otherwise the inner throw is caught by the inner
	 * handler, logged, and treated as `NO_MORE_ROWS`.
	 */
	protected ResultSetCondition testAndAdvanceResultSet(ResultSet rset) throws SQLException {
		try {
			if (rset.next()) {
				return ResultSetCondition.MORE_ROWS;
			}
			return ResultSetCondition.NO_MORE_ROWS;
		} catch (SQLException exc) {
			if (!_recoverFromClosedCursor) {
				throw exc;
			}
			// A commit or rollback between advances can close the cursor when the
			// driver doesn't keep cursors open across them; signal a reset then
			final Connection conn = getConnection();
			DatabaseMetaData databaseMetaData;
			try {
				databaseMetaData = conn.getMetaData();
				boolean supportsOpenCursorsAcrossCommit = databaseMetaData.supportsOpenCursorsAcrossCommit();
				boolean supportsOpenCursorsAcrossRollback = databaseMetaData.supportsOpenCursorsAcrossRollback();

				if (!supportsOpenCursorsAcrossCommit || !supportsOpenCursorsAcrossRollback) {
					return ResultSetCondition.RESET;
				}
				throw exc;
			} catch (SQLException e) {
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			}
			return ResultSetCondition.NO_MORE_ROWS;
		}
	}

	/**
	 * Reopens with the current SQL, binds, where, order by and sort settings, and loads the first
	 * block again.
	 */
	public void refresh() {
		_cleanup();
		set_resultSetInvalidFlag(false);
		open();
	}

	protected int _getFetchSize() {
		return FETCH_SIZE;
	}

	/**
	 * Clamps to 1..`MAX_RS_FETCHSIZE`; for example, 5000 gives 1000 and 0 gives 1.
	 */
	private static int getRSFetchSize(int fetchSize) {
		return Math.max(Math.min(fetchSize, MAX_RS_FETCHSIZE), 1);
	}

	public int[] getColSizes() {
		return _colSizes;
	}

	public void setColSizes(int[] sizes) {
		_colSizes = sizes;
	}

	public int[] getTypes() {
		return _types;
	}

	public int getType(int colNum) {
		// Index is 0-based over the visible columns; an index out of range gives 0.
		return (_types != null && _types.length > colNum ? _types[colNum] : 0);
	}

	public void setTypes(int[] types) {
		_types = types;
	}

	public Query getQuery() {
		return _query;
	}

	public boolean allFetched() {
		return _allFetched;
	}

	public ResultSet getResultSet() {
		return _rs;
	}

	public void setResultSet(ResultSet rs) {
		_rs = rs;
	}

	/**
	 * Opens a new result set each time and replaces `stmt`, so `cancelStmt` then targets this one.
	 */
	public ResultSet getResultSetCopy() throws SQLException {
		return openResultSet();
	}

	public void setRunning(boolean flag) {
		_isRunning = flag;
	}

	public boolean getRunning() {
		return _isRunning;
	}

	public void setThreaded(boolean flag) {
		_runInThread = flag;
	}

	public boolean getThreaded() {
		return _runInThread;
	}

	public void setTranslatedColNames(boolean flag) {
		_translatedColNames = flag;
	}

	public boolean isTranslatedColNames() {
		return _translatedColNames;
	}

	public void setConn(Connection conn) {
		m_conn = conn;
	}

	public Connection getConnection() {
		return m_conn;
	}

	public Database getDatabase() {
		return Connections.getInstance().getDatabase(m_conn);
	}

	/**
	 * `newSql` must not be null. The table name is everything after the first `from`,
	 * case-insensitive, trimmed; for example, `select * from emp where x=1` gives `emp where x=1`.
	 */
	public void setSql(String newSql) {
		_sql = newSql;
		int index = newSql.toLowerCase().indexOf("from");
		if (index < 0) {
			_tablename = "";
		} else {
			_tablename = newSql.substring(index + "from".length(), newSql.length()).trim();
		}
	}

	protected String getSql() {
		return this._sql;
	}

	public void setBindList(List l) {
		_bindList = l;
	}

	public List getBindList() {
		return _bindList;
	}

	public void setBindMap(Map m) {
		_bindMap = m;
	}

	public Map getBindMap() {
		return _bindMap;
	}

	public boolean isVerticalDisplay() {
		return _verticalDisplay;
	}

	public void setVerticalDisplay(boolean flag) {
		_verticalDisplay = flag;
	}

	public List<String> getSkipCols() {
		return _skipCols;
	}

	public void setSkipCols(List<String> inSkip) {
		// Resets the list to `LINK_COLS` and then adds the given names, so the link columns stay
		// hidden.
		this._skipCols.clear();
		for (int i = 0; i < LINK_COLS.length; i++) {
			this._skipCols.add(LINK_COLS[i]);
		}
		if (inSkip != null)
			this._skipCols.addAll(inSkip);
	}

	public void setWhere(String whereClause) {
		this._whereClause = whereClause;

	}

	public String getWhere() {
		return _whereClause;
	}

	public void setOrderBy(String orderBy) {
		this._orderByClause = orderBy;
	}

	public List<DrillObject> getDrillUrls() {
		return _drillUrls;
	}

	public String getConnName() {
		return Connections.getInstance().getConnectionName(m_conn);
	}

	public void setSchemaName(String schemaName) {
		this._schemaName = schemaName;
	}

	public boolean isExternalTable() {
		return this._isExternalTable;
	}

	@Override
	public boolean isCellEditable(int arg0, int arg1) {
		return true;
	}

	public String getSortDirection() {
		return _sortDir;
	}

	public void setSortDirection(String direction) {
		_sortDir = direction;
	}

	/**
	 * Repeated calls with the same index cycle ascending, then descending, then off. For example,
	 * 3, 3, 3 gives `3 asc`, then `3 desc`, then -1 and null. Directions are compared by reference
	 * with `SORT_A` and `SORT_D`.
	 */
	public void setSortCol(int index) {
		if (_sortCol == index && _sortDir == SORT_A) {
			_sortCol = index;
			_sortDir = SORT_D;
		} else if (_sortCol == index && _sortDir == SORT_D) {
			_sortCol = -1;
			_sortDir = null;
		} else {
			_sortDir = SORT_A;
			_sortCol = index;
		}
	}

	public int getSortCol() {
		return _sortCol;
	}

	public int getCol() {
		return _col;
	}

	public int getLine() {
		return _line;
	}

	public void setCol(int index) {
		_col = index;
	}

	public void setLine(int line) {
		_line = line;
	}

	public String getTableName() {
		return _tablename;
	}

	/**
	 * Synchronized on the model, the same monitor `_fetchNext` holds.
	 */
	public synchronized boolean is_resultSetInvalidFlag() {
		return _resultSetInvalidFlag;
	}

	public synchronized void set_resultSetInvalidFlag(boolean invalidFlag) {
		this._resultSetInvalidFlag = invalidFlag;
	}

	/**
	 * Clears the loaded rows and reopens the ResultSet after the next repaint.
	 */
	protected void reopenResultSet() {
		Runnable runnable = new Runnable() {
			public void run() {
				// `refresh` then runs `_cleanup`, clears the invalid flag, and starts a new fetch
				// from the first row.
				_rows.clear();
				refresh();
				fireTableDataChanged();
			}
		};
		SwingUtils.invokeAfterRepaint(runnable);
	}

	protected void fireCustomTableModelEvent() {
		// Listeners can tell this change apart by its `ResultSetInvalidEvent` type; the
		// one-argument `TableModelEvent` constructor marks all rows changed.
		fireTableChanged(new ResultSetInvalidEvent(this));
	}

	public static class ResultSetInvalidEvent extends TableModelEvent {
		public ResultSetInvalidEvent(ResultSetTableModel tableModel) {
			super(tableModel);
		}
	}

	public Map<String, Integer> getColNameOccurance() {
		return _colNameOccurance;
	}

	/**
	 * Created on the first `setCachedValue`; keys use the cell object's `equals` and `hashCode`.
	 */
	private HashMap<Object, String> _cachedStringValueMap = null;
	private static final int MAX_RS_FETCHSIZE = 1000;

	public void setCachedValue(Object obj, String value) {
		if (_cachedStringValueMap == null)
			_cachedStringValueMap = new HashMap<Object, String>();
		_cachedStringValueMap.put(obj, value);
	}

	public String getCachedValue(Object obj) {
		return _cachedStringValueMap == null ? null : _cachedStringValueMap.get(obj);
	}

	/**
	 * Reloads the shared `FETCH_SIZE` when `ARRAYFETCHSIZE` changes; later fetches and
	 * `getRowCount` use the new size in every instance.
	 */
	private static class SqlArrayFetchSizeListener extends StructureChangeListener {
		public void structureValuesChanged(StructureChangeEvent evt) {
			String propertyName = "";
			ChangeInfo[] changeDetails = evt.getChangeDetails();
			for (ChangeInfo info : changeDetails) {
				if ("ARRAYFETCHSIZE".equals(info.getPropertyLocalName())) {
					FETCH_SIZE = DBConfig.getInstance().getInt("ARRAYFETCHSIZE");
				}
			}
		}

	}

}
