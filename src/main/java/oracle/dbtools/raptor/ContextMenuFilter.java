/*
 * Decides which menu components stay visible: accept returns false to hide a component, and
 * outside the Raptor product every component is kept.
 */
package oracle.dbtools.raptor;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuFilter;
import oracle.ide.controls.MenuItem;
import oracle.ide.editor.EditorConstants;
import oracle.ide.navigator.NavigatorConstants;
import oracle.ideri.util.Product;

public class ContextMenuFilter implements MenuFilter 
{
	/**
	 * Created lazily under the class lock by getInstance.
	 */
	private static ContextMenuFilter _instance;
	
	static public synchronized ContextMenuFilter getInstance() {
		if ( _instance == null ) {
			_instance = new ContextMenuFilter();
		}
		
		return _instance;
	}
	
	private ContextMenuFilter() {
		super();
	}

	public boolean accept(Component comp) {
		if ( !Product.isRaptor() ) {
			return true;
		}
		if (comp instanceof MenuItem) {
			if( ((MenuItem)comp).getAction() != null && 
				((MenuItem)comp).getAction() instanceof IdeAction )  
			{
				int cmdid = ((IdeAction)((MenuItem)comp).getAction()).getCommandId();
				// Items whose IdeAction runs the open-editor command are hidden, whether it is
				// matched by the constant, by the id registered under that name, or by the fixed
				// id 52.
				if (cmdid == EditorConstants.OPEN_EDITOR_CMD_ID ||
					(cmdid == Ide.findCmdID("OPEN_EDITOR_CMD_ID")) ||
					(cmdid == 52) ) 
				{
					return false;
				}				
			}
		} 
		else if (comp instanceof javax.swing.JMenu) {
			// A submenu is hidden as soon as any item in its popup would be hidden, checked
			// recursively.
			JPopupMenu popup = ((javax.swing.JMenu)comp).getPopupMenu();
			if (popup != null) {
				for (int i = 0; i < popup.getComponentCount(); i++) {
					if ( accept(popup.getComponent(i)) == false ) {
						return false;
					}
				}
			}
		}
		
		// Compared by identity, so only that exact New component is hidden; anything else reaching
		// here is kept.
		if ( comp == NavigatorConstants.New ) {
			return false;
		}

		return true;
	}
}
