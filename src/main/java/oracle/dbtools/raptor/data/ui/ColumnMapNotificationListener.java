/*
 * Receives column-map changes from another listener and exposes its own selected column.
 */
package oracle.dbtools.raptor.data.ui;

import oracle.dbtools.raptor.data.core.Column;

public interface ColumnMapNotificationListener
{
    public void handleMapChange(ColumnMapNotificationListener l);
    
    public Column getCurrentSelection();
}
