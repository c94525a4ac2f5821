/*
 * Adds a Tools menu item that opens a two-step schema copy wizard: a database selector step
 * followed by a summary step. Callers can preload source and destination connection names and an
 * object filter into a static Context through the singleton before launching. getWizard copies
 * whichever of those values are present into the Namespace that the wizard steps receive. The
 * Context is static, so values set before one launch are still there at the next unless setContext
 * replaces them.
 */
package oracle.dbtools.raptor.schemacopy.wizard;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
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

public class CopyWizMain {
	public static final String COPY_WIZ_NAME = "raptor.copyWizard";
	/**
	 * Command id, looked up or created once when the class loads; CopyController compares incoming
	 * actions against it.
	 */
	public static final int COPY_WIZ_ACTION = Ide
			.findOrCreateCmdID(COPY_WIZ_NAME);

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static CopyWizMain INSTANCE = null;
	
	/**
	 * Shared by every instance because it is static. setContext replaces it, and the two setters
	 * create it if it is still null.
	 */
	private static Context m_staticContext = null;

	public static Context getStaticContext() {
		return m_staticContext;
	}

	public void setContext(Context ctx) {
		m_staticContext = ctx;
	}

	@SuppressWarnings("unchecked")
	public void setObjectFilter(ArrayList<DatabaseNode> dbnodes) {
		if (m_staticContext == null)
			m_staticContext = new Context();
		try {
			m_staticContext.setProperty("OBJECT_FILTER", dbnodes);
		} catch (Exception ex) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
					ex.getStackTrace()[0].toString(), ex);
		}
	}

    /**
     * If sourceConnection is null, neither name is stored; if only destConnection is null, the
     * source name is stored and the destination is not. The NullPointerException from either case
     * is caught and logged.
     */
    public void setConnections(DatabaseConnection sourceConnection, DatabaseConnection destConnection) {
        if (m_staticContext == null)
            m_staticContext = new Context();
        try {
           m_staticContext.setProperty("SOURCE_CONNECTION_NAME", sourceConnection.getQualifiedConnectionName());
           m_staticContext.setProperty("DEST_CONNECTION_NAME", destConnection.getQualifiedConnectionName());
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                    ex.getStackTrace()[0].toString(), ex);
        }
    }
	
	/**
	 * Builds a state machine with the selector step as the start state and the summary step as the
	 * final state named Fin. An invalid machine makes this return null.
	 */
	private static FSM getFSM() {
		FSMBuilder fsmB = new FSMBuilder();
		fsmB.newStartState(new Step(
				CopyWizArb.getString("STEP1"),
				CopyWizDBSelector.class, "f1_schemacopy_html"), null);
		fsmB.addStateTrans("Fin", "Fin");

		fsmB.newFinalState("Fin", new Step(
				CopyWizArb.getString("SUMMARY"), CopyWizSummary.class,
				"f1_schemacopy2_html"));
		try {
			return fsmB.getFSM();
		} catch (FSMInvalidException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public WizardDialog getWizard() {
		FSM fsmStandard = getFSM();

		// Only keys with non-null values are copied into the data the steps see, so a missing key
		// means the step gets nothing preset.
		Namespace m_context = new Namespace();
		if (m_staticContext != null) {
			Object obj = null;
			obj = m_staticContext.getProperty("SOURCE_CONNECTION_NAME");
			if (obj != null)
				m_context.put("SOURCE_CONNECTION_NAME", obj);
			obj = null;
			obj = m_staticContext.getProperty("DEST_CONNECTION_NAME");
			if (obj != null)
				m_context.put("DEST_CONNECTION_NAME", obj);
			obj = null;
			obj = m_staticContext.getProperty("OBJECT_FILTER");
			if (obj instanceof ArrayList) {
				m_context.put("OBJECT_FILTER", obj);
			}
		}
		FSMWizard wiz = new FSMWizard(fsmStandard, m_context);
		wiz.setWizardTitle(CopyWizArb.getString("MAIN_TITLE"));
		wiz.setShowStepNumber(true);
		wiz.setLogoImage(CopyWizArb.getImage("WIZ_IMAGE"));
		wiz.setRoadmapVisible(true);
		wiz.setSize(800, 800);

		// The dialog is parented to the IDE main window.
		return wiz.getDialog(Ide.getMainWindow());
	}

	/**
	 * Adds a menu item for the copy action to the Tools menu.
	 */
	public static void initMenu() {
		IdeAction action = IdeAction.get(COPY_WIZ_ACTION);
		Menubar menuBar = Ide.getMenubar();
		JMenu toolsMenu = MenuManager.getJMenu("Tools");
		menuBar.add(menuBar.createMenuItem(action, 1.0f), toolsMenu);
	}

	/**
	 * handleEvent launches the wizard through the singleton; update enables the action only when
	 * the IDE knows at least two connections.
	 */
	public static class CopyController implements Controller {
		public boolean handleEvent(IdeAction action, Context context) {
			if (action.getCommandId() == COPY_WIZ_ACTION) {
				CopyWizMain.getInstance().launch();
				return true;
			}
			return false;
		}

		public boolean update(IdeAction action, Context context) {
			boolean canDoCopy = true;

			// For example, one connection leaves the action disabled. If getConnNames returns
			// null, the action stays enabled.
			String[] connNames = Connections.getInstance().getConnNames();
			if (connNames != null && connNames.length < 2)
				canDoCopy = false;

			// Returns true only for its own command and leaves other actions alone.
			if (action.getCommandId() == COPY_WIZ_ACTION) {
				action.setEnabled(canDoCopy);
				return true;
			}
			return false;
		}
	}

	public static CopyWizMain getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CopyWizMain();
		return INSTANCE;
	}

	/**
	 * Builds a new dialog on every launch, so the static context is read at launch time.
	 */
	public void launch() {
		WizardDialog wizard = getWizard();
		WizardLauncher.runDialog(wizard);
	}
}
