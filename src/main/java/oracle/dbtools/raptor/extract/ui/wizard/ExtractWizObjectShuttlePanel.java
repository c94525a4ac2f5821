/*
 * A wizard page for choosing the objects to extract, using a SearchObjectsShuttlePanel and an
 * optional "go to summary" checkbox. onEntry pulls the connection name, DDL types and any schema
 * or tablespace names from the wizard context. It then preloads the shuttle with the URLs already
 * marked for metadata extraction. onExit copies the schema and tablespace choices into the shared
 * ExtractListModel and stores the chosen URLs. They go in as both metadata and data when the
 * model's data format has export enabled, otherwise as metadata only.
 */
package oracle.dbtools.raptor.extract.ui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JCheckBox;

import oracle.dbtools.raptor.controls.search.SearchPanel;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.dbtools.raptor.ui.panels.ByTypeSearchPanel;
import oracle.dbtools.raptor.ui.panels.SearchObjectsShuttlePanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

/**
 * Wizard page for selecting objects to extract.
 * getExitTransition needs to be defined by subclasses
 */
public abstract class ExtractWizObjectShuttlePanel extends DefaultTraversablePanel {

	private static final long serialVersionUID = 1L;

	static final String KEY_CNAME = "CONNECTION_NAME";
	
    /**
     * The checkbox is added to the page only when the summary option is shown. It is protected so
     * subclasses can read its state.
     */
    protected final JCheckBox cbGoToSummary = new JCheckBox();
    protected TraversableContext _dataContext;    
    private ExtractListModel _listModel = null;
    private SearchObjectsShuttlePanel _oPanel = null;
    private boolean _isShowGoToSummary = true;
    private boolean isTablespaceEnabled = false;
    private boolean isSchemasEnabled = false;

     /**
      * All constructors chain to the SearchPanel one. The defaults are a new ByTypeSearchPanel
      * with the checkbox shown.
      */
     public ExtractWizObjectShuttlePanel() {
        this(new ByTypeSearchPanel(), true);
    }
    
    public ExtractWizObjectShuttlePanel(ByTypeSearchPanel byTypeSearchPanel) {
        this(byTypeSearchPanel, true);
    }
    
    public ExtractWizObjectShuttlePanel(boolean isShowGoToSummary) {
        this(new ByTypeSearchPanel(), isShowGoToSummary);
    }
    
    public ExtractWizObjectShuttlePanel(SearchPanel searchPanel, boolean isShowGoToSummary) {
        _isShowGoToSummary = isShowGoToSummary;
        _oPanel = new SearchObjectsShuttlePanel(searchPanel);
        setLayout(new GridBagLayout());
        add(_oPanel.getPanel(),         new GridBagConstraints(0,  0,  1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        if(_isShowGoToSummary) {
            ResourceUtils.resButton(cbGoToSummary, UiResources.getString("GOTO_SUMMARY"));
            add(cbGoToSummary,     new GridBagConstraints(0,  1,  1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
    }
    
    @Override
    public void onExit(TraversableContext dataContext) {
        // Tests the shuttle panel's own flag, which onEntry set from this page's flag.
        if(_oPanel.isAddMultipleSchemas()) {
            _listModel.setSchemas(getMultipleSchemas());
        }
        if (isAddTableSpace()) {
            _listModel.setTablespaces(getTablespaces());
            // When both options are on, the tablespace schema list replaces the schema list set
            // just above.
            _listModel.setSchemas(getTablespaceSchemas()); 
            _oPanel.setAddTableSpace(true);
            _oPanel.setTablespaceNames(getTablespaces());
        }
        //Store Selection
        if ((_listModel.getDataFormat() != null) && (_listModel.getDataFormat().isExportEnabled())) {
            // The null check on getDataFormat() guards the isExportEnabled() call. With no format,
            // the else branch records metadata only.
            _listModel.setSelectExtractBoth(_oPanel.getUrlList());
        }
        else {
            _listModel.setSelectExtractMetaData(_oPanel.getUrlList());
        }
    }
    
    @Override
    abstract public Object getExitTransition();

    @Override
    public void onEntry(TraversableContext dataContext) {
        _dataContext = dataContext;
        // Must come before getDDLTypes(), which reads _listModel.
        _listModel = getListModel();
        _oPanel.setDDLTypes(getDDLTypes());
        _oPanel.setConName(getConnectionName());
        if (isAddMultipleSchemas()) {
            _oPanel.setAddMultipleSchemas(true);
            _oPanel.setMultipleSchemaNames(getMultipleSchemas());
        }
        if (isAddTableSpace()) {
            _oPanel.setAddTableSpace(true);
            _oPanel.setTablespaceNames(getTablespaces());
        }
        // Preloads objects already flagged for metadata extraction, so re-entering the page shows
        // the earlier selection.
        _oPanel.setList(_listModel.getListURLs(ExtractListModel.TYPE_ALL_OBJECTS, new int[]{ExtractListModel.OPT_EXTRACT_METADATA}));
        // Which updatePanel overload runs depends on EXTRACT_LIST_UPDATED, and only when a schema
        // or tablespace option is on.
        if (isSearchPanelUpdate()) {
            _oPanel.updatePanel(true);            
        } else {
            _oPanel.updatePanel();
        }
        dataContext.getWizardCallbacks().wizardEnableButtons(true, true, false);
        dataContext.getWizardCallbacks().wizardSetInitialFocus(_oPanel);
    }

    protected String getConnectionName() {
        return (String) _dataContext.get("CONNECTION_NAME");
    }
   
    /**
     * Creates and stores an empty ExtractListModel under the same key if none exists, so other
     * pages share this instance.
     */
    protected ExtractListModel getListModel() {
        if ((ExtractListModel)_dataContext.get("EXTRACT_LIST_MODEL")==null) {
            _dataContext.put("EXTRACT_LIST_MODEL", new ExtractListModel());
        }
        return (ExtractListModel)_dataContext.get("EXTRACT_LIST_MODEL");
    }
   
    protected DDLTypes getDDLTypes() {
        return _listModel.getDDLTypes();
    }
    
    protected void setAddTableSpace(boolean enable) {
        isTablespaceEnabled = enable;
    }
    
    protected void setAddMultipleSchemas(boolean enable) {
        isSchemasEnabled = enable;
    }
    
    private boolean isAddMultipleSchemas() {
        return isSchemasEnabled;
    }
        
    private boolean isAddTableSpace() {
        return isTablespaceEnabled;
    }
    
    @SuppressWarnings("unchecked")
    private String[] getMultipleSchemas() {
        List<String> theEntries = (List<String>) _dataContext.get("EXTRACT_SCHEMA_LIST");
        String[] schemaNames = new String[theEntries.size()];
        theEntries.toArray(schemaNames);
        return schemaNames;
    }
    private String[] getTablespaceSchemas() {
        return (String[]) _dataContext.get("TABLESPACE_SCHEMAS");
    }
    private String[] getTablespaces() {
        return (String[]) _dataContext.get("SOURCE_TABLESPACES");
    }
    
    /**
     * When either option is on, EXTRACT_LIST_UPDATED must hold a Boolean, because the cast unboxes
     * it directly.
     */
    private boolean isSearchPanelUpdate() {
        if (isAddTableSpace() || isAddMultipleSchemas()) {
            return (Boolean)_dataContext.get("EXTRACT_LIST_UPDATED");
        }
        return false;
    }
   
}
