/*
 * Stand-in for the IDE host: creates the registered connection editor launcher (the extension
 * names its class; the start registers it with setLauncherClass).
 */
package oracle.jdeveloper.db;

public final class DatabaseConnectionEditor {
    private static Class<? extends DatabaseConnectionEditorLauncher> s_launcherClass;

    private DatabaseConnectionEditor() {
    }

    public static void setLauncherClass(Class<? extends DatabaseConnectionEditorLauncher> c) {
        s_launcherClass = c;
    }

    public static DatabaseConnectionEditorLauncher createLauncher() {
        if (s_launcherClass == null) {
            throw new IllegalStateException("No connection editor launcher is registered");
        }
        try {
            return s_launcherClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + s_launcherClass.getName(), e);
        }
    }

    /** Edits (or, with a null connName, creates) a connection in the named store. */
    public static ConnectionInfo editConnection(String storeName, String connName) {
        return createLauncher().launchEditor(DatabaseConnectionStores.getInstance().getStore(storeName), connName);
    }
}
