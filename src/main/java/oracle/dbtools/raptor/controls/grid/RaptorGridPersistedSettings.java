package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings a grid keeps for a query between openings (its sort clauses), keyed by the model's
 * unique name, for the life of the program.
 */
public class RaptorGridPersistedSettings {
    /**
     * The map is static and in memory only. Settings last until the program exits and are shared
     * by every grid with the same unique name. Access is guarded by the class lock.
     */
    private static final Map<String, RaptorGridPersistedSettings> s_settings =
        new HashMap<String, RaptorGridPersistedSettings>();
    private ArrayList<String> _sortClauses = new ArrayList<String>();

    public static synchronized RaptorGridPersistedSettings loadPersistedSettings(String uniqueName) {
        // A null name neither loads nor saves anything.
        return uniqueName == null ? null : s_settings.get(uniqueName);
    }

    public static synchronized void savePersistedSettings(String uniqueName, RaptorGridPersistedSettings settings) {
        if (uniqueName != null) {
            s_settings.put(uniqueName, settings);
        }
    }

    public ArrayList<String> getSortClauses() {
        return _sortClauses;
    }

    public void setSortClauses(ArrayList<String> sortClauses) {
        // Null is stored as an empty list, so getSortClauses never returns null.
        _sortClauses = sortClauses != null ? sortClauses : new ArrayList<String>();
    }
}
