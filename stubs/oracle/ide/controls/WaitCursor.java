/*
 * Stand-in for the IDE host: shows the wait cursor over a window (the main window by default) between
 * show() and hide(). Like a cover over the window, taking it away repaints what lies under it.
 */
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.ide.Ide;

public class WaitCursor {
    private final Component component;
    private int shown;
    private Cursor previous;
    private Timer pending;

    public WaitCursor() {
        this(null);
    }

    public WaitCursor(Component component) {
        this.component = component;
    }

    private Component target() {
        Component c = component != null ? component : Ide.getMainWindow();
        Window w = c == null ? null : (c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c));
        return w != null ? w : c;
    }

    public synchronized void show() {
        Component c = target();
        if (shown++ == 0 && c != null) {
            previous = c.getCursor();
            c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    /** Shows the wait cursor after the delay (milliseconds), unless hidden before. */
    public synchronized void show(int delay) {
        if (pending != null) {
            return;
        }
        pending = new Timer(delay, e -> {
            synchronized (WaitCursor.this) {
                if (pending != null) {
                    pending = null;
                    show();
                }
            }
        });
        pending.setRepeats(false);
        pending.start();
    }

    public synchronized void hide() {
        if (pending != null) {
            pending.stop();
            pending = null;
            return;
        }
        Component c = target();
        if (shown > 0 && --shown == 0 && c != null) {
            c.setCursor(previous);
            c.repaint();
        }
    }

    public synchronized void dispose() {
        if (pending != null) {
            pending.stop();
            pending = null;
        }
        if (shown > 0) {
            shown = 1;
            hide();
        }
    }
}
