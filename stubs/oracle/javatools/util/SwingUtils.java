// Stand-in for the IDE host: oracle.javatools.util.SwingUtils, small Swing helpers.
package oracle.javatools.util;

import java.awt.Component;
import java.awt.Dialog;
import javax.swing.SwingUtilities;

public final class SwingUtils {
    private SwingUtils() {
    }

    /** Runs r on the event thread after the repaints queued so far. */
    public static void invokeAfterRepaint(final Runnable r) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(r);
            }
        });
    }

    public static Dialog getAncestorDialog(Component c) {
        return (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, c);
    }
}
