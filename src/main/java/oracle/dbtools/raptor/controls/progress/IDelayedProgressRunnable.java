package oracle.dbtools.raptor.controls.progress;

/**
 * Work run by DelayedProgressRunnable: preWork and finish on the event thread, doWork away from
 * it, cancel when the user cancels the progress dialog.
 */
public interface IDelayedProgressRunnable {
    void preWork();

    Object doWork();

    /**
     * Gets the value doWork returned.
     */
    void finish(Object result);

    /**
     * Called when the user cancels the dialog.
     */
    void cancel();
}
