/*
 * Stand-in for the IDE host: where the database UI keeps its settings: the user's preferences.
 */
package oracle.ideimpl.db;

import oracle.ide.config.Preferences;
import oracle.javatools.data.PropertyStorage;

public final class DatabaseIdePreferences {
    private DatabaseIdePreferences() {
    }

    public static PropertyStorage getPreferences() {
        return Preferences.getPreferences();
    }
}
