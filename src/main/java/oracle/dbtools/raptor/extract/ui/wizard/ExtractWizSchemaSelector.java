/*
 * A base wizard page for choosing schemas. getSourceSelection queries schema names on the
 * connection named in the wizard context. Subclasses must create the ShuttlePanel dp and assign
 * _dataContext, since onEntry uses the field, not its argument. When leaving forward, the selected
 * names are stored under EXTRACT_SCHEMA_LIST and the branch key is set to EXTRACT_SCHEMA. The
 * other pages read that list back for their multiple-schema mode.
 */
package oracle.dbtools.raptor.extract.ui.wizard;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ui.panels.ShuttlePanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * getExitTransition needs to be defined by subclasses
 */
public abstract class ExtractWizSchemaSelector extends DefaultTraversablePanel {

	private static final long serialVersionUID = 1L;
    protected ShuttlePanel dp = null;
    protected TraversableContext _dataContext;
    static final String KEY_CNAME = "CONNECTION_NAME";
    static final String BRANCH = "EXTRACT_BRANCH";
    static final String SCHEMA_LIST = "EXTRACT_SCHEMA_LIST";
    static final String SCHEMA = "EXTRACT_SCHEMA";

    public ExtractWizSchemaSelector() {
        super();
        setLayout(new GridBagLayout());
    }
    
    /**
     *
     * @return true display only the connection user
     */
    protected boolean showUserOnly() {
        // Override to return true to limit the choices to the connected user.
        return false;
    }

    protected String getConnectionName() {
        return (String)_dataContext.get(KEY_CNAME);
    }

    /**
     * Source selections available
     *
     * @return the schema names
     */
    @SuppressWarnings("unchecked")
    protected List<String> getSourceSelection() {
        // Both queries return a USERNAME column, so one map key reads either result. The full list
        // is sorted by name; the user-only query gives exactly one row.
        List<String> al = new ArrayList<String>();
        DBUtil dbUtil = DBUtil.getInstance(getConnectionName());
        String sql = "select username from all_users order by username";
        if (showUserOnly()) {
            sql = "select user USERNAME from dual";
        }
        // Runs with no bind values; each row comes back as a map keyed by column name.
        List<Map> users = (List) dbUtil.executeReturnList(sql, null);
        for (Map user : users) {
            al.add((String)user.get("USERNAME"));
        }
        return al;
    }

    @Override
    public void onEntry(TraversableContext dataContext) {
        // Uses the _dataContext field, which must already be assigned, not the dataContext
        // argument.
        _dataContext.getWizardCallbacks().wizardEnableButtons(true, true, false);
        _dataContext.getWizardCallbacks().wizardSetInitialFocus(this);
    }

    public void storeSchemaList(List<String> schemaList) {
        // Marks the wizard as being on the schema branch at the same time the chosen list is
        // stored.
        _dataContext.put(BRANCH, SCHEMA);
        _dataContext.put(SCHEMA_LIST, schemaList);
    }

    @Override
    public void onExit(TraversableContext dataContext) throws TraversalException {
        // direction 1 is forward traversal
        if(dataContext.getDirection()==1) {
            // Stores only on forward traversal, so going back leaves the earlier stored list
            // untouched.
            storeSchemaList(dp.getSelected());
        }
    }

    @Override
    abstract public Object getExitTransition();

}
