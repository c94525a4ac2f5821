package oracle.dbtools.raptor.backgroundTask;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.dbtools.raptor.backgroundTask.ui.ITaskViewer;
import oracle.dbtools.raptor.backgroundTask.ui.TaskProgressDialog;

/**
 * Runs tasks, each on a worker thread of its own, and shows them as their run mode asks: the
 * modal modes in a progress dialog, the status bar mode in the IDE status bar, the task viewer
 * mode in the viewers given.
 */
public class RaptorTaskManager {
    private static RaptorTaskManager s_instance;
    /**
     * A new thread whenever none is idle, so tasks never wait for one another; idle threads are
     * reused.
     */
    private final ExecutorService m_executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger m_count = new AtomicInteger();

        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RaptorTask-" + m_count.incrementAndGet()); //$NON-NLS-1$
            // Daemon threads, so running tasks do not keep the JVM from exiting.
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Written on the adding thread and read on the event thread.
     */
    private volatile RaptorTask<?> m_statusTask;

    private RaptorTaskManager() {
    }

    /**
     * Synchronized so concurrent first calls still make one instance.
     */
    public static synchronized RaptorTaskManager getInstance() {
        if (s_instance == null) {
            s_instance = new RaptorTaskManager();
        }
        return s_instance;
    }

    /** Shows the task's name in the status bar while it runs; the last one shown is cleared when it ends. */
    private void showStatus(final RaptorTask<?> task) {
        m_statusTask = task;
        oracle.dbtools.raptor.utils.Log.status(task.getName());
        task.getDescriptor().addListener(new RaptorTaskAdapter() {
            private void ended() {
                // Listeners run on the worker; the check and clear happen on the event thread.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Only the latest shown task clears the bar, so one ending earlier does
                        // not erase a newer task's name.
                        if (m_statusTask == task) {
                            m_statusTask = null;
                            oracle.dbtools.raptor.utils.Log.status(""); //$NON-NLS-1$
                        }
                    }
                });
            }

            public void taskFinished(RaptorTaskEvent event) {
                ended();
            }

            public void taskFailed(RaptorTaskEvent event) {
                ended();
            }

            public void taskCancelled(RaptorTaskEvent event) {
                ended();
            }
        });
    }

    public void addTask(RaptorTask<?> task) {
        addTask(task, Collections.<ITaskViewer>emptyList());
    }

    public void addTask(final RaptorTask<?> task, List<ITaskViewer> viewers) {
        // Listeners added after this, as the dialog's, do not hear SCHEDULED.
        task.scheduled();
        if (task.isVisible()) {
            switch (task.getRunMode()) {
            case MODAL:
            case MODAL_OPTIONAL:
                TaskProgressDialog.showFor(task);
                break;
            case IDE_STATUSBAR:
            case TASKVIEWER:
                showStatus(task);
                break;
            default:
                break;
            }
        }
        // Viewers get the task whatever its run mode or visibility.
        if (viewers != null) {
            for (ITaskViewer v : viewers) {
                v.addTask(task);
            }
        }
        // The work starts last, so dialogs and viewers are set up before it can report running.
        m_executor.execute(new Runnable() {
            public void run() {
                task.run();
            }
        });
    }
}
