package oracle.dbtools.raptor.ui.controls;

import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.util.Logger;

/**
 * Loads the items of a DelayedLoadingComboBox. The list of items is returned
 * from a background task; callers can also watch the loader task with a raptor
 * task listener. The combo will be set after the loader task has finished.
 */
public abstract class DelayedLoadingComboBoxLoader {
    private LoaderTask _loaderTask;

    /**
     * Guards start() so the task is added to the task manager at most once per init.
     */
    private boolean _taskStarted;

    /**
     * Returns the items for the combo box. Called from a background thread.
     * 
     * @return the items to set into combo box
     * @throws TaskException
     */
    public abstract List<Object> getComboContents() throws TaskException;

    /**
     * Since we will use it as DB query combine with type query, so please
     * override it and return user working connection name or null
     * 
     * @return the connection name
     */
    public String getConnectionName() {
        return null;
    }

    /**
     * Called by the combo's constructor; it replaces any earlier task and resets the started flag.
     */
    void init(DelayedLoadingComboBox combo, Object initial) {
        _loaderTask = new LoaderTask(combo, initial);
        _taskStarted = false;
    }

    public void start() {
        if (!_taskStarted) {
            RaptorTaskManager.getInstance().addTask(_loaderTask);
            _taskStarted = true;
        }
    }

    /**
     * Requires init to have run first, otherwise the task is null.
     */
    public void addListener(IRaptorTaskListener taskListener) {
        _loaderTask.getDescriptor().addListener(taskListener);
    }

    private class LoaderTask extends DatabaseQueryTask<List<Object>> {
        private static final String NAME_SFX = " DelayedLoadingComboBox.Loader";

        private DelayedLoadingComboBox _combo;

        private Object _initial;

        /**
         * constructor
         * 
         * @param combo
         *            the combo box to receive final result
         * @param initial
         *            the initial value
         */
        public LoaderTask(DelayedLoadingComboBox combo, Object initial) {
            // The task name is the combo name plus a suffix, and getQuery returns that name.
            super(combo.getName() + NAME_SFX, IRaptorTaskRunMode.TASKVIEWER,
                    false, true, true);
            this.getDescriptor().addListener(new WaitOver());
            _combo = combo;
            _initial = initial;
        }

        @Override
        public String getConnectionName() {
            return DelayedLoadingComboBoxLoader.this.getConnectionName();
        }

        @Override
        public String getQuery() {
            return this.getDescriptor().getName();
        }

        /**
         * Runs off the event thread. Unchecked failures are logged and wrapped so the task always
         * reports a TaskException.
         */
        @Override
        protected List<Object> doWork() throws TaskException {
            try {
                return DelayedLoadingComboBoxLoader.this.getComboContents();
            } catch (TaskException e) {
                throw e;
            } catch (Exception e) {
                Logger.warn(getClass(), e);
                throw new TaskException(e);
            }
        }

        /**
         * Runs on the event thread through WaitOver. Errors, including a null result, are only
         * logged and leave the combo unchanged.
         */
        protected void invokeLater() {
            try {
                _combo.populate(getResult(), _initial);
            } catch (Exception e) {
                Logger.warn(getClass(), e);
            }
        }

        private class WaitOver extends RaptorTaskAdapter {
            public void taskFinished(RaptorTaskEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        LoaderTask.this.invokeLater();
                    }
                });
            }
        }
    }

}
