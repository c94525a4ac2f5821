/*
 * Lets the user pick individual objects in the database copy wizard and decides whether a data
 * step follows. onEntry reads the copy flags from the context, tells the superclass whether
 * tablespaces and several schemas may be added, and then hands the context on. getExitTransition
 * reads the DDLTypes in the shared list model to choose between the data step and Finish.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizObjectShuttlePanel;
import oracle.ide.panels.TraversableContext;

public class CopyWizSpecifyObjectsPanel extends ExtractWizObjectShuttlePanel
{
    private static final long serialVersionUID = 1L;
    private boolean m_getChkbxCopyData          = false;
    private boolean m_schemasCopy               = false;
    private boolean m_tablespaceCopy            = false;
    private boolean m_getObjectsCopy            = false;

    public CopyWizSpecifyObjectsPanel()
    {
        super();
    }

    @Override
    public void onEntry(TraversableContext context)
    {
        m_getChkbxCopyData = (Boolean)context.get("DATABASE_COPY_DATA_ENABLED");
        m_schemasCopy   = (Boolean)context.get("DATABASE_COPY_SCHEMAS_COPY");
        m_getObjectsCopy	=( Boolean)context.get("DATABASE_COPY_OBJECTS_COPY");
        m_tablespaceCopy  = (Boolean)context.get("DATABASE_COPY_TABLESPACE");

        // These options are set before super.onEntry, so the superclass's entry handling sees
        // them.
        setAddTableSpace(m_tablespaceCopy);
        setAddMultipleSchemas(m_schemasCopy);

        cbGoToSummary.setEnabled(true);

        context.getWizardCallbacks().wizardEnableButtons(true, true, false);

        super.onEntry(context);
    }

    /**
     * Returns the next panel of the wizard.
     */
    @Override
    public Object getExitTransition()
    {
        ExtractListModel model     = (ExtractListModel)_dataContext.get("EXTRACT_LIST_MODEL");
        model.getDataFormat();

        if (cbGoToSummary.isSelected())
        {
            return "Finish";
        }
        else
        {
            DDLTypes dDLTypes = model.getDDLTypes();
            // The data step follows only when data copy is on and at least one of tables, views or
            // materialized views is selected. For example, data copy with only procedures chosen
            // falls through to Finish.
            if (m_getChkbxCopyData && (dDLTypes.getTable() || dDLTypes.getView() || dDLTypes.getMatView()))
            {
                return "TransitionData";
            }
        }

        return "Finish";
    }
}
