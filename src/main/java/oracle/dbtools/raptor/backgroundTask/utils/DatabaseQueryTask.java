package oracle.dbtools.raptor.backgroundTask.utils;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;

/**
 * A task that queries a named connection. Cancelling it cancels the statement its worker thread
 * is running (through DBUtil) as well as interrupting the thread.
 */
public abstract class DatabaseQueryTask<T> extends RaptorTask<T> {
    /**
     * Set by the taskRunning listener and read by cancel(), which may be called from another
     * thread; null until the task runs.
     */
    private volatile Thread m_worker;

    public DatabaseQueryTask(String name, IRaptorTaskRunMode runMode, boolean pausable, boolean cancellable) {
        this(name, runMode, pausable, cancellable, true);
    }

    public DatabaseQueryTask(String name, IRaptorTaskRunMode runMode, boolean pausable, boolean cancellable,
                             boolean visible) {
        super(name, runMode, pausable, cancellable, visible);
        getDescriptor().addListener(new oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter() {
            @Override
            public void taskRunning(oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent event) {
                // Records the thread that runs the task, so that cancel() can stop the statement
                // that thread is executing.
                m_worker = Thread.currentThread();
            }
        });
    }

    /** The connection the query runs on. */
    public abstract String getConnectionName();

    /** The query, for display. */
    public abstract String getQuery();

    @Override
    public boolean cancel() {
        // Read once, so that the null check and the call see the same thread.
        Thread t = m_worker;
        if (t != null) {
            DBUtil.cancelExecution(t);
        }
        return super.cancel();
    }
}
