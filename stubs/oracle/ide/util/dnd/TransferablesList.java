/*
 * Stand-in for the IDE host: several dragged objects (tree nodes) as one list.
 */
package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;

public class TransferablesList extends ArrayList<Object> {
    public static final DataFlavor TRANSFERABLE_LIST_FLAVOR = new DataFlavor(TransferablesList.class, "Transferables");
}
