/*
 * Combo box that passes a connection name on to the parent's addConnection only when Connections
 * reports it as TimesTen, dropping every other name.
 */
package oracle.dbtools.raptor.controls;

import oracle.dbtools.raptor.utils.Connections;

/**
 * DBConnectionComboBox listing only TimesTen connections
 */
public class TimesTenConnectionComboBox extends DBConnectionComboBox {
    @Override
    public void addConnection(String connectionName) {
        if (Connections.getInstance().isTimesTen(connectionName)) {
            super.addConnection(connectionName);
        }
    }
}
