/*
 * Defines the diff wizard as a state machine of four pages and launches it from a menu item added
 * to the Tools menu. The start page can go to the types page or straight to the summary, the types
 * page to the object page or the summary, and the object page only to the summary, which is final.
 * The transition names used here are the values that each page's getExitTransition returns. A
 * command id set in the static initializer ties the menu action to DBDiffController, which enables
 * the action only when more than one connection exists and opens a new wizard dialog on each
 * invocation.
 */
package oracle.dbtools.raptor.dbdiff.ui;

import javax.swing.JMenu;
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

public class DBDiffWizMain
{

  public DBDiffWizMain()
  {
  }

  private static FSM getFSM()
  {
      FSMBuilder builder;
      FSM fsm;
      builder = new FSMBuilder();
      // Each addStateTrans after newStartState or newState adds a transition out of that state, so
      // the order of these calls shapes the graph.
      builder.newStartState(new Step(DBDiffWizArb.getString(DBDiffWizArb.STEP1), oracle.dbtools.raptor.dbdiff.ui.DBDiffWizDBSelector.class, "f1_diffhelp_id_for_step1"), null);
      builder.addStateTrans(TRANSITION_A, STATE_A);
      builder.addStateTrans(TRANSITION_FIN, STATE_FIN);
      builder.newState(STATE_A, new Step(DBDiffWizArb.getString(DBDiffWizArb.STEP2), oracle.dbtools.raptor.dbdiff.ui.DBDiffWizTypesPanel.class, "f1_diffhelp_id_for_step2"), null);
      builder.addStateTrans(TRANSITION_B, STATE_B);
      builder.addStateTrans(TRANSITION_FIN, STATE_FIN);
      builder.newState(STATE_B, new Step(DBDiffWizArb.getString(DBDiffWizArb.STEP3), oracle.dbtools.raptor.dbdiff.ui.DBDiffWizObjShuttlePanel.class, "f1_diffhelp_id_for_step3"), null);
      builder.addStateTrans(TRANSITION_FIN, STATE_FIN);
      builder.newFinalState(STATE_FIN, new Step(DBDiffWizArb.getString(DBDiffWizArb.STEP5), oracle.dbtools.raptor.dbdiff.ui.DBDiffWizSummaryPanel.class, "f1_help_id_for_step5"));
      try
      {
          fsm = builder.getFSM();
      }
      catch(FSMInvalidException e)
      {
          fsm = null;
       }
       return fsm;
    }

    public WizardDialog getWizard()
    {
        FSMWizard wizard = null;
        // A new FSM and an empty Namespace are built on every call, so each launch starts again
        // from the first page.
        FSM fsm = getFSM();
        Namespace nameSpace = new Namespace();
        wizard = new FSMWizard(fsm, nameSpace);
        wizard.setWizardTitle(DBDiffWizArb.getString(DBDiffWizArb.MAIN_TITLE));
        wizard.setShowStepNumber(true);
        wizard.updateImage(DBDiffWizArb.getImage(DBDiffWizArb.WIZ_IMAGE));
        wizard.setRoadmapVisible(true);
        wizard.setSize(800, 800);
        return wizard.getDialog(Ide.getMainWindow());
    }

    public static void initMenu()
    {
        IdeAction launchAction = IdeAction.get(DIFF_ACTION);
        Menubar menuBar = Ide.getMenubar();
        JMenuItem dbItem = menuBar.createMenuItem(launchAction, 1.0F);
        JMenu jMenu = MenuManager.getJMenu("Tools");
        menuBar.add(dbItem, jMenu);
    }
    public static class DBDiffController
        implements Controller
    {

        public boolean handleEvent(IdeAction action, Context context)
        {
            // Compares int command ids; returning false for any other action leaves it to other
            // controllers.
            if(action.getCommandId() == DIFF_ACTION)
            {
                getInstance().launch();
                return true;
            } else
            {
                return false;
            }
        }

        public boolean update(IdeAction action, Context context)
        {
            if(action.getCommandId() == DIFF_ACTION)
            {

            	// Enabled only with at least two connections, because the first page refuses the
            	// same connection as both source and target.
            	action.setEnabled(Connections.getInstance().getConnNames().length > 1);
                return true;
            } else
            {
                return false;
            }
        }

        public DBDiffController()
        {
        }
    }


    public static final String DIFF_NAME = "raptor.dbdiffWizard";
    public static final int DIFF_ACTION;
    static final String STATE_B = "StateB";
    static final String TRANSITION_B = "B";
    static final String TRANSITION_FIN = "Fin";
    static final String STATE_FIN = "StateFin";
    static final String STATE_A = "StateA";
    static final String TRANSITION_A = "A";
    private static DBDiffWizMain INSTANCE;

    /**
     * Created on first use and then reused, while launch still builds a new dialog every time.
     */
    public static DBDiffWizMain getInstance()
    {
        if(INSTANCE == null)
            INSTANCE = new DBDiffWizMain();
        return INSTANCE;
    }

    public void launch()
    {
        WizardLauncher.runDialog(getWizard());
    }

    static 
    {
        // The id is set when the class is initialized, before handleEvent or update can compare
        // against it.
        DIFF_ACTION = Ide.findOrCreateCmdID(DIFF_NAME);
    }
}
