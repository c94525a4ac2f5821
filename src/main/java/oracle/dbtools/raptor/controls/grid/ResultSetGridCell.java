/*
 * Grid cell that formats its value through DataTypesUtil when the named connection can be
 * obtained. It falls back to the superclass formatting on any exception, and to the stored string
 * value when no connection is available.
 */
package oracle.dbtools.raptor.controls.grid;

import com.sleepycat.persist.model.Persistent;

import java.sql.Connection;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.javatools.db.DBException;

/**
 * Marks the class as persistent for Berkeley DB Java Edition; the no-argument constructor serves
 * that framework.
 */
@Persistent
public class ResultSetGridCell extends RaptorGridCell {

    private String _connectionName = null;

    public ResultSetGridCell() {
        super();
    }

    public ResultSetGridCell(Object value, String connectionName) {
        super(value);
        _connectionName = connectionName;
    }


    @Override
    protected String computeDisplayValue(int cellFormat) {

        String retVal = null;

        if (getConnection() != null){
            try {
                DBConfig conf = DBConfig.getInstance();
                // Reads the DISPLAY_STRUCT_VALUE_IN_GRID preference on every call, so a changed
                // setting takes effect on the next display.
                boolean displayStructValue = conf.getBoolean("DISPLAY_STRUCT_VALUE_IN_GRID");
                retVal =
                        DataTypesUtil.stringValue(_cellData, getConnection(), cellFormat, true, displayStructValue);
            } catch (Exception e) {
                retVal = super.computeDisplayValue(cellFormat);
            }
        } else {
            retVal = _stringValue;
        }

        return retVal;
    }

    /**
     * Returns null instead of throwing when the lookup fails with DBException.
     */
    private Connection getConnection(){
        Connection connection = null;
        try {
            connection = Connections.getInstance().getConnection(_connectionName, false);
        } catch (DBException e) {
            // do nothing
        }
        return connection;
    }

}
