/*
 * Stand-in for the IDE host: host helpers.
 */
package oracle.ide.util;

import java.awt.Window;

import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;

public final class IdeUtil {
    private IdeUtil() {
    }

    public static IdeMainWindow getMainWindow() {
        return Ide.getMainWindow();
    }

    /** The encoding of files the host writes: the system property ide.encoding, else the JVM's. */
    public static String getIdeEncoding() {
        return System.getProperty("ide.encoding", System.getProperty("file.encoding", "UTF-8"));
    }

    public static void centerWindow(Window parent, Window window) {
        window.setLocationRelativeTo(parent);
    }

    /** Runs the task on the event thread after the pending repaints. */
    public static void invokeAfterRepaint(Runnable task) {
        SwingUtilities.invokeLater(() -> SwingUtilities.invokeLater(task));
    }
}
