package oracle.dbtools.raptor.backgroundTask;

/**
 * Told of a task's progress: scheduled when added to the manager, running when its work starts,
 * then exactly one of finished, failed or cancelled. Calls come from the task's worker thread.
 */
public interface IRaptorTaskListener {
    /**
     * Comes from the thread that calls RaptorTaskManager.addTask, not the worker.
     */
    void taskScheduled(RaptorTaskEvent event);

    void taskRunning(RaptorTaskEvent event);

    void taskFinished(RaptorTaskEvent event);

    void taskFailed(RaptorTaskEvent event);

    /**
     * For a task cancelled before its work started, this comes from the thread that cancelled it.
     */
    void taskCancelled(RaptorTaskEvent event);
}
