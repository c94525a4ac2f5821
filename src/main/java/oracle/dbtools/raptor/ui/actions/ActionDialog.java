package oracle.dbtools.raptor.ui.actions;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;

import oracle.dbtools.raptor.ui.UiResources;

/**
 * Action dialog with a Properties tab and optional additional tabs.
 */
public abstract class ActionDialog extends AbstractActionDialog {
    
    public static interface Lookup extends ActionValuesLookup {
    }


    static class LookupImpl extends ActionValuesLookupImpl implements Lookup {
        LookupImpl(List<ActionControl> controls) {
            super(controls);
        }
    }

    /**
     * Values takes a snapshot: the lookups copy control values when they are built, so later edits
     * to the controls are not reflected.
     */
    public class Values extends ActionValues<Lookup> implements Lookup {
        public Values(List<ActionControl> controls) {
            _lookup = new LookupImpl(controls);
        }
        /**
         * Needs createEditPane to have run first, since _propertiesTab is only set there; extra
         * tabs appear only after createAdditionalPanes.
         */
        Values() {
            _lookup = _propertiesTab.getLookup();
            if (_additionalTabs != null) {
                for (ActionDialogTab tab : _additionalTabs) {
                    Lookup tabLookup = tab.getLookup();
                    // Tabs are keyed by name, so a later tab with the same name replaces the
                    // earlier one's lookup.
                    _tabLookupMap.put(tab.getName(), tabLookup);
                }
            }
        }
    }
    
    private class PropertiesTab extends ActionDialogTab {
        
        PropertiesTab() {
            // The Properties tab has a null name, so it is never registered as an additional tab.
            super(null, defaultEditPaneTabTitle());
        }

        @Override
        public List<ActionControl> createControls(Connection conn) {
            return ActionDialog.this.createControls(conn);
        }
    }
    
    private ActionDialogTab _propertiesTab;
	private List<ActionDialogTab> _additionalTabs;
	private HashMap<String, ActionDialogTab> _additionalTabMap;
 	    

    /**
     * Get the Properties tab
     *
     * @return tab
     */
    public ActionDialogTab getPropertiesTab() {
        return _propertiesTab;
    }
    
    /**
     * Get the specified additional tab
     *
     * @param tabName
     * @return tab
     */
    public ActionDialogTab getAdditionalTab(String tabName) {
        return _additionalTabMap.get(tabName);
    }
    
    /**
     * Create the controls for the Properties tab
     */
    protected abstract List<ActionControl> createControls(Connection conn);
    
    /**
     * Create the additional tabs shown after the Properties tab.
     *
     * @return list of tabs, or null if there are none
     */
    protected List<ActionDialogTab> createAdditionalTabs() {
        return null;
    }
    
    /**
     * Generate the script for the object described by the action parameters
     * @return script
     */
    protected abstract String getScript(Values action);

    /**
     * Get the value object which replicates 
     * the results of the action controls
     * @return values object
     */
    protected Values getValues() {
        // Builds a fresh snapshot on every call, so the values match the controls at the moment of
        // the call.
        return new Values();
    }

    /**
     * @see ActionDialog#getScript(Values)
     */
    @Override
    protected String getScript() {
        return getScript(getValues());
    }
    
    /**
     * @see AbstractActionDialog#getEditPaneTitle()
     */
    @Override
    protected String getEditPaneTitle() {
        // Only valid after createEditPane has created the tab; before that the field is null.
        return _propertiesTab.getTitle();
    }
    
    /**
     * @see AbstractActionDialog#createEditPane(Connection)
     */
    @Override
    protected JComponent createEditPane(Connection conn) {
        // Order matters: initialize builds the control that getComponent returns, so it must come
        // first and needs the connection.
        _propertiesTab = createEditPaneTab();
        _propertiesTab.initialize(conn);
        return _propertiesTab.getComponent();
    }
    
    /**
     * Create the tab for the property controls. Returns 
     * @see PropertiesTab.
     *
     * @return tab for properties
     */
    protected ActionDialogTab createEditPaneTab() {
        return new PropertiesTab();
    }
    
    /**
     * Get the title for the Properties tab.
     *
     * @return tab title
     */
    protected String defaultEditPaneTabTitle() {
        return UiResources.getString("PROPERTIES_TAB");
    }

    /**
     * Get parameter value from controls
     * @param paramName
     * @return value
     */
    @Override
    protected String getScriptProcessorParameter(String paramName) {
        // Each parameter request builds a complete Values snapshot of every control.
        return getValues().get(paramName);
    }
    
    /**
     * @see AbstractActionDialog#createAdditionalPanes(Connection)
     */
    @Override
    protected JComponent[] createAdditionalPanes(Connection conn) {
		// The tab list is created once here and reused for the titles, so titles and panes stay in
		// the same order.
		_additionalTabs = createAdditionalTabs();

        // Stays null when there are no additional tabs; in that case the name map is not created
        // either.
        JComponent[] components = null;
        if (_additionalTabs != null) {
            _additionalTabMap = new HashMap<String, ActionDialogTab>();
            ArrayList<JComponent> list = new ArrayList<JComponent>();
            for (ActionDialogTab tab : _additionalTabs) {
                tab.initialize(conn);
                list.add(tab.getComponent());
                // If two tabs share a name, both panes are shown but the map keeps only the last
                // one.
                _additionalTabMap.put(tab.getName(), tab);
            }
            components = new JComponent[list.size()];
            list.toArray(components);
        }
            
        return components;
    }
    
    /**
     * @see AbstractActionDialog#getAdditionalPaneTitles()
     */
    @Override
    protected String[] getAdditionalPaneTitles() {
        // Titles follow the same order as the components from createAdditionalPanes; null when
        // there are none.
        String[] titles = null;
        if (_additionalTabs != null) {
            ArrayList<String> list = new ArrayList<String>();
            for (ActionDialogTab tab : _additionalTabs) {
                list.add(tab.getTitle());
            }
            titles = new String[list.size()];
            list.toArray(titles);
        }
        return titles;
    }

}
