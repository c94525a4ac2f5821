/*
 * Type-selection step of the DB tool flow. On entry it reads the DDL format from the shared
 * extract list model; that format, together with go-to-summary, decides whether the object shuttle
 * (B) or the data selector (C) comes next.
 */
package oracle.dbtools.raptor.export.wizard;

import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizTypesPanel;
import oracle.ide.panels.TraversableContext;

public class ExportWizTypesPanel extends ExtractWizTypesPanel {
 
    private static final long serialVersionUID = 1L;
    private DDLFormat ddlFormat = null;
    private ExtractListModel _listModel;

    public ExportWizTypesPanel() {
        super();
    }

    public void onEntry(TraversableContext tc) {
        // These fields are set before super.onEntry runs, so overridden hooks like setTypesToShow,
        // which reads _listModel, see the current model if the superclass calls them.
        _listModel = (ExtractListModel)tc.get("EXTRACT_LIST_MODEL");
        ddlFormat = _listModel.getDDLFormat();
        super.onEntry(tc);
    }
    
    protected void setTypesToShow() {
        DDLTypes ddlTypes = getDDLTypes();

        // With DDL off, only table, view and materialized view are offered, the same three types
        // the object shuttle checks. With DDL on, every type except directory is offered.
        if (!_listModel.isDDLEnabled()) {
            ddlTypes.setShow(false);
            ddlTypes.setShowTable(true);
            ddlTypes.setShowView(true);
            ddlTypes.setShowMatView(true);
        } else {
            ddlTypes.setShow(true);
            ddlTypes.setShowDirectory(false);
            ddlTypes.setShowQueue(true);
            ddlTypes.setShowQueueTable(true);
        }
    }

    /**
     * Go-to-summary wins first. Otherwise, the object shuttle is shown only when DDL extraction is
     * enabled, and the data selector is shown when it is not.
     */
    public Object getExitTransition() {
          
        if(cbGoToSummary.isSelected())
            return ExportWizMain.TRANSITION_FIN;
        
        if (ddlFormat.isExtractEnabled()) {
            return ExportWizMain.TRANSITION_B;
        }
        return ExportWizMain.TRANSITION_C;
    } 
}
