/*
 * Builds the SQL text, bind values and flags that an export needs for one source: a database
 * object named by a URL, or the query behind a results grid. The URL constructor runs init at
 * once, while the JTable constructor only records the table and its export name, so the SQL fields
 * stay null until init is called. init picks a path from the data-object type in ExportObjects.
 * The object path builds a wrapped select from the quoted schema and name. The query path rebuilds
 * the grid's query with an explicit column list. Both then go through scrubColList, and the query
 * path also goes through finalizeSqlForQuery. Getters such as isEmptySelect and isExcludedColumns
 * return the LOB or no-LOB variant according to isAllowLobs.
 */
package oracle.dbtools.raptor.datatools.core;

import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.parser.plsql.TabCol;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.datatools.DataToolsArb;
import oracle.dbtools.raptor.export.ExportObjects;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * Class to setup data required by export source to export table
 */

public class ExportDataObject {
    private ExportObjects _exportObjects;
    private URL _url;
    private String _columns;
    private String _columnsLobs;
    private String _columnsNoLobs;
    /**
     * Set on the Oracle path of scrubColList from TabCol: whether the LOB or no-LOB column list
     * came out empty, and whether any columns were excluded from it.
     */
    private boolean _isLobsEmptySelect;
    private boolean _isNoLobsEmptySelect;
    private boolean _isLobsExcludedColumns;
    private boolean _isNoLobsExcludedColumns;
    private String _where;
    private JTable _table;
    private String _tableName;
    private List _bindList;
    private Map _bindMap;
    /**
     * Holds the SQL as built before scrubbing and wrapping; on the Oracle path it becomes
     * _sqlNoLobs when that list is empty although no column was excluded.
     */
    private String _rawSql; 
    private String _sql; 
    /**
     * Column-disambiguated SQL that keeps LOB columns, next to the same SQL with BLOB, CLOB and
     * NCLOB columns dropped; both stay null unless the Oracle branch of scrubColList runs.
     */
    private String _sqlLobs; 
    private String _sqlNoLobs; 
    /**
     * True when the grid shows a record vertically; column names then come from the result set
     * metadata instead of the JTable columns.
     */
    boolean _isVertical = false;
    /**
     * Cleared for TimesTen objects and for queries starting with --notextendable;
     * finalizeSqlForQuery then only pads the SQL with newlines instead of wrapping it.
     */
    private boolean _isSqlExtendable = true;

    /**
     * Object export: init runs here, and on the object path it dereferences getDBObject(), which
     * is null when url is null.
     */
    public ExportDataObject( URL url, ExportObjects exportObjects) {
        _exportObjects = exportObjects;
        _url = url;
        init();
    }
    
    /**
     * Grid export: SQL, columns and binds remain unset until the caller runs init.
     */
    public ExportDataObject( JTable table, ExportObjects exportObjects) {
        _exportObjects = exportObjects;
        _table = table;
        _tableName = getInternalTableName();
    }

    public void init() {
        // Object path: scrubColList gets no table, so it cannot reuse a grid's result set model.
        if (_exportObjects.isDataObjectTypeDBO()) {
            initSqlForDBO();
            scrubColList(null);
            
            // A "*" column list makes getSqlForVisibleCols return _sql unchanged.
            _columns = "*";
            _where = "";            
            // TimesTen objects without a grid get a ResultSetTable opened on the visible-column
            // SQL and binds; an open failure is only logged, and the table is kept.
            if (_table == null && _exportObjects.isTimesTen()) {
                ResultSetTable rst = new ResultSetTable();
                rst.setQuery(getDBObject().getConnectionName(), getSqlForVisibleCols(), getBindList(), getBindMap());
                try {
                    rst.open(false);
                } catch (Exception ex) {Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);}
                _table = rst;
            }
        
        } else if (_exportObjects.isDataObjectTypeQuery()) {
        
            // Reads _table's model, so this path needs a table set before init.
            initSqlForQuery();

            scrubColList(_table); //disambiguate column names
            
            finalizeSqlForQuery();
            _columns = "*";
            _where = "";
        }

    }  

    public ExportObjects getExportObjects() {
        return _exportObjects;
    }
    
    public URL getUrl() {
        return _url;
    }
    
    public void setUrl( URL url) {
        _url = url;
    }
    
    public String getColumns() {
        return _columns;
    }
    
    public void setColumns( String columns) {
        _columns = columns;
    }
    
    public String getWhere() {
        return _where;
    }

    public void setWhere( String where) {
        _where = where;
    }
    
    public String getSql() {
        return _sql;
    }    
    
    public void setSql( String sql) {
        _sql = sql;
    }    
    
    public String getRawSql() {
        return _rawSql;
    }
    public void setRawSql( String sql) {
        _rawSql = sql;
    }
    
    public String getSqlLobs() {
        return _sqlLobs;
    }
    public String getSqlNoLobs() {
        return _sqlNoLobs;
    }

    /**
     * With isAllowLobs true this returns the flag computed for the LOB-including list, otherwise
     * the flag for the no-LOB list.
     */
    public boolean isEmptySelect() {
        return _exportObjects.isAllowLobs() ? _isLobsEmptySelect : _isNoLobsEmptySelect;
    }
    
    public boolean isLobsEmptySelect() {
        return _isLobsEmptySelect;
    }
    public void isLobsEmptySelect(boolean bool) {
        _isLobsEmptySelect = bool;
    }
    public boolean isNoLobsEmptySelect() {
        return _isNoLobsEmptySelect;
    }
    public void isNoLobsEmptySelect(boolean bool) {
        _isNoLobsEmptySelect = bool;
    }
    
    public boolean isExcludedColumns() {
        return _exportObjects.isAllowLobs() ? _isLobsExcludedColumns : _isNoLobsExcludedColumns;
    }
    
    public boolean isLobsExcludedColumns() {
        return _isLobsExcludedColumns;
    }
    public void isLobsExcludedColumns(boolean bool) {
        _isLobsExcludedColumns = bool;
    }
    public boolean isNoLobsExcludedColumns() {
        return _isNoLobsExcludedColumns;
    }
    public void isNoLobsExcludedColumns(boolean bool) {
        _isNoLobsExcludedColumns = bool;
    }
    
    public boolean isSqlExtendable() {
        return _isSqlExtendable;
    }
    
    /**
     * Example: _columns "A,B" with Oracle _sql "select * from T" gives "select A,B from (select *
     * from T)"; other databases add " as t".
     */
    public String getSqlForVisibleCols() {
        return "*".equals(_columns) ? _sql : "select "+ _columns + calculateFrom(_sql);
    }
    
    
    
    public List getBindList() {
        return _bindList;
    }

    public void setBindList( List bindList) {
        _bindList = bindList;
    }
    
    
    public Map getBindMap() {
        return _bindMap;
    }

    public void setBindMap( Map bindMap) {
        _bindMap = bindMap;
    }
    
    
    public JTable getTable() {
        return _table;
    }

    public void setTable( JTable table) {
        _table = table;
    }
    
    
    public String getTableName() {
        return _tableName;
    }

    public void setTableName( String tableName) {
        _tableName = tableName;
    }

    /**
     * Membership uses the URL comparison in equals(ExportDataObject), not Object.equals.
     */
    public boolean isInList( List<ExportDataObject> exportDataObjectList) {
        for( ExportDataObject exportDataObject : exportDataObjectList) {
            if (equals( exportDataObject)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overloads rather than overrides Object.equals and compares URLs only; this object's _url
     * must be non-null.
     */
    public boolean equals( ExportDataObject exportDataObject) {
        return _url.equals( exportDataObject._url);
    }

    /**
     * Builds a new DBObject on every call; returns null when no URL was given.
     */
    public DBObject getDBObject() {
        return _url != null ? new DBObject( _url) : null;
    }
    
    public String calculateFrom(String sql) {
        return (_exportObjects.isOracle() || _exportObjects.isTimesTen()) ? " from (" + sql + ")" : " from (" + sql + ") as t";
    }

    private void initSqlForDBO() {
        // Binds come from the object's dictionary, and a schema from the URL is stored quoted on
        // the shared ExportObjects, where the SQL below reads it.
        setBindMap(getDBObject().getDictionary()); 
        if (getDBObject().getSchemaName() != null) {
            _exportObjects.setSchema(DBUtil.getInstance(_exportObjects.getConnName()).addDbQuotes(getDBObject().getSchemaName()));
        }  
        String name = DBUtil.getInstance(_exportObjects.getConnName()).addDbQuotes(getDBObject().getObjectName());
        // Gives select * from (select * from <schema>.<name>) for Oracle and TimesTen; other
        // databases add the alias t, and when there is no schema they use the object name alone.
        if (_exportObjects.isOracle() || _exportObjects.isTimesTen()) {
            _sql = "select * from (select * from " +_exportObjects.getSchema()+ "." + name + ")";
        } else if (_exportObjects.getSchema() != null) {
            _sql = "select * from (select * from " +_exportObjects.getSchema()+ "." + name + ") as t";
        } else { //no schema: select from the double-quoted object name alone
            String rvName = DBUtil.addDoubleQuote(getDBObject().getObjectName());
            _sql = "select * from (select * from " +rvName + ") as t";
        }
        // Copy taken before scrubColList can replace _sql.
        _rawSql = _sql;
        if (_exportObjects.isTimesTen()) {
            _isSqlExtendable = false;
        }
    }  
    
    private void scrubColList(JTable table){
        // Non-Oracle databases and TimesTen prepare and run the statement under a connection lock,
        // rewriting _sql with prepareNonOracleSql. Oracle computes LOB and no-LOB column lists
        // with TabCol.
        if (!_exportObjects.isOracle() || _exportObjects.isTimesTen()) {
            int limit = 0;
            PreparedStatement p = null;
            ResultSet r = null;
            boolean success = false;
            try {
                // success records whether the lock was taken, so finally unlocks only in that
                // case.
                if (Connections.getInstance().lock(_exportObjects.getConnName())) {
                    success = true;
                }
                DBUtil dbUtil = DBUtil.getInstance(_exportObjects.getConnName());
                // The statement runs only when there is no result-set grid model; limit marks that
                // branch for the result-set close below.
                if ((table == null) || !(table.getModel() instanceof IResultSetTableModel)) {
                    limit++;
                    // A non-empty bind map takes precedence over the bind list; with a map the
                    // rewritten SQL comes from getSQL, with a list DBUtil.bind sets the positional
                    // values.
                    if ( _bindMap != null && (!_bindMap.isEmpty()) ) {
                        _sql = dbUtil.prepareNonOracleSql(_sql, _bindMap).getSQL();
                        p = Connections.getInstance().getConnection(_exportObjects.getConnName()).prepareStatement(_sql);
                    } else if ( _bindList != null && (!_bindList.isEmpty()) ) {
                        _sql = dbUtil.prepareNonOracleSql(_sql);
                        p = Connections.getInstance().getConnection(_exportObjects.getConnName()).prepareStatement(_sql);
                        DBUtil.bind(p, _bindList);
                    }
                    r = p.executeQuery();
                }
            }  catch (Exception ex) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            } finally {
                if (success) {
                    Connections.getInstance().unlock(_exportObjects.getConnName());
                }

                // Close failures are swallowed so cleanup finishes and the unlock above is
                // unaffected.
                try {if (p != null) {p.close();}} catch (SQLException ex) {}
                try {if (limit > 0) {if (r != null) {r.close();}}} catch (SQLException ex) {}
            }        
        } else { //Oracle
            try {
                TabCol tabCol = new TabCol( _exportObjects.getConnName());
                // A grid with a result-set model hands that model to TabCol through its resultSet
                // field.
                if (table != null && (table.getModel() instanceof IResultSetTableModel)) {
                    tabCol.resultSet = (IResultSetTableModel)table.getModel();
                }
                
                ArrayList tabColList = tabCol.fetchColumns( _sql);
                tabCol.colTypesToExclude = new ArrayList();
                tabCol.colNamesToExclude = new ArrayList();
                // ORA_ROWSCN and ROWID are excluded from both variants; the first pass excludes no
                // column types.
                tabCol.colNamesToExclude.add("ORA_ROWSCN");            
                tabCol.colNamesToExclude.add("ROWID");
                tabCol.colTypesToExclude = new ArrayList();
                _sqlLobs = tabCol.disambiguate( tabColList);

                _isLobsEmptySelect = tabCol.isEmptySelect();
                _isLobsExcludedColumns = tabCol.excludedColumns();

                // Second pass over the same fetched columns adds the three LOB types to the
                // exclusions, producing the no-LOB SQL.
                tabCol.colTypesToExclude.add("BLOB");
                tabCol.colTypesToExclude.add("CLOB");
                tabCol.colTypesToExclude.add("NCLOB");
                _sqlNoLobs = tabCol.disambiguate( tabColList);
                        
                _isNoLobsEmptySelect = tabCol.isEmptySelect();            
                _isNoLobsExcludedColumns = tabCol.excludedColumns();

                // An empty no-LOB list falls back to _rawSql when nothing was excluded; when
                // columns were excluded, for example a table of only CLOB columns, the no-LOB SQL
                // becomes empty.
                if (tabCol.isEmptySelect()){
                    if (!tabCol.excludedColumns()) {
                        _sqlNoLobs = _rawSql;
                    } else {
                        _sqlNoLobs = ""; 
                    }
                }
                // _sql follows the current LOB setting; the other variant stays available through
                // getSqlLobs or getSqlNoLobs.
                _sql = _exportObjects.isAllowLobs() ? _sqlLobs : _sqlNoLobs;
            } catch ( Exception ex) {
                // On failure the warning is logged and fields not yet assigned keep their earlier
                // values.
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }
        }
    }

    /**
     * Turns the grid's modified SQL into a select of its visible columns, each name passed through
     * DBUtil.addDoubleQuote, and copies the grid's binds; models of other types leave everything
     * untouched.
     */
    private void initSqlForQuery() {
        StringBuilder sb = new StringBuilder();
        if (_table.getModel() instanceof IResultSetTableModel){
            try {
                _isVertical = ((IResultSetTableModel)_table.getModel()).isVerticalDisplay();
                _sql = ((IResultSetTableModel)_table.getModel()).getModifiedSql();
                int k = 0;
                try {
                    if (!_isVertical) {
                        k = _table.getColumnCount();
                    } else {
                        k = ((IResultSetTableModel)_table.getModel()).getResultSetMetaData().getColumnCount();
                    }
                    String iid = null; //identifier
                    String id = null; //identifier
                    boolean isLevel = false; //LEVEL selected from a connect by query
                    for (int i = 0; i < k; i++) {
                        if (!_isVertical) {
                            iid = _table.getColumnName(i);
                        } else {
                            // Result set metadata columns are 1-based, hence i+1.
                            iid = ((IResultSetTableModel)_table.getModel()).getResultSetMetaData().getColumnName(i+1);
                        }
                        // Skips ORA_ROWSCN, ROWID and the SDEV_LINK_* columns.
                        if ("ORA_ROWSCN".equals(iid) || "ROWID".equals(iid) || "SDEV_LINK_OWNER".equals(iid) || "SDEV_LINK_NAME".equals(iid) || "SDEV_LINK_TYPE".equals(iid) || "SDEV_LINK_LINE".equals(iid)) {
                            //ignore
                        } else {
                            if (sb.length() > 0) sb.append(",");
                            id = iid;  
                            // Spaced display headers map back to the underscore column name when
                            // the SQL mentions it in upper or lower case, for example "PCT USED"
                            // becomes PCT_USED.
                            if (iid.equals("TABLESPACE NAME") && (_sql.contains("tablespace_name") || _sql.contains("TABLESPACE_NAME"))) {
                                id = "TABLESPACE_NAME";
                            } else if (iid.equals("PCT USED") && (_sql.contains("pct_used") || _sql.contains("PCT_USED"))) {
                                id = "PCT_USED";
                            } else if (iid.equals("PERCENT USED") && (_sql.contains("percent_used") || _sql.contains("PERCENT_USED"))) {
                                id = "PERCENT_USED";
                            }
                            sb.append(DBUtil.addDoubleQuote(id));
                        }
                        // A LEVEL column from a CONNECT BY query leaves the SQL unwrapped.
                        if ("LEVEL".equals(iid) && (_sql.contains("CONNECT BY") || _sql.contains("connect by"))) {
                            isLevel = true;
                        } 
                    }

                    if (!isLevel && !_sql.trim().toLowerCase().startsWith("--notextendable")) { //wrap the query in an explicit column list
                        // Example: grid columns A and B over "select a,b from t" give SELECT A,B
                        // FROM (select a,b from t), with the names quoted by addDoubleQuote.
                        _sql = "SELECT " + sb + " FROM (" + _sql + ")";
                    }
                    _rawSql = _sql;
                    _bindMap = ((IResultSetTableModel)_table.getModel()).getBindMap();
                    _bindList = ((IResultSetTableModel)_table.getModel()).getBindList();

                    // The marker is checked again here to set the extendable flag that
                    // finalizeSqlForQuery reads.
                    if (_sql.trim().toLowerCase().startsWith("--notextendable")) {
                        _isSqlExtendable = false;
                    } else {
                        _isSqlExtendable = true;
                    }
                } catch (Exception ex) {
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
                }
            } catch (Exception ex) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }
        }

    }

    /**
     * Example: an extendable Oracle query q becomes "select * from (\nq\n)", and a non-extendable
     * q becomes "\nq\n". _sqlLobs and _sqlNoLobs get the same treatment when set.
     */
    private void finalizeSqlForQuery() {
        if (!_isSqlExtendable) {
            _sql = "\n" + _sql + "\n";
            if (_sqlLobs != null) {
                _sqlLobs = "\n" + _sqlLobs + "\n";
            }
            if (_sqlNoLobs != null) {
                _sqlNoLobs = "\n" + _sqlNoLobs + "\n";
            }
        } else if (_exportObjects.isOracle() || _exportObjects.isTimesTen()) {

                _sql = "select * from (\n" + _sql + "\n)";
                if (_sqlLobs != null) {
                    _sqlLobs = "select * from (\n" + _sqlLobs + "\n)";
                }
                if (_sqlNoLobs != null) {
                    _sqlNoLobs = "select * from (\n" + _sqlNoLobs + "\n)";
                }
        } else {
            _sql = "select * from (\n" + _sql + "\n) as t";
            if (_sqlLobs != null) {
                _sqlLobs = "select * from (\n" + _sqlLobs + "\n) as t";
            }            
            if (_sqlNoLobs != null) {
                _sqlNoLobs = "select * from (\n" + _sqlNoLobs + "\n) as t";
            }     
        }
        
    }    

    /**
     * Uses the ResultSetTable's default export name. It falls back to the localized
     * DEFAULT_EXPORT_NAME when that name is null or empty, or when the table is another JTable
     * type.
     */
    private String getInternalTableName() {
        String tableName = "";
            
        if (_table instanceof ResultSetTable) {
            tableName = ((ResultSetTable)_table).getDefaultExportName();
        }

        if (tableName == null || tableName.length() == 0) {
            tableName = DataToolsArb.getString("DEFAULT_EXPORT_NAME");
        }
                
        return tableName;
    }
}
