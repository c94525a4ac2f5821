/*
 * Types page whose next step is the summary when its go-to-summary box is ticked, and the object
 * page otherwise.
 */
package oracle.dbtools.raptor.dbdiff.ui;

import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizTypesPanel;

public class DBDiffWizTypesPanel extends ExtractWizTypesPanel
{

	private static final long serialVersionUID = 1L;

	public Object getExitTransition()
	{
		if(cbGoToSummary.isSelected())
			return DBDiffWizMain.TRANSITION_FIN;
		return DBDiffWizMain.TRANSITION_B;
	}
}
