/*
 * A wizard page wrapping a SelectDataPanel for choosing which objects' data is extracted.
 * Subclasses turn on the multiple-schema or tablespace options before the page is entered. onEntry
 * then passes the schema and tablespace names from the wizard context to the panel, makes sure a
 * list model exists, and loads it into the panel. onExit tells the panel to store its chosen rows
 * back into that shared model.
 */
package oracle.dbtools.raptor.extract.ui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.panels.SelectDataPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * getExitTransition needs to be defined by subclasses
 */
public abstract class ExtractWizDataSelector extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
    private SelectDataPanel dp = null;
    private boolean isTablespaceEnabled = false;
    private boolean isSchemasEnabled = false;
    protected TraversableContext _dataContext;
    private ExtractListModel _listModel = null;
    
    public ExtractWizDataSelector() {
        super();
        setLayout(new GridBagLayout());
        dp = new SelectDataPanel();
        add(dp.getPanel(),         new GridBagConstraints(0,  0,  1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    @Override
    public void onExit(TraversableContext dataContext) {
        dp.onExit();
    }
    
    @Override
    abstract public Object getExitTransition();

    @Override
    public void onEntry(TraversableContext dataContext) {
        _dataContext = dataContext;
        
        // Creates and stores an empty ExtractListModel if the context has none, so the lookup at
        // setDataObjects below never finds null.
        _listModel = getListModel();
        // The flag is set on the panel before the names, because the panel drops names while its
        // flag is off.
        if (isAddMultipleSchemas()) {
            dp.setAddMultipleSchemas(true);
            dp.setMultipleSchemaNames(getMultipleSchemas());
        }
        if (isAddTableSpace()) {
            dp.setAddTableSpace(true);
            dp.setTablespaceNames(getTablespaces());
            // Tablespace schemas go through setMultipleSchemaNames, which forwards them only if
            // the multiple-schemas flag is also on.
            dp.setMultipleSchemaNames(getTablespaceSchemas());
        }
        dp.setDataObjects((ExtractListModel)dataContext.get("EXTRACT_LIST_MODEL"));
        // setDataObjects has already done the one-time init, and this keeps the flag true so later
        // updatePanel() calls skip it.
        dp.updatePanel(true);
        dataContext.getWizardCallbacks().wizardEnableButtons(true, true, false);
        dataContext.getWizardCallbacks().wizardSetInitialFocus(dp);
    }

    /**
     * Needs _dataContext, which is assigned at the start of onEntry.
     */
    protected ExtractListModel getListModel() {
        if ((ExtractListModel)_dataContext.get("EXTRACT_LIST_MODEL")==null) {
            _dataContext.put("EXTRACT_LIST_MODEL", new ExtractListModel());
        }
        return (ExtractListModel)_dataContext.get("EXTRACT_LIST_MODEL");
    }
    
    protected void setAddTableSpace(boolean enable) {
        isTablespaceEnabled = enable;
    }
    
    protected void setAddMultipleSchemas(boolean enable) {
        isSchemasEnabled = enable;
    }
    
    public boolean isAddMultipleSchemas() {
        return isSchemasEnabled;
    }
    
    public boolean isAddTableSpace() {
        return isTablespaceEnabled;
    }
    
    
    /**
     * Copies the schema list stored under EXTRACT_SCHEMA_LIST into an array. The entry must be
     * present, since its size is read directly.
     */
    @SuppressWarnings("unchecked")
    public String[] getMultipleSchemas() {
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

}
