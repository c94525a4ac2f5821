/*
 * Grid column that adds a JDBC type code from java.sql.Types, a database type name and an editable
 * flag to a GridColumn. The copy constructors take name, skip flag, hidden flag and alias from an
 * existing column, which lets a plain column be upgraded and lets clone rebuild one.
 */
package oracle.dbtools.raptor.controls.grid;

import java.sql.Types;

import oracle.dbtools.raptor.utils.AliasedName;

public class ResultSetGridColumn extends GridColumn {
    /**
     * Defaults to VARCHAR and "unknown", not editable, until a constructor or setter changes them.
     */
    private int _sqlType = Types.VARCHAR;
    private String _sqlTypeName = "unknown";
    private boolean _editable = false;

    public ResultSetGridColumn(String name, boolean skiped, int sqlType) {
        super(name, skiped);
        setSqlType(sqlType);
    }

    public ResultSetGridColumn(AliasedName name, boolean skiped, int sqlType) {
        super(name, skiped);
        setSqlType(sqlType);
    }

    public ResultSetGridColumn(String name, boolean skiped, int sqlType,
                               String sqlTypeName) {
        this(name, skiped, sqlType);
        setSqlTypeName(sqlTypeName);
    }
    
    /**
     * Leaves the editable flag at its default false; use the four-argument form to carry it over.
     */
    public ResultSetGridColumn(GridColumn gridColumn, int sqlType,
                               String sqlTypeName) {
        super(gridColumn.getOriginal(), gridColumn.isSkiped());
        setHidden(gridColumn.isHidden());
        // Copied directly into the field because no setter for the alias appears here.
        _aliasName = gridColumn.getAlias();
        setSqlType(sqlType);
        setSqlTypeName(sqlTypeName);
    }
    
    public ResultSetGridColumn(GridColumn gridColumn, int sqlType,
                               String sqlTypeName, boolean editable) {
        super(gridColumn.getOriginal(), gridColumn.isSkiped());
        setHidden(gridColumn.isHidden());
        _aliasName = gridColumn.getAlias();
        setSqlType(sqlType);
        setSqlTypeName(sqlTypeName);
        setEditable(editable);
    }

    public void setSqlType(int sqlType) {
        _sqlType = sqlType;
    }

    public int getSqlType() {
        return _sqlType;
    }

    public void setSqlTypeName(String sqlTypeName) {
        _sqlTypeName = sqlTypeName;
    }

    public String getSqlTypeName() {
        return _sqlTypeName;
    }

    public void setEditable(boolean editable) {
        _editable = editable;
    }


    public boolean isEditable() {
        return _editable;
    }

    @Override
    public ResultSetGridColumn clone() throws CloneNotSupportedException {
        GridColumn parent = super.clone();
        return new ResultSetGridColumn(parent, _sqlType, _sqlTypeName, _editable);
    }
}
