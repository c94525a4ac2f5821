/*
 * Opens the status editor for the menu's current database object by queuing a task with
 * RaptorTaskManager instead of opening it in place. launch builds an OpenNewEditorOpener named by
 * the MANAGE_DATABASE string and holding that object. The task has no background work, reports the
 * object's connection name, and opens the editor in its invokeLater hook.
 */
package oracle.dbtools.raptor.status;

import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DeferUIOperationTask;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.utils.DBObject;

public class StatusPanelOpenAction extends AbstractMenuAction {
  
  // ///
  // implement AbstractMenuAction
  // queues a task that opens the status editor
  
  @Override
  public void launch() {
    try{
      // getDBObject() is read here, so the task keeps the object that was current when launch ran.
      OpenNewEditorOpener openEditor = new OpenNewEditorOpener(StatusPanelArb.getString("MANAGE_DATABASE"), getDBObject());
      RaptorTaskManager.getInstance().addTask(openEditor);
    }
    catch (Exception e){
      
    }
  }
  
  // ///////////////////////
  // implement AbstractMenuAction
  // args are not used
  @Override
  public void setArgs(String args) {}
  
  private class OpenNewEditorOpener extends DeferUIOperationTask {
    
    DBObject _dbObject = null;
    
    public OpenNewEditorOpener(String name, DBObject dbObject) {
      super(name);

      _dbObject = dbObject;
    }
    
    @Override
    protected Object doWork() throws TaskException {
      // No background result is produced; the editor is opened in invokeLater instead.
      return null;
    }
    
    @Override
    public String getConnectionName() {
      // The stored object must be non-null here, or this call throws NullPointerException.
      return _dbObject.getConnectionName();
    }
    
    @Override
    protected void invokeLater() {
      try{
        StatusEditor.openNewEditor(_dbObject);
      }
      catch (Exception e){
        
      }
    }
  }
}
