/*
 * Opens a grant editor for the selected object, passing the action's post-process callback.
 * setBlockOACRefresh(true) is called before the editor starts granting privileges.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.grants.GenericGrantEditor;
import oracle.dbtools.raptor.utils.DBObject;

public class GrantAction extends AbstractMenuAction {

    public GrantAction() {
        super();
    }

    @Override
    public void launch() {
        DBObject dbObject = getDBObject();
        ObjectActionController.ObjectActionPostProcess pp = ObjectActionController.getPostProcessCallback(getObjectAction(), dbObject);
        setBlockOACRefresh(true);
        GenericGrantEditor gg = new GenericGrantEditor(dbObject);
        gg.grantPrivileges(pp);
    }
}
