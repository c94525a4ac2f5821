package oracle.dbtools.raptor.backgroundTask.ui;

import oracle.dbtools.raptor.backgroundTask.RaptorTask;

/**
 * A view that shows the progress of the tasks handed to it by RaptorTaskManager.addTask.
 */
public interface ITaskViewer {
    /**
     * Called on the thread that adds the task, before its work starts.
     */
    void addTask(RaptorTask<?> task);
}
