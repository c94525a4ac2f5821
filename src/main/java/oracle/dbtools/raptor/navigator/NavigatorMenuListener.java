/*
 * Fills the navigator's context menu according to the first selected element's type and handles
 * default actions on navigator nodes. menuWillShow removes the generic New item and then adds
 * actions by selection type. The databases root gets connection management, a single connection
 * gets connect and filter items, object and schema folders get create and filter items, and
 * anything else gets an edit action. The actions come from DatabaseNavigatorController, whose
 * create-action provider picks the create and edit actions for each element. handleDefaultAction
 * either navigates from a child object to its place in the enclosing source node or expands a
 * source node.
 */
package oracle.dbtools.raptor.navigator;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

import oracle.dbtools.raptor.navigator.impl.CategoryFolder;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.TextNode;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.navigation.NavigationPoint;
import oracle.ide.navigator.NavigatorConstants;
import oracle.jdeveloper.JDeveloperMenuConstants;

class NavigatorMenuListener implements ContextMenuListener {
    
    // ContextMenuListener
    
    public void menuWillShow(ContextMenu menu) {
        Context ctx = menu.getContext();
        
        NavigatorConstants.removeNewMenuItem(menu);
        
        Element[] selectedElements = ctx.getSelection();
        // An empty selection gets no extra items.
        if (selectedElements.length == 0) return;
        
        boolean multiSelect = (selectedElements.length > 1);
        // Only the first element's type chooses the branch; multiSelect merely blocks
        // single-object branches. Example: with two connections selected, the connection branch is
        // skipped, no folder branch matches, and the final branch adds nothing.
        Element selectedElement = selectedElements[0];
        JMenuItem menuItem;
        // The databases root gets new, import and export connection items even when several
        // elements are selected.
        if (selectedElement instanceof Databases) {
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_NEW_CONN);
            menu.add(menuItem, 1.0F);
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_IMP_CONN);
            menu.add(menuItem, 1.0F);
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_EXP_CONN);
            menu.add(menuItem, 1.0F);
        }
        else if (!multiSelect && selectedElement instanceof DatabaseConnection) {
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_CONNECT, 1.0F);
            menu.add(menuItem, 1.0F);
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_DISCONNECT, 1.1F);
            menu.add(menuItem, 1.0F);
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_RECONNECT, 1.1F);
            menu.add(menuItem, 1.0F);
            menu.add(createMenu(menu, 20), 1.0F);
            menu.add(createMenu(menu, 56), JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_FILTER);
            menu.add(menuItem, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_CLEAR_FILTER);
            menu.add(menuItem, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
        }
        else if (!multiSelect && selectedElement instanceof ObjectFolder) {
            ObjectFolder folder = (ObjectFolder)selectedElement;
            // Tablespace folders get no create action; for other folders, updateAction runs after
            // the item is added so that its state matches the current context.
            if (!folder.getObjectType().equals("TABLESPACE")){
                IdeAction action = DatabaseNavigatorController.getCreateActionProvider().getNewAction(selectedElement);
                if (action != null) {
                    menuItem = menu.createMenuItem(action);
                    menu.add(menuItem, 1.0F);
                    action.updateAction(menu.getContext());
                }
            }
            menu.add(createMenu(menu, 51), JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT );
            // The URL is lowercased before the prefix test, so migration folders are excluded
            // whatever their URL case; filtering also requires a folder instance that reports it
            // can be filtered.
            if(!folder.getURL().toString().toLowerCase().startsWith("sqldev.migration")) {
              //not offered for migration objects
              if (folder.getFolderInstance().canHaveFilter())
              {
                menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_FILTER);
                menu.add(menuItem, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
                menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_CLEAR_FILTER);
                menu.add(menuItem, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
              }
            }
        }
        else if (!multiSelect && selectedElement instanceof CategoryFolder) {
          menu.add(createMenu(menu, 51), JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT );
        }
        else if (selectedElement instanceof OtherSchemasFolder){
            menu.add(createMenu(menu, 51), JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT );
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_FILTER);
            menu.add(menuItem, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_CLEAR_FILTER);
            menu.add(menuItem, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
        }
        else if (selectedElement instanceof SchemaFolder) {
          //not offered for migration objects
          if (!((SchemaFolder)selectedElement).getURL().toString().toLowerCase().startsWith("sqldev.migration")) {
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_FILTER);
            menu.add(menuItem, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
            menuItem = menu.createMenuItem(DatabaseNavigatorController.ACTION_CLEAR_FILTER);
            menu.add(menuItem, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
          }
        }
        else {
            if (!multiSelect) {
                IdeAction action = DatabaseNavigatorController.getCreateActionProvider().getEditAction(selectedElement);
                if (action != null) {
                    menuItem = menu.createMenuItem(action, 1.0F);
                    // A text node gets the edit item at weight 1.0; any other element gets it in
                    // the standard edit section.
                    menu.add(menuItem, (selectedElement instanceof TextNode) ? 1.0F : MenuConstants.SECTION_EDIT_CTXT_MENU);
                }
            }
        }
    }

    public void menuWillHide(ContextMenu menu) {
      
    }
    
    /**
     * Returns true only for child object elements, even when no navigation point is found; a
     * source node is expanded, but false is returned, so default handling continues.
     */
    public boolean handleDefaultAction(Context ctx) {
        boolean handled = false;
        
        // Look for Navigation Handler
        NavigationPoint np = null;
        Element el = ctx.getElement();
        if (el instanceof ChildObjectElement) {
            TNode node = ExplorerContext.getSingleTNode(ctx);
            if (node != null) {
                // The nearest enclosing database source node supplies the navigation point for the
                // child element.
                DatabaseSourceNode fsNode = (DatabaseSourceNode)node.getAncestor(DatabaseSourceNode.class, true);
                if (fsNode != null) {
                    np = fsNode.getNavigationPoint((ChildObjectElement)el);
                }
            }
            handled = true;
        }
        else if(el instanceof DatabaseSourceNode) {
       	     final TNode fsNode = ExplorerContext.getFirstTNode(ctx);
       	     final TreeExplorer owner = fsNode.getOwner();
       	     owner.expand(fsNode, false);
       	     handled = false;
        }
        if (np != null) {
            NavigationManager navMgr = NavigationManager.getNavigationManager();
            try {
                // Uses the navigation manager when one exists and otherwise navigates the point
                // directly; a failure is logged as a warning and leaves the return value
                // unchanged.
                if (navMgr != null) navMgr.navigateTo(np);
                else np.navigate();
            }
            catch (Exception ex) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
            }
        }
        return handled;
    }
    
    /**
     * Looks the action up by numeric id and returns null when none is registered.
     */
    private JMenuItem createMenu(MenuManager mm, int id) {
        IdeAction action = IdeAction.find(id);
        if (action != null) {
            return mm.createMenuItem(action);
        } else {
            return null;
        }
    }
}
