package oracle.dbtools.util;

/**
 * Development switches: DEBUG is on when the raptor.debug system property is set; a debug build
 * is one started with it or with raptor.devdir.
 */
public class Debug {
    /**
     * Read once when the class loads; setting the property later has no effect.
     */
    public static final boolean DEBUG = System.getProperty("raptor.debug") != null; //$NON-NLS-1$

    private Debug() {
    }

    public static boolean isDebugBuild() {
        // raptor.devdir alone makes a debug build without turning DEBUG on.
        return DEBUG || System.getProperty("raptor.devdir") != null; //$NON-NLS-1$
    }
}
