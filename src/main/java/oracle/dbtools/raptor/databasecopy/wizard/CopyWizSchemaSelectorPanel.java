/*
 * Lets the user pick source schemas in a database copy wizard using a shuttle of available and
 * selected names. The UI is built on first entry and rebuilt on later entries. Each build
 * re-queries the source connection's users and re-applies the selection saved in the context. On
 * exit the selection is validated, written to the context and the shared ExtractListModel, and
 * flagged as changed or not. When the context asks to maintain schemas, every chosen schema must
 * also exist on the destination connection. Both the source and destination lists leave out SYS
 * and SYSTEM.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizSchemaSelector;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.panels.ShuttlePanel;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class CopyWizSchemaSelectorPanel extends ExtractWizSchemaSelector
{
    private static final long serialVersionUID   = 1L;

    /**
     * Filled from the context in onEntry and used only to choose the exit transition.
     */
    private boolean m_getChkbxCopyDDL           = false;
    private boolean m_getChkbxCopyData          = false;

    private ExtractListModel m_listModel;

    // 'Go to Summary' checkbox
    private final JCheckBox         m_chkbxToSummary    = new JCheckBox();
    /**
     * Instruction text shown above the shuttle.
     */
    private JWrappedLabel           m_initialText       = new JWrappedLabel();
    private JLabel                  sourceSchemaDesc    = new JLabel(CopyWizArb.getString("SOURCE_SCHEMA_DESC"));
    private JLabel                  selectedSchemaDesc  = new JLabel(CopyWizArb.getString("SELECTED_SCHEMA_DESC"));
    private boolean                 cbGoToSummaryFlag   = true;

    public CopyWizSchemaSelectorPanel()
    {
        super();
    }

    @Override
    public void onEntry(TraversableContext context)
    {
        context.getWizardCallbacks().wizardEnableButtons(false, true, true);

        m_listModel = (ExtractListModel)context.get("EXTRACT_LIST_MODEL");

        // A null _dataContext marks the first entry. Later entries rebuild the whole panel, which
        // re-runs the source query and restores the previously saved selection.
        if (null == _dataContext)
        {
            _dataContext = context;
            buildUIPanel();
        }
        else
        {
            refreshPanel();
        }

        // Read after the panel is built. Only getTransition uses them, and it runs after entry.
        m_getChkbxCopyDDL  = (Boolean)context.get("DATABASE_COPY_DDL_ENABLED");
        m_getChkbxCopyData = (Boolean)context.get("DATABASE_COPY_DATA_ENABLED");

        m_initialText.setText(StringUtils.stripMnemonic(CopyWizArb.getString("SELECT_SCHEMA_DESC")));

        m_chkbxToSummary.setText(StringUtils.stripMnemonic(CopyWizArb.getString("GOTO_SUMMARY")));
        m_chkbxToSummary.setEnabled(true);
        
        // This call fixes the button state left after entry, replacing the call made at the top of
        // the method.
        _dataContext.getWizardCallbacks().wizardEnableButtons(true, true, false);
        _dataContext.getWizardCallbacks().wizardSetInitialFocus(this);
    }

    @Override
    public void onExit(TraversableContext context) throws TraversalException
    {
        _dataContext = context;

        // direction 1 is a forward transition
        if (context.getDirection() == 1 && (null == dp.getSelected() || 0 == dp.getSelected().size()))
        {
            // no schemas were selected, raise an exception to stop transition
            throw new TraversalException (CopyWizArb.getString("NO_SCHEMA_SELECTED")); 
        }

        m_schemaSelected = dp.getSelected();
            
        String[] selection = new String[m_schemaSelected.size()];
        // Because the array has exactly the list's size, toArray fills and returns that same
        // array.
        String[] schemaArray = m_schemaSelected.toArray(selection);

        // Check the destination schemas when the maintain schemas option is set
        if (context.getDirection() == 1 && (Boolean)context.get("MAINTAIN_SCHEMAS"))
        {
            // For example, if A and B are absent from the destination, this returns " A, B", and
            // the message reports those names.
            String schemaMissing = validateDestinationSchemas((String)context.get("DATABASE_COPY_DESTINATION_CONNECTION_NAME"), schemaArray);
            if (!schemaMissing.equals(""))
            {
                throw new TraversalException(MessageFormat.format(CopyWizArb.getString("NO_SCHEMAS_AVAILABLE"), schemaMissing), CopyWizArb.getString("NO_SCHEMAS_TITLE"));
            }         
        }

        // Save the selected schemas into the data context and flag whether
        // they differ from the schemas previously stored in the list model.
        context.put("EXTRACT_SCHEMA_LIST", m_schemaSelected);
        // An earlier list counts as unchanged when compareStringList returns true. With no earlier
        // list, the selection is marked as not updated.
        if (null != m_listModel.getSchemas())
        {
            if (CopyDatabaseCommon.compareStringList(m_listModel.getSchemas(), schemaArray))
            {
                context.put("EXTRACT_LIST_UPDATED", false);
            }
            else
            {
                context.put("EXTRACT_LIST_UPDATED", true);
            }
        }
        else
        {
            context.put("EXTRACT_LIST_UPDATED", false);
        }

        // The model is overwritten only after the comparison, so the comparison always sees the
        // previous schemas.
        m_listModel.setSchemas(schemaArray);

        super.onExit(context);
    }
    
    /**
     * Lays out the instruction text at the top, the summary checkbox at the bottom and the shuttle
     * in the centre. Before that it fills the available and selected lists.
     */
    private void buildUIPanel()
    {
        this.setLayout(new BorderLayout());

        // Runs a database query on the source connection, so each build or rebuild costs a round
        // trip.
        m_schemaL = getSourceSelection();
        m_schemaSelected = new ArrayList<String>();

        // In single-user mode, the one returned user goes straight into the selected list and the
        // available list is empty.
        if (showUserOnly())
        {
            m_schemaSelected = m_schemaL;
            m_schemaL = new ArrayList<String>();            
        }
        else
        {
            // This list is the one onExit stores, so earlier choices survive going back and
            // returning.
            List<String> tempSchemaSelectedList = (List<String>)_dataContext.get("EXTRACT_SCHEMA_LIST");
            if (null != tempSchemaSelectedList)
            {
                List<String> tempSchemaSelected = m_schemaSelected;
                List<String> tempSchemaL = m_schemaL;

                for (String selectedSchema:tempSchemaSelectedList)
                {
                    // Duplicates are skipped. A saved schema is moved out of the available list if
                    // present, and is still added as selected even when the source no longer
                    // returns it.
                    if (!tempSchemaSelected.contains(selectedSchema))
                    {
                        tempSchemaSelected.add(selectedSchema);
                        if (tempSchemaL.contains(selectedSchema))
                        {
                            tempSchemaL.remove(selectedSchema);
                        }
                    }
                }

                m_schemaSelected = tempSchemaSelected;
                m_schemaL = tempSchemaL;
            }
        }
        // The shuttle receives both lists. onExit later reads the user's final choice back through
        // dp.getSelected().
        dp = new ShuttlePanel(m_schemaL, m_schemaSelected);

        // Add the initial text panel
        JPanel tmpPanel = new JPanel();
        tmpPanel.setLayout(new BorderLayout());
        tmpPanel.add(m_initialText, BorderLayout.NORTH);

        // Add the 'Go to Summary" check box
        JPanel chkBox = new JPanel();
        chkBox.setLayout(new BorderLayout());
        chkBox.add(m_chkbxToSummary, BorderLayout.WEST);

        add(tmpPanel, BorderLayout.NORTH);
        add(chkBox, BorderLayout.SOUTH);

        // Add the shuttle panel
        JPanel m_mainPanel = new JPanel();
        m_mainPanel.setLayout(new GridBagLayout());
        // The first row holds the two headings; the source heading has twice the horizontal weight
        // of the selected one (2.0 against 1.0).
        m_mainPanel.add(sourceSchemaDesc,   new GridBagConstraints(0, 0, 1, 1, 2.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
        m_mainPanel.add(selectedSchemaDesc, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0, 0));
        // The shuttle spans both columns of the second row and fills in both directions.
        m_mainPanel.add(dp.getPanel(),      new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0));

        JPanel emptyPanel = new JPanel();
        m_mainPanel.add(emptyPanel, LayoutControl.GBC.gbc(0, 1, 1, 1,
                                                          LayoutControl.GBC.Inset.LINE_CONTROL2BUTTON_COMP,
                                                          LayoutControl.GBC.Fill.NONE,
                                                          LayoutControl.GBC.Spring.Y));
        emptyPanel.setBorder(BorderFactory.createEmptyBorder());

        add(m_mainPanel, BorderLayout.CENTER);
    }

    private void refreshPanel()
    {
        // Without removeAll, the components from the previous build would stay in the panel
        // alongside the new ones.
        removeAll();
        buildUIPanel();
    }

    @Override
    public Object getExitTransition()
    {
        return getTransition(); 
    }

    private Object getTransition()
    {
        // When the summary box is unticked, DDL copying leads to the object type step, otherwise
        // data copying leads to the data step. With neither, the wizard goes to Finish.
        if (m_chkbxToSummary.isSelected())
        {
            return "Finish";
        }
        else
        {
            if (m_getChkbxCopyDDL)
            {
                return "TransitionSpecifyObjectTypes";
            }
            else if (m_getChkbxCopyData)
            {
                return "TransitionData";
            }
    
            return "Finish";
        }
    }
    
    // Return a string list of schemas that does not exist in destination connection
    protected String validateDestinationSchemas(String destinationConnectionName, String[] origList)
    {
        // Get a list of schemas in destination connection
        // Compare schemas in original connection and check if all original schemas exist in destination connection, return a list of schemas that are missing
        // If all original schemas exist, return empty string
        String schemaMissing = "";
        // The destination list already excludes SYS and SYSTEM. Matching uses List.contains, so
        // names must match exactly, including case.
        List<String> destList = getDestinationSchemas(destinationConnectionName);

        for (int i = 0; i < origList.length; i++)
        {
            if (!destList.contains(origList[i]))
            {
                // Each missing name adds a leading space and a trailing comma, for example " A,
                // B,". The cut below drops the final comma, leaving " A, B".
                schemaMissing += " " + origList[i] + ","; 
            }           
        }

        if (!schemaMissing.equals(""))
        {
            // return schema list without last comma
            return schemaMissing.substring(0, schemaMissing.lastIndexOf(","))
;
        }

        // Reached only when nothing is missing, including when origList is empty.
        return schemaMissing; 
    }

    // Return a list of schemas in destination connection
    protected List<String> getDestinationSchemas(String destinationConnectionName)
    {
        List<String> schemaList = new ArrayList<String>();

        // Queries the destination connection named in the context, not the source connection used
        // by getSourceSelection.
        DBUtil dbutil = DBUtil.getInstance(destinationConnectionName);

        String getSourceSchema = "select username from all_users order by username";

        // The result is cast through the raw List type so it can be read as a list of row maps.
        // Each map holds the USERNAME column.
        List<Map<String, Object>> resultSet = (List<Map<String, Object>>)(List)dbutil.executeReturnList(getSourceSchema, null);

        for (Map<String,Object> item : resultSet)
        {
            String s = (String)item.get("USERNAME");

            // Null usernames and the excluded system schemas are skipped.
            if (null != s && !m_excludeSchemas.contains(s))
            {
                schemaList.add(s);
            }
        }

        return schemaList;      
    }

    @Override
    protected List<String> getSourceSelection()
    {
        List<String> schemaList = new ArrayList<String>();
        
        // get database connection name from base class
        DBUtil dbutil = DBUtil.getInstance(getConnectionName());
        
        // The full list comes back sorted by username.
        String getSourceSchema = "select username from all_users order by username";
        
        if (showUserOnly())
        {
             // Aliasing user as USERNAME gives the single row the same key that the loop below
             // reads.
             getSourceSchema = "select user USERNAME from dual";          
        }
                
        List<Map<String, Object>> resultSet = (List<Map<String, Object>>)(List)dbutil.executeReturnList(getSourceSchema, null);
        
        for (Map<String,Object> item : resultSet)
        {
            String s = (String)item.get("USERNAME");
            if (null != s)
            {
                if (!m_excludeSchemas.contains(s))
                {
                    schemaList.add(s);
                }
            }
        }

        return schemaList;
    }

    // Schemas excluded from the lists (SYS and SYSTEM)
    private ArrayList<String> m_excludeSchemas = new ArrayList<String>(Arrays.asList("SYS","SYSTEM")); 
    /**
     * Schemas still available in the shuttle's left-hand list.
     */
    List<String> m_schemaL = null;
    /**
     * Schemas placed in the selected list. onExit replaces it with the shuttle's current
     * selection.
     */
    List<String> m_schemaSelected = null;
}
