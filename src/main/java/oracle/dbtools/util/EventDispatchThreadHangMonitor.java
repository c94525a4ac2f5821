package oracle.dbtools.util;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * Reports events whose dispatch takes longer than UNREASONABLE_DISPATCH_DURATION_MS (a
 * development check started with the detect-hangs argument): the event queue is replaced by one
 * that times each dispatch, and a timer logs the event thread's stack while one runs too long.
 */
public final class EventDispatchThreadHangMonitor extends EventQueue {
    /**
     * The timer interval is fixed when initMonitoring runs. check reads the value each time, so a
     * later change moves the threshold but not the interval.
     */
    public static long UNREASONABLE_DISPATCH_DURATION_MS = 500;
    public static final EventDispatchThreadHangMonitor INSTANCE = new EventDispatchThreadHangMonitor();
    private static final Logger LOGGER = Logger.getLogger(EventDispatchThreadHangMonitor.class.getName());

    /** Set once a component was shown; until then slow dispatches are start-up work and not reported. */
    public volatile boolean haveShownSomeComponent;
    private volatile long m_start = -1;
    private volatile Thread m_edt;
    private volatile boolean m_reported;

    private EventDispatchThreadHangMonitor() {
    }

    public static void initMonitoring() {
        // After push, this queue dispatches every later event, so dispatchEvent times each one.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(INSTANCE);
        new Timer("EDT hang monitor", true).schedule(new TimerTask() { //$NON-NLS-1$
            public void run() {
                INSTANCE.check();
            }
        }, UNREASONABLE_DISPATCH_DURATION_MS, Math.max(50, UNREASONABLE_DISPATCH_DURATION_MS / 2));
    }

    private void check() {
        // The volatile fields are copied once, so a dispatch that ends meanwhile cannot mix values
        // within one check.
        long start = m_start;
        Thread edt = m_edt;
        if (start < 0 || edt == null || m_reported || !haveShownSomeComponent) {
            return;
        }
        long ms = System.currentTimeMillis() - start;
        if (ms > UNREASONABLE_DISPATCH_DURATION_MS) {
            // Only one report per dispatch. dispatchEvent clears the flag when the next event
            // starts.
            m_reported = true;
            StringBuilder sb = new StringBuilder("Event dispatch thread busy for " + ms + " ms:\n"); //$NON-NLS-1$ //$NON-NLS-2$
            // This is the event thread's stack at check time, showing where it is busy.
            for (StackTraceElement e : edt.getStackTrace()) {
                sb.append("\tat ").append(e).append('\n'); //$NON-NLS-1$
            }
            LOGGER.warning(sb.toString());
        }
    }

    @Override
    protected void dispatchEvent(AWTEvent event) {
        m_edt = Thread.currentThread();
        m_start = System.currentTimeMillis();
        m_reported = false;
        try {
            super.dispatchEvent(event);
        } finally {
            // -1 means no dispatch is running, so the timer stays quiet between events, also after
            // a dispatch throws.
            m_start = -1;
        }
    }
}
