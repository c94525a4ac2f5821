package oracle.dbtools.raptor.backgroundTask;

/**
 * What a task's work sees of its task: checkCanProceed throws once the task was cancelled.
 */
public interface IRaptorTaskProgressUpdater {
    /**
     * The work must call this itself between steps; nothing stops it otherwise.
     */
    void checkCanProceed() throws TaskException;

    RaptorTaskDescriptor getDescriptor();
}
