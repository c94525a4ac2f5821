/*
 * Turns a query result grid into an editable table, so users can change cells, add rows and mark
 * rows deleted, then write those changes back to the database. Edits stay in the row models as
 * new, updated or deleted flags. save gathers them with getChangedRows and sends deletes first,
 * then updates, then inserts, through a registered IRaptorGridUpdater. It then commits, rolls back
 * or leaves the transaction open, depending on the error count and noCommit. The inner
 * DataTabGridUpdater builds SQL keyed on the ROWID in cell 0 and, when enabled, the ORA_ROWSCN in
 * cell 1. Static commit-mode flags are shared by every instance and kept current by a DBConfig
 * listener.
 */
package oracle.dbtools.raptor.controls.grid;

import java.awt.Color;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskStatus;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.UIDBAccessSafe;
import oracle.dbtools.raptor.controls.display.EditableGridInfo;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.nls.OracleNLSProvider;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.dbtools.raptor.utils.UniqueArrayList;
import oracle.ide.Ide;
import oracle.ide.log.LogPage;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSetMetaData;
import oracle.jdbc.OracleTypes;

/**
 * Per-model state is the log, the commit flag and the save task; the commit-mode flags and
 * DBConfig are static. The DML helpers read positions 0 and 1 of every row as ROWID and
 * ORA_ROWSCN, so the query must return those columns first.
 */
public class EditableResultSetTableModel extends ResultSetTableModel {
  public EditableResultSetTableModel() {
    super();
  }

  /**
   * Stores an edited value in its cell and, when the value differs and an updater is registered,
   * lets that updater handle the change at once. A row index out of range, a missing connection,
   * or clearing a cell that is already null changes nothing.
   */
  public void setValueAt(Object value, int row, int column) {
    if (row < 0 || row >= this._data.size()) {
      return;
    }
    RaptorGridRowModel rowModel = this._data.get(row);
    RaptorGridCell cell = rowModel.getRow().get(column);
    Connection connection = null;
    try {
      // A DBException is swallowed here; the null connection that follows makes the method return
      // without touching the cell.
      connection = getConnection();
    } catch (DBException e) {
    }
    GridCellUpdateInfo updateInfo = null;
    if (connection == null) {
      return;
    }
    Object oldData = cell.getCellData();
    // A null old value with a null or empty new value counts as no change; for example, clearing a
    // cell that was never filled does not mark the row updated.
    if (oldData == null && (value == null || value.toString().length() == 0)) {
      return;
    }
    // DataTypesUtil compares the values using the column's SQL type. Only a value it reports as
    // different is stored, and the updater gets the old value alongside the row.
    if (!DataTypesUtil.isEqual(oldData, value, connection, getColumnSqlType(column))) {
      cell.setCellData(value);
      if (this._gridUpdater != null)
        updateInfo = this._gridUpdater.cellUpdated(this._connName, rowModel, row, column, oldData);
    }
    // No update info means no updater, an unchanged value, or an updater that returned null, as
    // DataTabGridUpdater.cellUpdated does. In these cases the cell and its row header are only
    // repainted, and the change waits for save.
    if (updateInfo == null) {
      fireTableCellUpdated(row, column);
      getRowHeaderModel().fireTableCellUpdated(row, 0);
    } else if (updateInfo.isUpdateHandeled()) {
      Exception updateException = updateInfo.getUpdateException();
      if (updateException != null) {
        rowModel.setError(RaptorTaskUtils.getErrorMessage(updateException));
        fireTableCellUpdated(row, column);
        getRowHeaderModel().fireTableCellUpdated(row, 0);
        MessageDialog.error(Ide.getMainWindow(), RaptorTaskUtils.getErrorMessage(updateException), "Update Failed", null);
      } else {
        if (updateInfo.needsCommit())
          commit();
        try {
          refresh();
        } catch (ExecutionException e) {
          Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
        }
      }
    } else {
      // The updater returned info but did not handle the write, so the edit stays pending in the
      // row and only the display is refreshed.
      fireTableCellUpdated(row, column);
      getRowHeaderModel().fireTableCellUpdated(row, 0);
    }
  }

  /**
   * The base initialisation must run first, because fecthTableName reads _sql or _dbObject. After
   * it the table name is passed to the SQL helper, the log is reset, and the commit and SCN
   * preferences are loaded. Each call adds another preference listener to the shared DBConfig.
   */
  protected void init(String connName, String sql, List<?> binds, Map<String, ?> bindMap) {
    super.init(connName, sql, binds, bindMap);
    fecthTableName();
    this._rstmsql.setTableName(this._tablename);
    this._log = new ArrayList();
    dbConfig = DBConfig.getInstance();
    setCommitProps();
    // The listener updates only static fields, so one change of preference affects every open
    // model.
    dbConfig.addStructureChangeListener(new OVPreferenceChangeListener());
    Preference_USE_SCN = dbConfig.getBoolean("DATAEDITOR_USE_SCN");
  }

  /**
   * _dbObject is set before delegating, because fecthTableName takes the schema and table from it
   * in preference to parsing the SQL.
   */
  protected void init(String connName, String sql, List<?> binds, Map<String, ?> bindMap, DBObject dbObject) {
    this._dbObject = dbObject;
    init(connName, sql, binds, bindMap);
  }

  /**
   * The integrity columns (ROWID and ORA_ROWSCN by default) are appended so they are always hidden
   * as skipped columns, whatever list the caller passes.
   */
  public void setSkipCols(List<String> skipCols) {
    super.setSkipCols(skipCols);
    for (String columnName : this.DATA_INTEGRITY_COLS)
      this._skipCols.add(columnName);
  }

  void setUneditableColumns(List<String> columns) {
    this._uneditableColumns = columns;
  }

  /**
   * A list holding only "*" makes every column that is not skipped editable; otherwise names must
   * match result set column names exactly, including case.
   */
  void setEditableColumns(List<String> columns) {
    this._editableColNames = columns;
  }

  /**
   * Row indexes listed here are refused by isCellEditorEditable, whatever the column allows.
   */
  void setUneditableRows(List<Integer> rows) {
    this._uneditableRows = rows;
  }

  /**
   * Names given here are hidden in the grid and left out of the INSERT and UPDATE column lists.
   * The DML helpers also read the first two row cells as ROWID and SCN.
   */
  public void setDataIntegrityColumnNames(List<String> columnNames) {
    this.DATA_INTEGRITY_COLS = columnNames;
  }

  /**
   * With a DBObject, the quoted schema and object names are used. Otherwise the first word after
   * the first "from" in the SQL becomes the table, split at its first dot into schema and table.
   * Example: "select * from hr.emp e where x=1" gives "hr.emp e where x=1", cut at the first space
   * to "hr.emp", so the schema is "hr" and the table is "emp".
   */
  protected void fecthTableName() {
    int fromIndex;
    if (this._dbObject != null) {
      DBUtil dbUtil = DBUtil.getInstance(this._dbObject.getConnectionName());
      this._schemaName = dbUtil.addDbQuotes(this._dbObject.getSchemaName());
      this._tablename = dbUtil.addDbQuotes(this._dbObject.getObjectName());
    } else {
      String fromKeyword = "from";
      fromIndex = this._sql.toLowerCase().indexOf(fromKeyword);
      if (fromIndex < 0) {
        this._tablename = "";
      } else {
        // The search runs on lower-cased SQL, but the substring is taken from the original text,
        // so the table name keeps its case.
        this._tablename = this._sql.substring(fromIndex + fromKeyword.length(), this._sql.length()).trim();
        // Line breaks and tabs become spaces, so the first-space cut below also ends the name at a
        // newline, as in "from emp\nwhere".
        this._tablename = this._tablename.replaceAll("\r\n|[\r\n\u2028\u2029\u0085]|\t", " ");
        int spaceIndex = this._tablename.indexOf(" ");
        if (spaceIndex > 0)
          this._tablename = this._tablename.substring(0, spaceIndex + 1).trim();
      }
      // A name without a dot leaves _schemaName as it was, so getTableName returns just the table
      // name.
      if (ModelUtil.hasLength(this._tablename)) {
        int dotIndex = this._tablename.indexOf(".");
        if (dotIndex > 0) {
          this._schemaName = this._tablename.substring(0, dotIndex);
          this._tablename = this._tablename.substring(dotIndex + 1, this._tablename.length());
        }
      }
    }
  }

  public boolean addRow(int index) {
    return addRow(index, null);
  }

  /**
   * Inserts a row flagged new at index, or appends it when the index is at or past the end. The
   * row header then shows it as "+n". The method returns true in every case.
   */
  public boolean addRow(int index, RaptorGridRowModel rowModel) {
    boolean added = true;
    if (rowModel == null) {
      rowModel = RaptorGridRowModel.getNewRow(this);
    }
    rowModel.setNew();
    if (index < this._data.size()) {
      this._data.add(index, rowModel);
    } else {
      this._data.add(rowModel);
    }
    fireTableDataChanged();
    getRowHeaderModel().fireTableDataChanged();
    ArrayList addedRows = new ArrayList();
    addedRows.add(rowModel);
    return added;
  }

  /**
   * Created lazily, once per model; it numbers rows and marks their change state.
   */
  public AbstractRaptorGridModel.RowHeaderTableModel getRowHeaderModel() {
    if (this._rowHeaderModel == null) {
      this._rowHeaderModel = new RowHeaderERSTM();
    }
    return this._rowHeaderModel;
  }

  protected ResultSet openResultSet() throws SQLException, DBException {
    return super.openResultSet();
  }

  /**
   * Resets the column and save bookkeeping so the next open rebuilds the ROWID and SCN settings
   * and starts with zero save errors.
   */
  @UIDBAccessSafe
  public void closeModel() {
    this._columnsResolved = false;
    this._addRowIdColumn = true;
    this._addRowScnColumn = true;
    this.numberOfSaveErrors = 0;
    super.closeModel();
  }

  /**
   * prepareStatement reads the SQL through this method, so an override changes the text that is
   * executed.
   */
  public String getModifiedSql() {
    return this._sql;
  }

  /**
   * Returns null when there is no SQL text. Binds from the positional list win over the named map
   * when both are present.
   */
  protected PreparedStatement prepareStatement() throws SQLException, DBException {
    String sql = getModifiedSql();
    PreparedStatement statement = null;
    if (ModelUtil.hasLength(sql)) {
      statement = getConnection().prepareStatement(sql);
      // Escape processing is off, so brace sequences in the SQL text reach the database unchanged.
      statement.setEscapeProcessing(false);
      if (getBindList() != null && getBindList().size() > 0) {
        DBUtil.bind(statement, getBindList());
      } else if (getBindMap() != null && getBindMap().size() > 0) {
        DBUtil.bind(sql, statement, getBindMap());
      }
    }
    return statement;
  }

  /**
   * Built once and cached. It returns null before a result set exists and in vertical display.
   * Each column is made editable if it is listed in _editableColNames or matches the "*" wildcard.
   * It is made uneditable again if it is skipped, listed as uneditable, or marked not editable by
   * the query object. After that, names are aliased, sortability is set and any saved sort is
   * applied.
   */
  public List<ResultSetGridColumn> getGridColumns() {
    if (this.gridColumns == null && this._rs != null && !isVerticalDisplay()) {
      this.gridColumns = new ArrayList();
      try {
        // Adding the integrity columns here hides ROWID and ORA_ROWSCN even if setSkipCols was
        // never called. _skipCols is matched against upper-cased names.
        for (String integrityColumn : this.DATA_INTEGRITY_COLS)
          this._skipCols.add(integrityColumn);
        ResultSetMetaData metaData = this._rs.getMetaData();
        int columnCount = metaData.getColumnCount();
        for (int k = 1; k <= columnCount; k++) {
          String columnName = metaData.getColumnName(k);
          boolean skipped = false;
          if (this._skipCols.contains(columnName.toUpperCase())) {
            skipped = true;
          }
          ResultSetGridColumn gridColumn = new ResultSetGridColumn(columnName, skipped, metaData.getColumnType(k), metaData.getColumnTypeName(k));
          // A highlighted column is also marked skipped and is drawn in cyan.
          if (this._highlightCols.contains(columnName.toUpperCase())) {
            gridColumn.setSkipped(true);
            gridColumn.setHighlightParameter(new GridColumnHighlightParameter(columnName.toUpperCase(), Color.CYAN));
          }
          // Example: with _editableColNames ["*"], every column that is not skipped becomes
          // editable; with ["SAL"], only a column named exactly SAL does.
          if (!skipped &&
            (this._editableColNames != null) && (
            (this._editableColNames.contains(columnName)) || ((this._editableColNames.size() == 1) && (this._editableColNames.get(0).equals("*"))))) {
            gridColumn.setEditable(true);
          }
          // The uneditable list wins over the editable list, because it is applied afterwards.
          if ((skipped) || ((this._uneditableColumns != null) && (this._uneditableColumns.contains(columnName))))
          {
            gridColumn.setEditable(false);
          }
          // A query column with the same name that reports not editable vetoes editing; the first
          // match ends the search.
          if (this._queryObj != null)
          {
            Iterator queryColumns = this._queryObj.getCols().iterator();

            while (queryColumns.hasNext())
            {
              Column queryColumn = (Column)queryColumns.next();
              if ((queryColumn.getName().equals(columnName)) && (!queryColumn.isEditable())) {
                gridColumn.setEditable(false);
                break;
              }
            }
          }
          this.gridColumns.add(gridColumn);
        }
      } catch (SQLException e) {
        // A metadata failure is logged and published. The columns built so far are kept, and the
        // list stays cached.
        this._log.add(e.getLocalizedMessage());
        publishStatusMessage(e.getMessage(), e);
      }
      UniqueArrayList.aliasWithDelim(this.gridColumns, "_");
      for (int i = 0; i < this.gridColumns.size(); i++) {
        this.gridColumns.get(i).setSortable(isColumnSortable(i));
      }
      if (this._autoApplyPersistedSort) {
        applySavedSort();
      }
    }
    return this.gridColumns;
  }

  /**
   * Throws when getGridColumns returns null. The DML builders catch that and fall back to
   * "unknown", which routes values to plain string binds.
   */
  public String getColumnSqlTypeName(int column) {
    return getGridColumns().get(column).getSqlTypeName();
  }

  protected DBObject getDBObject() {
    return this._dbObject;
  }

  /**
   * Large object, binary, object, bit and the other listed types are sortable only when the base
   * model allows it and the connection's type details accept that SQL type. A missing connection
   * or missing type details makes them unsortable. All other types keep the base answer.
   */
  public boolean isColumnSortable(int column) {
    boolean sortable = super.isColumnSortable(column);
    if (sortable) {
      switch (getColumnSqlType(column)) {
      case Types.NCLOB:
      case Types.VARBINARY:
      case Types.BINARY:
      case Types.BLOB:
      case Types.CLOB:
      case Types.LONGVARBINARY:
      case Types.OTHER:
      case OracleTypes.OPAQUE:
      case 2008:
      case Types.LONGVARCHAR:
      case Types.REF:
      case Types.JAVA_OBJECT:
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.BIT:
      case OracleTypes.BFILE:
      case -10:
        // These types are only sortable if the connection type says so
        Connection connection = null;
        try {
          connection = getConnection();
        } catch (DBException e) {
          return false;
        }
        if (connection == null) {
          return false;
        }
        // The connection type details are looked up for each call, so the answer can differ
        // between connection types.
        ConnectionTypeDetails typeDetails = ConnectionTypeDetails.getTypeDetails(getConnectionName(), connection);
        if (typeDetails == null) {
          return false;
        }
        return typeDetails.isColumnTypeSortable(getColumnSqlType(column));
      }
    }
    return sortable;
  }

  public boolean isSortable() {
    return true;
  }

  /**
   * Rolls back only while _isCommited is false, which happens after a noCommit save or a failed
   * commit. Success marks the model committed again. A failure keeps the flag false and logs the
   * driver message plus a localized note. With nothing pending, only a log entry is added.
   */
  public void rollback() {
    if (!this._isCommited) {
      try {
        getConnection().rollback();
        this._isCommited = true;
        this._log.add(Messages.getString("EditableResultSetTableModel.14"));
      } catch (SQLException e) {
        this._log.add(e.getMessage());
        this._log.add(Messages.getString("EditableResultSetTableModel.15"));
      } catch (DBException e) {
        this._log.add(e.getMessage());
        this._log.add(Messages.getString("EditableResultSetTableModel.15"));
      }
    }
    else
    {
      this._log.add(Messages.getString("EditableResultSetTableModel.32"));
    }
  }

  /**
   * Each of the three DML hooks passes the rows to the registered updater and returns its count of
   * failed rows; without an updater nothing is written and 0 is returned. save calls them in the
   * order delete, update, insert.
   */
  protected int insertRows(List<RaptorGridRowModel> rows, IRaptorTaskProgressUpdater updater, List<String> log)
    throws DBException, SQLException, ExecutionException
  {
    if (this._gridUpdater != null) {
      return this._gridUpdater.insertRows(this._connName, rows, updater, log);
    }
    return 0;
  }

  protected int updateRows(List<RaptorGridRowModel> rows, IRaptorTaskProgressUpdater updater, List<String> log)
    throws DBException, SQLException, ExecutionException
  {
    if (this._gridUpdater != null) {
      return this._gridUpdater.updateRows(this._connName, rows, updater, log);
    }
    return 0;
  }

  protected int deleteRows(List<RaptorGridRowModel> rows, IRaptorTaskProgressUpdater updater, List<String> log)
    throws DBException, SQLException, ExecutionException
  {
    if (this._gridUpdater != null) {
      return this._gridUpdater.deleteRows(this._connName, rows, updater, log);
    }
    return 0;
  }

  /**
   * Chooses the Oracle paths: PL/SQL insert with RETURNING ROWID, NLS-formatted date conversion,
   * NCHAR form-of-use and CLOB binds.
   */
  public boolean isOracle() {
    return Connections.getInstance().isOracle(getConnectionName());
  }

  /**
   * Re-reads the row's current ORA_ROWSCN by its ROWID and stores it in cell 1, so later
   * SCN-checked updates and deletes match the row. SQL errors are ignored and the old SCN is kept.
   * The statement and result set are closed in finally.
   */
  protected void selectRowscn(RaptorGridRowModel rowModel) throws DBException {
    String tableName = this._schemaName + "." + this._tablename;
    String sql = "SELECT ORA_ROWSCN FROM " + tableName + " WHERE ROWID = ?";
    ResultSet resultSet = null;
    PreparedStatement statement = null;
    try
    {
      statement = getConnection().prepareStatement(sql);
      statement.setString(1, getRowId(rowModel));
      resultSet = statement.executeQuery();

      // An empty result, for example when the ROWID no longer exists, leaves cell 1 unchanged.
      if (resultSet.next())
        setRowScn(rowModel, resultSet.getString(1));
    }
    catch (SQLException e)
    {
    } finally {
      try {
        if (resultSet != null)
          resultSet.close();
      }
      catch (SQLException e) {
      }
      try {
        if (statement != null)
          statement.close();
      }
      catch (SQLException e)
      {
      }
    }
  }

  /**
   * Used only to build the readable statements written to the log. It doubles embedded quotes and
   * wraps the text, so O'Neil becomes 'O''Neil'. A null value gives an empty string, not NULL.
   */
  protected String quote(String value)
  {
    if (value == null) {
      return "";
    }
    String escaped = value.replaceAll("'", "''");
    return "'" + escaped + "'";
  }

  /**
   * Starts a background save only when the task wrapper is a RaptorEditableGridTaskWrapper, and
   * attaches that wrapper's listeners to the new task. Returns true when checkResult is false or
   * the task reports zero or fewer errors. Without such a wrapper, the result of the previous
   * _saveTask is read.
   */
  public boolean save(boolean noCommit, boolean checkResult)
  {
    if ((this._taskWrapper != null) && ((this._taskWrapper instanceof RaptorEditableGridTaskWrapper))) {
      RaptorEditableGridTaskWrapper taskWrapper = (RaptorEditableGridTaskWrapper)this._taskWrapper;
      this._saveTask = createSaveTask(taskWrapper.getTaskName(), taskWrapper.isDeterminate(), taskWrapper.getTaskRunMode(), noCommit);
      for (IRaptorTaskListener listener : taskWrapper.getSaveRaptorTaskListeners()) {
        this._saveTask.getDescriptor().addListener(listener);
      }
      submitTask(taskWrapper, this._saveTask);
    }

    try
    {
      // Example: a save that returns 2 errors gives false when checkResult is set and true when it
      // is not. An interrupted or failed wait is logged and gives false.
      if (!checkResult || this._saveTask.getResult().intValue() <= 0) {
        return true;
      }
      return false;
    } catch (InterruptedException e) {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
      return false;
    } catch (ExecutionException e) {
      Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
      return false;
    }
  }

  /**
   * The actual write, run inside the save task. It caches the Oracle NLS formats, switches
   * autocommit off, and runs the delete, update and insert passes. Each pass removes its rows from
   * the pending list, so a row is sent at most once. Any error rolls everything back. Otherwise it
   * commits, or with noCommit leaves the transaction open. Autocommit is then restored, and the
   * method returns the error count.
   */
  public int save(IRaptorTaskProgressUpdater updater, boolean noCommit)
    throws ExecutionException
  {
    if (updater != null) {
      updater.checkCanProceed();
    }
    Connection connection = null;
    try {
      connection = getConnection();
    } catch (DBException e) {
      return 0;
    }
    if (connection == null) {
      return 0;
    }
    // These formats feed the TO_DATE, TO_TIMESTAMP and to_timestamp_tz expressions built by
    // DataTabGridUpdater, so they must be read before any DML runs.
    if (isOracle()) {
      this._nlsDateFormat = NLSUtils.getDateFormat(connection);
      this._tsFormat = NLSUtils.getTimeStampFormat(connection);
      this._tstzFormat = NLSUtils.getTimeStampWithTimeZoneFormat(connection);
      this._nlsCharSet = ((OracleNLSProvider)NLSProvider.getProvider(connection)).getDBCharset();
      this._nlsLang = ((OracleNLSProvider)NLSProvider.getProvider(connection)).getDBLanguage();
      this._nlsDateLang = ((OracleNLSProvider)NLSProvider.getProvider(connection)).getDBDateLanguage();
      this._nlsTerritory = ((OracleNLSProvider)NLSProvider.getProvider(connection)).getDBTerritory();
    }
    // The log and error count are reset, so after the save they describe only this save.
    this.numberOfSaveErrors = 0;
    int errors = 0;
    this._log.clear();
    boolean autocommit = true;
    List changedRows = getChangedRows();
    // The original autocommit setting is kept for the restore below. Turning it off puts all three
    // passes in one transaction, so a rollback undoes all of them. Any failure here is ignored,
    // and autocommit is then restored as true.
    try{
     autocommit = getConnection().getAutoCommit();
    getConnection().setAutoCommit(false);
    } catch (Exception exception) {
    }

    try
    {
      // Clears each pending row's error before the passes. New rows marked deleted are not
      // deleted, because they have no database row.
      ArrayList deletedRows = new ArrayList();
      for (int m = 0; m < changedRows.size(); m++) {
        RaptorGridRowModel rowModel = (RaptorGridRowModel)changedRows.get(m);
        rowModel.setError(null);

        if ((rowModel != null) && (rowModel.isDeleted()) && (!rowModel.isNew()))
        {
          deletedRows.add(rowModel);
        }
      }
      // removeAll keeps a deleted row that also carries edits from being sent again as an update.
      if (deletedRows.size() > 0) {
        errors += deleteRows(deletedRows, updater, this._log);
        changedRows.removeAll(deletedRows);
        deletedRows.clear();
      }

      ArrayList updatedRows = new ArrayList();
      for (int n = 0; n < changedRows.size(); n++) {
        RaptorGridRowModel rowModel = (RaptorGridRowModel)changedRows.get(n);
        if ((rowModel != null) && (rowModel.isUpdated())) {
          updatedRows.add(rowModel);
        }
      }
      // Rows sent as updates are taken off the pending list, so the insert pass below only sees
      // rows not already handled.
      if (updatedRows.size() > 0) {
        errors += updateRows(updatedRows, updater, this._log);
        changedRows.removeAll(updatedRows);
        updatedRows.clear();
      }

      ArrayList newRows = new ArrayList();
      for (int n = 0; n < changedRows.size(); n++) {
        RaptorGridRowModel rowModel = (RaptorGridRowModel)changedRows.get(n);

        // Only new rows that are not marked deleted are inserted.
        if ((rowModel != null) && (rowModel.isNew()) && (!rowModel.isDeleted())) {
          newRows.add(rowModel);
        }
      }
      if (newRows.size() > 0) {
        errors += insertRows(newRows, updater, this._log);
        changedRows.removeAll(newRows);
        newRows.clear();
      }

    }
    catch (Exception e)
    {
      errors++;
    }

    // Errors roll back every statement of this save, including rows that succeeded. Rollback
    // failures are ignored.
    if (errors > 0) {
      try {
        connection.rollback();
      }
      catch (SQLException e)
      {
      }

    }
    else if (!noCommit)
      commit();
    else {
      // With noCommit, the open transaction is recorded so that isChanged stays true and rollback
      // or commit can finish it later.
      this._isCommited = false;
    }
    // Restores the autocommit mode read before the passes; a failure here is ignored.
    try{
    connection.setAutoCommit(autocommit);  } catch (Exception exception) { }
    this.numberOfSaveErrors = errors;
    System.gc();
    return errors;
  }

  int getNumberOfErrors() {
    return this.numberOfSaveErrors;
  }

  /**
   * Returns a new list, in grid order, of rows flagged deleted, new or updated. save removes
   * entries from this copy, never from _data.
   */
  public List<RaptorGridRowModel> getChangedRows() {
    ArrayList changedRows = new ArrayList();
    for (int i = 0; i < this._data.size(); i++) {
      RaptorGridRowModel rowModel = this._data.get(i);
      if ((rowModel.isDeleted()) || (rowModel.isNew()) || (rowModel.isUpdated())) {
        changedRows.add(rowModel);
      }
    }
    return changedRows;
  }

  public List<String> getLog() {
    return this._log;
  }

  /**
   * Row indexes at or past the end give null here and false in isRowError and isRowDeleted.
   * Negative indexes are not checked and fail in the list lookup.
   */
  public String getErrorMessage(int row) {
    if (row < this._data.size()) {
      RaptorGridRowModel rowModel = this._data.get(row);
      if (rowModel != null) {
        return rowModel.getErrorMessage();
      }
    }
    return null;
  }

  public boolean isRowError(int row) {
    if (row < this._data.size()) {
      RaptorGridRowModel rowModel = this._data.get(row);
      if ((rowModel != null) && (rowModel.getError())) {
        return true;
      }
    }
    return false;
  }

  public boolean isRowDeleted(int row) {
    if (row < this._data.size()) {
      RaptorGridRowModel rowModel = this._data.get(row);
      if ((rowModel != null) && (rowModel.isDeleted())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets or clears the deletion flag and resets the row's error flag. The database row is removed
   * only at the next save. An index out of range does nothing, but the method still returns true.
   */
  public boolean markRowDeleted(int row, boolean deleted) {
    if (row < this._data.size()) {
      RaptorGridRowModel rowModel = this._data.get(row);
      if (rowModel != null) {
        rowModel.setDeleted(deleted);
        rowModel.setError(false);
      }
      fireTableDataChanged();
      getRowHeaderModel().fireTableDataChanged();
      ArrayList changedRows = new ArrayList();
      changedRows.add(rowModel);
    }
    return true;
  }

  /**
   * A custom name set through setTableName wins. Otherwise the name is "schema.table", or just the
   * table when no schema was found.
   */
  public String getTableName() {
    if (this._customTableName != null)
      return this._customTableName;
    return this._schemaName != null ? this._schemaName + "." + this._tablename : "" + this._tablename;
  }

  /**
   * A custom name is kept only when a grid updater is registered. It changes getTableName, for
   * example in the save task's text, but the DML builders still use _schemaName and _tablename.
   */
  public void setTableName(String tableName)
  {
    if (this._gridUpdater != null)
      this._customTableName = tableName;
  }

  /**
   * The ROWID and SCN are read as display strings of cells 0 and 1 and bound with setString in the
   * DML helpers.
   */
  protected String getRowId(RaptorGridRowModel rowModel)
  {
    return rowModel.getRow().get(0).getDisplayValue(Integer.MAX_VALUE);
  }

  protected String getRowScn(RaptorGridRowModel rowModel) {
    return rowModel.getRow().get(1).getDisplayValue(Integer.MAX_VALUE);
  }

  /**
   * Written after an Oracle insert with the ROWID returned by RETURNING; setRowScn is written by
   * selectRowscn.
   */
  protected void setRowId(RaptorGridRowModel rowModel, String rowId) {
    rowModel.getRow().get(0).setCellData(rowId);
  }

  protected void setRowScn(RaptorGridRowModel rowModel, String rowScn) {
    rowModel.getRow().get(1).setCellData(rowScn);
  }

  /**
   * Always true here, so commit always reaches the connection.
   */
  public boolean isEditable() {
    return true;
  }

  /**
   * A cell is editable when its row is not in _uneditableRows and getGridColumns left its column
   * editable.
   */
  public boolean isCellEditorEditable(int row, int column) {
    return (isEditable()) && ((this._uneditableRows == null) || (!this._uneditableRows.contains(Integer.valueOf(row)))) && (getGridColumns().get(column).isEditable());
  }

  /**
   * The filter lives on the _rstmsql helper, whose table name init set.
   */
  public String getFilterClause()
  {
    return this._rstmsql.getWhereClauseFilter();
  }

  public void setFilterClause(String filterClause) {
    this._rstmsql.setWhereClauseFilter(filterClause);
  }

  /**
   * Commits the connection. On success it marks the model committed and logs a message. On failure
   * it logs the driver message and a localized note, marks the model uncommitted and returns
   * false.
   */
  protected boolean commit() {
    if (!isEditable()) {
      this._isCommited = true;
      return true;
    }
    try
    {
      getConnection().commit();
      this._isCommited = true;
      this._log.add(Messages.getString("EditableResultSetTableModel.28"));
      return true;
    }
    catch (SQLException e) {
      this._log.add(e.getMessage());
      this._log.add(Messages.getString("EditableResultSetTableModel.29"));
    } catch (DBException e) {
      this._log.add(e.getMessage());
      this._log.add(Messages.getString("EditableResultSetTableModel.29"));
    }

    this._isCommited = false;
    return false;
  }

  /**
   * True while rows carry change flags or a noCommit save left work uncommitted.
   */
  boolean isChanged() {
    return (getChangedRows().size() > 0) || (!this._isCommited);
  }

  /**
   * Wraps save(updater, noCommit) in a DatabaseQueryTask that reports this model's connection. The
   * shared SaveTaskListener is attached, and the task is kept in _saveTask so isBusy and the
   * listener can read it. noCommit is captured as a final value for the task body.
   */
  protected RaptorTask<Integer> createSaveTask(String taskName, boolean determinate, IRaptorTaskRunMode runMode, final boolean noCommit)
  {
    this._saveTask = new DatabaseQueryTask<Integer>(taskName, runMode, true, true)
    {
      public String getConnectionName()
      {
        return EditableResultSetTableModel.this.getConnectionName();
      }

      // The query text is a formatted localized message that takes the table name; it is not the
      // SQL that gets run.
      public String getQuery()
      {
        return MessageFormat.format(Messages.getString("EditableResultSetTableModel.31"), new Object[] { EditableResultSetTableModel.this
          .getTableName() });
      }

      protected Integer doWork() throws TaskException
      {
        int errors = 0;
        try {
          // An ExecutionException from the save is rethrown as a TaskException, so the task
          // framework records a failure instead of an error count.
          errors = EditableResultSetTableModel.this.save(getRaptorTaskProgressUpdater(), noCommit);
        } catch (ExecutionException e) {
          throw new TaskException(e);
        }
        return Integer.valueOf(errors);
      }
    };
    this._saveTask.getDescriptor().addListener(getSaveTaskListener());
    return this._saveTask;
  }

  /**
   * One listener per model, reused by every save task it creates.
   */
  SaveTaskListener getSaveTaskListener() {
    if (this._saveTaskListener == null) {
      this._saveTaskListener = new SaveTaskListener();
    }
    return this._saveTaskListener;
  }

  /**
   * Busy while the last save task is alive or the base model reports a running task.
   */
  public boolean isBusy() {
    return ((this._saveTask != null) && (IRaptorTaskStatus.isAlive(this._saveTask.getStatus()))) || (isTaskRunning());
  }

  void setLogPage(LogPage logPage)
  {
    this._logPage = logPage;
  }

  /**
   * Maps two preferences to three flags, of which exactly one ends up true. Post-on-row-change off
   * means deferred DML and deferred commit. On without autocommit means immediate DML with
   * deferred commit. On with autocommit means both are immediate. dbConfig must already be set by
   * init.
   */
  protected static void setCommitProps() {
    boolean postOnRowChange = dbConfig.getBoolean("DATAEDITOR_POSTONROWCHANGE");
    boolean autoCommit = dbConfig.getBoolean("DATAEDITOR_AUTOCOMMIT");
    if (!postOnRowChange) {
      DML_DEFER_COMMIT_DEFER = true;
      DML_IMMIDIATE_COMMIT_DEFER = false;
      DML_IMMIDIATE_COMMIT_IMMIDIATE = false;
    }
    else if ((postOnRowChange) && (!autoCommit)) {
      DML_DEFER_COMMIT_DEFER = false;
      DML_IMMIDIATE_COMMIT_DEFER = true;
      DML_IMMIDIATE_COMMIT_IMMIDIATE = false;
    }
    else if ((postOnRowChange) && (autoCommit)) {
      DML_DEFER_COMMIT_DEFER = false;
      DML_IMMIDIATE_COMMIT_DEFER = false;
      DML_IMMIDIATE_COMMIT_IMMIDIATE = true;
    }
  }

  /**
   * Row header values are 1-based row numbers, prefixed by "+" for new, "-" for deleted or "*" for
   * updated, checked in that order. For example, a third row that is both new and deleted shows
   * "+3"; an unchanged row shows the plain number 3.
   */
  protected class RowHeaderERSTM extends AbstractRaptorGridModel.RowHeaderTableModel
  {
    protected RowHeaderERSTM()
    {
      super(EditableResultSetTableModel.this);
    }

    public Object getValueAt(int row, int column) {
      RaptorGridRowModel rowModel = EditableResultSetTableModel.this._data.get(row);
      if (rowModel != null) {
        if (rowModel.isNew())
          return "+" + (row + 1);
        if (rowModel.isDeleted())
          return "-" + (row + 1);
        if (rowModel.isUpdated())
          return "*" + (row + 1);
      }
      return Integer.valueOf(row + 1);
    }
  }

  /**
   * When a save finishes, it refreshes the grid on the Swing event thread, and only if the
   * finished task reported zero or fewer errors.
   */
  protected class SaveTaskListener extends RaptorTaskAdapter
  {
    protected SaveTaskListener()
    {
    }

    public void taskFinished(RaptorTaskEvent event) {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run() {
          try {
            // Starting at 1 means a null or still-running save task never triggers a refresh.
            int errors = 1;
            if ((EditableResultSetTableModel.this._saveTask != null) && (!IRaptorTaskStatus.isAlive(EditableResultSetTableModel.this._saveTask.getDescriptor().getStatus())))
            {
              errors = EditableResultSetTableModel.this._saveTask.getResult().intValue();
            }

            if (errors <= 0)
              EditableResultSetTableModel.this.refresh();
          }
          catch (ExecutionException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
          } catch (InterruptedException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
          }
        }
      });
    }
  }
  /**
   * Re-derives the static commit flags when either commit preference changes, and copies the SCN
   * preference when it changes. Other properties are ignored.
   */
  protected static class OVPreferenceChangeListener extends StructureChangeListener { public void structureValuesChanged(StructureChangeEvent event) { for (ChangeInfo changeInfo : event.getChangeDetails()) {
        String propertyName = changeInfo.getPropertyLocalName();

        if (("DATAEDITOR_POSTONROWCHANGE".equals(propertyName)) || ("DATAEDITOR_AUTOCOMMIT".equals(propertyName))) {
          EditableResultSetTableModel.setCommitProps();
        }
        if ("DATAEDITOR_USE_SCN".equals(propertyName)) {
          EditableResultSetTableModel.Preference_USE_SCN = EditableResultSetTableModel.dbConfig.getBoolean("DATAEDITOR_USE_SCN");
        }
      }
    }
  }

  /**
   * True in both immediate-DML modes, meaning DATAEDITOR_POSTONROWCHANGE was on at the last
   * setCommitProps.
   */
  public boolean isPostOnRowChange()
  {
    return (DML_IMMIDIATE_COMMIT_DEFER) || 
      (DML_IMMIDIATE_COMMIT_IMMIDIATE);
  }

  /**
   * Without an updater, saves write nothing and report 0 errors, setTableName is ignored, and
   * setValueAt only repaints.
   */
  public void registerGridUpdater(IRaptorGridUpdater gridUpdater) {
    this._gridUpdater = gridUpdater;
  }

  public IRaptorGridUpdater getGridUpdater() {
    return this._gridUpdater;
  }

  public List<String> getEditableColNames() {
    return this._editableColNames;
  }

  /**
   * Reset to false by closeModel.
   */
  protected boolean _columnsResolved = false;
  /**
   * Default integrity column names. They are hidden in the grid and left out of INSERT and UPDATE
   * column lists. Arrays.asList makes this list fixed-size.
   */
  protected List<String> DATA_INTEGRITY_COLS = Arrays.asList(new String[] { "ROWID", "ORA_ROWSCN" });
  protected String _schemaName = null;
  protected DBObject _dbObject = null;
  protected String _customTableName = null;
  protected String _expandedSql = null;
  /**
   * When true, each of these flags removes one column from the data-column count used to detect
   * all-empty inserts. _addRowScnColumn also turns on the ORA_ROWSCN checks and the SCN re-read
   * after insert. Both are reset to true by closeModel.
   */
  protected boolean _addRowIdColumn = true;
  protected boolean _addRowScnColumn = true;
  /**
   * Oracle NLS formats and settings, refreshed at the start of each Oracle save.
   */
  protected String _nlsDateFormat;
  protected String _tsFormat;
  protected String _tstzFormat;
  protected String _nlsCharSet;
  protected String _nlsLang;
  protected String _nlsDateLang;
  protected String _nlsTerritory;
  /**
   * Statements and messages from the current save. It is created in init and cleared at the start
   * of each save.
   */
  protected List<String> _log;
  protected int numberOfSaveErrors = 0;
  SaveTaskListener _saveTaskListener = null;
  protected RaptorTask<Integer> _saveTask;
  /**
   * False only after a noCommit save or a failed commit; commit and rollback set it back to true
   * on success.
   */
  protected boolean _isCommited = true;
  protected LogPage _logPage = null;
  /**
   * Shared preference source, assigned in init and read by setCommitProps and the preference
   * listener.
   */
  protected static DBConfig dbConfig = null;
  /**
   * Commit-mode flags shared by every instance; setCommitProps keeps exactly one of them true.
   */
  protected static boolean DML_DEFER_COMMIT_DEFER = true;
  protected static boolean DML_IMMIDIATE_COMMIT_DEFER = false;
  protected static boolean DML_IMMIDIATE_COMMIT_IMMIDIATE = false;
  /**
   * Mirrors DATAEDITOR_USE_SCN; it is set in init and updated by the preference listener.
   */
  protected static boolean Preference_USE_SCN = true;
  protected IRaptorGridUpdater _gridUpdater = null;

  protected List<String> _uneditableColumns = null;
  protected List<String> _editableColNames = null;
  protected List<Integer> _uneditableRows = null;

  /**
   * Default updater that turns row flags into SQL against _schemaName.table. Each statement is
   * logged in a readable form with literal values, then run with bind variables. It does not write
   * single cell edits at once, so edits wait for save. It takes effect only after
   * registerGridUpdater.
   */
  public class DataTabGridUpdater implements IRaptorGridUpdater
  {
    public DataTabGridUpdater()
    {
    }

    /**
     * Runs one DELETE per row, keyed on ROWID, plus ORA_ROWSCN when enabled and the object is not
     * a view. A row that fails is flagged with an error and counted, and the loop goes on. Returns
     * the number of failed rows.
     */
    public int deleteRows(String connName, List<RaptorGridRowModel> rows, IRaptorTaskProgressUpdater updater, List<String> log)
      throws SQLException, DBException, ExecutionException
    {
      int errors = 0;
      for (RaptorGridRowModel rowModel : rows) {
        if (updater != null) {
          updater.checkCanProceed();
        }
        // A new row has no database row, so there is nothing to delete.
        if (rowModel.isNew()) {
          continue;
        }
        StringBuffer sqlBuffer = new StringBuffer("DELETE FROM ");
        String tableName = EditableResultSetTableModel.this._schemaName + "." + EditableResultSetTableModel.this._tablename;
        sqlBuffer.append(tableName + " WHERE ROWID = ");
        StringBuffer logBuffer = new StringBuffer(sqlBuffer.toString());
        sqlBuffer.append("?");
        logBuffer.append(EditableResultSetTableModel.this.quote(EditableResultSetTableModel.this.getRowId(rowModel)));
        // Expects _dbObject to be set; its type decides whether the SCN condition is added.
        if ((EditableResultSetTableModel.this._addRowScnColumn) && (!EditableResultSetTableModel.this._dbObject.getObjectType().equals("VIEW"))) {
          sqlBuffer.append(" AND ORA_ROWSCN = ?");
          logBuffer.append(" AND ORA_ROWSCN = " + EditableResultSetTableModel.this.quote(EditableResultSetTableModel.this.getRowScn(rowModel)));
          // Column index 2 is the first column after ROWID and ORA_ROWSCN. The clause holds for
          // every value of it, so it does not narrow the match; for a column NAME it reads and (
          // "NAME" is null or "NAME" is not null ).
          String columnName = EditableResultSetTableModel.this.getColumnName(2);
          String quotedColumn = DBUtil.getInstance(EditableResultSetTableModel.this.getConnection()).addDbQuotes(columnName);
          String columnClause = " and ( " + quotedColumn + " is null or " + quotedColumn + " is not null )";
          sqlBuffer.append(columnClause);
          logBuffer.append(columnClause);
        }
        EditableResultSetTableModel.this._log.add(logBuffer.toString());
        PreparedStatement statement = null;
        try
        {
          statement = EditableResultSetTableModel.this.getConnection().prepareStatement(sqlBuffer.toString());
          statement.setString(1, EditableResultSetTableModel.this.getRowId(rowModel));
          if ((EditableResultSetTableModel.this._addRowScnColumn) && (!EditableResultSetTableModel.this._dbObject.getObjectType().equals("VIEW"))) {
            statement.setString(2, EditableResultSetTableModel.this.getRowScn(rowModel));
          }
          // Zero affected rows means no row matched the ROWID (and the SCN when checked), so the
          // row is flagged with the delete error text.
          int count = statement.executeUpdate();
          if (count == 0) {
            rowModel.setError(ConnectionArb.getString("EDITRSM_DELETE_ERR") + System.getProperty("line.separator"));
            errors++;
          }
        } catch (SQLException e) {
          EditableResultSetTableModel.this._log.add(e.getLocalizedMessage());
          rowModel.setError(e.getLocalizedMessage());
          errors++;
        }
        catch (Exception e)
        {
          Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
          rowModel.setError(e.getLocalizedMessage());
          errors++;
        } finally {
          try {
            if (statement != null)
              statement.close();
          }
          catch (SQLException e)
          {
          }
        }
      }
      return errors;
    }

    /**
     * Uses three passes over the columns: the column list, the VALUES list, then the binds. On
     * Oracle the INSERT is wrapped in a PL/SQL block whose RETURNING ROWID fills cell 0, and the
     * SCN is then re-read. Extended-type cells get an empty placeholder value and are filled
     * afterwards by saveToDb with the new ROWID. A failure returns the count at once.
     */
    public int insertRows(String connName, List<RaptorGridRowModel> rows, IRaptorTaskProgressUpdater updater, List<String> log) throws SQLException, DBException, ExecutionException {
      int errors = 0;
      for (RaptorGridRowModel rowModel : rows) {
        if (updater != null) {
          updater.checkCanProceed();
        }
        // A deleted row stops the method and returns 0; save only passes new rows that are not
        // marked deleted.
        if (rowModel.isDeleted()) {
          return 0;
        }

        Map<String, ExtendedType> extendedTypes = new HashMap<String, ExtendedType>();
        String tableName = EditableResultSetTableModel.this._schemaName + "." + EditableResultSetTableModel.this._tablename;
        StringBuffer sqlBuffer = new StringBuffer();

        boolean oracle = EditableResultSetTableModel.this.isOracle();
        if (oracle) {
          sqlBuffer.append("BEGIN INSERT INTO ");
        }
        else {
          sqlBuffer.append("INSERT INTO ");
        }

        List<Integer> ncharIndexes = new ArrayList<Integer>();
        sqlBuffer.append(tableName);
        boolean firstColumn = true;
        int emptyColumns = 0;
        boolean allEmpty = false;

        int columnCount = EditableResultSetTableModel.this.getGridColumns().size();
        // Example: 5 grid columns with both ROWID and SCN columns added leave 3 data columns. If
        // all 3 are empty, the row counts as all-empty.
        int dataColumnCount = columnCount - (EditableResultSetTableModel.this._addRowIdColumn ? 1 : 0) - (EditableResultSetTableModel.this._addRowScnColumn ? 1 : 0);
        ResultSetMetaData metaData = EditableResultSetTableModel.this._rs.getMetaData();

        // Columns with empty display text are counted and left out of the column list, so the
        // database supplies their values. Extended-type values are recorded by quoted column name
        // for the later saveToDb.
        for (int index = 0; index < columnCount; index++) {
          String columnName = EditableResultSetTableModel.this.getColumnName(index);
          if (!EditableResultSetTableModel.this.DATA_INTEGRITY_COLS.contains(columnName)) {
            String quotedColumn = DBUtil.getInstance(EditableResultSetTableModel.this.getConnection()).addDbQuotes(columnName, false);
            Object cellData = rowModel.getRow().get(index).getCellData();
            String displayValue = rowModel.getRow().get(index).getDisplayValue(Integer.MAX_VALUE);

            if ((cellData instanceof ExtendedType)) {
              extendedTypes.put(quotedColumn, (ExtendedType)cellData);
            }
            // Emptiness is judged on display text, so a cell whose text is empty is treated like a
            // null one.
            if ((displayValue == null) || (displayValue.toString().length() <= 0))
            {
              emptyColumns++;
            }
            else {
              if (!firstColumn)
                sqlBuffer.append(", ");
              else {
                firstColumn = false;
                sqlBuffer.append(" (");
              }
              sqlBuffer.append(quotedColumn);
            }
          } } if (emptyColumns == dataColumnCount) {
          // Without a column list, the VALUES list must give one entry per data column in table
          // order.
          allEmpty = true;

          sqlBuffer.append(" VALUES (");
        } else {
          sqlBuffer.append(") VALUES (");
        }
        // The logged statement leaves out the PL/SQL block prefix
        StringBuffer logBuffer = new StringBuffer(sqlBuffer.substring(oracle ? "BEGIN ".length() : 0));
        boolean needsComma = false;
        int bindIndex = 1;
        int columnIndex;
        for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
          String columnName = EditableResultSetTableModel.this.getColumnName(columnIndex);
          if (!EditableResultSetTableModel.this.DATA_INTEGRITY_COLS.contains(columnName))
          {
            Object cellData = rowModel.getRow().get(columnIndex).getCellData();
            String displayValue = rowModel.getRow().get(columnIndex).getDisplayValue(Integer.MAX_VALUE);

            // The separator is written before each column that follows an emitted value. An empty
            // column then writes nothing and clears needsComma, so the pending ", " serves the
            // next value. Example: a, empty, c gives "a, c"; a, b, empty leaves "a, b, ", which is
            // trimmed below.
            if (needsComma) {
              sqlBuffer.append(", ");
              logBuffer.append(", ");
            }

            int sqlType = EditableResultSetTableModel.this.getColumnSqlType(columnIndex);
            // An extended value becomes an empty constructor expression from DataTypesUtil. It
            // takes no bind, and its content is written after the row exists.
            if ((displayValue != null) && (displayValue.toString().length() > 0) && (DataTypesUtil.isExtendedType(cellData, sqlType))) {
              sqlBuffer.append(DataTypesUtil.getEmptyExtendedType(cellData, sqlType));
              logBuffer.append(DataTypesUtil.getEmptyExtendedType(cellData, sqlType));
              bindIndex++;
              needsComma = true;
            } else if ((displayValue != null) && (displayValue.toString().length() > 0)) {
              String sqlTypeName = "unknown";
              try {
                sqlTypeName = EditableResultSetTableModel.this.getColumnSqlTypeName(columnIndex);
                if (sqlTypeName == null) sqlTypeName = "unknown";
              } catch (Exception e) {
                sqlTypeName = "unknown";
              }

              try
              {
                // NCHAR columns are recorded by bind position, so their binds can be marked with
                // setFormOfUse before values are set.
                if ((oracle) && 
                  (((OracleResultSetMetaData)metaData).isNCHAR(columnIndex + 1))) {
                  ncharIndexes.add(Integer.valueOf(bindIndex));
                }
              }
              catch (SQLException e) {
                EditableResultSetTableModel.this._log.add(e.getLocalizedMessage());
              }

              // Oracle date and time values are bound as text and converted with the session
              // format read in save. Example: grid column 2 of type DATE becomes TO_DATE(:v2,
              // 'fmt'), where fmt is the cached _nlsDateFormat.
              if ((oracle) && (sqlTypeName.equals("DATE"))) {
                String valueExpression = "TO_DATE(:v" + columnIndex + ", '" + EditableResultSetTableModel.this._nlsDateFormat + "')";
                sqlBuffer.append(valueExpression);
                logBuffer.append("TO_DATE('" + displayValue + "'" + ", '" + EditableResultSetTableModel.this._nlsDateFormat + "')");
              } else if ((oracle) && (sqlTypeName.equals("TIMESTAMP"))) {
                String valueExpression = "TO_TIMESTAMP(:v" + columnIndex + ", '" + EditableResultSetTableModel.this._tsFormat + "')";
                sqlBuffer.append(valueExpression);
                logBuffer.append("TO_TIMESTAMP('" + displayValue + "'" + ", '" + EditableResultSetTableModel.this._tsFormat + "')");
              } else if ((oracle) && ((sqlTypeName.equals("TIMESTAMPTZ")) || (sqlTypeName.equals("TIMESTAMPLTZ")))) {
                String valueExpression = "to_timestamp_tz(:v" + columnIndex + ", '" + EditableResultSetTableModel.this._tstzFormat + "')";
                sqlBuffer.append(valueExpression);
                logBuffer.append("to_timestamp_tz('" + displayValue + "'" + ", '" + EditableResultSetTableModel.this._tstzFormat + "')");
              } else {
                // Placeholders are named :v plus the grid column index, but they are bound by
                // position in the third pass, so the emission order must match the bind order.
                sqlBuffer.append(":v" + columnIndex);
                logBuffer.append("'" + displayValue.replaceAll("'", "''") + "'");
              }
              bindIndex++;
              needsComma = true;
            } else if (allEmpty)
            {
              // When every data column is empty the first pass wrote no column list, so one value
              // is emitted per data column: DEFAULT for a TABLE object, NULL otherwise or for SQL
              // type BFILE.
              if ((EditableResultSetTableModel.this._dbObject.getObjectType().equals("TABLE")) && (sqlType != OracleTypes.BFILE))
              {
                sqlBuffer.append("DEFAULT");
                logBuffer.append("DEFAULT");
              }
              else {
                sqlBuffer.append("NULL");
                logBuffer.append("NULL");
              }
              bindIndex++;
              needsComma = true;
            }
            else
            {
              needsComma = false;
            }
          }
        }
        // Removes the trailing separator left when the last data column was empty.
        if (sqlBuffer.toString().endsWith(", ")) {
          sqlBuffer.replace(sqlBuffer.lastIndexOf(","), sqlBuffer.length(), "");
          logBuffer.replace(logBuffer.lastIndexOf(","), logBuffer.length(), "");
        }
        sqlBuffer.append(")");
        logBuffer.append(")");

        EditableResultSetTableModel.this._log.add(logBuffer.toString());

        // RETURNING is appended after logging, so the log shows a plain INSERT; the out bind is
        // registered after all value binds.
        if (oracle) {
          sqlBuffer.append(" RETURNING ROWID INTO :sqldevgridrowid; END;");
        }
        CallableStatement statement = null;
        try
        {
          // prepareCall serves both the PL/SQL block and the plain INSERT used on other databases.
          statement = EditableResultSetTableModel.this.getConnection().prepareCall(sqlBuffer.toString());

          int parameterIndex = 1;
          // NCHAR form-of-use must be set before the values are bound.
          if (oracle)
          {
            for (Integer ncharIndex : ncharIndexes) {
              ((OraclePreparedStatement)statement).setFormOfUse(ncharIndex.intValue(), (short)2);
            }
          }
          // Binds values by position from 1, only for columns that produced a bind variable. That
          // means all-empty rows, empty cells and ExtendedType cells are skipped.
          for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            String columnName = EditableResultSetTableModel.this.getColumnName(columnIndex);
            if (!EditableResultSetTableModel.this.DATA_INTEGRITY_COLS.contains(columnName))
            {
              Object cellData = rowModel.getRow().get(columnIndex).getCellData();
              String displayValue = rowModel.getRow().get(columnIndex).getDisplayValue(Integer.MAX_VALUE);

              if ((allEmpty) || (displayValue == null) || (displayValue.toString().length() <= 0) || ((cellData instanceof ExtendedType)))
                continue;
              String sqlTypeName = "unknown";
              try {
                sqlTypeName = EditableResultSetTableModel.this.getColumnSqlTypeName(columnIndex);
                if (sqlTypeName == null) sqlTypeName = "unknown"; 
              }
              catch (Exception e)
              {
                sqlTypeName = "unknown";
              }
              // On Oracle the text goes to TO_DATE or TO_TIMESTAMP. Elsewhere the first ten
              // characters are parsed with Date.valueOf, which expects yyyy-[m]m-[d]d. Text that
              // does not parse throws IllegalArgumentException, which is reported as a format
              // error.
              if ((sqlTypeName.equals("DATE")) || (sqlTypeName.equals("TIMESTAMP")))
              {
                if (oracle)
                  statement.setString(parameterIndex, displayValue);
                else
                  statement.setDate(parameterIndex, Date.valueOf(displayValue.substring(0, Math.min(10, displayValue.length()))));
              }
              else {
                // Text ending in "f" for BINARY_FLOAT or NUMBER is bound as a float, since
                // Float.parseFloat accepts the suffix; "1.5f" binds 1.5. Bad text throws
                // NumberFormatException.
                if ((displayValue != null) && ((sqlTypeName.equals("BINARY_FLOAT")) || (sqlTypeName.equals("NUMBER"))) && (displayValue.toLowerCase().endsWith("f")))
                  statement.setFloat(parameterIndex, Float.parseFloat(displayValue));
                else if (sqlTypeName.equals("CLOB")) {
                  if (oracle) {
                    try {
                      ((OraclePreparedStatement)statement).setStringForClob(parameterIndex, displayValue);
                    }
                    catch (Exception e) {
                      statement.setString(parameterIndex, displayValue);
                    }
                  }
                } else
                  statement.setString(parameterIndex, displayValue);
              }
              parameterIndex++;
            }
          }
          if (oracle) {
            // Out parameter receiving the ROWID of the inserted row
            statement.registerOutParameter(parameterIndex, 1);
          }
          boolean result = statement.execute();
          if (oracle) {
            EditableResultSetTableModel.this.setRowId(rowModel, statement.getString(parameterIndex));
          }
          // Re-reading the SCN lets the new row be updated or deleted with an SCN check in the
          // same session.
          if (EditableResultSetTableModel.this._addRowScnColumn) {
            EditableResultSetTableModel.this.selectRowscn(rowModel);
          }

          // Extended values are written after the insert, using the new ROWID and SCN. result is
          // overwritten for each entry, so only the last saveToDb decides the return below.
          for (Map.Entry<String, ExtendedType> entry : extendedTypes.entrySet()) {
            String key = entry.getKey();
            ExtendedType extendedType = entry.getValue();
            String quotedColumn = DBUtil.getInstance(EditableResultSetTableModel.this.getConnection()).addDbQuotes(key, false);
            result = extendedType.saveToDb(EditableResultSetTableModel.this.getConnection(), tableName, quotedColumn, EditableResultSetTableModel.this.getRowId(rowModel), EditableResultSetTableModel.this.getRowScn(rowModel), EditableResultSetTableModel.this._addRowScnColumn, EditableResultSetTableModel.this._log);
          }
          if (extendedTypes.size() > 0) {
            return result ? 0 : 1;
          }
        }
        catch (NumberFormatException e)
        {
          // Parse failures during binding flag the row with a format message naming a column and
          // stop the batch.
          rowModel.setError(MessageFormat.format(ConnectionArb.getString("EDITRSM_FORMAT_ERR"), new Object[] { EditableResultSetTableModel.this.getColumnName(columnIndex + 1) }));
          errors++;
          return errors;
        }
        catch (IllegalArgumentException e)
        {
          rowModel.setError(MessageFormat.format(ConnectionArb.getString("EDITRSM_FORMAT_ERR"), new Object[] { EditableResultSetTableModel.this.getColumnName(columnIndex + 1) }));
          errors++;
          return errors;
        }
        catch (SQLException e)
        {
          // A database error is logged, shown on the row, and ends the batch with the count so
          // far.
          EditableResultSetTableModel.this._log.add(e.getLocalizedMessage());
          rowModel.setError(e.getLocalizedMessage());
          errors++;
          return errors;
        }
        catch (Exception e)
        {
          errors++;
          return errors;
        }
        finally
        {
          try {
            if (statement != null)
              statement.close();
          }
          catch (SQLException e)
          {
          }
        }
      }
      return errors;
    }

    /**
     * For each row, sets only the cells flagged updated, keyed on ROWID and, when enabled and
     * present, ORA_ROWSCN. Extended values are written after a one-row UPDATE succeeds. A row with
     * only extended changes skips the UPDATE and calls saveToDb directly. Each failed row is
     * counted, and the loop goes on.
     */
    public int updateRows(String connName, List<RaptorGridRowModel> rows, IRaptorTaskProgressUpdater updater, List<String> log) throws SQLException, DBException, ExecutionException
    {
      int errors = 0;
      for (RaptorGridRowModel rowModel : rows) {
        if (updater != null) {
          updater.checkCanProceed();
        }
        StringBuffer sqlBuffer = new StringBuffer("UPDATE ");
        List<ResultSetGridCell> updatedCells = new ArrayList<ResultSetGridCell>();
        String tableName = EditableResultSetTableModel.this._schemaName + "." + EditableResultSetTableModel.this._tablename;

        sqlBuffer.append(tableName + " SET ");
        StringBuffer logBuffer = new StringBuffer(sqlBuffer.toString());

        List<Integer> ncharIndexes = new ArrayList<Integer>();
        boolean firstColumn = true;

        ResultSetMetaData metaData = EditableResultSetTableModel.this._rs.getMetaData();

        int columnCount = EditableResultSetTableModel.this.getGridColumns().size();
        boolean oracle = EditableResultSetTableModel.this.isOracle();
        int columnIndex;
        // The SET list and updatedCells are built together, so a cell's position in updatedCells
        // is its bind position.
        for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
          String columnName = EditableResultSetTableModel.this.getColumnName(columnIndex);
          if (!EditableResultSetTableModel.this.DATA_INTEGRITY_COLS.contains(columnName)) {
            ResultSetGridCell cell = (ResultSetGridCell)rowModel.getRow().get(columnIndex);
            Object cellData = cell.getCellData();
            String displayValue = cell.getDisplayValue(Integer.MAX_VALUE);
            boolean updated = cell.isUpdated();
            // Only cells flagged updated with non-null, non-extended data go into the SET list;
            // extended values are saved separately below.
            if ((cellData == null) || ((cellData instanceof ExtendedType)) || (!updated))
              continue;
            updatedCells.add(cell);
            if (!firstColumn)
            {
              sqlBuffer.append(", ");
              logBuffer.append(", ");
            } else {
              firstColumn = false;
            }
            String sqlTypeName = "unknown";
            try {
              sqlTypeName = EditableResultSetTableModel.this.getColumnSqlTypeName(columnIndex);
              if (sqlTypeName == null) sqlTypeName = "unknown";
            }
            catch (Exception e)
            {
              sqlTypeName = "unknown";
            }
            try
            {
              if (((metaData instanceof OracleResultSetMetaData)) && 
                (((OracleResultSetMetaData)metaData).isNCHAR(columnIndex + 1))) {
                // The recorded NCHAR position is the cell's 1-based position in updatedCells,
                // which equals its bind position.
                ncharIndexes.add(Integer.valueOf(updatedCells.size()));
              }
            }
            catch (SQLException e)
            {
              Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
            }

            String quotedColumn = DBUtil.getInstance(EditableResultSetTableModel.this.getConnection()).addDbQuotes(columnName, false);
            // As in insertRows, Oracle date and time columns bind text that is converted with the
            // cached NLS format.
            if ((oracle) && (sqlTypeName.equals("DATE"))) {
              sqlBuffer.append(quotedColumn + " = " + "TO_DATE(:v" + columnIndex + ", '" + EditableResultSetTableModel.this._nlsDateFormat + "')");
              logBuffer.append(quotedColumn + " = " + "TO_DATE(" + "'" + displayValue + "'" + ", '" + EditableResultSetTableModel.this._nlsDateFormat + "')");
            }
            else if ((oracle) && (sqlTypeName.equals("TIMESTAMP"))) {
              sqlBuffer.append(quotedColumn + " = " + "TO_TIMESTAMP(:v" + columnIndex + ", '" + EditableResultSetTableModel.this._tsFormat + "')");
              logBuffer.append(quotedColumn + " = " + "TO_TIMESTAMP(" + "'" + displayValue + "'" + ", '" + EditableResultSetTableModel.this._tsFormat + "')");
            }
            else if ((oracle) && ((sqlTypeName.equals("TIMESTAMPTZ")) || (sqlTypeName.equals("TIMESTAMPLTZ")))) {
              sqlBuffer.append(quotedColumn + " = " + "to_timestamp_tz(:v" + columnIndex + ", '" + EditableResultSetTableModel.this._tstzFormat + "')");
              logBuffer.append(quotedColumn + " = " + "to_timestamp_tz(" + "'" + displayValue + "'" + ", '" + EditableResultSetTableModel.this._tstzFormat + "')");
            } else {
              // On Oracle every plain column uses the same :sqldevvalue name. Values are bound by
              // position in updatedCells order.
              sqlBuffer.append(quotedColumn + (oracle ? "=:sqldevvalue" : " = ?"));
              // An empty value logs nothing after the equals sign, because quote(null) returns an
              // empty string.
              logBuffer.append(quotedColumn + " = " + EditableResultSetTableModel.this.quote(displayValue.length() == 0 ? null : displayValue));
            }
          }
        }

        // The ROWID placeholder is the next position after the value binds on both paths.
        String rowIdBind = oracle ? ":sqldevgridrowid" : "?";
        sqlBuffer.append(" WHERE ROWID = " + rowIdBind);
        logBuffer.append(" WHERE ROWID = " + EditableResultSetTableModel.this.quote(EditableResultSetTableModel.this.getRowId(rowModel)));
        // The SCN bind below uses the same condition, so the placeholders and binds stay in step.
        if ((EditableResultSetTableModel.this._addRowScnColumn) && (EditableResultSetTableModel.this.getRowScn(rowModel) != null))
        {
          sqlBuffer.append(" AND ORA_ROWSCN = :sqldevgridrowscn");
          logBuffer.append(" AND ORA_ROWSCN = " + EditableResultSetTableModel.this.quote(EditableResultSetTableModel.this.getRowScn(rowModel)));
        }
        EditableResultSetTableModel.this._log.add(logBuffer.toString());
        PreparedStatement statement = null;
        try
        {
          statement = EditableResultSetTableModel.this.getConnection().prepareStatement(sqlBuffer.toString());

          int parameterIndex = 1;
          for (ResultSetGridCell cell : updatedCells) {
            Object cellData = cell.getCellData();
            ResultSetGridColumn gridColumn = EditableResultSetTableModel.this.getGridColumnForCell(cell);
            if ((cellData == null) || (gridColumn == null)) {
              continue;
            }
            String sqlTypeName = gridColumn.getSqlTypeName();
            int sqlType = gridColumn.getSqlType();
            if (sqlTypeName == null) sqlTypeName = "unknown";
            // The NCHAR marks are reapplied for each cell before its value is bound.
            if (statement instanceof OraclePreparedStatement) {
              for (Integer ncharIndex : ncharIndexes) {
                ((OraclePreparedStatement)statement).setFormOfUse(ncharIndex.intValue(), (short)2);
              }
            }

            // Oracle binds date text for conversion. Elsewhere empty text becomes SQL NULL of the
            // column type, and other text is bound as a string.
            if ((sqlTypeName.equals("DATE")) || (sqlTypeName.equals("TIMESTAMP")))
            {
              if (oracle)
                statement.setString(parameterIndex, cellData.toString());
              else if (cellData.toString().length() == 0)
                statement.setNull(parameterIndex, sqlType);
              else
                statement.setString(parameterIndex, cellData.toString());
            }
            else {
              if ((cellData != null) && ((sqlTypeName.equals("BINARY_FLOAT")) || (sqlTypeName.equals("NUMBER"))) && (cellData.toString().toLowerCase().endsWith("f")))
                statement.setFloat(parameterIndex, Float.parseFloat(cellData.toString()));
              else if (sqlTypeName.equals("CLOB")) {
                if (oracle) {
                  try {
                    ((OraclePreparedStatement)statement).setStringForClob(parameterIndex, cellData.toString());
                  }
                  catch (Exception e) {
                    statement.setString(parameterIndex, cellData.toString());
                  }
                }
              } else if (cellData.toString().length() == 0)
              {
                // Empty text becomes NULL. For extended SQL types the type name is passed as well,
                // which setNull needs for user-defined and REF types.
                if (DataTypesUtil.isExtendedType(null, sqlType))
                  statement.setNull(parameterIndex, sqlType, sqlTypeName);
                else
                  statement.setNull(parameterIndex, sqlType);
              }
              else
                statement.setString(parameterIndex, cellData.toString());
            }
            parameterIndex++;
          }
          // The ROWID is bound directly after the values, and the SCN, when checked, last.
          statement.setString(parameterIndex++, EditableResultSetTableModel.this.getRowId(rowModel)); 
          if ((EditableResultSetTableModel.this._addRowScnColumn) &&
            (EditableResultSetTableModel.this.getRowScn(rowModel) != null)) {
            statement.setString(parameterIndex, EditableResultSetTableModel.this.getRowScn(rowModel));
          }
          // With no regular cells, no UPDATE runs. Extended values are saved directly, and the row
          // counts as an error unless the last one saved. If no extended value is found, saved
          // stays false.
          if (updatedCells.size() > 0) {
            int count = statement.executeUpdate();
            if (count == 1) {
              for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                String columnName = EditableResultSetTableModel.this.getColumnName(columnIndex);
                if (!EditableResultSetTableModel.this.DATA_INTEGRITY_COLS.contains(columnName))
                {
                  Object cellData = rowModel.getRow().get(columnIndex).getCellData();
                  if ((cellData == null) || (!(cellData instanceof ExtendedType))) continue;
                  ExtendedType extendedType = (ExtendedType)cellData;
                  String quotedColumn = DBUtil.getInstance(EditableResultSetTableModel.this.getConnectionName()).addDbQuotes(EditableResultSetTableModel.this.getColumnName(columnIndex), false);
                  if (!extendedType.saveToDb(EditableResultSetTableModel.this.getConnection(), tableName, quotedColumn, EditableResultSetTableModel.this.getRowId(rowModel), EditableResultSetTableModel.this.getRowScn(rowModel), EditableResultSetTableModel.this._addRowScnColumn, EditableResultSetTableModel.this._log))
                  {
                    errors++;
                  }
                }
              }
            }
            else if (count == 0) {
              // No row matched the ROWID (and SCN), so the row is flagged with the update error
              // text.
              rowModel.setError(ConnectionArb.getString("EDITRSM_UPDATE_ERR") + System.getProperty("line.separator"));
              errors++;
            }
          } else {
            boolean saved = false;
            for (columnIndex = 0; columnIndex < columnCount; columnIndex++) {
              String columnName = EditableResultSetTableModel.this.getColumnName(columnIndex);
              if (EditableResultSetTableModel.this.DATA_INTEGRITY_COLS.contains(columnName)) continue;
              Object cellData = rowModel.getRow().get(columnIndex).getCellData();
              if ((cellData == null) || (!(cellData instanceof ExtendedType))) continue;
              ExtendedType extendedType = (ExtendedType)cellData;
              String quotedColumn = DBUtil.getInstance(EditableResultSetTableModel.this.getConnectionName()).addDbQuotes(EditableResultSetTableModel.this.getColumnName(columnIndex), false);
              saved = extendedType.saveToDb(EditableResultSetTableModel.this.getConnection(), tableName, quotedColumn, EditableResultSetTableModel.this.getRowId(rowModel), EditableResultSetTableModel.this.getRowScn(rowModel), EditableResultSetTableModel.this._addRowScnColumn, EditableResultSetTableModel.this._log);
            }

            if (!saved) {
              errors++;
            }
          }
        }
        catch (NumberFormatException e)
        {
          rowModel.setError(MessageFormat.format(ConnectionArb.getString("EDITRSM_FORMAT_ERR"), new Object[] { EditableResultSetTableModel.this.getColumnName(columnIndex + 1) }));
          errors++;
        }
        catch (IllegalArgumentException e)
        {
          rowModel.setError(MessageFormat.format(ConnectionArb.getString("EDITRSM_FORMAT_ERR"), new Object[] { EditableResultSetTableModel.this.getColumnName(columnIndex + 1) }));
          errors++;
        }
        catch (SQLException e)
        {
          EditableResultSetTableModel.this._log.add(e.getLocalizedMessage());
          rowModel.setError(e.getLocalizedMessage());
          errors++;
        }
        catch (Exception e)
        {
          Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
          errors++;
        }
        finally
        {
          try {
            if (statement != null)
              statement.close();
          }
          catch (SQLException e)
          {
          }
        }
      }

      return errors;
    }

    /**
     * Returning null makes setValueAt only repaint, so edits are written at the next save.
     */
    public GridCellUpdateInfo cellUpdated(String connName, RaptorGridRowModel rowModel, int row, int column, Object oldValue)
    {
      return null;
    }

    /**
     * Grid info is ignored by this updater.
     */
    public void setGridInfo(EditableGridInfo gridInfo)
    {
    }
  }
}
