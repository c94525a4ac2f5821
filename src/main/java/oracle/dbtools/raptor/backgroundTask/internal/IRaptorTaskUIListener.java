package oracle.dbtools.raptor.backgroundTask.internal;

/**
 * A user interface that follows a task (kept by the grid task wrappers with the task's other
 * listeners).
 */
public interface IRaptorTaskUIListener {
}
