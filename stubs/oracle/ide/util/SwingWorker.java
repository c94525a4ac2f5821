/*
 * Stand-in for the IDE host: runs construct() on a new thread, then finished() on the event thread.
 */
package oracle.ide.util;

import javax.swing.SwingUtilities;

public abstract class SwingWorker {
    private volatile Object value;
    private Thread thread;

    public abstract Object construct();

    public void finished() {
    }

    /** The value construct() returned, waiting for it. */
    public Object get() {
        Thread t = thread;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return value;
    }

    /** The value construct() returned, or null while it runs. */
    protected Object getValue() {
        return value;
    }

    public void interrupt() {
        Thread t = thread;
        if (t != null) {
            t.interrupt();
        }
    }

    public synchronized void start() {
        thread = new Thread(() -> {
            try {
                value = construct();
            } finally {
                SwingUtilities.invokeLater(this::finished);
            }
        }, getClass().getName());
        thread.setDaemon(true);
        thread.start();
    }
}
