/*
 * Stand-in for the IDE host: several dragged objects (tree nodes) as one list, passed within the
 * JVM (not serialized).
 */
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;

public class TransferablesList extends ArrayList<Object> {
    public static final DataFlavor TRANSFERABLE_LIST_FLAVOR = local();

    private static DataFlavor local() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + TransferablesList.class.getName(),
                                  "Transferables", TransferablesList.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
