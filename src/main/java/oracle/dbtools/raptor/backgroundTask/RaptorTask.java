package oracle.dbtools.raptor.backgroundTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A piece of background work: RaptorTaskManager runs doWork() on a worker thread. Listeners on
 * the descriptor hear scheduled, running and then finished, failed (doWork threw) or cancelled;
 * the last of these comes after the result is set, so a listener may call getResult(). The work
 * calls checkCanProceed() to stop once the user cancelled.
 */
public abstract class RaptorTask<T> implements IRaptorTaskProgressUpdater {
    private final RaptorTaskDescriptor m_descriptor;
    private final IRaptorTaskRunMode m_runMode;
    private final boolean m_visible;
    /**
     * Cancellable by default, not pausable.
     */
    private volatile boolean m_cancellable = true;
    private volatile boolean m_pausable;
    private volatile boolean m_cancelRequested;
    /**
     * Set only while the work runs, so cancel() interrupts the worker and nothing else.
     */
    private volatile Thread m_thread;
    private final FutureTask<T> m_future;

    public RaptorTask(String name) {
        // Visible, with no display.
        this(name, true, IRaptorTaskRunMode.NO_GUI);
    }

    /** @param visible whether the run mode's progress display is shown for this task */
    public RaptorTask(String name, boolean visible, IRaptorTaskRunMode runMode) {
        m_descriptor = new RaptorTaskDescriptor(name);
        // A null run mode means NO_GUI.
        m_runMode = runMode != null ? runMode : IRaptorTaskRunMode.NO_GUI;
        m_visible = visible;
        m_future = new FutureTask<T>(new Callable<T>() {
            public T call() throws Exception {
                // Recorded before the first check, so a cancel from now on interrupts this thread.
                m_thread = Thread.currentThread();
                try {
                    // A task asked to stop before this point ends without ever reporting running.
                    checkCanProceed();
                    m_descriptor.fire(IRaptorTaskStatus.RUNNING, null);
                    return doWork();
                } finally {
                    // Cleared so a late cancel() does not interrupt the pooled thread in later
                    // work.
                    m_thread = null;
                }
            }
        }) {
            @Override
            protected void done() {
                // Runs once, after the result, failure or cancel is set, on the thread that
                // completed or cancelled the future.
                finish();
            }
        };
    }

    public RaptorTask(String name, IRaptorTaskRunMode runMode, boolean pausable, boolean cancellable,
                      boolean visible) {
        this(name, visible, runMode);
        m_pausable = pausable;
        m_cancellable = cancellable;
    }

    /** The work; runs on the worker thread. */
    protected abstract T doWork() throws TaskException;

    public RaptorTaskDescriptor getDescriptor() {
        return m_descriptor;
    }

    public IRaptorTaskProgressUpdater getRaptorTaskProgressUpdater() {
        return this;
    }

    public IRaptorTaskRunMode getRunMode() {
        return m_runMode;
    }

    public boolean isVisible() {
        return m_visible;
    }

    public String getName() {
        return m_descriptor.getName();
    }

    public void setMessage(String message) {
        m_descriptor.setMessage(message);
    }

    public IRaptorTaskStatus getStatus() {
        return m_descriptor.getStatus();
    }

    protected boolean isCancellable() {
        return m_cancellable;
    }

    public void setCancellable(boolean cancellable) {
        m_cancellable = cancellable;
    }

    public boolean isPausable() {
        return m_pausable;
    }

    public void setPausable(boolean pausable) {
        m_pausable = pausable;
    }

    public void checkCanProceed() throws TaskException {
        // An interrupt counts only on this task's own worker, not on another thread that calls
        // this.
        if (m_cancelRequested || Thread.currentThread().isInterrupted() && m_thread == Thread.currentThread()) {
            // Without a cancel request, finish reports this as FAILED, not CANCELLED.
            throw new TaskException(new CancellationException(getName()));
        }
    }

    /**
     * Asks the task to stop: later checkCanProceed calls throw, the descriptor reads as cancelled
     * and cancel() is called (by default it interrupts the worker thread). Ignored, returning false,
     * for a task that is not cancellable or no longer running.
     */
    public boolean requestCancel() {
        // A NEW or scheduled task can be cancelled too; an ended one cannot.
        if (!isCancellable() || !IRaptorTaskStatus.isAlive(getStatus()) && getStatus() != IRaptorTaskStatus.NEW) {
            return false;
        }
        m_cancelRequested = true;
        m_descriptor.cancelRequested();
        // Not started: the future is cancelled so the work never runs and CANCELLED fires on this
        // thread. Running: the work stops itself at its next check.
        if (m_thread == null) {
            m_future.cancel(false);
        } else {
            cancel();
        }
        return true;
    }

    /** Stops the running work; subclasses that run something else stop it here. */
    public boolean cancel() {
        // Read once, since the worker clears m_thread when the work ends.
        Thread t = m_thread;
        if (t != null) {
            t.interrupt();
        }
        return true;
    }

    /** Waits for the work and returns its result; a failure of the work is the ExecutionException's cause. */
    public T getResult() throws InterruptedException, ExecutionException {
        // Blocks until the work ends; throws CancellationException if it was cancelled before
        // starting.
        return m_future.get();
    }

    boolean isCancelRequested() {
        return m_cancelRequested;
    }

    /** Run by the manager on a worker thread. */
    void run() {
        // Does nothing when the future was already cancelled or run.
        m_future.run();
    }

    void scheduled() {
        m_descriptor.fire(IRaptorTaskStatus.SCHEDULED, null);
    }

    private void finish() {
        Throwable t = null;
        IRaptorTaskStatus status;
        try {
            m_future.get();
            // Work that returned normally after a cancel request still ends CANCELLED.
            status = m_cancelRequested ? IRaptorTaskStatus.CANCELLED : IRaptorTaskStatus.FINISHED;
        } catch (CancellationException e) {
            // Cancelled before the work started; there is no result.
            status = IRaptorTaskStatus.CANCELLED;
            t = e;
        } catch (ExecutionException e) {
            t = e.getCause();
            // listeners hear the failure the work wrapped in its TaskException
            if (t instanceof TaskException && t.getCause() != null) {
                t = t.getCause();
            }
            status = m_cancelRequested ? IRaptorTaskStatus.CANCELLED : IRaptorTaskStatus.FAILED;
            // A message the work set itself is kept.
            if (status == IRaptorTaskStatus.FAILED && m_descriptor.getMessage() == null) {
                m_descriptor.setMessage(RaptorTaskUtils.getErrorMessage(t));
            }
        } catch (InterruptedException e) {
            t = e;
            status = IRaptorTaskStatus.CANCELLED;
        }
        // Clears this thread's interrupt flag, so the flag left by cancel() does not reach
        // listeners or the pool thread's next task.
        Thread.interrupted();
        // Fired after the future is complete, so getResult() in a listener returns at once.
        m_descriptor.fire(status, t);
    }
}
