/*
 * Stand-in for the IDE host: a table model of an inspector's property rows; its columns are
 * looked up by identifier.
 */
package oracle.bali.inspector;

import javax.swing.table.AbstractTableModel;

public abstract class PropertyModel extends AbstractTableModel {
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_IS_WRITABLE = "isWritable";

    /** The column holding the given identifier, or -1. */
    public abstract int getColumnIndex(String columnIdentifier);
}
