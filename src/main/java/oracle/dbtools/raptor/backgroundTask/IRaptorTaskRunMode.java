package oracle.dbtools.raptor.backgroundTask;

/**
 * How a running task is shown: a modal progress dialog (MODAL), a progress dialog the user may
 * send to the background (MODAL_OPTIONAL), the task viewers (TASKVIEWER), the IDE status bar
 * (IDE_STATUSBAR), or not at all (NO_GUI).
 */
public enum IRaptorTaskRunMode {
    /**
     * TASKVIEWER tasks also go to the status bar; viewers get tasks of any mode.
     */
    MODAL, MODAL_OPTIONAL, TASKVIEWER, IDE_STATUSBAR, NO_GUI
}
