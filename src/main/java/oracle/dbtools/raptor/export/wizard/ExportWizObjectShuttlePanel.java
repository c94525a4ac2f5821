/*
 * Chooses the next step after the object shuttle in the DB tool flow. It goes straight to the
 * summary (Fin) when the user ticks go-to-summary, when the model's data format has export
 * disabled, or when no table, view or materialized view type is chosen. Otherwise it goes to the
 * data selector (C).
 */
package oracle.dbtools.raptor.export.wizard;

import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractDataFormat;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizObjectShuttlePanel;

public class ExportWizObjectShuttlePanel extends ExtractWizObjectShuttlePanel {

    private static final long serialVersionUID = 1L;

    public ExportWizObjectShuttlePanel() {
        super();
    }


    public Object getExitTransition()
    {
        ExtractListModel model = (ExtractListModel)_dataContext.get("EXTRACT_LIST_MODEL");
        
        ExtractDataFormat dataFormat = model.getDataFormat();
        if (cbGoToSummary.isSelected() || !dataFormat.isExportEnabled())
            return ExportWizMain.TRANSITION_FIN;
        
        DDLTypes ddlTypes =  model.getDDLTypes();
        // Only these three object types can carry row data, so without any of them the data step
        // would have nothing to offer.
        if (!ddlTypes.getTable() && !ddlTypes.getView() && !ddlTypes.getMatView())
            return ExportWizMain.TRANSITION_FIN;
        
        return ExportWizMain.TRANSITION_C;
    }

}
