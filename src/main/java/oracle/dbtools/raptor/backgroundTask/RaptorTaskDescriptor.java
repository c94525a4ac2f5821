package oracle.dbtools.raptor.backgroundTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The public face of a task: its name, message, state and listeners.
 */
public class RaptorTaskDescriptor {
    private final String m_name;
    /**
     * Volatile: the work sets it on its thread and the dialog's timer reads it on the event
     * thread.
     */
    private volatile String m_message;
    private volatile IRaptorTaskStatus m_status = IRaptorTaskStatus.NEW;
    private volatile boolean m_cancelRequested;
    /**
     * fire walks a snapshot, so listeners may add or remove themselves while it runs; one added
     * during a fire misses that event.
     */
    private final List<IRaptorTaskListener> m_listeners = new CopyOnWriteArrayList<IRaptorTaskListener>();

    /**
     * Only RaptorTask makes descriptors.
     */
    RaptorTaskDescriptor(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public String getMessage() {
        return m_message;
    }

    public void setMessage(String message) {
        m_message = message;
    }

    public IRaptorTaskStatus getStatus() {
        return m_status;
    }

    /**
     * True once the task was asked to stop (its work's last steps, still running, see it and undo
     * what they did) and when it ended cancelled.
     */
    public boolean isCancelled() {
        return m_cancelRequested || m_status == IRaptorTaskStatus.CANCELLED;
    }

    void cancelRequested() {
        m_cancelRequested = true;
    }

    public void addListener(IRaptorTaskListener l) {
        m_listeners.add(l);
    }

    public void removeListener(IRaptorTaskListener l) {
        m_listeners.remove(l);
    }

    /** Sets the state and tells every listener. */
    void fire(IRaptorTaskStatus status, Throwable t) {
        // Set before listeners run, so getStatus() in a callback already gives the new state.
        m_status = status;
        RaptorTaskEvent e = new RaptorTaskEvent(this, t);
        for (IRaptorTaskListener l : m_listeners) {
            switch (status) {
            case SCHEDULED: l.taskScheduled(e); break;
            case RUNNING: l.taskRunning(e); break;
            case FINISHED: l.taskFinished(e); break;
            case FAILED: l.taskFailed(e); break;
            case CANCELLED: l.taskCancelled(e); break;
            // NEW is never announced.
            default: break;
            }
        }
    }
}
