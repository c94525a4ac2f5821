/*
 * Lets the user choose object types in a database copy wizard and picks the next step. onEntry
 * reads the copy flags and the shared ExtractListModel from the traversal context. getDDLTypes and
 * setTypesToShow work on the DDLTypes kept in that model, and getExitTransition turns the stored
 * flags into a transition name. onEntry must run first, because the other overrides dereference
 * the model it stores.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizTypesPanel;
import oracle.ide.panels.TraversableContext;

public class CopyWizObjectTypesPanel extends ExtractWizTypesPanel
{
    private static final long serialVersionUID = 1L;
    private boolean m_getChkbxCopyDDL           = false;
    private boolean m_getChkbxCopyData          = false;
    private boolean m_getSchemasCopy            = false;
    private boolean m_getObjectsCopy            = false;
    private boolean m_getTablespaceCopy         = false;
    private ExtractListModel m_listModel;

    public CopyWizObjectTypesPanel()
    {
        super();
    }

    /*
     * Reads the copy options from the context before handing it on to the superclass.
     */
    @Override
    public void onEntry(TraversableContext context)
    {
        // Each key must hold a Boolean: a missing key yields null, and unboxing null throws
        // NullPointerException.
        m_getChkbxCopyDDL   = (Boolean)context.get("DATABASE_COPY_DDL_ENABLED");
        m_getChkbxCopyData  = (Boolean)context.get("DATABASE_COPY_DATA_ENABLED");
        m_getObjectsCopy    = (Boolean)context.get("DATABASE_COPY_OBJECTS_COPY");
        m_getSchemasCopy    = (Boolean)context.get("DATABASE_COPY_SCHEMAS_COPY");
        m_getTablespaceCopy = (Boolean)context.get("DATABASE_COPY_TABLESPACE");
        m_listModel         = (ExtractListModel)context.get("EXTRACT_LIST_MODEL");

        // The summary shortcut is offered only when copying selected objects.
        if (m_getObjectsCopy)
        {
            cbGoToSummary.setEnabled(true);
        }
        else
        {
            cbGoToSummary.setEnabled(false);
        }

        context.getWizardCallbacks().wizardEnableButtons(true, true, false);
        super.onEntry(context);
    }

    @Override
    protected DDLTypes getDDLTypes()
    {
        // The DDLTypes is created on first use and stored on the model with synonyms switched off,
        // so later calls, and anything else sharing the model, get the same instance.
        if (null == m_listModel.getDDLTypes())
        {
            DDLTypes dDLTypes = new DDLTypes();
            dDLTypes.setSynonymn(false);
            dDLTypes.setShowSynonymn(false);
            m_listModel.setDDLTypes(dDLTypes);
        }

        return m_listModel.getDDLTypes();
    }

    @Override
    protected void setTypesToShow()
    {
        DDLTypes dDLTypes = getDDLTypes();
        // Without DDL, only tables, views and materialized views are shown. With DDL, all types
        // are shown except queues, queue tables and synonyms.
        if (!m_listModel.isDDLEnabled())
        {
            dDLTypes.setShow(false);
            dDLTypes.setShowTable(true);
            dDLTypes.setShowView(true);
            dDLTypes.setShowMatView(true);
        }
        else
        {
            dDLTypes.setShow(true);
            dDLTypes.setShowQueue(false);
            dDLTypes.setShowQueueTable(false);
            dDLTypes.setSynonymn(false);
            dDLTypes.setShowSynonymn(false);
        }
    }

    @Override
    public Object getExitTransition()
    {
        if (cbGoToSummary.isSelected())
        {
            return "Finish";
        }
        else
        {
            // The checks run in order, so schema copy outranks tablespace copy. With DDL and data
            // both off, the result is TransitionData whatever the other flags are. With DDL off,
            // data on and neither schema nor tablespace copy, the result is also TransitionData,
            // from the later branch.
            if (!m_getChkbxCopyDDL && !m_getChkbxCopyData)
            {
                return "TransitionData";
            }

            if (m_getSchemasCopy)
            {
                return "TransitionSchemaSelector";
            }
            else if (m_getTablespaceCopy)
            {
                return "TransitionTablespaceSelector";
            }
            else if (!m_getChkbxCopyDDL && m_getChkbxCopyData)
            {
                return "TransitionData";
            }
            else
            {
                return "TransitionSpecifyObjectTypes";
            }
        }
    }
}
