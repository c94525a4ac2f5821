/*
 * Types step that leaves the inherited type list as it is, because setTypesToShow is empty, and
 * exits either to the summary or to the object shuttle.
 */
package oracle.dbtools.raptor.dbreorg.ui;

import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizTypesPanel;

public class DBReorgWizTypesPanel extends ExtractWizTypesPanel {
  private static final long serialVersionUID = 1L;

  protected void setTypesToShow()
  {
  }

  public Object getExitTransition()
  {
    if (cbGoToSummary.isSelected()) {
      return "Fin";
    }
    return "B";
  }
}
