/*
 * Final summary step of every export flow. On entry it builds an ExportAPI from the shared extract
 * list model and target format and shows a summary tree, and on forward exit it runs the export.
 */
package oracle.dbtools.raptor.export.wizard;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.ExportAPI;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizSummaryPanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ExportWizSummaryPanel extends ExtractWizSummaryPanel {
     
    private static final long serialVersionUID = 1L;
    private ExportAPI _expApi;
    ExtractListModel _listModel;
    TargetFormat _targetFormat;
    public ExportWizSummaryPanel() {
        super();
    }

    /**
     * This must run before getSummaryTreeModel and onExit, which use the fields set here. A new
     * ExportAPI is built on each entry, so coming back after changing earlier steps picks up the
     * current choices.
     */
    public void onEntry(TraversableContext tc) {
        
        _expApi = new ExportAPI();
        _listModel = (ExtractListModel)tc.get("EXTRACT_LIST_MODEL");
        _expApi.setExtractListModel(_listModel);
        
        _targetFormat = (TargetFormat)tc.get(ExportWizMain.KEY_TARGETFORMAT);
        _expApi.setTargetFormat(_targetFormat);
        
        summary.removeAll();
        summary.setModel(getSummaryTreeModel(ExportWizArb.getString("EXPORT_SUMMARY")));
    }
    
    /**
     * The export is written only when leaving forward; leaving backward writes nothing.
     */
    public void onExit(TraversableContext tc) throws TraversalException {
       // 1 is forward traversal
       if (tc.getDirection() == 1)
         _expApi.writeExportWithDialog();
     }

    /**
     * Connections and the target format are always shown. DDL format and metadata are shown only
     * when DDL is enabled, and data format only when data is enabled. The data node is always
     * added last.
     */
    public DefaultTreeModel getSummaryTreeModel(String name) {
        DefaultMutableTreeNode expSummary = new DefaultMutableTreeNode(name);
        expSummary.add(_listModel.getConnectionsNode());
        expSummary.add(_targetFormat.getSummaryNode());
        if(_listModel.isDDLEnabled()) {
            expSummary.add(_listModel.getDDLFormatNode());
            expSummary.add(_listModel.getMetaNode());
        }
        if(_listModel.isDataEnabled()) {
            expSummary.add(_listModel.getDataFormatNode());
        }
        expSummary.add(_listModel.getDataNode());
        return new DefaultTreeModel(expSummary);
    }
    
}
