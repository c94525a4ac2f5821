package oracle.dbtools.raptor.export.wizard;

import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizDataSelector;
import oracle.ide.panels.TraversableContext;

/**
 * Data step of the tool flow: picks the tables and views whose rows are exported, over the schemas
 * chosen earlier when there are several; always goes on to the summary.
 */
public class ExportWizDataSelector extends ExtractWizDataSelector {
    private static final long serialVersionUID = 1L;

    public ExportWizDataSelector() {
        super();
    }

    @Override
    public void onEntry(TraversableContext dataContext) {
        // Several schemas are offered whenever the context holds a schema list, whatever it
        // contains.
        setAddMultipleSchemas(dataContext.get("EXTRACT_SCHEMA_LIST") != null); //$NON-NLS-1$
        super.onEntry(dataContext);
    }

    @Override
    public Object getExitTransition() {
        // The data step is the last step before the summary in this flow.
        return ExportWizMain.TRANSITION_FIN;
    }
}
