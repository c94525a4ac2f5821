package oracle.dbtools.raptor.diff.ui;

import javax.swing.JMenuItem;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.FSM;
import oracle.ide.wizard.FSMBuilder;
import oracle.ide.wizard.FSMInvalidException;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.Step;

/**
 * The entry point to the Diff wizard. This class maps the diff action to the
 * menu and processes request to launch the wizard.
 * 
 */
public class DiffWizMain {
	public static final String DIFF_NAME = "raptor.diffWizard"; //$NON-NLS-1$
	/**
	 * Looked up once when the class loads; the controller compares incoming command ids against
	 * it.
	 */
	public static final int DIFF_ACTION = Ide.findOrCreateCmdID(DIFF_NAME);
	/**
	 * Lazily created by getInstance without synchronization, so it relies on being called from a
	 * single thread.
	 */
	private static DiffWizMain INSTANCE;

	/** Builds the wizard's finite state machine; null if it is invalid */
	private static FSM getFSM() {

		// Build Finite State Machine

		FSMBuilder builder = new FSMBuilder();

		// Start State--we need to know destination and source databases
		builder.newStartState(new Step(DiffWizArb
				.getString(DiffWizArb.STEP1), DiffWizDBSelector.class,
				"f1_diffhelp_id_for_step1"), null); //$NON-NLS-1$
		// These transition labels must match the values returned by
		// DiffWizDBSelector.getExitTransition.
		builder.addStateTrans("B", "StateB"); //$NON-NLS-1$ //$NON-NLS-2$
		builder.addStateTrans("Fin", "Fin"); //$NON-NLS-1$ //$NON-NLS-2$

		// B State--we know the source and target databases

		builder.newState("StateB", new Step(DiffWizArb.getString(DiffWizArb.STEP3), //$NON-NLS-1$
				DiffWizObjSelector.class, "f1_diffhelp_id_for_step3"), //$NON-NLS-1$
				null);
		builder.addStateTrans("Fin", "Fin"); //$NON-NLS-1$ //$NON-NLS-2$

		builder.newFinalState("Fin", new Step(DiffWizArb //$NON-NLS-1$
						.getString(DiffWizArb.STEP5), DiffWizSummary.class,
				"f1_diffhelp_id_for_step5"));
		
		
		FSM fsm;
		try {
			fsm = builder.getFSM();
		} catch (FSMInvalidException iev) {
			// An invalid machine yields null, and getWizard passes that null straight into
			// FSMWizard.
			return null;
		}
		return fsm;
	}

	/**
	 * Get the diff wizard dialog.
	 */
	public WizardDialog getWizard() {

		// A new state machine and namespace are built for each launch, so context values do not
		// carry over between runs.
		FSM fsm = getFSM();
		Namespace namespace = new Namespace();
		FSMWizard wizard = new FSMWizard(fsm, namespace);

		wizard.setWizardTitle(DiffWizArb.getString(DiffWizArb.MAIN_TITLE));
		wizard.setShowStepNumber(true);
		wizard.updateImage(DiffWizArb.getImage(DiffWizArb.WIZ_IMAGE));
		wizard.setRoadmapVisible(true);
        wizard.setSize(800, 800);
		return wizard.getDialog(Ide.getMainWindow());

	}

	/** Adds the diff action to the Tools menu */
	public static void initMenu() {
		IdeAction action = IdeAction.get(DIFF_ACTION);

		Menubar menu = Ide.getMenubar();

		// The icon is cleared after the item is created, so the Tools entry shows text only.
		JMenuItem cmd1 = menu.createMenuItem(action, 1.0F);
		cmd1.setIcon(null);
		menu.add(cmd1, MenuManager.getJMenu("Tools")); //$NON-NLS-1$
	}

	/**
	 * Controller class that hooks the diff action into the menu system. Creates
	 * listeners so that the action can be updated on demand.
	 * 
	 */
	public static class DiffController implements Controller {
		@Override
		public boolean handleEvent(IdeAction action, Context context) {
			if (action.getCommandId() == DIFF_ACTION) {
				DiffWizMain.getInstance().launch();
				return true;
			}
			return false;
		}

		@Override
		public boolean update(IdeAction action, Context context) {
			if (action.getCommandId() == DIFF_ACTION) {
				// if there are less than two connections then we cannot use the
				// diff tool.
				boolean enabled = Connections.getInstance().getConnNames().length >= 2;
				action.setEnabled(enabled);
				return true;
			}
			return false;
		}
	}

	/** Singleton access */
	public static DiffWizMain getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new DiffWizMain();
		}
		return (INSTANCE);
	}

	/** Show the Wizard Dialog */
	public void launch() {
		WizardDialog dialog = getWizard();
		WizardLauncher.runDialog(dialog);
	}
}
