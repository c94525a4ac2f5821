package oracle.dbtools.raptor.backgroundTask;

import java.util.EventObject;

/**
 * A change of a task's state; a failed task's event carries what its work threw.
 */
public class RaptorTaskEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private Throwable m_throwable;

    public RaptorTaskEvent(RaptorTaskDescriptor descriptor, Throwable throwable) {
        super(descriptor);
        // Null for scheduled, running and finished; a cancel may carry a CancellationException or
        // InterruptedException.
        m_throwable = throwable;
    }

    public RaptorTaskDescriptor getTaskDescriptor() {
        // Always the descriptor the event was made with.
        return (RaptorTaskDescriptor)getSource();
    }

    public Throwable getThrowable() {
        return m_throwable;
    }

    public void setThrowable(Throwable t) {
        m_throwable = t;
    }
}
