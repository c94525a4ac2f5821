/*
 * Adds APEX import and deploy entries to the navigator's context menu and handles both commands.
 * Both menu items are created once, on the first menuWillShow, and this object registers itself as
 * controller of both actions. On every showing, the current selection decides which items are
 * added. Import opens the import wizard and then refreshes the selected node and its enclosing
 * object folder; deploy opens the deploy wizard and refreshes nothing.
 */
package oracle.dbtools.raptor.apex;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.apex.importer.ApexImportArb;
import oracle.dbtools.raptor.apex.importer.ApexImporter;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.View;

public class ApexImporterContextMenu implements ContextMenuListener,
		Controller {

	// Command ID for import
	public final static String APEX_IMPORT_CMD = "DatabaseNavigator.APEX_IMPORT_CMD";
	/**
	 * The ID is found or created from the command string, so every use of the same string shares
	 * one ID; handleEvent compares against it.
	 */
	public final static int APEX_IMPORT_CMD_ID = Ide
			.findOrCreateCmdID(APEX_IMPORT_CMD);

	public final static IdeAction APEX_IMPORT = IdeAction.get(APEX_IMPORT_CMD_ID,
			StringUtils.stripMnemonic(ApexImportArb.getString("APEX_IMPORT_CMD")),
			StringUtils.getMnemonicKeyCode(ApexImportArb.getString("APEX_IMPORT_CMD")));

	/**
	 * Null until the first menuWillShow; its null check is the only guard that keeps both items
	 * from being created more than once.
	 */
	private JMenuItem _mi;

	// Command ID for deploy
	public final static String APEX_DEPLOY_CMD = "DatabaseNavigator.APEX_DEPLOY_CMD";
	public final static int APEX_DEPLOY_CMD_ID = Ide
			.findOrCreateCmdID(APEX_DEPLOY_CMD);

	public final static IdeAction APEX_DEPLOY = IdeAction.get(APEX_DEPLOY_CMD_ID,
			StringUtils.stripMnemonic(ApexImportArb.getString("DEPLOY_TO")),
			StringUtils.getMnemonicKeyCode(ApexImportArb.getString("DEPLOY_TO")));

	private JMenuItem _miDeploy;
	
	public ApexImporterContextMenu() {
	}

	@Override
	public boolean handleDefaultAction(Context context) {
		return false;
	}

	@Override
	public void menuWillHide(ContextMenu context) {
	}

	@Override
	public void menuWillShow(ContextMenu contextMenu) {
		Context context = contextMenu.getContext();

		if (_mi == null) {
			_mi = contextMenu.createMenuItem(APEX_IMPORT, 0.1F);
			APEX_IMPORT.addController(this);

			_miDeploy = contextMenu.createMenuItem(APEX_DEPLOY, 0.11F);
			APEX_DEPLOY.addController(this);
		}

		// An empty selection adds neither item.
		if (context.getSelection().length == 0) {
			return;
		}

		// Only the first selected node is inspected, even when several are selected.
		Element node = context.getSelection()[0];

		DBObject dbo = new DBObject(node);
		String objectFolderType = dbo.getObjectFolderType();
		if (objectFolderType != null) {
			// The folder-type test ignores case, while the object-type test below requires exactly
			// "APEX".
			if (objectFolderType.toLowerCase().equals("apex")) {
				contextMenu.add(_mi);
			}
		}
		
		String objectType = dbo.getObjectType();
		if (objectType != null) {
			if (objectType.equals("APEX")) {
				contextMenu.add(_miDeploy);				
			}
		}
	}

	@Override
	public boolean handleEvent(IdeAction action, Context context) {
		if (action.getCommandId() == APEX_IMPORT_CMD_ID) {
			ApexImporter.showWizard(context);
			refreshNode(context);
			refreshParent(context);
			// Returning true marks the command as handled; any other command ID falls through and
			// returns false.
			return true;
			
		} else if (action.getCommandId() == ApexImporterContextMenu.APEX_DEPLOY_CMD_ID) {
			ApexImporter.showDeployWizard(context);
			return true;
			
		}
		return false;
	}

	/**
	 * Refreshes the single selected tree node, and only when the context's view is a
	 * NavigatorWindow; otherwise it does nothing.
	 */
	public void refreshNode(Context context) {
		TNode node = ExplorerContext.getSingleTNode(context);
		if (node != null) {
			View v = context.getView();
			if (v instanceof NavigatorWindow) {
				NavigatorWindow nw = (NavigatorWindow) v;
				TreeExplorer treeExplorer = nw.getTreeExplorer();
				treeExplorer.refresh(node);
			}
		}
	}
	
	public void refreshParent(Context context) {
		TNode node = ExplorerContext.getSingleTNode(context);
		if (node != null) {
			View v = context.getView();
			if (v instanceof NavigatorWindow) {
				NavigatorWindow nw = (NavigatorWindow) v;
				TreeExplorer treeExplorer = nw.getTreeExplorer();
				// The nearest ObjectFolder ancestor of the selected node is refreshed as well, so
				// the folder holding it is reloaded.
				TNode parent = node.getAncestorTNode(ObjectFolder.class, false);				
				treeExplorer.refresh(parent);
			}
		}
	}

	@Override
	public boolean update(IdeAction action, Context context) {
		// Returns false for every action and changes no state.
		return false;
	}

}
