/*
 * Connects an EditableResultSetTable to the IDE action framework. setGrid attaches a grid and
 * builds a new filter field and panel. setGrid and setView both discard the cached actions, so
 * each getter lazily recreates its IdeAction bound to the current view, registers it in the grid's
 * action map and attaches an anonymous controller. That controller's update enables the action
 * only when isGridReady and a grid-specific permission both hold. addToolBarActions and
 * addContextMenuActions place these actions on a toolbar or context menu. Cut, copy and paste ids
 * are handled directly in handleEvent and update; other ids go to the optional super controller.
 */
package oracle.dbtools.raptor.controls.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.CompletionTextFieldWithDrop;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.grid.contextmenu.GridContextMenuItem;
import oracle.dbtools.raptor.controls.grid.contextmenu.GridSorter;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.util.Logger;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

/**
 * The EditableGridController is a Controller that implements ideactions for the EditableGridControl.
 */
public class EditableGridController
  implements Controller
{

    /**
     * Toolbar client-property key. When its String value parses as "true", addToolBarActions
     * leaves the refresh button off that toolbar.
     */
    public static final String NO_REFRESH_CMD = "EditableGridControl.NO_REFRESH_CMD";
    
    private static final String FILTER_DATA_CMD = "raptor.dataeditor.filter.data";
    private static final String REFRESH_CMD = "raptor.dataeditor.refresh";
    private static final String SORT_CMD = "raptor.dataeditor.sort";

    /**
     * Command to rollback changes.
     */
    private static final String ROLLBACK_CHANGES_CMD = "raptor.dataeditor.rollback";

    /**
     * Command to commit changes.
     */
    private static final String COMMIT_CHANGES_CMD = "raptor.dataeditor.commit";

    private static final String DELETE_ROW_CMD = "raptor.dataeditor.delete";

    private static final String INSERT_ROW_CMD = "raptor.dataeditor.insert";

    /**
     * Command ids are resolved once when the class loads and are shared by all instances; each
     * getter derives a per-view local action from them.
     */
    private static final int INSERT_ROW_CMD_ID = Ide.findOrCreateCmdID(INSERT_ROW_CMD);

    private static final int DELETE_ROW_CMD_ID = Ide.findOrCreateCmdID(DELETE_ROW_CMD);

    /**
     * Command to commit changes.
     */
    private static final int COMMIT_CHANGES_CMD_ID = Ide.findOrCreateCmdID(COMMIT_CHANGES_CMD);

    /**
     * Command to rollback changes.
     */
    private static final int ROLLBACK_CHANGES_CMD_ID = Ide.findOrCreateCmdID(ROLLBACK_CHANGES_CMD);

    private static final int SORT_CMD_ID = Ide.findOrCreateCmdID(SORT_CMD);

    private static final int REFRESH_CMD_ID = Ide.findOrCreateCmdID(REFRESH_CMD);

    private static final int FILTER_DATA_CMD_ID = Ide.findOrCreateCmdID(FILTER_DATA_CMD);

    
    /**
     * Each m_ action is null until its getter first runs and again after clearLocalActions.
     */
    private IdeAction    m_INSERT_ACTION;

    private IdeAction    m_DELETE_ACTION;

    private IdeAction    m_REFRESH_ACTION;

    private IdeAction    m_COMMIT_ACTION;

    private IdeAction    m_ROLLBACK_ACTION;

    private IdeAction    m_SORT_ACTION;

    private IdeAction    m_FILTER_ACTION;

    private IdeAction getInsertAction ()
    {
        if (null == m_INSERT_ACTION) {
            // newLocalAction ties the action to _view, which is why setView and setGrid drop the
            // cached copies.
            m_INSERT_ACTION = IdeAction.find(INSERT_ROW_CMD_ID).newLocalAction(_view);
            // Must run after setGrid: the action is stored in _grid's action map, and a null _grid
            // only produces a logged error.
            setupAccelaratorToolTip(m_INSERT_ACTION); 
            m_INSERT_ACTION.addController(new Controller() {
                public boolean handleEvent (IdeAction action, Context context)
                {
                    _grid.addRow();
                    return true;
                }

                public boolean update (IdeAction action, Context context)
                {
                    // update is called again on each enablement check, so insert follows the
                    // grid's current state rather than its state when the action was created.
                    action.setEnabled(isGridReady() && _grid.isInsertAllowed());
                    return true;
                }
            });
        }
        return m_INSERT_ACTION;
    }

    private IdeAction getDeleteAction ()
    {
        if (null == m_DELETE_ACTION) {
            m_DELETE_ACTION = IdeAction.find(DELETE_ROW_CMD_ID).newLocalAction(_view);
            setupAccelaratorToolTip(m_DELETE_ACTION); 
            m_DELETE_ACTION.addController(new Controller() {
                public boolean handleEvent (IdeAction action, Context context)
                {
                    _grid.deleteRow();
                    return true;
                }

                @SuppressWarnings("unchecked")
                public boolean update (IdeAction action, Context context)
                {
                    // getSelectedRow returns -1 when nothing is selected, so delete stays disabled
                    // until a row is picked.
                    action.setEnabled(isGridReady() && _grid.isDeleteAllowed() && _grid.getSelectedRow() != -1);
                    return true;
                }
            });
        }
        return m_DELETE_ACTION;
    }

    public IdeAction getRefreshAction ()
    {
        if (null == m_REFRESH_ACTION) {
            m_REFRESH_ACTION = IdeAction.find(REFRESH_CMD_ID).newLocalAction(_view);
            setupAccelaratorToolTip(m_REFRESH_ACTION);
            m_REFRESH_ACTION.addController(new Controller() {
                public boolean handleEvent (IdeAction action, Context context)
                {
                    _grid.refresh();
                    return true;
                }

                public boolean update (IdeAction action, Context context)
                {
                    action.setEnabled(isGridReady());
                    return true;
                }
            });
        }
        return m_REFRESH_ACTION;
    }

    public IdeAction getCommitAction()
    {
        if (null == m_COMMIT_ACTION) {
            m_COMMIT_ACTION = IdeAction.find(COMMIT_CHANGES_CMD_ID).newLocalAction(_view);
            setupAccelaratorToolTip(m_COMMIT_ACTION); 
            m_COMMIT_ACTION.addController(new Controller() {
                public boolean handleEvent (IdeAction action, Context context)
                {
                    _grid.save();
                    return true;
                }

                public boolean update (IdeAction action, Context context)
                {
                    // Commit and rollback use the same test, so both are enabled only while the
                    // grid reports unsaved changes.
                    action.setEnabled(isGridReady() && _grid.isChanged());
                    return true;
                }
            });
        } 
        return m_COMMIT_ACTION;
    }

    public IdeAction getRollbackAction()
    {
        if (null == m_ROLLBACK_ACTION) {
            m_ROLLBACK_ACTION = IdeAction.find(ROLLBACK_CHANGES_CMD_ID).newLocalAction(_view);
            setupAccelaratorToolTip(m_ROLLBACK_ACTION); 
            m_ROLLBACK_ACTION.addController(new Controller(){
                public boolean handleEvent (IdeAction action, Context context)
                {
                    _grid.rollback();
                    return true;
                }

                public boolean update (IdeAction action, Context context)
                {
                    action.setEnabled(isGridReady() && _grid.isChanged());
                    return true;
                }});
        }
        return m_ROLLBACK_ACTION;
    }

    private IdeAction getSortAction ()
    {
        if (null == m_SORT_ACTION) {
            m_SORT_ACTION = IdeAction.find(SORT_CMD_ID).newLocalAction(_view);
            setupAccelaratorToolTip(m_SORT_ACTION); 
            m_SORT_ACTION.addController(new Controller() {
                public boolean handleEvent (IdeAction action, Context context)
                {
                    // The sorter is a shared instance, so it is pointed at this controller's grid
                    // before every sort.
                    sorter.setGrid(_grid);
                    sorter.sort();
                    return true;
                }

                public boolean update (IdeAction action, Context context)
                {
                    action.setEnabled(isGridReady());
                    return true;
                }
            });
        }
        return m_SORT_ACTION;
    }

    private IdeAction getFilterAction ()
    {
        if (null == m_FILTER_ACTION) {
            m_FILTER_ACTION = IdeAction.find(FILTER_DATA_CMD_ID).newLocalAction(_view);
            setupAccelaratorToolTip(m_FILTER_ACTION); 
            m_FILTER_ACTION.addController(new Controller() {
                public boolean handleEvent (IdeAction action, Context context)
                {
                    // The filter action does no filtering itself; it only moves keyboard focus
                    // into the field built by setGrid.
                    filterField.requestFocusInWindow();
                    return true;
                }

                public boolean update (IdeAction action, Context context)
                {
                    action.setEnabled(isGridReady() && _grid.isFilterFieldAllowed());
                    return true;
                }
            });
        }
        return m_FILTER_ACTION;
    }

    private void setupAccelaratorToolTip(IdeAction action)
    {
        // Set up the accelerator in the action
        UIUtils.setupAccelerator(action);
        // register the action in the action map of the grid
        if( null == _grid ) {
            Logger.severe(this.getClass(), "Internal Error: Attempt to set up accelerators before _grid initialized.");
        } else {
            // The action is stored under its command id, so the grid's action map resolves that id
            // to this local action.
            _grid.getActionMap().put( action.getCommandId(), action );
        } 
        
    }

    private EditableResultSetTable _grid    = null;
    private View                   _view    = null;
    private Controller             _superController = null;
    private JButton                _sortButton      = null;
    /**
     * Shared instance from GridSorter.getInstance; the sort action's handler sets its grid before
     * each use.
     */
    private GridSorter             sorter           = (GridSorter) GridSorter.getInstance();
    private JLabel                 filterLabel;
    private GridFilterField        filterField;
    private CompletionTextFieldWithDrop filterPanel;
    private EditableGridContextMenu _cm      = null;
            
    public EditableGridController()
    {
        _cm  = new EditableGridContextMenu();
    }
    
    /**
     * Every action's update checks this first. While the grid, its model or its columns are
     * missing, or the model reports busy, all actions stay disabled.
     */
    public boolean isGridReady() {
        if( _grid == null ) { return false; }
        if( _grid.getGridModel() == null ) { return false; }
        if( _grid.getGridModel().isBusy() ) { return false; }
        if( _grid.getGridModel().getGridColumns() == null ) { return false; }
        return true;
    }

    /**
     * Ids that handleEvent and update process themselves instead of passing them on; filled once
     * by the static block below.
     */
    @SuppressWarnings("rawtypes")
	private final static List<Integer> _handledCommandIds = new ArrayList<Integer>();
                                                                      
    static
    {
        addHandledCommandId(17); // cut
        addHandledCommandId(18); // copy
        addHandledCommandId(19); // paste
    }

    @SuppressWarnings("unchecked")
    private static void addHandledCommandId(Integer commandId) {
        _handledCommandIds.add(commandId);
    }

    private static boolean isHandledCommandId( Integer commandId)
    {
        return _handledCommandIds.contains(commandId);
    }

    public boolean handleEvent (IdeAction action, Context context)
    {
        // The id is boxed to Integer for the list lookup, so contains compares by value.
        int commandId = action.getCommandId();
        // If the event is not handled by this controller, we pass the event along
        // to our next controller, if any.
        if( !isHandledCommandId(commandId)) {
            if (_superController != null) { return _superController.handleEvent(action,context); }
            return false;
        }
        // Processing continues after this log. Any exception from the handlers below is caught and
        // logged as a warning, and the event still counts as handled.
        if( null == _grid ) {
            Logger.warn(this.getClass(), "Internal Error: Null grid when trying to handle "+action);
        }
        try
        {
            if(commandId == 17){
                // The true argument is all that separates this cut path from the copy path below;
                // both are skipped when the adapter refuses.
                if( _grid.getGridCopyAdapter().canCut() ) _grid.getGridCopyAdapter().copyToClipboard(true);
            } else if (commandId == 18) {
                if( _grid.getGridCopyAdapter().canCopy()) _grid.getGridCopyAdapter().copyToClipboard();
            } else if (commandId == 19){
                // Paste goes into the filter text field while it has focus; otherwise it goes into
                // the table through the copy adapter.
                if( filterField.hasFocus()){
                    filterField.paste();
                } else {
                    _grid.getGridCopyAdapter().pasteToJTable();
                }
            } else {
                Logger.severe(this.getClass(), "Internal Error: No handler implementation for "+action);
            }
        } catch( Exception x )
        {
            Logger.warn(this.getClass(), x);
        }
        // A handled id returns true even after a failure, so the event never reaches the super
        // controller.
        return true;
    }

    public boolean update (IdeAction action, Context context)
    {
        int commandId = action.getCommandId();
        // If the event is not handled by this controller, we pass the event along
        // to our next controller, if any.
        if( !isHandledCommandId(commandId)) {
            if (_superController != null) { return _superController.update(action,context); }
            return false;
        }

        // If the grid is not ready, cut, copy and paste are disabled without asking the copy
        // adapter.
        if( !isGridReady() ) {
            action.setEnabled(false);
            return true;
        }
        
        try
        {
            if(commandId == 17){
                action.setEnabled( _grid.getGridCopyAdapter().canCut());
            } else if (commandId == 18) {
            	action.setEnabled( _grid.getGridCopyAdapter().canCopy());
            } else if (commandId == 19){
            	action.setEnabled( _grid.getGridCopyAdapter().canPaste());
            } else {
                Logger.severe(this.getClass(), "Internal Error: No update implementation for "+action);
            }
        } catch( Exception x )
        {
            Logger.warn(this.getClass(), x);
        }
        return true;
    }

    void setGrid (EditableResultSetTable grid)
    {
        // Cached actions are tied to the previous grid's action map and to the view, so they are
        // dropped and rebuilt on demand.
        clearLocalActions();
        _grid = grid;
        // A null grid detaches the controller completely: the super controller and view are
        // cleared too, and the filter components are left as they were.
        if( grid == null ) {
            _superController = null;
            setView(null);
            return;
        }
        // The menu is registered with the grid class rather than with one grid;
        // EditableGridContextMenu.canShow restricts it to this controller's grid.
        EditableResultSetTable.addGridContextMenu(_cm);
        // This override quotes column names whose case matters, using the grid's connection. For
        // example, EMP_ID is offered as is, while empId goes through addDbQuotes.
        filterField = new GridFilterField(_grid) {
            @Override
            List<String> getColumnNames() {
                List<String> ret = new ArrayList<String>();
                List<String> getColumnNames = super.getColumnNames();
                for (String string : getColumnNames) {
                    if(caseMatters(string)){
                        string = DBUtil.getInstance(_grid.getGridModel().getConnectionName()).addDbQuotes(string);
                    }
                    ret.add(string);
                }
                return ret;
            }
        };
        // The old panel is detached from its container before it is replaced, so no toolbar keeps
        // a filter field bound to the previous grid.
        if (filterPanel != null && filterPanel.getParent() != null) {
            filterPanel.getParent().remove(filterPanel);
        }
        filterPanel = new CompletionTextFieldWithDrop(filterField);
    }

    /**
     * Returns true if any character is neither an uppercase letter nor a digit, except for _, $ or
     * # after the first position. EMP_ID and 1A give false; _ID (underscore first), Emp and "A B"
     * give true.
     */
    private boolean caseMatters(String string) {
        char[] cs = string.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            Character c = cs[i];
            if(!Character.isUpperCase(c.charValue()) && !Character.isDigit(c.charValue())){
                if(i==0) return true;
                if(c.charValue()=='_') continue;
                if(c.charValue()=='$') continue;
                if(c.charValue()=='#') continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Only the references are dropped; buttons already placed on toolbars are not removed.
     */
    private void clearLocalActions ()
    {
        m_INSERT_ACTION = null;
        m_DELETE_ACTION = null;
        m_REFRESH_ACTION = null;
        m_COMMIT_ACTION = null;
        m_ROLLBACK_ACTION = null;
        m_SORT_ACTION = null;
        m_FILTER_ACTION = null;
    }

    public void setView (View view)
    {
        clearLocalActions();
        _view = view;
    }

    public void setSuperController (Controller controller)
    {
        _superController = controller;
    }

    /**
     * Returns whether the button was added, so the caller adds a separator only after a new sort
     * button.
     */
    private boolean addToToolbar (JButton button, Toolbar tb)
    {
        boolean added = false;
        if (button == null || tb.getComponentIndex(button) == -1) {
            tb.add(button);
            added = true;
        }
        return added;
    }

    private static final String BUTTON = "BUTTON";

    public boolean addToToolbar (IdeAction action, Toolbar tb)
    {
        boolean added = false;
        // The action keeps its toolbar button under the BUTTON key, so later calls can detect it
        // is already present and removeFromToolbar can find it.
        JComponent button = (JComponent) action.getValue(BUTTON);
        if (button == null || tb.getComponentIndex(button) == -1) {
        	// Toolbar.add is called with the action cast to ToggleAction, so any action passed
        	// here must be one.
        	button = tb.add((ToggleAction) action);
            // give the button a programmatic name
            button.setName(action.getValue("Name").toString());
            // Storing the new button lets a repeated call for the same toolbar skip the add.
            action.putValue(BUTTON, button);
            added = true;
        }
        return added;
    }

    private void removeFromToolbar (IdeAction action, Toolbar toolbar)
    {
        if(null==action) return;
        JComponent button = (JComponent) action.getValue(BUTTON);
        // The button is removed only if it is on this particular toolbar.
        if (button != null && toolbar.getComponentIndex(button) != -1) {
            toolbar.remove(button);
        }
    }

    /**
     * Every add checks for presence first, so repeated calls on the same toolbar do not duplicate
     * buttons or separators. Sort and filter components are added or removed to match the grid's
     * current settings.
     */
    public void addToolBarActions (Toolbar toolbar)
    {
        if (_grid != null && toolbar != null) {
            if (_grid.isRefreshAllowed() && 
                    !Boolean.parseBoolean((String) toolbar.getClientProperty(NO_REFRESH_CMD))) {
                addToToolbar(getRefreshAction(), toolbar);
            }
            // A separator follows the editing buttons only when at least one of the four was newly
            // added on this call.
            boolean addSeperator = false;

            if (addToToolbar(getInsertAction(), toolbar))
                addSeperator = true;
            if (addToToolbar(getDeleteAction(), toolbar))
                addSeperator = true;
            if (addToToolbar(getCommitAction(), toolbar))
                addSeperator = true;
            if (addToToolbar(getRollbackAction(), toolbar))
                addSeperator = true;
            if (addSeperator)
                toolbar.addSeparator();
            
            if (_grid.isMultiColSort()) {
                // The sort button is built once and reused. Its action's BUTTON value points to
                // it, so removeFromToolbar can find it while m_SORT_ACTION is set.
                if (_sortButton == null) {
                    IdeAction action = getSortAction();
                    _sortButton = new JButton(action);
                    _sortButton.setText(RSTableMessages.getString("EditableGridController.0")); //$NON-NLS-1$
                    _sortButton.setIcon(null);
                    _sortButton.setToolTipText(RSTableMessages.getString("EditableGridController.1")); //$NON-NLS-1$
                    action.putValue(BUTTON, _sortButton);
                }
                if (addToToolbar(_sortButton, toolbar))
                    toolbar.addSeparator();
            } else {
                // After clearLocalActions, m_SORT_ACTION is null and removeFromToolbar returns
                // without removing anything.
                removeFromToolbar(m_SORT_ACTION, toolbar);
            }

            if (_grid.isFilterFieldAllowed()) {
                if(filterLabel==null){
                    filterLabel = new JLabel(CreateDialogArb.getString("DATAED_FILTER"));
                }
                // The filter panel's presence marks the filter as already on this toolbar, which
                // keeps the insight provider from being registered twice.
                if(toolbar.getComponentIndex(filterPanel) == -1){
                    // Runs only when the panel is first placed on this toolbar, matching the
                    // comment above.
                    filterField.getPopupHandler().registerInsightProvider(new GridFilterInsightProvider(filterField));
                    filterField.getAccessibleContext().setAccessibleName(filterLabel.getText());
                    filterField.getAccessibleContext().setAccessibleName("Filter");
                    filterField.setEditable(true);
                    
                    // The panel is sized 200 wide and 0 high before it is added.
                    filterPanel.setSize(200,0);
                    toolbar.add(filterLabel);
                    toolbar.add(filterPanel);
                }
            } else {
                toolbar.remove(filterPanel);
                if(filterLabel!=null) toolbar.remove(filterLabel);
            }

        }
    }

    public void addContextMenuActions (ContextMenu ctxMenu)
    {
        if (_grid != null && ctxMenu != null) {
            // The menu context gets this controller's view before items built from view-bound
            // local actions are added.
            ctxMenu.getContext().setView (_view);
            if (_grid.isRefreshAllowed()) {
                ctxMenu.add(ctxMenu.createMenuItem(getRefreshAction()));
            }
            // Refresh depends only on isRefreshAllowed; insert, delete, commit and rollback are
            // offered only for editable grids, each with its own permission check.
            if (_grid.isEditable()) {
                if (_grid.isInsertAllowed()) {
                    ctxMenu.add(ctxMenu.createMenuItem(getInsertAction()));
                }
                if (_grid.isDeleteAllowed()) {
                    ctxMenu.add(ctxMenu.createMenuItem(getDeleteAction()));
                }
                if (_grid.isCommitActionAllowed()) {
                    ctxMenu.add(ctxMenu.createMenuItem(getCommitAction()));
                }
                if( _grid.isRollbackActionAllowed()) {
                    ctxMenu.add(ctxMenu.createMenuItem(getRollbackAction()));
                }
            }
        }
    }

    public GridFilterField getGridFilterField(){
        return filterField;
    }
    
    EditableGridContextMenu getEditableGridContextMenu()
    {
        return _cm;
    }

    public EditableResultSetTable getGrid ()
    {
        return _grid;
    }

    /**
     * Only actions already created are toggled; refresh, sort and filter actions are untouched,
     * though the filter panel and sort button are enabled or disabled directly.
     */
    @SuppressWarnings("unchecked")
    public void updateControllerActions (boolean enabled)
    {
        setEnabled(m_INSERT_ACTION, enabled);
        setEnabled(m_DELETE_ACTION, enabled);
        setEnabled(m_COMMIT_ACTION, enabled);
        setEnabled(m_ROLLBACK_ACTION, enabled); 
        if (filterPanel != null)
            filterPanel.setEnabled(enabled);
        if (_sortButton != null)
            _sortButton.setEnabled(enabled);
    }
    
    /**
     * Skips actions not yet created, since the getters build them lazily.
     */
    private void setEnabled(IdeAction action, boolean enabled)
    {
        if (null == action)  
            return;
        action.setEnabled(enabled);
    }

    /**
     * Context menu contribution registered on the grid class. canShow limits it to editable grids
     * that are this controller's grid, and it forwards events to the outer controller.
     */
    private class EditableGridContextMenu extends GridContextMenuItem {

        protected boolean canShow(ContextMenu contextMenu)
        {
            if( _table == null || !_table.isEditable()) {
                return false;
            }

            if( !(_table instanceof EditableResultSetTable)) return false;
            // Identity comparison: another EditableResultSetTable, even an equal one, does not get
            // this controller's entries.
            if( (EditableResultSetTable) _table != _grid ) return false;

            // okay for me to add my context entries, I'm referring to my own grid.
            return true;

        }

        @Override
        protected void createAndShowMenu(ContextMenu contextMenu)
        {
            addContextMenuActions(contextMenu);
        }
        

        public boolean handleEvent (IdeAction action, Context context)
        {
            // Menu events go through the outer handleEvent, so cut, copy and paste from the menu
            // follow the same rules as toolbar commands.
            return EditableGridController.this.handleEvent(action, context);
        }

        public boolean update (IdeAction action, Context context)
        {
            return EditableGridController.this.update(action, context);
        }
        
    }
    
}
