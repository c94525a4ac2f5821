/*
 * Builds the export wizard's step graphs and opens them in a dialog. Each launchFor method picks a
 * graph and a wizard type code, and launchWizard puts that code and an extract list model into a
 * shared Namespace. The step panels read that Namespace through their traversable context, under
 * keys such as "EXTRACT_LIST_MODEL" and KEY_TARGETFORMAT. Each panel returns a transition name (A,
 * B, C or Fin) from getExitTransition to choose the next state. ExportController ties the Tools
 * menu command to the DB tool flow, and a static lock helper keeps at most one connection locked
 * at a time.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.Dimension;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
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

public class ExportWizMain {
	
	// state name for states
	static final String STATE_C = "StateC";
	// transition to state
	static final String TRANSITION_C = "C";
	
	// state name for states
	static final String STATE_B = "StateB";
	// transition to state
	static final String TRANSITION_B = "B";
	
	// transition to final state
	static final String TRANSITION_FIN = "Fin";
	// final state
	static final String STATE_FIN = "StateFin";
	
	// state name for states
	static final String STATE_A = "StateA";
	// transition to state
	static final String TRANSITION_A = "A";

	/** 
	 * Export Wizard 
	 * Export object list data maping to the destination models 
	 */
	final static String KEY_FILENAME = "FILENAME";
	/** 
	 * Export Wizard 
	 * Export object list data maping to the destination models 
	 */
	final static String KEY_CONN = "CONNECTION";
	/** 
	 * Export Wizard 
	 * Export object list data maping to the destination models 
	 */
	final static String KEY_CNAME = "CONNECTION_NAME";
	/** Export Wizard maps targetformat model 
	 * 
	 */
	final static String KEY_TARGETFORMAT="TARGETFORMAT";
	/** Export Wizard maps data model
	 * 
	 */
	final static String KEY_DATA_LIST="DATA_LIST";
	/** Export Wizard maps action object list
	 * 
	 */
	final static String KEY_ACTION_OBJECT_LIST="ACTION_OBJECT_LIST";
	
	/**
	 * Wizard type for db tools menu export
	 */
	public final static String WIZARD_TYPE_TOOL = "1";
	/**
	 * Wizard type for schema browse DDL menu generation
	 */
	public final static String WIZARD_TYPE_DDL = "2";
	/**
	 * Wizard type for schema browser data menu generation
	 */
	public final static String WIZARD_TYPE_OBJECT_DATA = "3";
	/**
	 * Wizard type for schema browser DDL and data menu generation
	 */
	public final static String WIZARD_TYPE_OBJECT_ALL = "4";
	/**
	 * Wizard type for from gird 
	 */
	public final static String WIZARD_TYPE_QUERY_DATA = "5";
	
	public final static String EXPORT_NAME = "raptor.exportWizard";
	/**
	 * Resolved once when the class loads, and compared against IdeAction command ids in
	 * ExportController.
	 */
	public final static int EXPORT_ACTION = Ide.findOrCreateCmdID(EXPORT_NAME);
	
	final static String KEY_WIZARD_TYPE = "WIZARD_TYPE";
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ExportWizMain INSTANCE;

	/**
	 * Full flow: destination, then types (A), then object shuttle (B), then data selector (C),
	 * then summary (Fin). The transitions added after each state match the names that state's
	 * panel returns; for example, the types panel returns B, C or Fin.
	 */
	private static FSM getFSMforDBTool() {
	    FSMBuilder builderFSM = new FSMBuilder();
	    
	    // This is the start state
	    builderFSM.newStartState(new Step(ExportWizArb.getString("STEP1"), 
	                                      oracle.dbtools.raptor.export.wizard.ExportWizDestinstaionPanel.class, "f1_help_id_for_step1"), null);
	    
	    // trans states
	    builderFSM.addStateTrans(TRANSITION_A, STATE_A);
	    builderFSM.addStateTrans(TRANSITION_FIN, STATE_FIN);
	    builderFSM.newState(STATE_A, new Step(ExportWizArb.getString("STEP2"), 
	                                                oracle.dbtools.raptor.export.wizard.ExportWizTypesPanel.class, "f1_help_id_for_step2"), null);
	    
	    builderFSM.addStateTrans(TRANSITION_B, STATE_B);
	    builderFSM.addStateTrans(TRANSITION_C, STATE_C);
	    builderFSM.addStateTrans(TRANSITION_FIN, STATE_FIN);
	    builderFSM.newState(STATE_B, new Step(ExportWizArb.getString("STEP3"), 
	                                                ExportWizObjectShuttlePanel.class, "f1_help_id_for_step3"), null);

	    builderFSM.addStateTrans(TRANSITION_C, STATE_C);
	    builderFSM.addStateTrans(TRANSITION_FIN, STATE_FIN);
	    builderFSM.newState(STATE_C, new Step(ExportWizArb.getString("STEP4"), 
	                                                  ExportWizDataSelector.class, "f1_help_id_for_step4"), 
	                                                  STATE_FIN);

	    // This is the final state
	    builderFSM.newFinalState(STATE_FIN, new Step(ExportWizArb.getString("STEP5"), 
	                                                       ExportWizSummaryPanel.class, "f1_help_id_for_step5")); 

	    // An inconsistent graph yields null instead of an exception, and launchWizard passes that
	    // null to FSMWizard as it is.
	    try {
	        return builderFSM.getFSM();
	    } catch (FSMInvalidException forDbToolWiz) {
	        return null;
	    }
	}


    /**
     * Two-step flow: the destination step goes straight to the summary through Fin.
     */
    private static FSM getFSMforDDL() {
        FSMBuilder builderFSM = new FSMBuilder();
        
        // This is the start state
        builderFSM.newStartState(new Step(ExportWizArb.getString("STEP1"), 
                                          oracle.dbtools.raptor.export.wizard.ExportWizDestinstaionPanel.class, "f1_help_id_for_step1"), null);
        
        builderFSM.addStateTrans(TRANSITION_FIN, STATE_FIN);

        // This is the final state
        builderFSM.newFinalState(STATE_FIN, new Step(ExportWizArb.getString("STEP5"), 
                                                           ExportWizSummaryPanel.class, "f1_help_id_for_step5")); 

        try {
            return builderFSM.getFSM();
        } catch (FSMInvalidException forDbToolWiz) {
            return null;
        }
    }
    
    /**
     * Three-step flow. STATE_A here holds the multi-object data panel, not the types panel used in
     * the DB tool flow.
     */
    private static FSM getFSMforData() {
        FSMBuilder builderFSM = new FSMBuilder();
        
        // This is the start state
        builderFSM.newStartState(new Step(ExportWizArb.getString("STEP1"), 
                                          oracle.dbtools.raptor.export.wizard.ExportWizDestinstaionPanel.class, "f1_help_id_for_step1"), null);
        
        // trans states
        builderFSM.addStateTrans(TRANSITION_A, STATE_A);
        builderFSM.addStateTrans(TRANSITION_FIN, STATE_FIN);
        builderFSM.newState(STATE_A, new Step(ExportWizArb.getString("STEP4"),
                ExportWizDataMulti.class, "f1_help_id_for_step4"), 
                STATE_FIN);

        // This is the final state
        builderFSM.newFinalState(STATE_FIN, new Step(ExportWizArb.getString("STEP5"), 
                                                           ExportWizSummaryPanel.class, "f1_help_id_for_step5")); 

        try {
            return builderFSM.getFSM();
        } catch (FSMInvalidException forDbToolWiz) {
            return null;
        }
    }
    
    /**
     * Grid exports reuse the two-step DDL graph and differ only in the wizard type code "5".
     */
    private static FSM getFSMforQuery() {
        // same as for DDL
        return getFSMforDDL();
    }
	
	/**
	 * The Tools menu path starts from an empty model with no source connection name.
	 */
	public void launchForDBTool() {
	    launchWizard(getFSMforDBTool(), WIZARD_TYPE_TOOL,new ExtractListModel());
	}
	public void launchForDDL(ExtractListModel elm) {
	    launchWizard(getFSMforDDL(), WIZARD_TYPE_DDL,elm);
	}
	public void launchForData(ExtractListModel elm) {
	    launchWizard(getFSMforData(), WIZARD_TYPE_OBJECT_DATA,elm);
	}
	/**
	 * If the preselected objects have no extractable data, the DDL-only graph runs with type "2".
	 * Otherwise the data graph runs with type "4" rather than "3".
	 */
	public void launchForDataAndDDL(ExtractListModel elm) {
	    if(!elm.isPreSelectedDataExtractable()) {
	        launchForDDL(elm);
	    } else {
	        launchWizard(getFSMforData(), WIZARD_TYPE_OBJECT_ALL,elm);
	    }
	}
    public void launchForGrid(ExtractListModel elm) {
        launchWizard(getFSMforQuery(), WIZARD_TYPE_QUERY_DATA,elm);
    }
		
	public void launchWizard(FSM toolFSM,String launchMode,ExtractListModel elm) {
		// Create the raptorJFR Wizard
		Namespace globals = new Namespace();
		globals.put(KEY_WIZARD_TYPE, launchMode);
		// A null model is replaced with a fresh one and no connection name is stored. A given
		// model also puts its source connection name under KEY_CNAME.
		if(elm==null) {
		    globals.put("EXTRACT_LIST_MODEL", new ExtractListModel());
		}else {
		    globals.put("EXTRACT_LIST_MODEL",elm);
			// From the schema Browser
    		globals.put(KEY_CNAME, elm.getSourceConnName());
		}
		
		// The panels share this Namespace, so every value they read must be put into it before the
		// wizard is built.
		FSMWizard wizard = new FSMWizard(toolFSM,globals);
		
        wizard.setWizardTitle(ExportWizArb.getString("MAIN_TITLE"));
        wizard.setShowStepNumber(true);
		
		wizard.updateImage(ExportWizArb.getImage("WIZ_IMAGE"));
        wizard.setLogoImage(ExportWizArb.getImage("WIZ_LOGO"));
        wizard.setRoadmapVisible(true);
		
		WizardDialog d = wizard.getDialog(Ide.getMainWindow());

		// The dialog is made 500 pixels wider and taller than the wizard's preferred size; for
		// example, 600x400 becomes 1100x900.
		Dimension wsize = wizard.getPreferredSize();
		int h = (int) wsize.getHeight()+500;
		int w = (int) wsize.getWidth()+500;
		d.setSize(w, h);
		d.setPreferredSize(new Dimension(w, h));
		
		WizardLauncher.runDialog(d);
	}
	
	/**
	 * Adds the export command as an item in the IDE's Tools menu.
	 */
	public static void initMenu() {
		IdeAction action = IdeAction.get(EXPORT_ACTION);

		Menubar menubar = Ide.getMenubar();
		menubar.add(menubar.createMenuItem(action, 1.0F), MenuManager.getJMenu("Tools"));
	}
	
	public static class ExportController implements Controller {

		public ExportController() {
		}

		/**
		 * Returns true only for the export command, after starting the DB tool flow on the shared
		 * instance. Any other command returns false and is left unhandled here.
		 */
		public boolean handleEvent(IdeAction ideaction, Context context) {
			int actionID = ideaction.getCommandId();
			if (actionID == EXPORT_ACTION) {
			    ExportWizMain.getInstance().launchForDBTool();
				return true;
			}
			return false;
		}

		/**
		 * Disables the export command while no connection names exist and enables it once there is
		 * at least one. As in handleEvent, it returns true only for the export command.
		 */
		public boolean update(IdeAction ideaction, Context context) {
			int actionID = ideaction.getCommandId();
			if (actionID == EXPORT_ACTION) {
                if(Connections.getInstance().getConnNames().length<=0) {
                    ideaction.setEnabled(false);
                } else {
                    ideaction.setEnabled(true);
                }

				return true;
			}
			return false;
		}
		
		
	}

    public static ExportWizMain getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExportWizMain();
        }
        return INSTANCE;
    }
    
    // locking code for the wizard
    //
    static boolean acquireLock(String connName) {
        return LockedConnection.acquireLock(connName);
    }

    static void freeLock() {
        LockedConnection.freeLock();
    }
    
    /**
     * Static fields track a single locked connection. The synchronized static methods serialize
     * acquire and free on this class.
     */
    private static class LockedConnection {
        private static String _connName = null;
        private static boolean _locked = false;

        /**
         * Any earlier lock is released first, so only one connection is ever held. The name is
         * stored only when the lock succeeds, so a failed attempt leaves nothing for freeLock to
         * release.
         */
        synchronized static boolean acquireLock(String connName) {
            freeLock();
            _locked = Connections.getInstance().lock(connName,true);
            if(_locked) {
                _connName = connName;
            }
            return _locked;
        }

        /**
         * Does nothing unless a name is stored and the lock is held, so calling it twice or before
         * any acquire has no effect.
         */
        synchronized static void freeLock() {
            if (_connName != null && _locked) {
                Connections.getInstance().unlock(_connName);
                _locked = false;
                _connName = null;
            }
        }
    }
}
