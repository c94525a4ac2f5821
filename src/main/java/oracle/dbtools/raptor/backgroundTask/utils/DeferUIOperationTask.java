package oracle.dbtools.raptor.backgroundTask.utils;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * A user interface operation on a connection that may first have to connect: doWork opens the
 * connection on the worker thread, then invokeLater() runs on the event dispatch thread once the
 * work finished.
 */
public abstract class DeferUIOperationTask extends RaptorTask<Object> {
    public DeferUIOperationTask(String name) {
        super(name, true, IRaptorTaskRunMode.IDE_STATUSBAR);
        getDescriptor().addListener(new RaptorTaskAdapter() {
            @Override
            public void taskFinished(RaptorTaskEvent event) {
                // The listener need not be called on the event dispatch thread, so the operation
                // is handed to it.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        invokeLater();
                    }
                });
            }
        });
    }

    /** The connection the operation needs open. */
    public abstract String getConnectionName();

    /** The operation; runs on the event dispatch thread. */
    protected abstract void invokeLater();

    @Override
    protected Object doWork() throws TaskException {
        // A null name means no connection is needed, and nothing is opened.
        String name = getConnectionName();
        if (name != null) {
            try {
                // Called only to open the connection; the connection it returns is not used here.
                Connections.getInstance().getConnection(name);
            } catch (DBException e) {
                // The DBException becomes the task's failure.
                throw new TaskException(e);
            }
        }
        return null;
    }
}
