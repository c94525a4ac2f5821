package oracle.dbtools.raptor.databasecopy.wizard;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

import oracle.dbtools.raptor.extract.models.ExtractListModel;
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

/**
 * This class controls when/if the Copy Database Wizard is visible.
 */
public class CopyWizMain {
  /**
   * The copy database tool name
   */
  public static final String COPY_WIZ_NAME = "raptor.copyWizard";
  /**
   * The copy database tool's command ID
   */
  public static final int COPY_WIZ_ACTION = Ide.findOrCreateCmdID(COPY_WIZ_NAME);
  /**
   * Static copy database member field
   */
  private static CopyWizMain INSTANCE;
  /**
   * Pass the initial context to the wizard, if set.
   */
  private static Context m_staticContext = null;
  
  /**
   * Get the context for the wizard.
   */
  public static Context getStaticContext(){
    // The context is static, so every instance and every launch share it.
    return (m_staticContext);
  }
  
  /**
   * Set the context to be used for the wizard.
   * 
   * @param context The context to use.
   */
  public void setContext(Context context){
    // The context is never cleared here, so values set once carry into later launches.
    m_staticContext = context;
  }
  
  /**
   * Set the object filter for the wizard.
   * 
   * @param objectFilter The object filter (a table).
   */
  public void setObjectFilter( ArrayList<DatabaseNode> objectFilter ){
    // The context is created on demand, so the filter and the connections can be set in either
    // order.
    if ( m_staticContext == null ){
      m_staticContext = new Context();
    }
    try {
      m_staticContext.setProperty( "OBJECT_FILTER", objectFilter );
    } catch ( Exception e ) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  /**
   * Set the connections for the wizard.
   * 
   * @param sourceConnection Source connection object.
   * @param targetConnection Target connection object.
   */
  public void setConnections( DatabaseConnection sourceConnection, 
                              DatabaseConnection targetConnection ){
    if ( m_staticContext == null ){
      m_staticContext = new Context();
    }
    
    try {
      // If targetConnection is null, the source name is already stored when the exception is
      // logged. If sourceConnection is null, neither name changes.
      m_staticContext.setProperty( "DATABASE_COPY_SOURCE_CONNECTION_NAME", 
                                   sourceConnection.getQualifiedConnectionName() );
      m_staticContext.setProperty( "DATABASE_COPY_DESTINATION_CONNECTION_NAME", 
                                   targetConnection.getQualifiedConnectionName() );
    } catch( Exception e ) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }
  
  /**
   * Create the new copy database menu item and attach it to the IDE menu.
   */
  public static void initMenu() {
    IdeAction action = IdeAction.get(COPY_WIZ_ACTION);
    final Menubar menubar = Ide.getMenubar();

    JMenuItem menuItem = menubar.createMenuItem(action, 1.0f);
    menuItem.setIcon( null ); // NO ICON
    
    menubar.add(menuItem, 
                MenuManager.getJMenu("Tools"));
  }
  
  /**
   * Controller for the Copy Database action.
   */
  public static class CopyController implements Controller {
    /**
     * If the Copy Database action is found, launch the database copy wizard. 
     * 
     * @param action
     * @param context
     * @see /oracle/ide/controller/Controller#handleEvent(oracle.ide.controller.IdeAction, oracle.ide.Context)
     * @return True if the event was handled; otherwise, false.
     */
    @Override
    public boolean handleEvent(IdeAction action, Context context) {
      // Only its own command ID is handled. Returning false leaves other commands to other
      // controllers.
      if (action.getCommandId() == COPY_WIZ_ACTION) {
        CopyWizMain.getInstance().launchDatabaseCopyTool();
        return true;
      }
      return false;
    }
    
    /**
     * Disable copy database wizard if less than 2 connections exist.
     * 
     * @param action The corresponding action.
     * @param context Context of which database objects the object tree was popped up 
     * on. 
     * 
     * @see /oracle/ide/controller/Controller#update(oracle.ide.controller.IdeAction, oracle.ide.Context)
     * 
     * @return True if the action was updated; otherwise, false.
     */
    @Override
    public boolean update(IdeAction action, Context context) {
      // A copy needs a source and a destination, so fewer than two connections disables the
      // action. When getConnNames returns null, the action stays enabled.
      boolean enableValue = true;
      String[] conNames = Connections.getInstance().getConnNames();
      if( conNames != null && conNames.length < 2 ) {
        enableValue = false;
      } 
      // The enabled state is applied only to this wizard's own command.
      if (action.getCommandId() == COPY_WIZ_ACTION) {
        action.setEnabled(enableValue);
        return true;
      }
      return false;
    }
  }

  /**
   * If the wizard reference is null, create a new one. 
   * 
   * @return A wizard reference.
   * 
   */
  public static CopyWizMain getInstance() {
    // Created on first call and reused afterwards.
    if (INSTANCE == null) {
      INSTANCE = new CopyWizMain();
    }
    return INSTANCE;
  }
  
  /**
   * Create the entry point into the Database Copy UI wizard.  This method will instantiate the wizard
   * and then launch that wizard.
   */
  public void launchDatabaseCopyTool() {
    // Each launch builds a new state machine and a new list model. A null from
    // getFSMforDatabaseCopyTool is passed on as is.
    launchWizard(getFSMforDatabaseCopyTool(), 
                 CopyDatabaseCommon.CONNECT_PAGE_ID, /* entryPoint */
                 /* details */ new ExtractListModel() );
  }

  /**
   * Launch a wizard instance.
   * 
   * @param fsm The abstract model of the wizard user interface.
   * @param wizardType String identifying the scope of the wizard. Typically CopyDatabaseCommon.CONNECT_PAGE_ID 
   * or CopyDatabaseCommon.SCHEMA_PAGE_ID based. 
   * @param model Model details of which will be used to rebuild the extract text file.
   */
  public void launchWizard(FSM fsm,
                           String wizardType,
                           ExtractListModel model) {
    // This namespace is what the panels receive as their context. The selector panel reads
    // WIZARD_TYPE and EXTRACT_LIST_MODEL from it.
    Namespace namespace = new Namespace();
    namespace.put("WIZARD_TYPE", wizardType);
    // A null model is replaced, so the selector panel always finds one.
    if ( model == null ) {
      model = new ExtractListModel();
      namespace.put("EXTRACT_LIST_MODEL", model);
    }
    else {
      namespace.put("EXTRACT_LIST_MODEL", model);
    }
    namespace.put("CONNECTION_NAME", model.getSourceConnName());

    // If we got a context, populate the namespace from that.
    if (m_staticContext != null){
      Object value;
      // Only non-null preset names are copied. Otherwise the selector panel starts with both names
      // null.
      if ( (value = m_staticContext.getProperty( "DATABASE_COPY_SOURCE_CONNECTION_NAME" )) != null ){
        namespace.put( "DATABASE_COPY_SOURCE_CONNECTION_NAME", value );
      }
      if ( (value = m_staticContext.getProperty( "DATABASE_COPY_DESTINATION_CONNECTION_NAME" )) != null ) {
        namespace.put( "DATABASE_COPY_DESTINATION_CONNECTION_NAME", value );
      }
    }
    FSMWizard wizard = new FSMWizard(fsm, namespace);
    wizard.setWizardTitle(CopyWizArb.getString("MAIN_TITLE"));
    wizard.setShowStepNumber(true);
    wizard.setLogoImage(CopyWizArb.getImage("WIZ_IMAGE"));
    wizard.setRoadmapVisible(true);
    wizard.setSize(800, 800);
    
    WizardLauncher.runDialog(wizard.getDialog(Ide.getMainWindow()));
  }

  /**
   * Create the wizard container that wizard panels get added to.
   * 
   * @return The wizard state machine, or null if it is invalid.
   */
  private static FSM getFSMforDatabaseCopyTool() {
    // Transition names must match the strings panels return from getExitTransition. The selector
    // panel returns "TransitionObjectTypes" or "Finish", and the data panel returns "Finish".
    // Renaming either side breaks navigation.
    FSMBuilder builder = new FSMBuilder();
    builder.newStartState(new Step(CopyWizArb.getString("STEP_SOURCE_DESTINATION"),
                                              CopyWizDBSelectorPanel.class, 
                                              "f1_dbcopy_sourcedest_html"), null);
    
    //Give Conditions for switching Panels via navigation buttons
    builder.addStateTrans("TransitionObjectTypes", "StateObjectTypes");
    // Each run of addStateTrans calls lists the exits of the state created just before it. These
    // are the start state's exits.
    builder.addStateTrans("TransitionTablespaceSelector", "StateTablespaceSelector");
    builder.addStateTrans("TransitionSchemaSelector", "StateSchemaSelector");
    builder.addStateTrans("TransitionSpecifyObjectTypes", "StateSpecifyObjectTypes");
    builder.addStateTrans("TransitionData", "StateData");
    builder.addStateTrans("Finish", "StateFinish");
    
    // Each later state offers fewer exits, so navigation only moves forward: object types,
    // tablespaces, schemas, specific objects, data, then summary.
    builder.newState("StateObjectTypes", 
                                    new Step(CopyWizArb.getString("STEP_OBJECTTYPES"),
                                             CopyWizObjectTypesPanel.class, "f1_wizards_types_html"), null);
    
    builder.addStateTrans("TransitionTablespaceSelector", "StateTablespaceSelector");
    builder.addStateTrans("TransitionSchemaSelector", "StateSchemaSelector");
    builder.addStateTrans("TransitionSpecifyObjectTypes", "StateSpecifyObjectTypes");
    builder.addStateTrans("TransitionData", "StateData");
    builder.addStateTrans("Finish", "StateFinish");
    
    builder.newState("StateTablespaceSelector", 
                                    new Step(CopyWizArb.getString("STEP_TABLESPACE_SELECTOR"),
                                             CopyWizTableSpacePanel.class, "f1_dbcopy_tablespace_html"), null);
    
    builder.addStateTrans("TransitionSpecifyObjectTypes", "StateSpecifyObjectTypes");
    builder.addStateTrans("TransitionData", "StateData");
    builder.addStateTrans("Finish", "StateFinish");
    
    builder.newState("StateSchemaSelector", 
                                    new Step(CopyWizArb.getString("STEP_SCHEMA_SELECTOR"),
                                             CopyWizSchemaSelectorPanel.class, "f1_dbcopy_schemas_html"), null);
    
    builder.addStateTrans("TransitionSpecifyObjectTypes", "StateSpecifyObjectTypes");
    builder.addStateTrans("TransitionData", "StateData");
    builder.addStateTrans("Finish", "StateFinish");
    
    builder.newState("StateSpecifyObjectTypes", 
                                    new Step(CopyWizArb.getString("STEP_SPECIFY_OBJECTS"),
                                             CopyWizSpecifyObjectsPanel.class, "f1_wizards_objects_html"), null);
    
    builder.addStateTrans("TransitionData", "StateData");
    builder.addStateTrans("Finish", "StateFinish");
    
    // Data exits only to Finish, matching CopyWizDataPanel.getExitTransition.
    builder.newState("StateData", 
             new Step(CopyWizArb.getString("STEP_SPECIFY_DATA"),
                      CopyWizDataPanel.class, "f1_wizards_data_html"), null);
    
    builder.addStateTrans("Finish", "StateFinish");
    //What panel to display for final state?
    builder.newFinalState("StateFinish", 
                                               new Step(CopyWizArb.getString("STEP_SUMMARY"),
                                               CopyWizSummaryPage.class, "f1_wizards_summary_html"));
    
    // An invalid state machine yields null, and the exception is dropped.
    try {
      return builder.getFSM();
    } catch (FSMInvalidException e) {
      return null;
    }
  }
}
