/*
 * Final summary step. On entry it takes the ExtractListModel that the selector page stored in the
 * context and shows that model's summary tree under the title "Reorg Summary", replacing the
 * previous tree contents. Leaving the step changes nothing.
 */
package oracle.dbtools.raptor.dbreorg.ui;

import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizSummaryPanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class DBReorgWizSummaryPanel extends ExtractWizSummaryPanel {
  private static final long serialVersionUID = 1L;

  ExtractListModel _listModel;

  public void onEntry(TraversableContext tc)
  {
    _listModel = ((ExtractListModel)tc.get("EXTRACT_LIST_MODEL"));

    summary.removeAll();

    summary.setModel(_listModel.getSummaryTreeModel("Reorg Summary"));
  }

  public void onExit(TraversableContext tc) throws TraversalException {
    if (tc.getDirection() == 1)
    {
    }
  }
}
