package oracle.dbtools.raptor.backgroundTask;

/**
 * An IRaptorTaskListener whose callbacks do nothing; subclasses override the ones they need.
 */
public class RaptorTaskAdapter implements IRaptorTaskListener {
    /**
     * Callbacks may come on the worker thread; Swing work has to move to the event thread, as
     * TaskProgressDialog does.
     */
    public void taskScheduled(RaptorTaskEvent event) {
    }

    public void taskRunning(RaptorTaskEvent event) {
    }

    public void taskFinished(RaptorTaskEvent event) {
    }

    public void taskFailed(RaptorTaskEvent event) {
    }

    public void taskCancelled(RaptorTaskEvent event) {
    }
}
