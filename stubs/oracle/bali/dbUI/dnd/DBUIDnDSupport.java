/*
 * Stand-in for the IDE host: the registered transferable providers, and the lookup a drop target
 * uses to read view builder data from a Transferable.
 */
package oracle.bali.dbUI.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DBUIDnDSupport {
    private static final List<DBUITransferableProvider> PROVIDERS = new CopyOnWriteArrayList<DBUITransferableProvider>();

    private DBUIDnDSupport() {
    }

    public static void registerDBUITransferableProvider(DBUITransferableProvider p) {
        if (p != null) {
            PROVIDERS.add(p);
        }
    }

    public static void unregisterDBUITransferableProvider(DBUITransferableProvider p) {
        PROVIDERS.remove(p);
    }

    /** The data of dbuiFlavor carried by t directly or made by a provider, or null. */
    public static Object getTransferData(Transferable t, DataFlavor dbuiFlavor) {
        try {
            if (t.isDataFlavorSupported(dbuiFlavor)) {
                return t.getTransferData(dbuiFlavor);
            }
        } catch (Exception e) {
            return null;
        }
        for (DBUITransferableProvider p : PROVIDERS) {
            for (DataFlavor f : t.getTransferDataFlavors()) {
                if (p.isDBUIDataFlavorSupported(f, dbuiFlavor)) {
                    Object o = p.getDBUITransferData(t, dbuiFlavor);
                    if (o != null) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isSupported(DataFlavor[] flavors, DataFlavor dbuiFlavor) {
        for (DataFlavor f : flavors) {
            if (f.equals(dbuiFlavor)) {
                return true;
            }
            for (DBUITransferableProvider p : PROVIDERS) {
                if (p.isDBUIDataFlavorSupported(f, dbuiFlavor)) {
                    return true;
                }
            }
        }
        return false;
    }
}
