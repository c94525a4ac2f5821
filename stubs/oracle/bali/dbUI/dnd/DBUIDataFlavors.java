/*
 * Stand-in for the IDE host: data flavors of view builder drag and drop (objects passed within
 * the JVM, not serialized).
 */
package oracle.bali.dbUI.dnd;

import java.awt.datatransfer.DataFlavor;

import oracle.bali.dbUI.db.Table;

public final class DBUIDataFlavors {
    /** A Table (oracle.bali.dbUI.db.Table) in the same JVM. */
    public static final DataFlavor TABLE_FLAVOR = local(Table.class, "Table");

    private DBUIDataFlavors() {
    }

    private static DataFlavor local(Class<?> c, String name) {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + c.getName(), name,
                                  c.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
