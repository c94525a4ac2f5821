/*
 * Stand-in for the IDE host: the static entry to the host's services.
 */
package oracle.ide;

import java.awt.GraphicsEnvironment;
import java.io.File;

public final class Ide {
    private static IdeMainWindow mainWindow;
    private static boolean running;

    private Ide() {
    }

    public static synchronized IdeMainWindow getMainWindow() {
        if (mainWindow == null && !GraphicsEnvironment.isHeadless()) {
            mainWindow = new IdeMainWindow(System.getProperty("ide.title", "Database Developer"));
        }
        return mainWindow;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    /** The user's settings folder: the system property ide.user.dir, else ~/.dbtools. */
    public static String getUserSettingsDirectory() {
        File dir = new File(System.getProperty("ide.user.dir", System.getProperty("user.home") + File.separator + ".dbtools"));
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
