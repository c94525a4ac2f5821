/*
 * Adjusts the context menu each time it is shown. A filter hides the retired Run Selection and
 * context-menu Debug commands, then entries are added depending on the node under the menu. When
 * one or two PL/SQL nodes are selected, it adds the compare add-in's comparison menu, read from a
 * private field by reflection. SQL nodes get only the debug entry, while PL/SQL nodes also get
 * compile, compile-debug and run entries, each refreshed through PLSQLController.
 */
package oracle.dbtools.raptor.plsql;

import java.awt.Component;
import java.lang.reflect.Field;

import javax.swing.JMenuItem;

import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuFilter;
import oracle.ide.db.model.SqlNode;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.compare.CompareAddin;
import oracle.jdevimpl.compare.CompareIdeViewer;

public class PLSQLContextMenu implements ContextMenuListener {
  /**
   * Returns false, so this listener never claims the default action.
   */
  public boolean handleDefaultAction(Context context) {
    return false;
  }

  public void menuWillHide(ContextMenu ContextMenu) {
  }

  public void menuWillShow(ContextMenu contextmenu) {
    contextmenu.addMenuFilter(new MenuFilter() {
        public boolean accept(Component component) {
            // hide retired commands, like RunSelection
            
            if (!(component instanceof JMenuItem)) return true;
            
            if (((JMenuItem)component).getAction() != null && ((JMenuItem)component).getAction() instanceof IdeAction) {

              IdeAction ideaction =
                (IdeAction)((JMenuItem)component).getAction();
            
              // An item whose command id equals either looked-up id is filtered out of the shown
              // menu.
              if (ideaction.getCommandId() == Ide.findCmdID("RunSelectionCommand") || 
                  ideaction.getCommandId() == Ide.findOrCreateCmdID("ContextMenuDebug")) { 
                  		return false;
              }
            }
            return true;
        }
    }); 
	Context context = contextmenu.getContext();
    Node node1 = context.getNode(); 
    if (node1 == null) {
    	return;
    }
    String shortLabel = node1.getShortLabel();
    if (shortLabel!=null) {
    	shortLabel = shortLabel.toLowerCase();
    	// Nodes whose label starts with anon_block, in any case, get none of the additions below,
    	// though the filter above still applies to them.
    	if (shortLabel.startsWith("anon_block")) {
    		return;
    	}
    }
    Element[] selection = context.getSelection();
    // Compare entries need one or two selected elements, all of them PlSqlNode; a null selection
    // or any other element type skips them.
    if (selection!=null && (selection.length == 1 || selection.length == 2)) {
    	boolean all = true;
    	for (Element el : selection) {
    		if (el instanceof PlSqlNode == false) {
    			all = false;
    		}
    	}
    	if (all) {
    		//If so add "Compare to..." context menu items
			CompareAddin compare = (CompareAddin)AddinManager.getAddinManager().getAddin(CompareAddin.class);
    		if (compare!=null) {
    			try {
					// The compare viewer is reachable only through the private field
					// m_compareIdeViewer, so it is read reflectively from the add-in instance; any
					// failure leaves the menu without compare entries.
					Class<?> moduleClass = Class.forName("oracle.jdevimpl.compare.CompareAddin");
					Field privateStringField = moduleClass.getDeclaredField("m_compareIdeViewer");
					privateStringField.setAccessible(true);
					CompareIdeViewer civ = (CompareIdeViewer)privateStringField.get(compare);
					contextmenu.add(civ.getMainCompareMenu());
				} catch (Exception e) {
				}
    		}
    	}
    }
    boolean isPlSqlNode = node1 instanceof PlSqlNode;
    boolean isSqlNode = node1 instanceof SqlNode;
    // Only PL/SQL and SQL nodes get the run entries, and not those whose URL starts with
    // sqldev.migration, in any case.
    if (isPlSqlNode == false && isSqlNode == false) {
    	return;
    }
    if (node1.getURL().toString().toLowerCase().startsWith("sqldev.migration")) {
    	return;
    }

    PLSQLController.getInstance();
    IdeAction ideaction = IdeAction.find(PLSQLController.DEBUG_COMMAND);
    if (ideaction!=null) {
        JMenuItem plsqlmenuitem =
          contextmenu.createMenuItem(ideaction, JDeveloperMenuConstants.WEIGHT_RUN_RUN_FILE);
        contextmenu.add(plsqlmenuitem, JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
    }
    // A SQL node that is not a PL/SQL node gets only the debug entry, refreshed against the whole
    // context.
    if (!isPlSqlNode) {
        PLSQLController.getInstance().updateAction(ideaction, context);	    	
    	return;
    }
    // Each remaining entry is added with the same weight in the run section and then refreshed for
    // this node.
    PLSQLController.updateAction(ideaction, (PlSqlNode)node1);

    ideaction = IdeAction.find(PLSQLController.COMPILE_COMMAND);
    if (ideaction!=null) {
      JMenuItem menuitem = contextmenu.createMenuItem(ideaction, JDeveloperMenuConstants.WEIGHT_RUN_RUN_FILE);
      contextmenu.add(menuitem, JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
    }
    PLSQLController.updateAction(ideaction, (PlSqlNode)node1);

    ideaction = IdeAction.find(PLSQLController.COMPILE_DEBUG_COMMAND);
    if (ideaction!=null) {
      JMenuItem menuitem = contextmenu.createMenuItem(ideaction, JDeveloperMenuConstants.WEIGHT_RUN_RUN_FILE);
      contextmenu.add(menuitem, JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
    }
    PLSQLController.updateAction(ideaction, (PlSqlNode)node1);

    ideaction = IdeAction.find(PLSQLController.RUN_COMMAND);
    if (ideaction!=null) {
      JMenuItem menuitem = contextmenu.createMenuItem(ideaction, JDeveloperMenuConstants.WEIGHT_RUN_RUN_FILE);
      contextmenu.add(menuitem,  JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
    }
    PLSQLController.updateAction(ideaction, (PlSqlNode)node1);
  }
}
