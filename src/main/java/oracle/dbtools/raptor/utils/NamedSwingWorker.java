package oracle.dbtools.raptor.utils;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a new thread named after the work, then finished() on the event dispatch
 * thread with the value construct() returned.
 */
public abstract class NamedSwingWorker {
    private final String m_name;
    /**
     * volatile because construct() writes it on the worker thread and other threads read it,
     * finished() on the event thread among them.
     */
    private volatile Object m_value;
    private Thread m_thread;

    public NamedSwingWorker(String name) {
        m_name = name;
    }

    /** The work; runs on the worker thread. */
    public abstract Object construct();

    /** Runs on the event dispatch thread after construct() returns. */
    public void finished() {
    }

    /** The value construct() returned, or null while it is still running. */
    public Object getValue() {
        return m_value;
    }

    public synchronized void start() {
        m_thread = new Thread(new Runnable() {
            public void run() {
                try {
                    m_value = construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        }, m_name);
        // A daemon thread, so unfinished work never keeps the JVM from exiting.
        m_thread.setDaemon(true);
        m_thread.start();
    }

    /**
     * Only sets the interrupt flag, which construct() must check to stop. Before start() this does
     * nothing.
     */
    public synchronized void interrupt() {
        if (m_thread != null) {
            m_thread.interrupt();
        }
    }
}
