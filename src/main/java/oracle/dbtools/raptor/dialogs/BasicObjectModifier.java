/*
 * Context-menu listener that, before a menu shows, resolves the selected database object and
 * stores it and its connection name on the menu context. It then lets a shared XML-based action
 * set add its items. The action set is fetched on the first showing and kept in a static field.
 * The menu filter that menuWillShow adds is removed again in menuWillHide.
 */
package oracle.dbtools.raptor.dialogs;

import java.util.logging.Logger;

import oracle.dbtools.raptor.ContextMenuFilter;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.model.Element;
import oracle.ide.performance.PerformanceLogger;

public class BasicObjectModifier implements ContextMenuListener {
	private static final Logger LOGGER = Logger.getLogger(BasicObjectModifier.class.getName());
	private static XMLBasedObjectAction s_xmlActions;
	public BasicObjectModifier(){
		
	}
	
	

	public void menuWillShow(ContextMenu menu) {
		DBObject obj = null;
		
		// Must run before s_xmlActions is used below. A failure in getInstance is only passed to
		// ExceptionHandler, and the field stays null.
		initMenus();
		PerformanceLogger
		.get().startTiming(this.getClass().getName() + ".menuWillShow");
		Context ctx = menu.getContext();

		Element[] selection = ctx.getSelection();
		Element node = ctx.getNode();
		boolean multipleSelection = (selection.length>1);
		obj = (DBObject)ctx.getProperty("ObjectAction.DBOBJECT");
		// With no context node, the first selected element is used. With no node and an empty
		// selection, the DBObject already stored on the context is kept.
		if (null == node && selection.length>0){
			node = selection[0];
		}
		if (null != node){
			//we need to update the context to make sure it has the freshest DBObject
			obj = new DBObject(node);
		}
		if(null != obj){
			ctx.setProperty("ObjectAction.CONN_NAME", obj.getConnectionName());
			ctx.setProperty("ObjectAction.DBOBJECT", obj);
			
			// For a recycle bin object, all existing items are cleared before the XML actions are
			// added.
			if ("RECYCLEBIN".equals(obj.getObjectType())){
				menu.removeAll();
			}
            LOGGER.info(Messages.getString("BasicObjectModifier.2")+obj.getKey()+":"+obj.getObjectName()+"\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            s_xmlActions.addToMenu(menu, obj, multipleSelection);
			PerformanceLogger
			.get().stopTiming(this.getClass().getName() + ".menuWillShow", //$NON-NLS-1$
							  Messages.getString("BasicObjectModifier.6")); //$NON-NLS-1$
			
			// Added on each showing and removed in menuWillHide, so the two calls stay paired.
			menu.addMenuFilter(ContextMenuFilter.getInstance());
			LOGGER.info(ctx.toString());
			menu.sortContainer(menu.getGUI(true));
		}
	}

	private void initMenus() {
		try {
			if (null == s_xmlActions){
				s_xmlActions = XMLBasedObjectAction.getInstance();
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	
	}



	public void menuWillHide(ContextMenu menu) {
		menu.removeMenuFilter(ContextMenuFilter.getInstance());
	}

	public boolean handleDefaultAction(Context ctx) {
		return false;
	}
}
