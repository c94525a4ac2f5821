/*
 * Stand-in for the IDE host: the addins the host has initialized, found by class.
 */
package oracle.ide;

import java.util.ArrayList;
import java.util.List;

public class AddinManager {
    private static final AddinManager INSTANCE = new AddinManager();
    private final List<Addin> addins = new ArrayList<Addin>();

    public static AddinManager getAddinManager() {
        return INSTANCE;
    }

    /** Called by the start for each addin it initialized. */
    public synchronized void addAddin(Addin addin) {
        addins.add(addin);
    }

    public synchronized Addin getAddin(Class<?> addinClass) {
        for (Addin a : addins) {
            if (addinClass.isInstance(a)) {
                return a;
            }
        }
        return null;
    }
}
