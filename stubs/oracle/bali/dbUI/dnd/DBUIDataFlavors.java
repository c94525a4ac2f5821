/*
 * Stand-in for the IDE host: data flavors of view builder drag and drop.
 */
package oracle.bali.dbUI.dnd;

import java.awt.datatransfer.DataFlavor;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Table;

public final class DBUIDataFlavors {
    /** A Table (oracle.bali.dbUI.db.Table) in the same JVM. */
    public static final DataFlavor TABLE_FLAVOR = new DataFlavor(Table.class, "Table");
    public static final DataFlavor COLUMN_FLAVOR = new DataFlavor(Column.class, "Column");

    private DBUIDataFlavors() {
    }
}
