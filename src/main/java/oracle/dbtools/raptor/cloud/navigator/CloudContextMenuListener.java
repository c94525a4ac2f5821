/*
 * Adds actions to the navigator's context menu based on the first selected element. The cloud root
 * gets the new-connection action. A connection node gets open, close and properties actions on
 * single selection, plus one more action always. A cloud object of type DEPLOYMENTS gets status,
 * log and delete actions.
 */
package oracle.dbtools.raptor.cloud.navigator;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.model.Element;
import oracle.jdeveloper.JDeveloperMenuConstants;

/**
 * Create CloudConnections menu events
 * 
 */
public final class CloudContextMenuListener implements ContextMenuListener {

    @Override
    public void menuWillShow(ContextMenu menu) {
        // get the current object
        Element[] currentNodes = menu.getContext().getSelection();
        // An empty selection adds nothing, which also keeps the index below safe.
        if (currentNodes.length == 0) {
            // nothing selected
            return;
        }
        boolean isMultiSelection = currentNodes.length > 1;
        // Only the first node decides which actions appear, even when the selection mixes node
        // kinds.
        Element node = currentNodes[0];

        // depending on the node clicked add actions
        if (node instanceof CloudConnections) {
            addMenuItem(menu, CloudController.NEW_CLOUD_CONN_CMD_ID, 1f);
        } else if (node instanceof CloudConnection) {
            // Open, close and properties act on one connection, so they are left out when several
            // nodes are selected.
            if (!isMultiSelection) {
                 addMenuItem(menu, CloudController.OPEN_CMD_ID, 1f, 1f);
                 addMenuItem(menu, CloudController.CLOSE_CMD_ID, 1.1f, 1f);
                 addMenuItem(menu, 56, 1.1f,
                         JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
            }
            addMenuItem(menu, 20, 1f);
        } else if( node instanceof CloudObject) {
            // The type is compared to an exact, case-sensitive string.
            if( ((CloudObject)node).getObjectType().equals("DEPLOYMENTS")) {
                addMenuItem(menu, CloudController.STATUS_CMD_ID, 1f, 1f);
                addMenuItem(menu, CloudController.LOG_CMD_ID, 1f, 1f);
                addMenuItem(menu, CloudController.DELETE_CMD_ID, 1f, 1f);
            }
        }
    }

    private void addMenuItem(MenuManager menu, int id, float order1) {
        // Callers that give only an order get Float.MAX_VALUE as the group.
        addMenuItem(menu, id, Float.MAX_VALUE, order1);
    }

    private void addMenuItem(MenuManager menu, int id, float group, float order) {
        IdeAction action = IdeAction.find(id);
        // An action id that is not registered is skipped silently rather than adding an empty
        // item.
        if (action != null) {
            menu.add(menu.createMenuItem(action, order));
        }
    }

    @Override
    public void menuWillHide(ContextMenu menu) {
    }

    @Override
    public boolean handleDefaultAction(Context ideContext) {
        return false;
    }

}
