package oracle.dbtools.raptor.cloud.connection;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;

/**
 * Background work on a cloud connection. Cancelling the task also stops the requests the
 * connection is waiting on, so a slow service does not hold the task.
 */
public abstract class CloudTask<T> extends RaptorTask<T> {

    public CloudTask(String name, boolean visible, IRaptorTaskRunMode runMode) {
        super(name, visible, runMode);
    }

    /**
     * The name of the cloud connection the task works on.
     */
    protected abstract String getConnectionName();

    @Override
    public boolean cancel() {
        // The parent cancel runs first. Its result is returned even if stopping the connection's
        // requests fails.
        boolean cancelled = super.cancel();
        try {
            // The abort is tried even when super.cancel() returned false. A connection that is not
            // open is skipped.
            CConnection conn = CConnections.getInstance().getConnection(getConnectionName(), false);
            if (conn != null) {
                conn.abort();
            }
        } catch (CConnectionException e) {
            // not open: no request to stop
        }
        return cancelled;
    }
}
