package oracle.dbtools.raptor.ui.actions;

import java.sql.Connection;
import java.util.List;

import javax.swing.JComponent;

import oracle.dbtools.raptor.ui.Utils;
import oracle.dbtools.raptor.ui.controls.JComponentActionControl;
import oracle.dbtools.raptor.ui.controls.PropertyPanelActionControl;

/**
 * A tab in an action dialog.  Each tab has a name and title, and
 * a list of controls.
 */
public abstract class ActionDialogTab {
    /**
     * Create a tab which contains a list of controls with 
     * the specified name, displaying the specified title
     *
     * @param name
     * @param title
     */
    protected ActionDialogTab(String name, String title) {
        _name = name;
        _title = title;
    }

    /**
     * Null until initialize runs, so every method that delegates to it needs initialize first.
     */
    private JComponentActionControl   _control;
    private String      _name;
    private String      _title;
    
    public String getName() {
        return _name;
    }
    
    public String getTitle() {
        return _title;
    }

    public boolean isUIEnabled() {
        return _control.isUIEnabled();
    }
    
    public void enableUI(boolean enable) {
        _control.enableUI(enable);
    }
    
    public void reset() {
        _control.reset();
    }

    public void setEditable(boolean enable) {
        _control.setEditable(enable);
    }
    
    /**
     * Create the controls for this tab
     * @param conn 
     * @return list of controls
     */
    protected abstract List<ActionControl> createControls(Connection conn);
    
    /**
     * Returns the specified query
     *
     * @param conn 
     * @param queryName - the name of the query
     * @return the SQL script
     */
    protected String getQuery(Connection conn, String queryName) {
        // The query is resolved against the concrete subclass through getClass(), not against
        // ActionDialogTab.
        return Utils.getQuery(getClass(), conn, queryName);
    }

    /**
     * Get the Swing component
     */
    JComponent getComponent() {
        return _control.getUI();
    }

    /**
     * Get the controls.
     * @return list of controls
     */
    public List<ActionControl> getControls() {
        return _control.getChildControls();
    }
    
    public ActionControl getControl() {
        return _control;
    }
    
    /**
     * Initialize this tab.  The construction of the control
     * hierarchy must be deferred until we have access to the
     * connection.
     * @param conn - database connection
     */
    protected void initialize(Connection conn) {
        // Controls can only be built once a connection exists; calling this again replaces the
        // whole control tree.
        _control = new PropertyPanelActionControl(createControls(conn));
    }
    
    /**
     * Create a value lookup object for this tab.
     * @return value object
     */
    public ActionDialog.Lookup getLookup() {
        // Returns a new lookup on each call, holding the control values as they are at that
        // moment.
        return new ActionDialog.LookupImpl(getControls());
    }

    /**
     * Add a listener
     * @param tab
     */
    public void addListener(ActionDialogTab tab) {
    }
}
