package oracle.dbtools.raptor.controls.display;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report definitions read so far, by ID, so a report can be shared (sharedId) and offered as a
 * drill-down target from other grids.
 */
public class DisplayModelCache {
    /**
     * Insertion order is kept for getIds. Putting a model under a known ID replaces the old one
     * and keeps its place.
     */
    private static final Map<String, DisplayModel> s_models = new LinkedHashMap<String, DisplayModel>();

    private DisplayModelCache() {
    }

    public static synchronized DisplayModel getDisplayModel(String id) {
        return s_models.get(id);
    }

    public static synchronized void putDisplayModel(DisplayModel model) {
        s_models.put(model.getID(), model);
    }

    /** The IDs in the order the reports were read. */
    public static synchronized ArrayList<String> getIds() {
        // A copy, so callers can iterate it without holding the lock.
        return new ArrayList<String>(s_models.keySet());
    }
}
