package oracle.dbtools.raptor.connections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection types the connection dialog offers, one tab each, in registration order; each
 * names the panel class that edits its connections. Oracle is registered from the start.
 */
public class ConnectionTypeRegistry {
    /**
     * Keyed by tab name, not by key. LinkedHashMap keeps tabs in registration order. Replacing a
     * tab's panel keeps its place, while a removed tab that is registered again goes last.
     */
    private static final Map<String, Class<? extends IConnectionPanel>> s_panels =
        new LinkedHashMap<String, Class<? extends IConnectionPanel>>();

    static {
        registerConnectionType("Oracle", OracleConnectionPanel.class, null); //$NON-NLS-1$
    }

    private ConnectionTypeRegistry() {
    }

    /**
     * Registers (or replaces) a connection type. The tab shows tabName, or the key when tabName is
     * null; a null panel class removes the type.
     */
    public static synchronized void registerConnectionType(String key, Class<? extends IConnectionPanel> panel,
                                                           String tabName) {
        // Removal uses the same rule to find the tab, so it must pass the tabName the type was
        // registered with.
        String tab = tabName != null ? tabName : key;
        if (panel == null) {
            s_panels.remove(tab);
        } else {
            s_panels.put(tab, panel);
        }
    }

    public static synchronized List<String> getTabNames() {
        // A copy: later registrations do not change the list a caller already holds.
        return new ArrayList<String>(s_panels.keySet());
    }

    /** A new panel for the tab; fails when the tab is unknown or its panel cannot be made. */
    public static IConnectionPanel getPanelFor(String tabName) throws Exception {
        Class<? extends IConnectionPanel> cls;
        // The lock covers only the lookup, so building a panel never blocks registration.
        synchronized (ConnectionTypeRegistry.class) {
            cls = s_panels.get(tabName);
        }
        if (cls == null) {
            throw new IllegalArgumentException(tabName);
        }
        // The panel class needs an accessible no-argument constructor, or this throws.
        return cls.getDeclaredConstructor().newInstance();
    }
}
