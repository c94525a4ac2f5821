/*
 * Wraps a query on one table or view in a Swing table model whose rows can be edited, added and
 * marked for deletion, and writes those edits back as DML. open() builds a rewritten query that
 * fetches ROWID, and on Oracle10gR2 databases also ORA_ROWSCN, as hidden leading columns.
 * _fetchNext then pulls rows in batches on a background worker under LOCK. Each edited row is
 * wrapped in a ResultSetTableModelBuffer holding original and changed values plus deleted, new,
 * changed and error flags. save() turns those buffers into DELETE, UPDATE and INSERT statements
 * keyed by ROWID with auto-commit off, and commit() then commits and refreshes each row's
 * ORA_ROWSCN; column 0 of the table is a row-number column that exists only in the view, so data
 * indexes are shifted by one throughout.
 */
package oracle.dbtools.raptor.models;

import java.awt.Color;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.ResultSetTablePersistedSettings;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.dbtools.raptor.utils.NamedSwingWorker;
import oracle.dbtools.raptor.utils.Translate;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.Oracle10gR2;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleResultSetMetaData;
import oracle.sql.ROWID;

/**
 * This class represents an editable table model. It keeps track of changes made to the
 * model and provides facilities for saving the changes back to the database as well
 * as undoing all changes made. It makes the following assumptions:
 * 
 * 1) it is backed by a table.
 * 2) there is a reasonably unique column
 * 
 */
public final class EditableResultSetTableModel extends ResultSetTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Used by the background fetch to report a reset result set and SQL failures while reading
     * rows.
     */
    private Logger               logger = Logger.getLogger(EditableResultSetTableModel.class.getName());
    /**
     * Lists the updatable columns of the object; the :OBJECT_NAME and :OBJECT_OWNER binds are
     * filled from the DBObject's dictionary map in getEditableColumnNames, and only rows with
     * updatable = 'YES' are returned.
     */
    private static final String EDITABLE_COLS = "select column_name from  all_updatable_columns where TABLE_NAME = :OBJECT_NAME and owner = :OBJECT_OWNER and updatable = 'YES'";
    
    /**
     * Statement that owns the live result set _rs: created lazily by open(), replaced by save()
     * once every row is fetched, and closed and cleared by the fetch worker when a LONG column
     * cannot be read.
     */
    private Statement            _stmt;
    /**
     * Metadata of the result set handed to the constructor; insert and update look up column type
     * names and NCHAR flags from it at index column + 1 + _colOffset.
     */
    private ResultSetMetaData    _rsmd;
    // log of dml showing what was executed.
    private ArrayList            _log;
    /**
     * Set by setInsertOnly() and never cleared here: existing rows become read-only and cannot be
     * marked deleted, and save() runs only the insert pass.
     */
    private boolean              _insertOnly;
    /**
     * SELECT text produced by _buildModifiedSql: the hidden ROWID/ORA_ROWSCN columns, each
     * original column label, the table, then the optional filter and order.
     */
    private String               _modifiedSql;
    // has model changed?
    private boolean              _changed;
    // is model valid (e.g. connection hasn't been closed, query is editable.)
    private boolean              _valid      = true;
    // number of hidden leading columns (ROWID, ORA_ROWSCN) in the fetched rows
    private int                  _colOffset;
    // ORA_ROWSCN is fetched and checked on update and delete
    private boolean              _dataIntegrity;
    // data has been updated by another user - cannot update until refreshed.
    private boolean              _updatedByAnotherUser;
    // to support filtering where clause
    private String               _whereClause;
    // used to refetch and save state between resets and refreshes
    private String               _orderByClause;
    private String               _settingsSQL; // sql used to load settings from cache
    /**
     * Background fetch in progress, or null; it is cleared under LOCK, and getValueAt and
     * setValueAt start a new fetch only when it is null.
     */
    private NamedSwingWorker     _worker;
    /**
     * Session NLS formats, read at the start of each save() on Oracle and embedded as the mask of
     * the TO_DATE, TO_TIMESTAMP and to_timestamp_tz calls, so that text shown in the grid parses
     * back in the same format.
     */
    private String               _nlsDateFormat;
    private String               _tsFormat; // timestamp
    private String               _tstzFormat; // timestamp with tz & tz local
    /**
     * View column model set through setColumnModel; it translates between view positions and model
     * indexes when naming columns and sorting. While null, indexes are used unchanged.
     */
    private TableColumnModel     _tabColModel;
    /**
     * Object type from the DBObject, compared with "TABLE" and "VIEW": all-empty inserts use
     * DEFAULT only for tables, and deletes on views skip the ORA_ROWSCN check.
     */
    private String               _dbObjectType = null;
    /**
     * Cache for getEditableColumnNames(); null means not loaded yet, and open() sets it back to
     * null so that the next lookup queries the dictionary again.
     */
    private ArrayList<String>    _editableColNames;

    /**
     * Captures the supplied result set's metadata and marks the model invalid if that fails, so
     * that save, discard and addRow do nothing. Oracle-ness comes from the named-connection
     * registry when the connection has a name, otherwise from whether the driver connection is an
     * OracleConnection.
     */
    public EditableResultSetTableModel(Connection connection, ResultSet rs, String sql, Database database, DBObject dbObject) {
        super(connection, rs, sql, database, dbObject);

        try {
            _rsmd = _rs.getMetaData();
        } catch (Exception e) {
            _valid = false;
        }

        _stmt = null;
        _log = new ArrayList();
        _insertOnly = false;
        _changed = false;
        _updatedByAnotherUser = false;
        setTranslatedColNames(false);
        _dbObjectType = dbObject.getObjectType();
        setIsOracle(getConnName() != null ? Connections.getInstance().isOracle(getConnName()) : getConnection() instanceof OracleConnection);
    }

    /**
     * Delegates with forceOldSql false, so ORA_ROWSCN is fetched whenever the database type allows
     * it.
     */
    @Override
    public boolean open() {
        return open(false);
    }
    
    /**
     * Runs while holding the connection's monitor, the same lock save() takes, so a reopen cannot
     * interleave with DML on that connection. The original query runs only when no result set
     * exists yet or forceOldSql is set; its metadata drives _buildModifiedSql, after which the
     * rewritten query replaces _rs and the first batch is fetched.
     */
    public boolean open(boolean forceOldSql) {
        synchronized (getConnection()) {
            try {
            	if ( _stmt == null )
				_stmt = getConnection().createStatement();
                
            	if (_rs == null || forceOldSql) {
            		try {
            			// In JDBC a max-rows value of 0 means no limit, which clears any limit
            			// left on a reused statement.
            			_stmt.setMaxRows(0);
            		}catch (SQLException ex) {
           				// ignore, not supported by the driver
            		}catch (AbstractMethodError ae){
            			// ignore, not implemented by the driver
            		}
            		String orig = this._sql;
                    _rs = _stmt.executeQuery(_sanitizeOracleSQL(orig));
            	}

                // External-table detection runs only on databases newer than major version 8; an
                // external table marks the model invalid, so save() returns 1 without running DML
                // and isCellEditable refuses every cell.
                if (Connections.getInstance().getConnection(getConnName()).getMetaData().getDatabaseMajorVersion()>8 )
                {
                	 _isExternalTable = isExternalTable(_tablename);
                 }
                if (_isExternalTable) {
                	// external tables are not editable
                	_valid = false;
                }

    			// reload the editable column names
    			_editableColNames = null;
                // Must follow the external-table check and the cache reset, because
                // _buildModifiedSql drops ROWID for external tables and for objects whose
                // editable-column list is empty.
                _buildModifiedSql(forceOldSql);
                
                // Non-Oracle, non-TimesTen connections whose type descriptor says ROWID is
                // unsupported re-run the plain query; every other connection runs the rewritten
                // one with the hidden columns.
                if (!isTimesTen() && !isOracle()) {
                    if (!ObjectFactory.getFactory(getConnName(), Connections.getInstance().getConnection(getConnName())).getConnectionTypeDescriptor().isRowIdSupported()) {
                        _rs = _stmt.executeQuery(_sanitizeOracleSQL(_sql));
                    } else
                        _rs = _stmt.executeQuery(_sanitizeOracleSQL(_modifiedSql));
                } else
                    _rs = _stmt.executeQuery(_sanitizeOracleSQL(_modifiedSql));

                // get types and names, skipping the hidden ROWID/ORA_ROWSCN columns
                _createColumnNamesList(true);

                // Loads the first batch asynchronously; rows appear when the worker's finished()
                // fires a data-change event.
                _fetchNext(0);

                fireTableDataChanged();
            } catch (SQLException e) {
            	// The first SQLException triggers one retry with forceOldSql set, which leaves
            	// ORA_ROWSCN out of the rewritten query; a failure on that retry is reported
            	// through ExceptionHandler.
            	if (!forceOldSql) open(true);
                else
                	ExceptionHandler.handleException(e, getConnName(), getSQL(), 0);
                
                return false;
            }  catch (DBException de) {
				ExceptionHandler.handleException(de);
			} 
            return true;
        }
    }
    
    
    /**
     * Returns information for a particular cell in the model, or null if row/column are out of range.
     */
    public Object getValueAt(int row, int column) {
        // getRowCount reports five extra rows while fetching is incomplete, so the view asks for
        // rows past those loaded. That starts a background fetch of at least the missing count
        // when none is running; because the fetch is asynchronous, this call still returns null
        // for that row, and the table redraws when the batch arrives.
        if (_rows != null) {
            if (row >= _rows.size()) {
                synchronized (LOCK) {
                    if (_worker == null) {
                        _fetchNext(row - _rows.size());
                    }
                }
            }

            if (row < _rows.size()) {
                List data;
                Object o = _rows.get(row);
                if (o != null) {
                    if (o instanceof ResultSetTableModelBuffer) {
                        ResultSetTableModelBuffer rtmb = (ResultSetTableModelBuffer) o;
                        // Column 0 shows a marker before the one-based row number: a deleted row
                        // at index 2 shows "-3", a new one "+3" and a changed one "*3". Deleted
                        // takes precedence over new, and new over changed.
                        if (column == 0 && rtmb.getDeleted()) {
                            return new String("-" + (row + 1));
                        } else if (column == 0 && rtmb.getNew()) {
                            return new String("+" + (row + 1));
                        } else if (column == 0 && rtmb.getChanged()) {
                            return new String("*" + (row + 1));
                        } else if (rtmb.getChanged() || rtmb.getNew()) {
                            data = rtmb.getChangedRow();
                        } else {
                            data = rtmb.getOriginalRow();
                        }
                    } else {
                        data = (ArrayList) o;
                    }

                    // Unmarked rows show an Integer row number in column 0. Data column n reads
                    // list element n - 1, so column 3 reads element 2.
                    if (column == 0) {
                        return new Integer(row + 1);
                    } else if (data != null) {
                        return data.get(column - 1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Indicates if a particular column is editable or not.
     */
    public boolean isCellEditable(int row, int column) {
        // The cheap checks run first. For Oracle the dictionary list from getEditableColumnNames
        // decides, and an empty list, whether from no updatable columns or a failed lookup, locks
        // every cell.
        if (_isExternalTable)
            return false;
        
    	if (column == 0)
            return false;

        // In insert-only mode only rows added through addRow can be edited.
        if (_insertOnly && !isRowNew(row)) {
            return false;
        }
        
        if(isOracle()) {
        	if (getEditableColumnNames().size() == 0 ) return false;
        }
        
        // The displayed name must match one of the ALL_UPDATABLE_COLUMNS names exactly; the
        // comparison is case-sensitive.
        if (isOracle() && !isColumnEditable(getColumnName(column))) 
        	return false;
        
        return true;
    }

    /**
     * as with a JTable, row and column are 0 based (i.e. the ROWID column is
     * index = 0).
     */
    public void setValueAt(Object value, int row, int column) {
        // A write past the loaded rows starts the same background fetch as getValueAt, but the
        // edit itself is applied only to rows already loaded.
        if (_rows != null) {
            if (row >= _rows.size()) {
                synchronized (LOCK) {
                    if (_worker == null) {
                        _fetchNext(row - _rows.size());
                    }
                }
            }
        }

        // note ROWID is in column 0, which doesnt exist in the model
        if (column == 0)
            return;

        // For a row still being fetched the call does nothing.
        if (row < _rows.size()) {
            List rowData = null;
            Object o = _rows.get(row);
            ResultSetTableModelBuffer rtmb = null;
            if (o != null) {
                if (o instanceof ResultSetTableModelBuffer) {
                    rtmb = (ResultSetTableModelBuffer) o;
                    // A row already being edited keeps changing its existing copy; an untouched
                    // buffered row gets a fresh copy of its original values.
                    if (rtmb.getChanged() || rtmb.getNew()) {
                        rowData = rtmb.getChangedRow();
                    } else {
                        // make a copy so original is untouched
                        rowData = new ArrayList(rtmb.getOriginalRow());
                    }
                } else {
                    // A plain list row is cloned for editing, and the list itself becomes the
                    // buffer's original row, so discardChanges can restore it.
                    rowData = (ArrayList) ((ArrayList) o).clone();
                    rtmb = new ResultSetTableModelBuffer((ArrayList) o);
                }
            }

            if (rowData != null) {
                // A value counts as a change when the old value is null or DataTypesUtil finds it
                // unequal for the column's type. Writing an empty string into a null cell is
                // ignored, so tabbing through an empty cell does not mark the row changed.
                if (((rowData.get(column - 1) == null) || !DataTypesUtil.isEqual(rowData.get(column - 1), value, getConnection(), getType(column - 1)))
                        && !(rowData.get(column - 1) == null && value.toString().getBytes().length == 0)) {

                    // The row is marked changed and any earlier save error is cleared, and the
                    // buffer then replaces the plain row in _rows.
                    rowData.set(column - 1, value);
                    rtmb.setChangedRow(rowData);
                    rtmb.setChanged(true);
                    rtmb.setError(false);
                    _rows.set(row, rtmb);
                    // handle case where the value is rolled back to the
                    // original value.
                    if (rtmb.getOriginalRow() != null && !ModelUtil.areDifferent(rtmb.getOriginalRow().get(column - 1), rtmb.getChangedRow().get(column - 1))) {
                        // Only the edited column is compared with its original; for example,
                        // changing 10 to 11 and back to 10 calls reset() on the buffer.
                        rtmb.reset();
                    }
                    _changed = true;
                }
            }
        }

    }

    /**
     * called to save any changes to the database: 1. deletes, 2. updates and
     * finally inserts. Nothing is committed here; if any row fails, all of
     * the changes are rolled back.
     */
    public int save() {
        // cnt counts rows whose DML failed and is the return value, so 0 means every change was
        // applied; the invalid-model early exit returns 1.
        int cnt = 0;

        // make sure this connection is moderately usable
        if (!_valid) {
            return (1);
        }

        _log.clear();

        // Holds the connection's monitor for the whole save, so open() and other savers on the
        // same connection wait until it finishes.
        synchronized (getConnection())

        {
            // DATEs and TIMESTAMP(w and w/o tz) need special care.
            if(isOracle()) {
                // The formats are re-read on each save so that the masks follow the session's
                // current NLS settings.
                _nlsDateFormat = NLSUtils.getDateFormat(getConnection());
                _tsFormat = NLSUtils.getTimeStampFormat(getConnection());
                _tstzFormat = NLSUtils.getTimeStampWithTimeZoneFormat(getConnection());
            }  

            boolean autoCommit = true;

            int status = 1; // success

            // getChangedRows returns exactly the buffers the three passes below act on; new rows
            // later marked deleted are absent, since they never reached the database.
            List changes = getChangedRows();

            // remember starting autocommit, and set to false during save
            try {
                // Auto-commit is switched off so that a failure can roll back the statements
                // already run in this save.
                autoCommit = getConnection().getAutoCommit();
                getConnection().setAutoCommit(false);

                // close the initial statement and create another, but only once every row has
                // been fetched, since the model's result set belongs to it
                if (_allFetched) {
                    if (_stmt != null)
                        _stmt.close();

                    _stmt = getConnection().createStatement();
                }
            } catch (Exception e) {
            }

            // Deletes and updates are skipped in insert-only mode. Each pass calls one DML helper
            // per row; a helper that returns false has stored an error on the buffer and adds one
            // to cnt, and later rows still run.
            if (!_insertOnly) {
                // process deletes
                for (int i = 0; i < changes.size(); i++) {
                    Object o = changes.get(i);
                    if (o != null) {
                        if (o instanceof ResultSetTableModelBuffer) {
                            ResultSetTableModelBuffer rtmb = (ResultSetTableModelBuffer) o;
                            if (rtmb.getDeleted() && !rtmb.getNew()) {
                                // new rows were never inserted, so there is nothing to delete
                                if (!deleteRow(rtmb)) {
                                    cnt++;
                                }
                            }
                        }
                    }
                }

                // process updates
                for (int i = 0; i < changes.size(); i++) {
                    Object o = changes.get(i);
                    if (o != null) {
                        if (o instanceof ResultSetTableModelBuffer) {
                            ResultSetTableModelBuffer rtmb = (ResultSetTableModelBuffer) o;
                            if (rtmb.getChanged() && !rtmb.getNew() && !rtmb.getDeleted()) {
                                if (!updateRow(rtmb)) {
                                    cnt++;
                                }
                            }
                        }
                    }
                }
            }

            // process inserts
            for (int i = 0; i < changes.size(); i++) {
                Object o = changes.get(i);
                if (o != null) {
                    if (o instanceof ResultSetTableModelBuffer) {
                        ResultSetTableModelBuffer rtmb = (ResultSetTableModelBuffer) o;
                        if (rtmb.getNew() && rtmb.getChanged() && !rtmb.getDeleted()) {
                            if (!insertRow(rtmb)) {
                                cnt++;
                            }
                        }
                    }
                }
            }

            // Any failure rolls back every statement run in this save, including the rows whose
            // helpers succeeded.
            if (cnt > 0) {
                // errors will already have been reported for individual records
                status = 0;

                try {
                    getConnection().rollback();
                } catch (SQLException e) {
                }
            }

            // Buffers are cleared only after a fully successful save. On failure they keep their
            // edits and error flags, so the user can correct them and save again.
            if (status == 1) {
              clearChanges();
            }

            // Per JDBC, turning auto-commit back on in the middle of a transaction commits it. On
            // a connection that started in auto-commit mode, a successful save therefore becomes
            // permanent here; otherwise commit() is needed.
            try {
                // reset back to what it was
                getConnection().setAutoCommit(autoCommit);
            } catch (Exception e) {
            }
        } 

        return cnt;
    }

    /**
     * discards any changes made to the model by throwing away any un-saved rows.
     */
    public int discardChanges() {
        // Works purely in memory and runs no SQL. It walks _rows from the end so that removing new
        // rows does not shift indexes still to be visited; other buffered rows drop their edited
        // copy and all flags, which restores their original values. Returns 0, or 1 when the model
        // is invalid.
        int status = 1;
        int cnt = 0;

        // make sure this connection is moderately usable
        if (!_valid) {
            return (status);
        }

        _log.clear();

        // remove new rows and revert all others
        for (int i = _rows.size() - 1; i >= 0; i--) {
            Object o = _rows.get(i);
            if (o != null) {
                if (o instanceof ResultSetTableModelBuffer) {
                    ResultSetTableModelBuffer rtmb = (ResultSetTableModelBuffer) o;
                    if (rtmb.getNew()) {
                        _rows.remove(i);
                    } else {
                        rtmb.setChangedRow(null);
                        rtmb.setChanged(false);
                        rtmb.setError(false);
                        rtmb.setDeleted(false);
                        rtmb.setNew(false);
                    }
                }
            }
        }
        _changed = false;
        // Discarding also clears the another-user flag, since the conflicting edit is gone.
        _updatedByAnotherUser = false;
        fireTableDataChanged();

        return (cnt);
    }

    /**
     * checks if a particular row as been marked as deleted
     * 
     * @param rowNum
     *            row number being queried
     * @return state of deletion
     */
    public boolean isRowDeleted(int rowNum) {
        // Plain list rows were never edited, so they report false, as do indexes past the loaded
        // rows; the three checks below follow the same pattern for their own flag.
        if (rowNum < _rows.size()) {
            Object o = _rows.get(rowNum);
            if (o != null) {
                if ((o instanceof ResultSetTableModelBuffer) && ((ResultSetTableModelBuffer) o).getDeleted()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRowChanged(int rowNum) {
        if (rowNum < _rows.size()) {
            Object o = _rows.get(rowNum);
            if (o != null) {
                if ((o instanceof ResultSetTableModelBuffer) && ((ResultSetTableModelBuffer) o).getChanged()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRowNew(int rowNum) {
        if (rowNum < _rows.size()) {
            Object o = _rows.get(rowNum);
            if (o != null) {
                if ((o instanceof ResultSetTableModelBuffer) && ((ResultSetTableModelBuffer) o).getNew()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRowError(int rowNum) {
        if (rowNum < _rows.size()) {
            Object o = _rows.get(rowNum);
            if (o != null) {
                if ((o instanceof ResultSetTableModelBuffer) && ((ResultSetTableModelBuffer) o).getError()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null for plain list rows and out-of-range indexes; otherwise it returns the buffer's
     * last stored error message.
     */
    public String getErrorMessage(int rowNum) {
        if (rowNum < _rows.size()) {
            Object o = _rows.get(rowNum);
            if (o != null) {
                if ((o instanceof ResultSetTableModelBuffer)) {
                    return (((ResultSetTableModelBuffer) o).getErrorMessage());
                }
            }
        }
        return null;
    }

    /**
     * Marking only toggles a flag; the DELETE runs in save(). A plain row is first wrapped in a
     * buffer so the flag has somewhere to live. Passing false un-marks the row but still sets
     * _changed. Returns false only in insert-only mode, and true even for an index past the loaded
     * rows.
     */
    public boolean markRowDeleted(int rowNum, boolean markDeleted) {
        if (_insertOnly)
            return false;

        if (rowNum < _rows.size()) {
            ResultSetTableModelBuffer rtmb;
            Object o = _rows.get(rowNum);
            if (o != null) {
                if ((o instanceof ResultSetTableModelBuffer)) {
                    rtmb = (ResultSetTableModelBuffer) o;
                    rtmb.setDeleted(markDeleted);
                    // Clears any previous save error, so the row is retried without a stale
                    // message.
                    rtmb.setError(false);
                } else {
                    rtmb = new ResultSetTableModelBuffer((ArrayList) o);
                    rtmb.setDeleted(markDeleted);
                    _rows.set(rowNum, rtmb);
                }
            }
            fireTableDataChanged();
            _changed = true;
        }

        return true;
    }

    /**
     * Builds a blank row with one empty string per data column, which is getColumnCount() minus
     * the row-number column. insertRow treats empty strings as not supplied, so a new row left
     * untouched is still saved and inserts NULL or DEFAULT for every column.
     */
    public boolean addRow(int rowNum) {
        ArrayList r = new ArrayList();
        for (int i = 1; i < getColumnCount(); i++) {
            r.add("");
        }
        ResultSetTableModelBuffer rtmb = new ResultSetTableModelBuffer();
        rtmb.setChangedRow(r);
        rtmb.setNew(true);
        rtmb.setChanged(true);

        return addRow(rowNum, rtmb);
    }

    /**
     * A rowNum at or past the end appends the row; otherwise the row is inserted before that
     * index. The call is refused on an invalid model.
     */
    public boolean addRow(int rowNum, ResultSetTableModelBuffer rtmb) {
        if (!_valid)
            return false;

        if (rowNum < _rows.size()) {
            _rows.add(rowNum, rtmb);
        } else {
            _rows.add(rtmb);
        }

        _changed = true;
        fireTableDataChanged();

        return true;
    }

    /**
     * Returns the live list of logged DML texts, with bind values written inline as literals for
     * display; it is cleared at the start of each save and discard.
     */
    public ArrayList getLog() {
        return _log;
    }

    public void setInsertOnly() {
        _insertOnly = true;
    }

    /**
     * Builds and runs one INSERT for a new row. Oracle wraps it in an anonymous PL/SQL block with
     * RETURNING ROWID INTO ?, so the new row's ROWID can be read back and later updates and
     * deletes can find the row. Only non-empty values are listed and bound; when every value is
     * empty, the column list is omitted and each value becomes NULL or DEFAULT. Returns false
     * after storing an error on the buffer.
     */
    private boolean insertRow(ResultSetTableModelBuffer rtmb) {
        // start building the insert.
        Map keyedMap = new HashMap();

        List data = rtmb.getChangedRow();
        StringBuffer insert = new StringBuffer();

        if (isOracle()) {
            insert.append("BEGIN INSERT INTO ");
        } else
            insert.append("INSERT INTO ");

        // loop through every column and build up the lists used in the insert..
        int position = 1;
        int idx = 0;
        ArrayList<Integer> ncharParams = new ArrayList<Integer>();

        // get table name
        insert.append(_tablename);
        
        boolean first = true;
        int nullcnt = 0;
        boolean allempty = false;
        Object inst;
        // The first pass writes the column list. For three columns where only the second is empty,
        // the list names the first and third, and nullcnt ends at 1.
        for (int i = 1; i < getColumnCount(); i++) {
            String colName = getColumnDBName(i);
            try {
				colName = getDatabase().quoteIdentifier(colName,false);
			} catch (DBException e) {
				// Nothing to do.
			}
            inst = data.get(i - 1);
            if ( inst instanceof ExtendedType){
            	keyedMap.put(colName, (ExtendedType)data.get(i - 1));
            }
            if (data.get(i - 1) != null && data.get(i - 1).toString().length() > 0) {
                    if (first == false)
                        insert.append(", ");
                    else {
                        first = false;
                        insert.append(" (");
                    }
    
                insert.append(colName);
            } else {
                nullcnt++;
            }

        }

        // With every value empty, no column list and no opening parenthesis were written, so the
        // statement becomes of the form INSERT INTO T VALUES (DEFAULT, DEFAULT).
        if (nullcnt == getColumnCount()-1) { // every column is empty
            allempty = true;
            insert.append(" VALUES (");
        } else {
            insert.append(") VALUES (");
        }

        // the log starts at INSERT, without the PL/SQL block prefix
        StringBuffer sqlLog = new StringBuffer(insert.substring(isOracle() ? 6 : 0));

        // empty columns are skipped, so a flag tracks whether a separator is due.
        boolean needComma = false;

        // The log copy above dropped the six characters of "BEGIN ", so both buffers now grow in
        // step over the same value list.
        position = 1;
        int columnType = -1;
        // The second pass writes one entry per value, in column-list order. needComma records
        // whether the previous value was written: values x, empty, y give "?, ?", while a trailing
        // empty column leaves a dangling separator that is trimmed below.
        for (idx = 0; idx < data.size(); idx++) {
            Object o = data.get(idx);
            if (needComma) {
                insert.append(", ");
                sqlLog.append(", ");
            }
           
            try {
                columnType = _rsmd.getColumnType(idx + 1 + _colOffset);
            } catch (SQLException e) {
            }

            // Extended-type values get the placeholder from getEmptyExtendedType instead of a
            // bind. position is not advanced, which matches the bind loop, where they are skipped.
            if (o != null && o.toString().length() > 0 && (DataTypesUtil.isExtendedType(o, columnType))) {
                insert.append(DataTypesUtil.getEmptyExtendedType(o, columnType));
                sqlLog.append(DataTypesUtil.getEmptyExtendedType(o, columnType));
                needComma = true;
            } else if (o != null && o.toString().length() > 0) {
                String _colTypeName = "unknown";
                try {
                    _colTypeName = _rsmd.getColumnTypeName(idx + 1 + _colOffset);
                    if (_colTypeName == null)
                        _colTypeName = "unknown";
                } catch (Exception x) {
                    _colTypeName = "unknown";
                }
                try {
                    if (getDatabase().getDatabaseType() == "Oracle Database") {
                        if (((OracleResultSetMetaData) _rsmd).isNCHAR(idx + 1 + _colOffset)) {
                            // NCHAR positions are recorded as bind numbers so setFormOfUse can
                            // mark them later. The counter only advances for values that are
                            // bound, so it follows the bind order.
                            ncharParams.add(new Integer(position));
                        }
                    }

                } catch (SQLException e) {
                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
                }

                // On Oracle, date and timestamp text is wrapped in conversion functions that use
                // the session's NLS mask; the log shows at most the first 19 characters of the
                // value.
                if ((getDatabase().getDatabaseType() == "Oracle Database") && _colTypeName.equals("DATE")) {
                    insert.append("TO_DATE(?, '" + _nlsDateFormat + "')");
                    sqlLog.append("TO_DATE(" + "'"
                                  + o.toString().substring(0, Math.min(19, o.toString().length())) + "'"
                                  + ", '" + _nlsDateFormat + "')");
                } else if ((getDatabase().getDatabaseType() == "Oracle Database") && _colTypeName.equals("TIMESTAMP")) {
                    insert.append("TO_TIMESTAMP(?, '" + _tsFormat + "')");
                    sqlLog.append("TO_TIMESTAMP("
                                  + "'"
                                  + o.toString().substring(0, Math.min(19, o.toString().length())) + "'"
                                  + ", '" + _tsFormat + "')");
                } else if ((getDatabase().getDatabaseType() == "Oracle Database") && (_colTypeName.equals("TIMESTAMPTZ") || _colTypeName.equals("TIMESTAMPLTZ"))) {
                    insert.append("to_timestamp_tz(?, '" + _tstzFormat + "')");
                    sqlLog.append("to_timestamp_tz("
                                  + "'"
                                  + o.toString().substring(0, Math.min(19, o.toString().length())) + "'"
                                  + ", '" + _tstzFormat + "')");
                } else {
                    // Other types bind their string form; the log shows it as a quoted literal
                    // with single quotes doubled, so O'Neil becomes 'O''Neil'.
                    insert.append("?");
                    sqlLog.append("'" + DataTypesUtil.stringValue(o, getConnection()).replaceAll("'", "''") + "'");
                }

                position++;
                needComma = true;
            } else {
                // In the all-empty case each value becomes a literal NULL or DEFAULT and nothing
                // is bound.
                if (allempty) {
                    if (!_dbObjectType.equals("TABLE") || columnType == oracle.jdbc.OracleTypes.BFILE) { 
                        // DEFAULT is only used for tables, and never for BFILE columns
                        insert.append("NULL");
                        sqlLog.append("NULL");
                    } else {
                        insert.append("DEFAULT");
                        sqlLog.append("DEFAULT");
                    }
                    position++;
                    needComma = true;
                } else {
                    needComma = false;
                }
            }
        }

        // Removes the separator left when the last value was empty, so "?, ?, " becomes "?, ?".
        if (insert.toString().endsWith(", ")) {
            insert.replace(insert.lastIndexOf(","), insert.length(), "");
            sqlLog.replace(sqlLog.lastIndexOf(","), sqlLog.length(), "");
        }

        insert.append(")");
        sqlLog.append(")");
        _log.add(sqlLog.toString());

        if (isOracle()) {
            // The ROWID out parameter takes the bind index after the last value, which is where
            // param ends after the bind loop; with two bound values it is bind 3.
            insert.append(" RETURNING ROWID INTO ?; END;");
        }

        CallableStatement cs = null;

        boolean commit = false;
        try {
            // prepareCall is used because on Oracle the text is a PL/SQL block with an out
            // parameter.
            cs = getConnection().prepareCall(insert.toString());

            // put the parameters in.
            int param = 1;

            for (idx = 0; idx < data.size(); idx++) {

                Object o = data.get(idx);
                // Binds follow the same skip rule as the value list (non-empty, not extended, not
                // all-empty), so param stays aligned with the ? placeholders.
                if (!allempty && o != null && o.toString().length() > 0 && !(o instanceof ExtendedType)) {

                    String _colTypeName = "unknown";
                    try {
                        _colTypeName = _rsmd.getColumnTypeName(idx + 1 + _colOffset);
                        if (_colTypeName == null)
                            _colTypeName = "unknown";
                    } catch (Exception x) {
                        _colTypeName = "unknown";
                    }

                    // On Oracle, date and timestamp text is bound as a string for TO_DATE or
                    // TO_TIMESTAMP to parse. Other databases pass the first ten characters to
                    // Date.valueOf, which expects yyyy-mm-dd and throws IllegalArgumentException
                    // on any other shape.
                    if (_colTypeName.equals("DATE") || _colTypeName.equals("TIMESTAMP")) {

                        if (getDatabase().getDatabaseType() == "Oracle Database") {

                            cs.setString(param, o.toString());

                        } else {
                            cs.setDate(param, Date.valueOf(o.toString().substring(0, Math.min(10, o.toString().length()))));

                        }
                    } else if (_colTypeName.equals("CLOB")) {
                        // Oracle CLOB values go through setStringForClob so that long text can be
                        // bound; if that call throws, a plain setString is tried instead.
                        if (getDatabase().getDatabaseType() == "Oracle Database") {
                            try {
                                ((OraclePreparedStatement) cs).setStringForClob(param, o.toString());
                            } catch (Exception ex) {
                                cs.setString(param, o.toString());
                            }
                        } else {
                            cs.setString(param, o.toString());
                        }
                    } else {
                        cs.setString(param, o.toString());
                    }

                    param++;
                }

            }

            // also for any of the nchar columns set the form of use..
            if (isOracle()) {
                for (Integer ncharParam : ncharParams) {
                    ((OraclePreparedStatement) cs).setFormOfUse(ncharParam.intValue(),
                                                                OraclePreparedStatement.FORM_NCHAR);
                }
            }

            if (isOracle()) {
                // register the rowid parameter
                cs.registerOutParameter(param, java.sql.Types.CHAR);
            }

            // call the callable statement
            commit = cs.execute();

            // Reads the returned ROWID, then re-reads ORA_ROWSCN for it, so the new row can take
            // part in the ORA_ROWSCN check of later updates.
            if (isOracle()) {
                rtmb.setRowId(cs.getString(param));
            }

            selectRowscn(rtmb);

            // now, set the inserted flag so that insert does not happen again.
            rtmb.setCommitted();

            // save any lob data using this context

            Iterator keys = keyedMap.keySet().iterator();
            // Extended values are written after the row exists, using its ROWID and SCN. When any
            // are present, the result is that of the final saveToDb call; otherwise it is true.
            while (keys.hasNext()) {
                String key = (String) keys.next();
                commit = ((ExtendedType)keyedMap.get(key)).saveToDb(getConnection(), _tablename, key, rtmb.getRowId() , rtmb.getRowscn(),_dataIntegrity);
            }

            return (keyedMap.size() > 0) ? commit : true;
        } catch (NumberFormatException nfe) {
            rtmb.setError(MessageFormat.format(ConnectionArb.getString(96), getColumnName(idx + 1)));
            return false;
        } catch (IllegalArgumentException iae) {
            rtmb.setError(MessageFormat.format(ConnectionArb.getString(96), getColumnName(idx + 1)));
            return false;
        } catch (SQLException se) {
        	Log.log(se.getLocalizedMessage());
            rtmb.setError(se.getLocalizedMessage());
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (cs != null)
                    cs.close();
            } catch (SQLException se) {
            }
        }

    }

    /**
     * Builds an UPDATE that sets only the columns whose value differs from the original. It is
     * keyed by ROWID and, when ORA_ROWSCN is tracked for the row, by the SCN read at fetch time,
     * so a row changed and committed by another session since then matches nothing. Two changed
     * columns give the shape SET a = ?, b = ? WHERE ROWID = ? AND ORA_ROWSCN = ?, with ROWID at
     * bind 3 and the SCN at bind 4.
     */
    private boolean updateRow(ResultSetTableModelBuffer rtmb) {
        StringBuffer update = new StringBuffer("UPDATE ");

        List data = rtmb.getChangedRow();
        List orig = rtmb.getOriginalRow();

        update.append(_tablename + " SET ");

        // loop through every column and build up the lists used in the update..
        int position = 1;
        int idx = 0;
        StringBuffer sqlLog = new StringBuffer(update.toString());
        List changes = new ArrayList();
        List changeCols = new ArrayList();
        boolean first = true;
        
        // Loop through all values to determine what type of statements should be executed
        ArrayList<Integer> ncharParams = new ArrayList<Integer>();

        for (idx = 0; idx < data.size(); idx++) {
            Object o = data.get(idx);
            Object v = orig.get(idx);

            // Null and extended-type values are left out of the SET list; extended values are
            // written after the UPDATE via saveToDb.
            if (o != null && !(o instanceof ExtendedType)) {
                if (ModelUtil.areDifferent(o, v)) {
                    changes.add(o);
                    // changes and changeCols are parallel lists holding each value and its column
                    // index; the bind loop uses the index to look up the type again.
                    changeCols.add(new Integer(idx));
                    if (first == false) {
                        update.append(", ");
                        sqlLog.append(", ");
                    } else
                        first = false;

                    String _colTypeName = "unknown";

                    try {
                        _colTypeName = _rsmd.getColumnTypeName(idx + 1 + _colOffset);
                        if (_colTypeName == null)
                            _colTypeName = "unknown";
                    } catch (Exception x) {
                        _colTypeName = "unknown";
                    }

                    try {
                        if (_rsmd instanceof OracleResultSetMetaData) {
                            if (((OracleResultSetMetaData) _rsmd).isNCHAR(idx + 1 + _colOffset)) {
                                // Right after the add, changes.size() is the one-based bind index
                                // of this value; for example, the second changed column is bind 2.
                                ncharParams.add(new Integer(changes.size()));
                            }
                        }
                    } catch (SQLException e) {
                        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
                    }

                    String colName = getColumnDBName(idx + 1);
                    try {
						colName = getDatabase().quoteIdentifier(colName,false);
					} catch (DBException e) {
						// Nothing to do.
					}
                    if ((getDatabase().getDatabaseType() == "Oracle Database") && _colTypeName.equals("DATE")) {
                        update.append(colName + " = TO_DATE(?, '" + _nlsDateFormat + "')");
                        sqlLog.append(colName + " = TO_DATE(" + "'"
                                      + o.toString().substring(0, Math.min(19, o.toString().length())) + "'"
                                      + ", '" + _nlsDateFormat + "')");
                    } else if ((getDatabase().getDatabaseType() == "Oracle Database") && _colTypeName.equals("TIMESTAMP")) {
                        update.append(colName + " = TO_TIMESTAMP(?, '" + _tsFormat + "')");
                        sqlLog.append(colName + " = TO_TIMESTAMP("
                                      + "'"
                                      + o.toString().substring(0, Math.min(19, o.toString().length())) + "'"
                                      + ", '" + _tsFormat + "')");
                    } else if ((getDatabase().getDatabaseType() == "Oracle Database") && (_colTypeName.equals("TIMESTAMPTZ") || _colTypeName.equals("TIMESTAMPLTZ"))) {
                        update.append(colName + " = to_timestamp_tz(?, '"
                                      + _tstzFormat + "')");
                        sqlLog.append(colName + " = to_timestamp_tz("
                                      + "'"
                                      + o.toString().substring(0, Math.min(19, o.toString().length())) + "'"
                                      + ", '" + _tstzFormat + "')");
                    } else {
                        update.append(colName + " = ?");
                        String val = null;
                        // An empty value is logged with nothing after the equals sign, because
                        // quote returns an empty string for null; the bind below still sends NULL
                        // for it.
                        if (DataTypesUtil.stringValue(o, getConnection()).length() != 0) {
                            val = DataTypesUtil.stringValue(o, getConnection());
                        }
                        sqlLog.append(colName + " = " + quote(val));
                    }

                }
            }
        }

        update.append(" WHERE ROWID = ?");
        sqlLog.append(" WHERE ROWID = " + quote(rtmb.getRowId()));

        // The SCN predicate is added only when the model fetches ORA_ROWSCN and this row has one.
        // The bind code repeats the same test, so placeholders and binds agree.
        if (_dataIntegrity && rtmb.getRowscn() != null) {
            update.append(" AND ORA_ROWSCN = ?");
            sqlLog.append(" AND ORA_ROWSCN = " + quote(rtmb.getRowscn()));
        }

        _log.add(sqlLog.toString());

        PreparedStatement ps = null;

        try {
            ps = getConnection().prepareStatement(update.toString());

            // link the parameters to the input which is 1 based.
            position = 1;
            for (int i = 0; i < changes.size(); i++) {
                Object o = changes.get(i);
                int colIdx = ((Integer) changeCols.get(i)).intValue();
                if (o != null) {
                    String _colTypeName = "unknown";

                    try {
                        // look up the type of the column this value belongs to
                        _colTypeName = _rsmd.getColumnTypeName(colIdx + 1 + _colOffset);
                        if (_colTypeName == null)
                            _colTypeName = "unknown";
                    } catch (Exception x) {
                        _colTypeName = "unknown";
                    }

                    // NCHAR form of use is applied to every recorded bind index before the values
                    // are bound.
                    if (ps instanceof OraclePreparedStatement) {
                        for (Integer ncharParam : ncharParams) {
                            ((OraclePreparedStatement) ps).setFormOfUse(ncharParam.intValue(),
                                                                        OraclePreparedStatement.FORM_NCHAR);
                        }
                    }

                    // On non-Oracle databases an empty date or timestamp is bound as NULL of the
                    // column's JDBC type; on Oracle the text is always bound as a string.
                    if ((_colTypeName.equals("DATE") || _colTypeName.equals("TIMESTAMP"))) {
                        if (getDatabase().getDatabaseType() == "Oracle Database") {
                            ps.setString(position, o.toString());

                        } else {
                            // If value is empty string, then setNull
                            if (o.toString().length() == 0)
                                ps.setNull(position, _rsmd.getColumnType(colIdx + 1 + _colOffset));
                            else
                                ps.setString(position, o.toString());
                        }
                    } else if (_colTypeName.equals("CLOB")) {
                        if (getDatabase().getDatabaseType() == "Oracle Database") {
                            try {
                                ((OraclePreparedStatement) ps).setStringForClob(position, o.toString());
                            } catch (Exception ex) {
                                ps.setString(position, o.toString());
                            }
                        } else {
                            ps.setString(position, o.toString());
                        }
                    } else {
                        // If value is empty string, then setNull
                        if (o.toString().length() == 0)
                            ps.setNull(position, _rsmd.getColumnType(colIdx + 1 + _colOffset));
                        else
                            ps.setString(position, o.toString());
                    }

                    position++;
                }
            }

            // The ROWID is bound right after the last changed value, and the SCN follows it.
            ps.setString(position, rtmb.getRowId());
            position++;
            if (_dataIntegrity && rtmb.getRowscn() != null) {
                ps.setString(position, rtmb.getRowscn());
            }

            // When no plain column changed, the UPDATE is not executed and only the extended
            // values are saved.
            if (changes.size() > 0) {
                // now call the valid dml
                int u = ps.executeUpdate();
                // One row updated means success, after which extended values are saved against the
                // same ROWID. Zero means the ROWID/SCN pair no longer matches because the row was
                // changed or deleted elsewhere, and the model records that another user updated
                // it.
                if (u == 1) { // success
                    rtmb.setCommitted();
                    for (idx = 0; idx < data.size(); idx++) {
                        Object o = data.get(idx);
                        Object v = orig.get(idx);
                        if (o != null && o instanceof ExtendedType && !((ExtendedType) o).saveToDb(getConnection(), _tablename, getColumnDBName(idx + 1), rtmb.getRowId(), 
                                                                                                    rtmb.getRowscn(), _dataIntegrity)) {
                            return false;
                        }
                    }
                    return true;
                } else if (u == 0) { // another user has changed the row
                    rtmb.setError(ConnectionArb.getString(94) + System.getProperty("line.separator"));
                    _updatedByAnotherUser = true;
                    return false;
                } else { // more then 1 row updated ???
                    return true;
                }
            } else {
                // handle a change to an extended type and nothing else
                boolean commit = false;
                for (idx = 0; idx < data.size(); idx++) {
                    Object o = data.get(idx);
                    Object v = orig.get(idx);
                    if (o != null && o instanceof ExtendedType) {
                        commit = ((ExtendedType) data.get(idx)).saveToDb(getConnection(), _tablename, getColumnDBName(idx + 1), rtmb.getRowId(),
                                                                       rtmb.getRowscn(), _dataIntegrity);
                    }
                }
                if (commit) {
                    rtmb.setCommitted();
                    return true;
                } else {
                    return false;
                }

            }
        } catch (NumberFormatException nfe) {
            rtmb.setError(MessageFormat.format(ConnectionArb.getString(96), getColumnName(idx + 1)));
            return false;
        } catch (IllegalArgumentException iae) {
            rtmb.setError(MessageFormat.format(ConnectionArb.getString(96), getColumnName(idx + 1)));
            return false;
        } catch (SQLException se) {
            Log.log(se.getLocalizedMessage());
            rtmb.setError(se.getLocalizedMessage());
            return false;
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            return false;
        } finally {
            try {
                if (ps != null)
                    ps.close();
            } catch (SQLException se) {
            }
        }
    }

    /**
     * Deletes by ROWID and, for non-view objects with ORA_ROWSCN tracked, also by the SCN from
     * fetch time. Zero rows deleted means another session changed or removed the row, which is
     * reported through message 95. The SQL uses a placeholder, while the log gets the quoted ROWID
     * literal.
     */
    private boolean deleteRow(ResultSetTableModelBuffer rtmb) {
        // start building the delete.
        StringBuffer delete = new StringBuffer("DELETE FROM ");

        delete.append(_tablename + " WHERE ROWID = ");

        StringBuffer sqlLog = new StringBuffer(delete.toString());
        delete.append("?");
        sqlLog.append(quote(rtmb.getRowId()));

        if (_dataIntegrity && !_dbObjectType.equals("VIEW")) {
            delete.append(" AND ORA_ROWSCN = ?");
            sqlLog.append(" AND ORA_ROWSCN = " + quote(rtmb.getRowscn()));
            // always-true predicate on the first column
            String colname = getColumnDBName(1);
            delete.append(" and ( " + DBUtil.getInstance().addQuotes( getConnection() , colname) + " is null or " + DBUtil.getInstance().addQuotes( getConnection() , colname) + " is not null )");
            sqlLog.append(" and ( " + DBUtil.getInstance().addQuotes( getConnection() , colname) + " is null or " + DBUtil.getInstance().addQuotes( getConnection() , colname) + " is not null )");         	
        }

        _log.add(sqlLog.toString());
        PreparedStatement ps = null;

        try {
            ps = getConnection().prepareStatement(delete.toString());

            ps.setString(1, rtmb.getRowId());
            if (_dataIntegrity && !_dbObjectType.equals("VIEW")) {
                // Bind 2 is the SCN; the trailing predicate on the first column has no binds.
                ps.setString(2, rtmb.getRowscn());
            }
            int i = ps.executeUpdate();

            if (i == 1) { // success
                rtmb.setCommitted();
                return true;
            } else if (i == 0) { // another user has changed the row
                rtmb.setError(ConnectionArb.getString(95) + System.getProperty("line.separator"));
                return false;
            } else { // more then 1 row updated ???
                return true;
            }
        } catch (Exception e) {
        	Log.log(e.getLocalizedMessage());
            rtmb.setError(e.getLocalizedMessage());
            return false;
        } finally {
            try {
                if (ps != null)
                    ps.close();
            } catch (SQLException se) {
            }
        }
    }

    /**
     * Runs after a successful save and walks backwards so that removals keep unvisited indexes
     * valid. It drops rows whose delete reached the database, deleted new rows that never did, and
     * new rows never changed; other changed or new rows fold their edits through the buffer's own
     * clearChanges.
     */
    public void clearChanges() {
        for (int i = _rows.size() - 1; i >= 0; i--) {
            Object o = _rows.get(i);
            if (o == null) {
                continue;
            }

            if (o instanceof ResultSetTableModelBuffer) {
                ResultSetTableModelBuffer rtmb = (ResultSetTableModelBuffer) o;
                if ((rtmb.getDeleted() && (rtmb.getCommitted() || rtmb.getNew()))
                        || (rtmb.getNew() && !rtmb.getChanged())) {
    
                    _rows.remove(i);
                } else if (rtmb.getChanged() || rtmb.getNew()) {
                    rtmb.clearChanges();
                }
            }
        }

        _changed = false;
    }

    public boolean getChanged() {
        return _changed;
    }

    public boolean getValid() {
        return _valid;
    }

    /**
     * True after an update matched no row because of a concurrent change; discardChanges clears
     * it.
     */
    public boolean getUpdatedByAnotherUser() {
        return _updatedByAnotherUser;
    }

    public void setChanged(boolean changed) {
        _changed = changed;
    }

    // order by
    @Override
    public void setOrderBy(String orderByClause) {
        // The clause is only stored here; it takes effect when the next open() rebuilds the query.
        _orderByClause = orderByClause;
    }

    /**
     * Maps the clicked view column to its model index. If there is no current order, the order is
     * on one column, or no sort column is set, the clicked column becomes the sort column; a
     * multi-column clause with a sort column set clears it instead. Model index 0 is the
     * row-number column and clears the ORDER BY; otherwise the new clause is the raw name at the
     * view position plus getSortDirection().
     */
    public void setOrderBy(int columnIndex) {
        if (_tabColModel != null) {
            int modelIdx = _tabColModel.getColumn(columnIndex).getModelIndex();
            if (_orderByClause == null || _orderByClause.indexOf(",") == -1 || getSortCol() == -1) {
                setSortCol(modelIdx);
            } else {
                setSortCol(-1);
            }

            if (modelIdx > 0 && getSortCol() != -1) {
                _orderByClause = getRawColumnName(columnIndex) + getSortDirection();
            } else {
                _orderByClause = null;
            }
        }

    }

    /**
     * Takes the text before the first space as the column name, with double quotes removed, so
     * "\"SAL\" desc" gives SAL; the clause must therefore contain a space. The name's position in
     * _colNames is mapped through the view column model when one is set, otherwise it is shifted
     * by one for the row-number column.
     */
    private int getOrderByColumn(String orderByClause) {
        String str = orderByClause.substring(0, orderByClause.indexOf(" ")).replaceAll("\"", "");
        if (_tabColModel != null && _tabColModel.getColumn(_colNames.indexOf(str)) != null)
            return _tabColModel.getColumn(_colNames.indexOf(str)).getModelIndex();
        else
            return _colNames.indexOf(str) + 1;
    }

    /**
     * Any DESC in the clause, in any case, selects descending: "SAL desc" gives " desc" and "SAL"
     * gives " asc". The leading space lets the result be appended straight after a column name.
     */
    public String getOrderByDir(String orderByClause) {
        if (orderByClause.toUpperCase().lastIndexOf("DESC") > -1) {
            return " desc";
        }
        return " asc";
    }

    // where 
    // used to refetch and save state between resets and refreshes
    @Override
    public void setWhere(String whereClause) {
        // Stored only; the next _buildModifiedSql appends it as a WHERE clause.
        _whereClause = whereClause;
    }

    /**
     * Fetches the next batch of rows (at least fetchAtLeast) in the background.
     */
    protected void _fetchNext(final int fetchAtLeast) {
        // make local copies of the variables.
        final int fetchSize = _getFetchSize();
        // cols is the last JDBC column index to read; with two hidden and five visible columns it
        // is 7, and values are read from 3 to 7.
        final int cols = _colNames.size() + _colOffset;
        // The worker uses these captured copies, so a later open() that swaps _rs or _rows does
        // not change which result set it reads or which list finished() appends to.
        final ResultSet rs = _rs;
        final int hiddenCols = _colOffset;
        final boolean dataIntegrity = _dataIntegrity;

        if (_rows == null) {
            _rows = new ArrayList();
        }

        final List rows = _rows;

        _worker = new NamedSwingWorker(Messages.getString("EditableResultSetTableModel.0")) { //$NON-NLS-1$
            public Object construct() {
                ArrayList l = null;
                // The worker fetches the larger of the batch size and the requested count; with a
                // batch size of 50 and a request 20 rows past the loaded end, it tries for 50
                // rows.
                int counter = Math.max(fetchSize, fetchAtLeast);
                l = new ArrayList(fetchSize);
                // Rows are read under LOCK, the same lock that guards _worker.
                synchronized (LOCK) {
                    try {
                        while (counter-- > 0) {

                            ResultSetCondition ret = testAndAdvanceResultSet(rs);
                            if (ret == ResultSetCondition.NO_MORE_ROWS)
                                break; // out of while loop (no more rows)

                            // A reset flags the result set invalid and returns an empty list;
                            // finished() then fires the custom event instead of adding rows.
                            if (ret == ResultSetCondition.RESET) {
                                logger.log(Level.WARNING, Messages.getString("EditableResultSetTableModel.1") + ret);
                                set_resultSetInvalidFlag(true);
                                l.clear();
                                return l;
                            }
                            ArrayList row = new ArrayList();
                            for (int i = 1 + hiddenCols; i <= cols; i++) {

                                // getType indexes visible columns from 0, so with two hidden
                                // columns JDBC column 3 maps to type index 0.
                                int type = getType(i - (1 + hiddenCols));
                                Object o = null;
                                if (rs instanceof OracleResultSet) {
                                    try {
                                        o = ((OracleResultSet) rs).getOracleObject(i);
                                    } catch (SQLException se) {
                                        // for LONG / LONG RAW columns close the current rs & stmt and reopen
                                        if (type == -4 || type == -1){
                                            // Codes -4 and -1 are java.sql.Types LONGVARBINARY and
                                            // LONGVARCHAR. The result set and statement are
                                            // discarded and open() runs on the event thread,
                                            // directly or through invokeLater; returning null
                                            // makes finished() add nothing.
                                            if(_rs != null) _rs.close();
                                            if(_stmt != null) _stmt.close();
                                            _rs = null;
                                            _stmt = null;
                                            if (!SwingUtilities.isEventDispatchThread()){
                                                SwingUtilities.invokeLater(new Runnable(){
                                                    public void run(){
                                                        open();
                                                    }
                                                });
                                            }else{
                                                open();
                                            }
                                            return null;
                                        } else {
                                            throw se;
                                        }
                                    }
                                } else {
                                    o = rs.getObject(i);
                                }

                                // rebuild the ROWID from its string form
                                if (type == java.sql.Types.OTHER && o instanceof ROWID) {
                                    // The ROWID value is rebuilt from the bytes of the column's
                                    // string form.
                                    byte[] bytes = null;
                                    bytes = rs.getString(i).getBytes();
                                    o = new ROWID(bytes);
                                }

                                row.add(o);

                            }
                            ResultSetTableModelBuffer rtmb = new ResultSetTableModelBuffer(row);

                            // remember which is the rowid.
                            rtmb.setRowId(rs.getString(1));

                            // remember which is the scn.
                            if (dataIntegrity && rs.getMetaData().getColumnName(2).equals("ORA_ROWSCN")) {
                                // Column 2 holds the SCN only when the query included it, which
                                // the name check confirms before the value is stored on the
                                // buffer.
                                rtmb.setRowscn(rs.getString(2));
                            }

                            l.add(rtmb);

                        }

                    } catch (SQLException sqlexpt) {
                        // An SQLException stops the batch, but the rows read before it are still
                        // returned and appended.
                        logger.log(Level.SEVERE, "construct", sqlexpt);
                    }

				catch (Exception e) {
                    // return the rows fetched so far
                }
                }
                return l;
            }

            public void finished() {
                try {
                    if (is_resultSetInvalidFlag()) {
                        fireCustomTableModelEvent();
                        return;
                    }
                    Object o = get();

                    if (o instanceof List) {
                        List l = (List) o;
                        int size = l.size();
                        if (size > 0) {
                            rows.addAll(l);
                        }

                        // A batch shorter than requested means the result set ran out, for example
                        // 12 rows back from a request for 50. _allFetched is then set, which stops
                        // getRowCount from padding and lets save() replace the statement.
                        if (size < Math.max(fetchSize, fetchAtLeast)) {
                            _allFetched = true;
                            Log.status(Translate.translate(Messages.getString("EditableResultSetTableModel.2")) + getRowCount());
                        } else {
                            Log.status(Translate.translate(Messages.getString("EditableResultSetTableModel.3")) + getRowCount());
                        }

                        fireTableDataChanged();
                    }
                } finally {
                    // Cleared under LOCK in finally, so a failed or empty batch still lets the
                    // next getValueAt start a fetch.
                    synchronized (LOCK) {
                        _worker = null;
                    }
                }
            }


        };

        _worker.start();
    }

    /**
     * return the number of rows fetched so far plus 5, this produces somewhat of a progress bar effect since the scrollbar will slowly increase and
     * then never reach it's limit. Issuing a count (*) early on would have been bad for performance.
     */
    public int getRowCount() {
        // With 50 rows loaded and more pending this reports 55; once all rows are fetched it
        // reports 50. A model with no row list reports 0.
        int n = 0;

        if (_rows != null) {
            n = _rows.size();

            if (!_allFetched) {
                n = n + 5;
            }
        }
        return n;
    }

    private String formatValue(Object o) {
        if (o == null) {
            return " null ";
        }
        try {
            return getDatabase().quoteIdentifier(o.toString(), true);
        } catch (Exception e) {
            return quote(o.toString());
        }
    }

    /**
     * Used for log text: it doubles single quotes and wraps the value, so it's becomes 'it''s';
     * null becomes an empty string, not NULL.
     */
    private String quote(String s) {
        if (s == null) {
            return "";
        }
        String escaped = s.replaceAll("'", "''");
        return "'" + escaped + "'";
    }
   
    /**
     * With full set, the first _colOffset columns are skipped so that names and types line up with
     * the data columns of each fetched row; 7 columns with offset 2 give 5 names, from columns 3
     * to 7. With full false every column is listed, which _buildModifiedSql uses on the original
     * result set before hidden columns exist.
     */
    private void _createColumnNamesList(boolean full) throws SQLException {
        ResultSetMetaData rsmd = _rs.getMetaData();

        int cols = rsmd.getColumnCount();

        _colNames = new ArrayList(cols - 1);

        // skip the hidden columns when requested
        int startXref = (full) ? _colOffset : 0;

        int[] types = new int[cols - startXref];
        int y = 0;
        for (int i = 1 + startXref; i <= cols; i++) {
            _colNames.add(rsmd.getColumnLabel(i));
            types[y++] = rsmd.getColumnType(i);
        }

        setTypes(types);
    }

    /**
     * Rewrites the current result set's columns into a SELECT against _tablename: ROWID first
     * (offset 1), then ORA_ROWSCN when the database is an Oracle10gR2 object and old SQL is not
     * forced (offset 2, data integrity on), then each original column label in double quotes.
     * Columns A and B give SELECT ROWID, ORA_ROWSCN,"A","B" FROM T, followed by any filter and
     * order. Must run before _rs is replaced, since the labels come from the original query's
     * metadata.
     */
    private void _buildModifiedSql(boolean forceOldSql) throws SQLException {

        boolean rowidCheckException = false;

        StringBuffer sql = new StringBuffer("SELECT ");

        // no ROWID or ORA_ROWSCN for external tables before 10gR2 or objects without editable columns
        if(_isExternalTable && !(getDatabase() instanceof Oracle10gR2) || (isOracle() && getEditableColumnNames().size() == 0)) rowidCheckException = true;

        // Without ROWID the SCN is dropped too, by forcing old SQL.
        if (rowidCheckException) {
            forceOldSql = true;
        } else {
            sql.append("ROWID,");
            _colOffset = 1;
        }

        _dataIntegrity = false;
        if ((getDatabase() instanceof Oracle10gR2) && !forceOldSql) {
            sql.append(" ORA_ROWSCN,");
            _colOffset = 2;
            _dataIntegrity = true;
        }

        ResultSetMetaData rsmd = _rs.getMetaData();
        int cols = rsmd.getColumnCount();
               
        for (int i = 1; i <= cols; i++) {
            sql.append("\"" + rsmd.getColumnLabel(i) + "\"");
            // for OTHER-typed columns, concatenate with '' so the value is fetched as text
            if (rsmd.getColumnType(i) == java.sql.Types.OTHER) {
                sql.append(" ||''  \"" + rsmd.getColumnLabel(i) + "\"");
            }
            if (i != cols) {
                sql.append(",");
            }
        }

        sql.append(" FROM " + _tablename);

        // sql used as the key of the persisted settings, without the hidden columns
        _settingsSQL = sql.toString().replaceAll("ROWID,", "").replaceAll("ORA_ROWSCN,", "").trim();

        // restore any persisted order by clause
        if (_orderByClause == null || _orderByClause.length() == 0) {
            // A persisted order is loaded only when no order is set yet. A multi-column clause
            // clears the sort column, while a single-column clause is parsed into sort column and
            // direction, which first needs the column names of the unmodified result set. The
            // settings are then saved back under the same key.
            ResultSetTablePersistedSettings settings = ResultSetTablePersistedSettings.loadPersistedSettings(_settingsSQL);
            if (settings != null) {
                _orderByClause = settings.getOrderByClause();

                if (_orderByClause != null && _orderByClause.indexOf(",") > -1 && getSortCol() != -1) {
                    setSortCol(-1);
                }
                if (_orderByClause != null && _orderByClause.indexOf(",") == -1) {
                    _createColumnNamesList(false);
                    setSortCol(getOrderByColumn(_orderByClause));
                    setSortDirection(getOrderByDir(_orderByClause));
                }
                settings.savePersistentSettings(_settingsSQL);
            }
        }

        // The filter and order are appended after the settings key is taken, so the key stays the
        // same whatever filter is active.
        if (_whereClause != null && _whereClause.length() > 0) {
            sql.append(" WHERE " + _whereClause);
        }

        if (_orderByClause != null && _orderByClause.length() > 0) {
            sql.append(" ORDER BY " + _orderByClause);
        }

        _modifiedSql = sql.toString();

    }

    /**
     * re-reads the ORA_ROWSCN of the row.
     */
    private void selectRowscn(ResultSetTableModelBuffer rtmb) {
        // Runs on the model's own connection, so it sees that session's uncommitted changes; an
        // SQLException, or no row for the ROWID, leaves the buffer's previous SCN in place.
        java.sql.ResultSet rs = null;
        PreparedStatement ps = null;
        String sql = "SELECT ORA_ROWSCN FROM " + _tablename + " WHERE ROWID = ?";
        try {
            ps = getConnection().prepareStatement(sql);
            ps.setString(1, rtmb.getRowId());
            rs = ps.executeQuery();

            if (rs.next()) {
                rtmb.setRowscn(rs.getString(1));
            }
        } catch (SQLException e) {
            // ignore
        } finally {
            try {
                if (rs != null)
                    rs.close();
            } catch (SQLException se) {
            }
            try {
                if (ps != null)
                    ps.close();
            } catch (SQLException se) {
            }
        }
    }

    /**
     * Takes a model index, where 0 is the row-number column, and looks for the view column that
     * carries that model index; its view position is then used to index _colNames. Without a
     * column model, or with no match, the index itself is used. Returns null for index 0 or below.
     */
    public String getColumnDBName(int index) {
        int colIndex = index;
        for (int i = 0; i < getColumnCount(); i++) {
            if (_tabColModel != null && _tabColModel.getColumn(i).getModelIndex() == index) {
                colIndex = i;
                break;
            }
        }

        if (index > 0 && colIndex != -1) {
            return getRawColumnName(colIndex);
        } else
            return null;
    }

    /**
     * The index is zero-based into _colNames, which holds only the visible data columns.
     */
    public String getRawColumnName(int columnIndex) {
        return _colNames.get(columnIndex);
    }

    /**
     * Colours only buffered rows. The row-number cell gets a red border when the row is deleted
     * and a blue one when it is changed; data cells of changed or new rows get green. Every other
     * cell gets null.
     */
    public Border getRowCountBorder(int row, int col) {

        Object o = (_rows.size() > row) ? _rows.get(row) : null;

        Border rowCountBorder = null;

        if (o != null) {
            if (o instanceof ResultSetTableModelBuffer) {
                ResultSetTableModelBuffer rtmb = (ResultSetTableModelBuffer) o;
                if (col == 0 && rtmb.getDeleted()) {
                    rowCountBorder = BorderFactory.createEtchedBorder(Color.RED, Color.BLACK);
                } else if (col == 0 && rtmb.getChanged()) {
                    rowCountBorder = BorderFactory.createEtchedBorder(Color.BLUE, Color.BLACK);
                } else if ((rtmb.getChanged()) || rtmb.getNew()) {
                    rowCountBorder = BorderFactory.createEtchedBorder(Color.GREEN, Color.BLACK);
                }
            }
        }

        return rowCountBorder;
    }
    
    
    /**
     * Returns the rewritten query without the hidden column prefixes, which is the form shown to
     * users; it is null until open() has built the query.
     */
    public String getSQL(){
        if ( _modifiedSql != null)
    		return _modifiedSql.replaceAll("ROWID,", "").replaceAll("ORA_ROWSCN,", "");
        return null;
    }

    public void setColumnModel(TableColumnModel tabColModel){
        _tabColModel = tabColModel;
    }

   /**
    * Comparing interned strings amounts to an exact, case-sensitive equals; the dictionary list is
    * loaded on first use.
    */
   public boolean isColumnEditable(String colName) {
        for (String cName : getEditableColumnNames()) {
            if (cName.intern() == colName.intern()) {
                return true;
            }
        }
        return false;
    }
   
   /**
    * Queries ALL_UPDATABLE_COLUMNS once and caches the names. An SQLException is logged and leaves
    * an empty cached list, which on Oracle makes every cell read-only and drops ROWID from the
    * rewritten query until open() clears the cache. The result set's statement is closed along
    * with it.
    */
   public ArrayList<String> getEditableColumnNames() {
       if (_editableColNames == null) {
           _editableColNames = new ArrayList<String>();
           ResultSet rs = null;
           try {
               rs = DBUtil.getInstance().executeQuery(getConnection(), EDITABLE_COLS, getDBObject().getDictionary());

               while (rs.next()) {
                   _editableColNames.add(rs.getString(1));
               }
           } catch (SQLException e) {
               Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
           } finally {
               try {
                   if (rs != null) {
                       rs.getStatement().close();
                       rs.close();
                   }
               } catch (SQLException e) {
                   // ignore
               }
           }
       }
       return _editableColNames;
   }
    
    public String getOrderByClause() {
        return _orderByClause;
   }
    
    public String getPersistedSettingsSql() {
        return _settingsSQL;
   }
    
    /**
     * Collects the buffers that need DML: deleted rows that are not new, changed existing rows
     * that are not deleted, and changed new rows that are not deleted. Rows added and then deleted
     * are left out, as are plain unedited rows.
     */
    public List<ResultSetTableModelBuffer> getChangedRows() {
        List<ResultSetTableModelBuffer> changes = new ArrayList();

        for (int i = 0; i < _rows.size(); i++) {
            if (_rows.get(i) instanceof ResultSetTableModelBuffer) {
                ResultSetTableModelBuffer rtmb = (ResultSetTableModelBuffer) _rows.get(i);
                if (rtmb.getDeleted() && !rtmb.getNew() ||
                    (rtmb.getChanged() && !rtmb.getNew() && !rtmb.getDeleted()) ||
                    (rtmb.getNew() && rtmb.getChanged() && !rtmb.getDeleted())) {

                    changes.add(rtmb);
                }
            }
        }
        return changes;
    }
    
    /**
     * Commits the connection, then re-reads ORA_ROWSCN for every buffered row. A commit gives
     * changed rows a new SCN, so the values stored at save time would make the next update or
     * delete match nothing. Plain list rows hold no SCN of their own and are skipped.
     */
    public void commit() throws SQLException {
        getConnection().commit();
        

        for (int i = 0; i < _rows.size(); i++) {
            Object o = _rows.get(i);
            if (o == null) {
                continue;
            }

            if (o instanceof ResultSetTableModelBuffer) {
                selectRowscn((ResultSetTableModelBuffer) o);

            }
        }
    }

}
