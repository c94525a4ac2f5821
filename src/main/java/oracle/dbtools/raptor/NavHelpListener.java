/*
 * Adds a Help item to the navigator's context menu for object folders and other-schemas folders,
 * and opens a help topic for the selected folder. menuWillShow creates the menu item once and
 * shares it. handleEvent builds the topic id from a fixed prefix plus the folder's object type, or
 * USER for other schemas.
 */
package oracle.dbtools.raptor;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Element;

public final class NavHelpListener implements ContextMenuListener, Controller {
	
	public final static int HELP_COMMAND_NAME = Ide.findOrCreateCmdID("oracle.dbtools.raptor.RaptorDBAddin.HELP");
	private static final  IdeAction actionHelp = IdeAction.get(HELP_COMMAND_NAME, StringUtils.stripMnemonic(CreateDialogArb.getString("CM_HELP")), new Integer(StringUtils.getMnemonicKeyCode(CreateDialogArb.getString("CM_HELP"))));
	
	/**
	 * Created on the first qualifying menu, when this listener is also registered as the action's
	 * controller, and reused after that.
	 */
	static JMenuItem MENU_HELP=null;
	
	private static String HELP_PREFIX = "f1_raptorconnectionnav_" ;
	public boolean handleDefaultAction(Context context) {
		return false;
	}

	public void menuWillHide(ContextMenu cm) {
		
	}

	public void menuWillShow(ContextMenu cm) {

		    Context context = cm.getContext();
			Element obj = context.getElement();
			if (obj instanceof ObjectFolder || obj instanceof OtherSchemasFolder) {
				if (MENU_HELP == null) {
					actionHelp.addController(this);
					MENU_HELP = cm.createMenuItem(actionHelp);
				} 
				cm.add(MENU_HELP);				
			}
		
	}

	public boolean handleEvent(IdeAction ideAction, Context context) {

		IdeAction action = ideAction;
		if (action.equals(actionHelp)) {
			Element obj = context.getElement();
			if (obj instanceof ObjectFolder){
				// Spaces in the object type become underscores, so a type of "DATABASE LINK" opens
				// topic f1_raptorconnectionnav_DATABASE_LINK.
				showHelp(((ObjectFolder)obj).getObjectType().replaceAll(" ", "_"));					
			} else if (obj instanceof OtherSchemasFolder){
				showHelp("USER");					
			}
			// The help action counts as handled even when the element is neither folder type.
			return true;
		}
	    return false;
	}
	
	private void showHelp(String item){
		  HelpInfo helpInfo = new HelpInfo(HELP_PREFIX + item);
	      HelpSystem hs = HelpSystem.getHelpSystem();
	      hs.showHelp(helpInfo);		
	}

	public boolean update(IdeAction ideAction, Context context) {

		return false;
	}

}
