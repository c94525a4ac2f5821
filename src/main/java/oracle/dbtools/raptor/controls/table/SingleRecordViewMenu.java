/*
 * Adds a single-record view to the context menus of result tables and, when it is chosen, opens a
 * dialog that shows one row of the table. Four toolbar actions step that view to the first,
 * previous, next or last record. When a menu opens, the shared listener finds the table from the
 * event source, records the row and adds the menu item. handleEvent then builds the panel from
 * that stored table and row. The toolbar commands act on the panel built by the most recent menu
 * command, so they depend on it having run first.
 */
package oracle.dbtools.raptor.controls.table;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.EditableResultSetTable;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;

public class SingleRecordViewMenu implements Controller {

    private static String _nextCmdName = "TABLE_SINGLE_VIEW_NEXT";

    /**
     * Each command name is turned into an IDE-wide id once, at class load; handleEvent tells its
     * commands apart by comparing the incoming action's id with these.
     */
    private static int _nextCmdId;

    static {
        _nextCmdId = Ide.findOrCreateCmdID(_nextCmdName);
    }

    private static String _prevCmdName = "TABLE_SINGLE_VIEW_PREV";

    private static int _prevCmdId;

    static {
        _prevCmdId = Ide.findOrCreateCmdID(_prevCmdName);
    }

    private static String _startCmdName = "TABLE_SINGLE_VIEW_START";

    private static int _startCmdId;

    static {
        _startCmdId = Ide.findOrCreateCmdID(_startCmdName);
    }

    private static String _lastCmdName = "TABLE_SINGLE_VIEW_LAST";

    private static int _lastCmdId;

    static {
        _lastCmdId = Ide.findOrCreateCmdID(_lastCmdName);
    }

    private static String _cmdName = "TABLE_SINGLE_VIEW";

    private static int _cmdId;

    static {
        _cmdId = Ide.findOrCreateCmdID(_cmdName);
    }

    /**
     * Built lazily by initAction and then reused each time a menu opens.
     */
    private IdeAction _action = null;

    private JMenuItem _menuItem = null;

    private JTable _table;

    /**
     * Row under the mouse (or the selected row, when opened from the keyboard) when the menu
     * opened; -1 if the click hit no row, which is then passed
     * to the panel unchanged.
     */
    private int _currRow;

    private SingleRecordViewPanel _panel;

    protected int h = 200;

    protected int w = 200;

    /**
     * One listener instance is shared by every context menu passed to registerContextMenu.
     */
    private ContextMenuListener _listener = new ContextMenuListener() {

        @Override
        public boolean handleDefaultAction(Context arg0) {
            return false;
        }

        @Override
        public void menuWillHide(ContextMenu arg0) {
        }

        @Override
        public void menuWillShow(ContextMenu arg0) {
            // Makes sure the action exists before createMenuItem needs it.
            initAction();
            Context context = arg0.getContext();
            _table = getTableFromContext(context);
            // With no qualifying table, the menu is left without the item.
            if (null != _table) {
                // A mouse event gives the row under the pointer; otherwise the selected row is used.
                EventObject evt = context.getEvent();
                if (evt instanceof MouseEvent) {
                    Point p = ((MouseEvent)evt).getPoint();
                    _currRow = _table.rowAtPoint(p);
                } else {
                    _currRow = _table.getSelectedRow();
                }
                _menuItem = arg0.createMenuItem(_action);
                _action.addController(SingleRecordViewMenu.this);
                _action.setEnabled(true);
                arg0.add(_menuItem);
            }
        }

    };

    private static SingleRecordViewMenu _instance;

    private static final Object LOCK = new Object();

    /**
     * The first call creates the single instance under LOCK, so concurrent first calls cannot
     * build two.
     */
    public static SingleRecordViewMenu getInstance() {
        synchronized (LOCK) {
            if (null == _instance) {
                _instance = new SingleRecordViewMenu();
            }
        }
        return _instance;
    }

    /**
     * View classes whose plain JTables also qualify; ResultSetTables qualify without being listed
     * here.
     */
    private Set<Class> m_views = new HashSet<Class>();

    private SingleRecordViewMenu() {
    }

    public void populateToolbar(Toolbar toolBar) {
        createAction(_startCmdId, Messages.getString("SingleRecordViewMenu.5"),
                     "first_ena.png", toolBar);
        createAction(_prevCmdId, Messages.getString("SingleRecordViewMenu.7"),
                     "prev_ena.png", toolBar);
        createAction(_nextCmdId, Messages.getString("SingleRecordViewMenu.9"),
                     "next_ena.png", toolBar);
        createAction(_lastCmdId, Messages.getString("SingleRecordViewMenu.11"),
                     "last_ena.png", toolBar);
    }

    /**
     * The mnemonic comes from the display name, and the action is added to the toolbar as a
     * ToggleAction with this object as its controller.
     */
    private IdeAction createAction(int cmdId, String name, String icon,
                                   Toolbar toolBar) {
        IdeAction act =
            IdeAction.get(cmdId, null, name, null,
                          new Integer(StringUtils.getMnemonicKeyCode(name)),
                          RaptorImage.getIcon(icon), null, true);
        toolBar.add((ToggleAction)act);
        act.addController(this);
        return act;
    }

    /**
     * A null view only attaches the listener, so in that menu only ResultSetTables get the item.
     */
    public void registerContextMenu(ContextMenu contextMenu, Class view) {
        contextMenu.addContextMenuListener(_listener);
        if (view != null)
            m_views.add(view);
    }

    /**
     * Returns null when the context has no event or the event has no source.
     */
    private JTable getTableFromContext(Context context) {
        JTable table = null;
        EventObject evt = context.getEvent();
        if (evt == null)
            return null;
        Object src = evt.getSource();
        if (src != null) {
            if (src instanceof ResultSetTable) {
                table = (ResultSetTable)src;
            } else if (src instanceof JTable &&
                       m_views.contains(context.getView().getClass())) {
                table = (JTable)src;
            }
        }
        return table;
    }

    /* ----------------------------------------------------------------
	 * Actions
	 * ---------------------------------------------------------------- */

    public void initAction() {
        // Created only on the first call; later calls keep the same action and its enabled state.
        if (_action == null) {
            String name = Messages.getString("SingleRecordViewMenu.13");
            String localName = StringUtils.stripMnemonic(name);
            Integer mnemonic =
                    new Integer(StringUtils.getMnemonicKeyCode(name));
            _action =
                    IdeAction.get(_cmdId, null, localName, null, mnemonic, null,
                                  null, null, false);
            _action.setEnabled(true);
        }
    }

    @Override
    public boolean handleEvent(IdeAction z, Context newContext) {
        int cmdId = z.getCommandId();
        if (_cmdId == cmdId) {
            // Uses the table and row stored when the menu opened; a row of -1 is passed through
            // unchanged.
            _panel = new SingleRecordViewPanel(_table, _currRow);
            // Paints the panel once before its preferred size is read below.
            _panel.print(_panel.getGraphics());

            int screenHeight =
                Toolkit.getDefaultToolkit().getScreenSize().height;
            int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;

            Dimension psize = _panel.getPreferredSize();
            int height = psize.height;
            int width = psize.width;
            // Example: on a 1920x1080 screen with a preferred size of 600x1000, 1000+150 > 1080,
            // so height becomes 1080-500 = 580. Width stays 600 because 750 fits. Height is reset
            // whenever either side is too large.
            if (height + 150 > screenHeight || width + 150 > screenWidth) {
                height = screenHeight - 500;
                width=(width + 150 > screenWidth)?screenWidth - 500:width;
                psize.setSize(width, height);
                _panel.setSize(psize);
                _panel.setPreferredSize(psize);
            }
            final ActionListener listener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The apply command saves the panel's edits before closing; any other button
                    // only closes the dialog.
                    if (e.getActionCommand() == "apply") {
                        _panel.save();
                    }
                    JEWTDialog d = (JEWTDialog)e.getSource();
                    d.closeDialog(true);
                }
            };
            
            // dialog button set; editable tables also get an apply button
            int mode=6;
            if(_table instanceof EditableResultSetTable) {
                mode=14;
            }
            UIUtils.showPanelAsDialog(_panel,
                                           Messages.getString("SingleRecordViewMenu.14"),
                                           listener,mode, true);
            // Only the open command reports the event as handled; the navigation branches fall
            // through to false.
            return true;
        } else if (_startCmdId == cmdId) {
            _panel.first();
        } else if (_prevCmdId == cmdId) {
            _panel.prev();
        } else if (_nextCmdId == cmdId) {
            _panel.next();
        } else if (_lastCmdId == cmdId) {
            _panel.last();
        }
        return false;
    }

    @Override
    public boolean update(IdeAction z, Context newContext) {
        // Returns false for every action and context, so it never reports the action as updated.
        return false;
    }

}
