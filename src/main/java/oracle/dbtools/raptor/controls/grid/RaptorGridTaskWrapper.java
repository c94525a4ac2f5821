package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.internal.IRaptorTaskUIListener;
import oracle.dbtools.raptor.backgroundTask.ui.ITaskViewer;

/**
 * How a grid runs its fetch task: the task's name and run mode, whether it can be cancelled, and
 * the listeners and viewers handed to the task when it is submitted.
 */
public class RaptorGridTaskWrapper {
    private final String m_taskName;
    private final IRaptorTaskRunMode m_runMode;
    private final boolean m_cancellable;
    private final List<IRaptorTaskListener> m_taskListeners;
    private final List<IRaptorTaskUIListener> m_uiListeners;
    private final List<ITaskViewer> m_taskViewers;

    /**
     * Null lists become empty ones, so the getters never return null. The given lists are kept as
     * they are, not copied, so later changes to them show through.
     */
    public RaptorGridTaskWrapper(final String description, final IRaptorTaskRunMode mode, final boolean isCancellable,
                                 final List<IRaptorTaskListener> taskListeners,
                                 final List<IRaptorTaskUIListener> uiListeners, final List<ITaskViewer> taskViewers) {
        m_taskName = description;
        m_runMode = mode;
        m_cancellable = isCancellable;
        m_taskListeners = taskListeners != null ? taskListeners : new ArrayList<IRaptorTaskListener>();
        m_uiListeners = uiListeners != null ? uiListeners : new ArrayList<IRaptorTaskUIListener>();
        m_taskViewers = taskViewers != null ? taskViewers : new ArrayList<ITaskViewer>();
    }

    public String getTaskName() {
        return m_taskName;
    }

    public IRaptorTaskRunMode getTaskRunMode() {
        return m_runMode;
    }

    public boolean isCancellable() {
        return m_cancellable;
    }

    /** Grid tasks do not know their row count in advance. */
    public boolean isDeterminate() {
        return false;
    }

    /**
     * This returns the kept list itself, not a copy.
     */
    public List<IRaptorTaskListener> getRaptorTaskListeners() {
        return m_taskListeners;
    }

    public List<IRaptorTaskUIListener> getUIListeners() {
        return m_uiListeners;
    }

    public List<ITaskViewer> getTaskViewers() {
        return m_taskViewers;
    }
}
