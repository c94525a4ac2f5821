package oracle.dbtools.raptor.extract.models;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTable;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * One entry of an ExtractListModel: a database object (type 0), a query result from a grid
 * (type 1) or a pre/post script (2, 3). It carries the selection flags of the extract wizards and,
 * for data, the query its rows are read with: columns, own where clause and binds.
 */
public class ExtractObject {
    /** DDL kinds for getDDL: for a copy (no schema prefix) or for a script. */
    public static final int COPY_DDL = 0, SCRIPT_DDL = 1;

    private final ExtractListModel _listModel;
    private final int _type;
    private URL _url;
    private DBObject _dbObject;
    private JTable _table;
    private String _columns = "*";
    private String _where = "";
    private String _sql;
    private List _bindList;
    private Map _bindMap;
    /**
     * When false, the next getSql rebuilds _sql.
     */
    private boolean _dataPrepared;
    private boolean _dataObject, _existsSource, _existsDest, _extractData, _extractMetaData, _preSelected,
        _selectedData, _selectedMetaData;
    private final Map<String, Object> _properties = new HashMap<String, Object>();

    public ExtractObject(DBObject dbo, ExtractListModel model) {
        _listModel = model;
        _type = 0;
        _dbObject = dbo;
        // Keeps the object's URL, so isInList matches this entry by URL.
        _url = dbo.getURL();
    }

    public ExtractObject(URL url, ExtractListModel model) {
        _listModel = model;
        _type = 0;
        // The DBObject is built from the URL later, on the first getDBObject call.
        _url = url;
    }

    /** A grid's rows; the table's model must be an IResultSetTableModel. */
    public ExtractObject(JTable queryResult, ExtractListModel model) {
        // A grid entry has no URL, so isInList matches it only as the same instance.
        _listModel = model;
        _type = 1;
        _table = queryResult;
        _dataObject = true;
        _extractData = true;
        _selectedData = true;
        _existsSource = true;
    }

    /**
     * Entries made this way have neither a URL nor an object, so getDBObject returns null.
     */
    public ExtractObject(int type, ExtractListModel model) {
        _listModel = model;
        _type = type;
    }

    public ExtractListModel getListModel() {
        return _listModel;
    }

    public int getType() {
        return _type;
    }

    public URL getUrl() {
        return _url;
    }

    public DBObject getDBObject() {
        // Built once from the URL and then kept.
        if (_dbObject == null && _url != null) {
            _dbObject = new DBObject(_url);
        }
        return _dbObject;
    }

    public String getSourceConnName() {
        return _listModel.getSourceConnName();
    }

    /**
     * The user of the destination connection.
     * @param quoted true for the name in double quotes
     */
    public String getDestConnUser(boolean quoted) {
        String user = _listModel.getConnectionUser(_listModel.getDestConn());
        return quoted ? DBUtil.addDoubleQuote(user) : user;
    }

    public JTable getTable() {
        return _table;
    }

    public void setTable(JTable table) {
        _table = table;
    }

    /** A label for summaries: the object name with its type's folder icon. */
    public JLabel getLabel() {
        // A grid entry has no object, so it is labelled with the source connection's name.
        if (_type == 1) {
            return new JLabel(getSourceConnName());
        }
        DBObject dbo = getDBObject();
        JLabel label = DDLTypes.getFolderLabel(dbo.getObjectType());
        String schema = dbo.getSchemaName();
        label.setText((schema != null ? schema + "." : "") + dbo.getObjectName()); //$NON-NLS-1$ //$NON-NLS-2$
        return label;
    }

    // ---- the query the rows are read with

    /** The query of all rows: a select of the whole object, or the grid's own query. */
    public String getSql() {
        // Rebuilt when missing or when it was marked unprepared.
        if (_sql == null || !_dataPrepared) {
            prepareData();
        }
        return _sql;
    }

    private void prepareData() {
        // The grid query is wrapped so the columns and where clause can be applied around it. The
        // newline before ")" keeps a trailing "--" comment in that query from hiding the
        // parenthesis.
        if (_type == 1 && _table != null && _table.getModel() instanceof IResultSetTableModel) {
            IResultSetTableModel m = (IResultSetTableModel)_table.getModel();
            _sql = "select * from (\n" + m.getModifiedSql() + "\n)"; //$NON-NLS-1$ //$NON-NLS-2$
            _bindList = m.getBindList();
            _bindMap = m.getBindMap();
        } else if (getDBObject() != null) {
            DBObject dbo = getDBObject();
            String schema = dbo.getSchemaName();
            // Names are double-quoted so their case is kept.
            _sql = "select * from " + (schema != null ? DBUtil.addDoubleQuote(schema) + "." : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + DBUtil.addDoubleQuote(dbo.getObjectName());
        }
        // Set even when no query could be built; getSql then tries again on each call, because
        // _sql stays null.
        _dataPrepared = true;
    }

    /** false makes the next getSql build the query again (the LOB setting changed). */
    public void isDataPrepared(boolean prepared) {
        _dataPrepared = prepared;
    }

    public String getColumns() {
        return _columns;
    }

    public void setColumns(String columns) {
        // A null or blank value means all columns.
        _columns = columns == null || columns.trim().length() == 0 ? "*" : columns; //$NON-NLS-1$
    }

    public String getWhere() {
        return _where;
    }

    public void setWhere(String where) {
        // Trimmed so that a whitespace-only clause counts as none in getFinalWhere.
        _where = where == null ? "" : where.trim(); //$NON-NLS-1$
    }

    /** No column is left to select. */
    public boolean isEmptySelect() {
        return _columns == null || _columns.trim().length() == 0;
    }

    /** The query limited to the chosen columns. */
    public String getSqlForVisibleCols() {
        String sql = getSql();
        // Example: columns "A, B" over "select * from T" give "select A, B from (select * from
        // T)".
        return "*".equals(_columns) ? sql : "select " + _columns + " from (" + sql + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /** This object's where clause and the model's global one, joined with AND; "" for none. */
    public String getFinalWhere() {
        String global = _listModel.getGlobalWhere();
        boolean hasOwn = _where != null && _where.length() > 0;
        boolean hasGlobal = global != null && global.trim().length() > 0;
        if (hasOwn && hasGlobal) {
            // Each part is in parentheses so an OR inside one does not bind across the AND.
            // Example: "a=1 or b=2" and "c=3" give "(a=1 or b=2) and (c=3)".
            return "(" + _where + ") and (" + global.trim() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return hasOwn ? _where : hasGlobal ? global.trim() : ""; //$NON-NLS-1$
    }

    /** The query of the rows to extract: chosen columns, filtered by the final where clause. */
    public String getDataSql() {
        String where = getFinalWhere();
        String sql = getSqlForVisibleCols();
        // The filter wraps the column selection, so it can refer only to the chosen columns.
        return where.length() == 0 ? sql : "select * from (" + sql + ") where " + where; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public List getBindList() {
        // Calling getSql first fills the grid's binds.
        getSql();
        return _bindList;
    }

    public Map getBindMap() {
        getSql();
        // When the query has no binds of its own, the object's dictionary is used.
        if (_bindMap == null && getDBObject() != null) {
            _bindMap = getDBObject().getDictionary();
        }
        return _bindMap;
    }

    // ---- DDL

    /**
     * The DDL a step of an extract or copy runs for this object.
     * @param processType an ExtractListModel TYPE_ constant (create, drop, truncate ...)
     * @param ddlType COPY_DDL or SCRIPT_DDL
     */
    public String getDDL(int processType, int ddlType) throws Exception {
        DBObject dbo = getDBObject();
        // COPY_DDL leaves out the schema, so the statement runs in the destination user's schema.
        String name = (dbo.getSchemaName() != null && ddlType != COPY_DDL
                       ? DBUtil.addDoubleQuote(dbo.getSchemaName()) + "." : "") //$NON-NLS-1$ //$NON-NLS-2$
            + DBUtil.addDoubleQuote(dbo.getObjectName());
        switch (processType) {
        case ExtractListModel.TYPE_DROP:
            boolean ref = DDLTypes.REF_CONSTRAINT.equals(dbo.getObjectType());
            if (ref || DDLTypes.CONSTRAINT.equals(dbo.getObjectType())) {
                // a constraint object is named after its table: each of the table's constraints of its kind
                return getConstraintsDDL(name, " DROP", ref ? "R" : "PUC"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            // CASCADE CONSTRAINTS lets a table be dropped even when foreign keys of other tables
            // refer to it.
            return "DROP " + dbo.getObjectType() + " " + name //$NON-NLS-1$ //$NON-NLS-2$
                + ("TABLE".equals(dbo.getObjectType()) ? " CASCADE CONSTRAINTS;" : ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        case ExtractListModel.TYPE_TRUNCATE:
            return "TRUNCATE TABLE " + name + ";"; //$NON-NLS-1$ //$NON-NLS-2$
        case ExtractListModel.TYPE_ENABLE_CONSTRAINTS:
        case ExtractListModel.TYPE_DISABLE_CONSTRAINTS:
            // Enabling and disabling apply only to foreign keys ("R").
            return getConstraintsDDL(name, processType == ExtractListModel.TYPE_ENABLE_CONSTRAINTS ? " ENABLE" : " DISABLE", "R"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        default:
            DDLGenerator gen = DDLGenerator.getInstance();
            // The formatting is set on the shared generator before each use, taken from this
            // entry's model.
            gen.setFormating(_listModel.getDDLFormat());
            return ddlType == COPY_DDL ? gen.getCopyDDL(dbo) : gen.getScriptDDL(dbo);
        }
    }

    /**
     * ALTER TABLE ... ENABLE/DISABLE/DROP CONSTRAINT for each constraint of this table whose type is in types.
     * @param types constraint types, as in ALL_CONSTRAINTS: "R" the foreign keys, "PUC" the others
     */
    private String getConstraintsDDL(String name, String action, String types) {
        StringBuilder sb = new StringBuilder();
        Connection conn = _listModel.getSourceConn();
        // Without a source connection, no statements are produced.
        if (conn == null) {
            return ""; //$NON-NLS-1$
        }
        DBObject dbo = getDBObject();
        // instr tests membership in the letter list: "PUC" matches the types P, U and C.
        String sql = "select constraint_name from all_constraints where owner = ? and table_name = ? and instr(?, constraint_type) > 0"; //$NON-NLS-1$
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // Compared with the dictionary's names as they are stored, unquoted.
            ps.setString(1, dbo.getSchemaName());
            ps.setString(2, dbo.getObjectName());
            ps.setString(3, types);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    sb.append("ALTER TABLE ").append(name).append(action)
                      .append(" CONSTRAINT ").append(DBUtil.addDoubleQuote(rs.getString(1))).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        } catch (Exception e) {
            // On failure, the statements gathered so far are returned.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
        }
        return sb.toString();
    }

    // ---- extended properties (diff results ...)

    public Object getPropertyValue(String property) {
        return _properties.get(property);
    }

    public void setProperty(String property, String value) {
        _properties.put(property, value);
    }

    public void setProperty(String property, boolean value) {
        // Stored as a Boolean; getPropertyValue returns it as an Object.
        _properties.put(property, value);
    }

    /** True when an entry of the list denotes the same object (same URL). */
    public boolean isInList(List<ExtractObject> list) {
        for (ExtractObject eo : list) {
            // Matches the same instance, or another entry with an equal, non-null URL.
            if (eo == this || (_url != null && _url.equals(eo.getUrl()))) {
                return true;
            }
        }
        return false;
    }

    // ---- flags

    public boolean isDataObject() { return _dataObject; }
    public void isDataObject(boolean b) { _dataObject = b; }
    public boolean isExistsSource() { return _existsSource; }
    public void isExistsSource(boolean b) { _existsSource = b; }
    public boolean isExistsDest() { return _existsDest; }
    public void isExistsDest(boolean b) { _existsDest = b; }
    public boolean isExtractData() { return _extractData; }
    public void isExtractData(boolean b) { _extractData = b; }
    public boolean isExtractMetaData() { return _extractMetaData; }
    public void isExtractMetaData(boolean b) { _extractMetaData = b; }
    public boolean isPreSelected() { return _preSelected; }
    public void isPreSelected(boolean b) { _preSelected = b; }
    public boolean isSelectedData() { return _selectedData; }
    public void isSelectedData(boolean b) { _selectedData = b; }
    public boolean isSelectedMetaData() { return _selectedMetaData; }
    public void isSelectedMetaData(boolean b) { _selectedMetaData = b; }
}
