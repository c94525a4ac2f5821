package oracle.dbtools.raptor.backgroundTask;

/**
 * Where a task is in its life.
 */
public enum IRaptorTaskStatus {
    /**
     * NEW until the manager adds the task; the last three end it.
     */
    NEW, SCHEDULED, RUNNING, CANCELLED, FAILED, FINISHED;

    /** True while the task is waiting to run or running. */
    public static boolean isAlive(IRaptorTaskStatus status) {
        // NEW is not alive: the task has not been added.
        return status == SCHEDULED || status == RUNNING;
    }
}
