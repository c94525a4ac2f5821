/*
 * Extends the grid task wrapper with a second listener list meant for save tasks. The other
 * listeners, UI listeners and viewers pass unchanged to the superclass.
 */
package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.internal.IRaptorTaskUIListener;
import oracle.dbtools.raptor.backgroundTask.ui.ITaskViewer;

public class RaptorEditableGridTaskWrapper extends RaptorGridTaskWrapper {
  private List<IRaptorTaskListener> m_saveTaskListeners;
  
  public RaptorEditableGridTaskWrapper(final String description, final IRaptorTaskRunMode mode,
                                       final boolean isCancellable,
                                       final List<IRaptorTaskListener> taskListeners,
                                       final List<IRaptorTaskListener> saveTaskListeners, 
                                       final List<IRaptorTaskUIListener> uiListeners,
                                       final List<ITaskViewer> taskViewers) {
    super(description, mode, isCancellable, taskListeners, uiListeners, taskViewers);
    // A null argument becomes an empty list, so getSaveRaptorTaskListeners never returns null. A
    // non-null list is kept as the same object, so the caller's later changes to it show through.
    m_saveTaskListeners = null != saveTaskListeners?saveTaskListeners:new ArrayList<IRaptorTaskListener>();
  }
  
  public List<IRaptorTaskListener> getSaveRaptorTaskListeners() {
    return m_saveTaskListeners;
  }
}
