/*
 * Stand-in for the IDE host: turns data of another flavor (e.g. a navigator node) into view
 * builder data (e.g. a Table) when it is dropped.
 */
package oracle.bali.dbUI.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface DBUITransferableProvider {
    /** The data of dbuiFlavor made from transferable, or null. */
    Object getDBUITransferData(Transferable transferable, DataFlavor dbuiFlavor);

    boolean isDBUIDataFlavorSupported(DataFlavor transferFlavor, DataFlavor dbuiFlavor);

    /** The flavors this provider can turn into dbuiFlavor, or null. */
    DataFlavor[] getDBUITransferDataFlavors(DataFlavor dbuiFlavor);
}
