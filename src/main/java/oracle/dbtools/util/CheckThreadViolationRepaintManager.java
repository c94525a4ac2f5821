/*
 * Swing hands every invalidate and repaint request to the installed repaint manager. This one
 * checks the calling thread first and logs a warning with the current stack when the call is off
 * the event thread. Then it lets RepaintManager do its usual work.
 */
package oracle.dbtools.util;

import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * A repaint manager that reports Swing components repainted off the event dispatch thread (a
 * development check started with the check-EDT-rule argument).
 */
public class CheckThreadViolationRepaintManager extends RepaintManager {
    private static final Logger LOGGER = Logger.getLogger(CheckThreadViolationRepaintManager.class.getName());

    @Override
    public synchronized void addInvalidComponent(JComponent component) {
        check(component);
        super.addInvalidComponent(component);
    }

    @Override
    public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
        check(component);
        super.addDirtyRegion(component, x, y, w, h);
    }

    private static void check(JComponent c) {
        // Components that are not showing are skipped, so building a UI off the event thread
        // before it is shown logs nothing.
        if (!SwingUtilities.isEventDispatchThread() && c.isShowing()) {
            LOGGER.warning("EDT violation: " + c.getClass().getName() + " repainted on " //$NON-NLS-1$ //$NON-NLS-2$
                           + Thread.currentThread().getName() + "\n" + stack()); //$NON-NLS-1$
        }
    }

    private static String stack() {
        StringBuilder sb = new StringBuilder();
        // Each frame is written like a line of an exception trace, so the warning reads like one.
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            sb.append("\tat ").append(e).append('\n'); //$NON-NLS-1$
        }
        return sb.toString();
    }
}
