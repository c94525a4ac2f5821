/*
 * Defines the reorg wizard as a state machine of four steps, builds the dialog around it and hooks
 * it into the Tools menu and IDE command handling. The connection step can move to the types step
 * or to the summary. The types step can move to the object shuttle or to the summary, and the
 * shuttle moves only to the summary. Each panel's getExitTransition returns the transition name
 * that selects the next state. When the menu command fires, a lazily created single instance
 * launches the dialog.
 */
package oracle.dbtools.raptor.dbreorg.ui;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dbtools.raptor.dbreorg.DBReorgArb;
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

public class DBReorgWizMain {
  public static final String REORG_NAME = "raptor.dbReorgWizard";
  /**
   * One command id, found or registered under the wizard name, is shared by the menu item and the
   * controller.
   */
  public static final int REORG_ACTION = Ide.findOrCreateCmdID("raptor.dbReorgWizard");

  static final String STATE_B = "StateB";
  static final String TRANSITION_B = "B";
  static final String TRANSITION_FIN = "Fin";
  static final String STATE_FIN = "StateFin";
  static final String STATE_A = "StateA";
  static final String TRANSITION_A = "A";
  private static DBReorgWizMain INSTANCE;

  /**
   * The transitions added right after each state declaration here are the exits listed for that
   * state, so keep each group next to its state.
   */
  private static FSM getFSM() {
    FSMBuilder b = new FSMBuilder();

    b.newStartState(new Step(DBReorgArb.getString(DBReorgArb.STEP1), DBReorgWizDBSelector.class, "f1_reorghelp_id_for_step1"), null);
    b.addStateTrans("A", "StateA");
    b.addStateTrans("Fin", "StateFin");

    b.newState("StateA", new Step(DBReorgArb.getString(DBReorgArb.STEP2), DBReorgWizTypesPanel.class, "f1_reorghelp_id_for_step2"), null);

    b.addStateTrans("B", "StateB");
    b.addStateTrans("Fin", "StateFin");

    b.newState("StateB", new Step(DBReorgArb.getString(DBReorgArb.STEP3), DBReorgWizObjShuttlePanel.class, "f1_reorghelp_id_for_step3"), null);

    b.addStateTrans("Fin", "StateFin");

    // The final step shows the STEP5 label but uses the step4 help id.
    b.newFinalState("StateFin", new Step(DBReorgArb.getString(DBReorgArb.STEP5), DBReorgWizSummaryPanel.class, "f1_reorghelp_id_for_step4"));

    try
    {
      return b.getFSM();
    }
    catch (FSMInvalidException fie)
    {
    }return null;
  }

  public WizardDialog getWizard()
  {
    FSM fsm = getFSM();
    // Holds the values the pages put into and read from the traversal context. A new one is made
    // for every launch, so nothing carries over from an earlier run.
    Namespace dataContext = new Namespace();

    FSMWizard wizard = new FSMWizard(fsm, dataContext);
    wizard.setWizardTitle(DBReorgArb.getString(DBReorgArb.MAIN_TITLE));
    wizard.setShowStepNumber(true);
    wizard.updateImage(DBReorgArb.getImage(DBReorgArb.WIZ_IMAGE));
    wizard.setRoadmapVisible(true);
    wizard.setSize(800, 800);

    return wizard.getDialog(Ide.getMainWindow());
  }

  /**
   * Adds the wizard item to the Tools menu with weight 1.0.
   */
  public static void initMenu() {
    IdeAction action = IdeAction.get(REORG_ACTION);
    Menubar menubar = Ide.getMenubar();
    menubar.add(menubar.createMenuItem(action, 1.0F), MenuManager.getJMenu("Tools"));
  }

  public static class DBReorgController implements Controller {
    public boolean handleEvent(IdeAction action, Context context) {
      boolean handled = false;

      if (action.getCommandId() == DBReorgWizMain.REORG_ACTION) {
        handled = true;
        DBReorgWizMain.getInstance().launch();
      }
      return handled;
    }

    /**
     * Enables the command only when at least two connections are defined; with zero or one it is
     * disabled.
     */
    public boolean update(IdeAction action, Context context) {
      boolean handled = false;

      if (action.getCommandId() == DBReorgWizMain.REORG_ACTION) {
        boolean enable = true;
        int connectionCount = Connections.getInstance().getConnNames().length;
        if (connectionCount < 2) {
          enable = false;
        }
        action.setEnabled(enable);
        handled = true;
      }
      return handled;
    }
  }

  /**
   * Created on the first call and reused for every launch.
   */
  public static DBReorgWizMain getInstance()
  {
    if (INSTANCE == null) {
      INSTANCE = new DBReorgWizMain();
    }
    return INSTANCE;
  }

  public void launch()
  {
    WizardLauncher.runDialog(getWizard());
  }
}
