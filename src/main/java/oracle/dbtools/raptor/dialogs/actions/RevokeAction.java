/*
 * Menu action that opens the grant editor on the selected object to revoke privileges, passing in
 * the post-processing callback fetched for this object action. Refresh by the action controller is
 * blocked after the callback is fetched and before the editor opens.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.grants.GenericGrantEditor;
import oracle.dbtools.raptor.utils.DBObject;

public class RevokeAction extends AbstractMenuAction {
  
    public RevokeAction() {
    }

  /**
   * Revokes privileges on the selected object
   */
  @Override
  public void launch() {
      DBObject dbo = getDBObject();
      ObjectActionController.ObjectActionPostProcess pp = ObjectActionController.getPostProcessCallback(getObjectAction(), dbo);
      setBlockOACRefresh(true);
      GenericGrantEditor editor = new GenericGrantEditor(dbo);
      editor.revokePrivileges(pp);
    
  }
}
