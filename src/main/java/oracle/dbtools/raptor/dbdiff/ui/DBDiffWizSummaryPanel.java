/*
 * Final page: on entry it builds a DBDiffApi over the list model taken from the context and shows
 * that model's summary tree; leaving with direction 1 runs the diff through a dialog.
 */
package oracle.dbtools.raptor.dbdiff.ui;

import oracle.dbtools.raptor.dbdiff.DBDiffApi;
import oracle.dbtools.raptor.dbdiff.Messages;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizSummaryPanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class DBDiffWizSummaryPanel extends ExtractWizSummaryPanel {
  private static final long serialVersionUID = 1L;

  ExtractListModel _listModel;
  DBDiffApi api;
  
  public void onEntry(TraversableContext context) 
  {
    _listModel = (ExtractListModel)context.get("EXTRACT_LIST_MODEL");
    // A new api object is made on every entry, so onExit works on the model that was current when
    // the page was last entered.
    api = new DBDiffApi(_listModel);
    summary.removeAll();
    summary.setModel(_listModel.getSummaryTreeModel(Messages.getString("DbDiffApi.28"))); 
  }
  
  public void onExit(TraversableContext context) throws TraversalException 
  {
    if (context.getDirection() == 1)
      api.doDiffWithDialog();
  }  
}
