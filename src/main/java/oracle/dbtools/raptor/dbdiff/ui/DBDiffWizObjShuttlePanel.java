/*
 * Object selection page that takes its connection from the source connection name stored by the
 * first page and always exits to the summary.
 */
package oracle.dbtools.raptor.dbdiff.ui;

import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizObjectShuttlePanel;

public class DBDiffWizObjShuttlePanel extends ExtractWizObjectShuttlePanel{
  private static final long serialVersionUID = 1L;

  protected String getConnectionName() 
  {
    return ((String)_dataContext.get("SOURCE_CONNECTION_NAME"));
  }
  
	public Object getExitTransition()
	{
	  return DBDiffWizMain.TRANSITION_FIN;
	}
}
