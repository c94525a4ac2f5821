/*
 * Object picker step that takes its connection name from the context entry stored by the selector
 * page and always exits to the summary.
 */
package oracle.dbtools.raptor.dbreorg.ui;

import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizObjectShuttlePanel;

public class DBReorgWizObjShuttlePanel extends ExtractWizObjectShuttlePanel {
  private static final long serialVersionUID = 1L;

  protected String getConnectionName() {
    return (String)_dataContext.get("SOURCE_CONNECTION_NAME");
  }

  public Object getExitTransition() {
    return "Fin";
  }
}
