package oracle.dbtools.raptor.dialogs.grants;

import java.util.ArrayList;

import javax.swing.JButton;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.View;
import oracle.javatools.icons.OracleIcons;

/**
 * 
 * Grant/Revoke editor action button. To add this button call and attach the
 * addPrivListener to be alerted to any changes.
 * 
 * 
 */
public class GenericGrantEditor  implements Controller {
	
	// directory only has sys as owner.
	
	public static String HELP_TABLE_GRANT = "f1_granttablehtml";
	public static String HELP_TABLE_REVOKE = "f1_revoketablehtml";
	/**
	 * Used as the OWNER bind when revoke panels look up grants on a DIRECTORY, since those grants
	 * are queried under this schema rather than the object's own.
	 */
	public static String DIRECTORY_OWNER = "SYS";
	/**
	 * The command ids are static, so every editor instance shares the same two IdeActions; an
	 * editor with a toolbar is the controller of its buttons' local copies of them only, so it is
	 * let go with its view's toolbar.
	 */
	private static final int GRANT_TABLE_CMD_ID = Ide.findOrCreateCmdID("GRANT_TABLE_CMD_ID");
	private static final int REVOKE_TABLE_CMD_ID = Ide.findOrCreateCmdID("REVOKE_TABLE_CMD_ID");
	/***
	 *  Priv listeners dependant objects will be updated
	 */
	private ArrayList<PrivListener> _listeners;
	/***
	 * DBObject needed to get connection and add selected grants
	 */
	private DBObject _dbObject;
	private View _view;
	private Toolbar _toolbar;
	
	/**
	 * Without a toolbar no buttons are added; callers must trigger the dialogs through
	 * grantPrivileges or revokePrivileges directly.
	 */
	public GenericGrantEditor(DBObject ro){
		_listeners = new ArrayList<PrivListener>();
		_dbObject = ro;
		createActions();
		addActionToToolbar();
	}
	
	public GenericGrantEditor(View view, Toolbar toolbar, DBObject ro){
		_listeners = new ArrayList<PrivListener>();
		_dbObject = ro;
		_view = view;
		_toolbar = toolbar;
		createActions();
		addActionToToolbar();
	}
	
	/**
	 * popup grant dialog.
	 */
	public void grantPrivileges(ObjectActionController.ObjectActionPostProcess oapp) {
		GrantPrivilegesPanel gp = new GrantPrivilegesPanel(_dbObject, oapp);
		// The dialog is modal in effect: setVisible blocks until it is closed, so listeners are
		// notified only after the user is done.
		JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(gp, null, Messages.getString("GenericGrantEditor.5"), 10);
		dialog.addActionListener(gp);
		dialog.setSize(600, 300);
		dialog.pack();
		dialog.setPreferredSize(gp.getPreferredSize());
		IdeUtil.centerWindow(Ide.getMainWindow(), dialog);
		dialog.setVisible(true);
		// Fires whether or not anything was granted, including when the dialog was cancelled.
		firePrivChanges();
	}
	
	/**
	 * popup revoke dialog.
	 */
	public void revokePrivileges(ObjectActionController.ObjectActionPostProcess oapp) {
		RevokePrivilegesPanel rp = new RevokePrivilegesPanel(_dbObject, oapp);
		JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(rp, null, Messages.getString("GenericGrantEditor.6"), 10);
		dialog.addActionListener(rp);
		dialog.setSize(600, 300);
		dialog.pack();
		dialog.setPreferredSize(rp.getPreferredSize());
		IdeUtil.centerWindow(Ide.getMainWindow(), dialog);
		dialog.setVisible(true);
		firePrivChanges();
	}
	private void createActions() {
        // IdeAction.get returns the existing action for an id that is already registered, so
        // repeated construction reuses it.
        IdeAction.get(GRANT_TABLE_CMD_ID, null,CreateDialogArb.getString("GRANTSVIEWER_GRANT"), null, null,OracleIcons.getIcon("add.png"), null, true );
        IdeAction.get(REVOKE_TABLE_CMD_ID, null,CreateDialogArb.getString("GRANTSVIEWER_REVOKE"), null, null,OracleIcons.getIcon("delete.png"), null, true );
    }
	
	public void addActionToToolbar(){
		if(_toolbar != null){
			// newLocalAction binds the button to this view, so the click is routed with that
			// view's context, to this editor as the local copy's controller.
			IdeAction grantAction = IdeAction.find(GRANT_TABLE_CMD_ID).newLocalAction(_view);
			grantAction.addController(this);
			JButton grantButton = new JButton(grantAction);
			grantButton.setToolTipText(Messages.getString("GenericGrantEditor.7"));
			_toolbar.add(grantButton);
			IdeAction revokeAction = IdeAction.find(REVOKE_TABLE_CMD_ID).newLocalAction(_view);
			revokeAction.addController(this);
			JButton revokeButton = new JButton(revokeAction);
			revokeButton.setToolTipText(Messages.getString("GenericGrantEditor.8"));
	        _toolbar.add(revokeButton);
		}
	}
	@Override
	public boolean handleEvent(IdeAction action, Context context) {
		int cmdID = action.getCommandId();
		if (_view != null && context != null && context.getView() != _view) {
			return false;
		}
		// The post-process callback is null here, so no refresh hook runs beyond the priv
		// listeners.
		if (cmdID == GRANT_TABLE_CMD_ID) {			
            grantPrivileges(null);
		} else if (cmdID == REVOKE_TABLE_CMD_ID) {
            revokePrivileges(null);
        }
        // Returns true for any command, marking it handled even when the id matches neither
        // action.
        return true;
	}
	
	/**
	 * PrivListener to be alerted to changes.
	 * @param listener
	 */
	public void addPrivListener(PrivListener listener){
		_listeners.add(listener);
	}
	
	/**
	 * Alert privListeners
	 */
	public void firePrivChanges(){
		// Index loop over the live list; a listener added during notification is also called in
		// this pass.
		for(int index = 0; index < _listeners.size(); index++ ){
			_listeners.get(index).privledgesChanges();
		}
	}

	@Override
	public boolean update(IdeAction action, Context context) {
		// Returning false leaves enablement to the action's default state.
		return false;
	}
	
	/**
	 * Affects only dialogs opened afterwards; a dialog already shown keeps the object it was built
	 * with.
	 */
	public void setDBObject(DBObject dbObject){
		_dbObject = dbObject;
	}

	
	
}
