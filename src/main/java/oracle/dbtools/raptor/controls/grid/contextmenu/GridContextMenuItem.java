package oracle.dbtools.raptor.controls.grid.contextmenu;

import java.util.EventObject;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import oracle.dbtools.raptor.controls.grid.RaptorGridTable;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/**
 * An entry of a grid's context menu. When the menu shows for a grid (the source of the menu's
 * event), the grid becomes _table and the entry adds itself if canShow says so.
 */
public abstract class GridContextMenuItem implements ContextMenuListener, Controller {
    /**
     * The grid of the last menu that showed for a grid. It is not cleared when a later menu comes
     * from something else, so it can refer to an earlier grid.
     */
    protected RaptorGridTable _table;

    protected abstract boolean canShow(ContextMenu menu);

    protected abstract void createAndShowMenu(ContextMenu menu);

    /** An action for the command, handled and updated by this entry. */
    protected IdeAction createAction(int cmdId, String name, Icon icon) {
        IdeAction action = IdeAction.get(cmdId, name, null);
        if (icon != null) {
            action.putValue(Action.SMALL_ICON, icon);
        }
        action.addController(this);
        return action;
    }

    public void menuWillShow(ContextMenu menu) {
        Context context = menu.getContext();
        EventObject event = context != null ? context.getEvent() : null;
        Object source = event != null ? event.getSource() : null;
        // Menus whose event source is not a grid are ignored and leave _table as it was.
        if (source instanceof RaptorGridTable) {
            _table = (RaptorGridTable) source;
            if (canShow(menu)) {
                createAndShowMenu(menu);
            }
        }
    }

    /** The menu items this entry adds to a menu; none here. */
    public JMenuItem[] getJMenuItems(ContextMenu menu) {
        return new JMenuItem[0];
    }

    /**
     * Not handled here, so another controller may handle the action.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        return false;
    }

    /**
     * Enabled only once some grid's menu has shown. Returns true so no other controller decides
     * the enabled state.
     */
    public boolean update(IdeAction action, Context context) {
        action.setEnabled(_table != null);
        return true;
    }
}
