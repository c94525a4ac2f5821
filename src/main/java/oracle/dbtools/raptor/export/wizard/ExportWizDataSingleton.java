/*
 * Wizard page that hosts a SingletonDataPanel for the export objects stored in the context under
 * EXPORT_OBJECTS. On entry it hands those objects to the panel before asking it for its view, adds
 * that view to fill the page and gives the panel initial focus. On exit it calls the panel's
 * onExit, and the page always leaves through the Fin transition.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import oracle.dbtools.raptor.export.ExportObjects;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

public class ExportWizDataSingleton extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
	private SingletonDataPanel dp = null;
	public ExportWizDataSingleton() {
		setLayout(new GridBagLayout());
		dp = new SingletonDataPanel();
	}

	public void onExit(TraversableContext context) {
		dp.onExit();
	}

	public void onEntry(TraversableContext context) {
		dp.setDataObjects((ExportObjects)context.get("EXPORT_OBJECTS"));
		add(dp.getPanel(),  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		context.getWizardCallbacks().wizardEnableButtons(true, true, false);
		context.getWizardCallbacks().wizardSetInitialFocus(dp);
	}

	public Object getExitTransition() {
		return "Fin";
	}
}
