package oracle.dbtools.raptor.navigator;

import java.util.logging.Logger;

import javax.swing.Action;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.navigator.net.DBURLFileSystemHelper;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.IdeAction;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFileSystem;

/**
 * Implement the navigator manager for the database navigator.
 * <p>Implements the singleton pattern for obtaining an instance of the navigator
 * manager.</p>
 * @see oracle.ide.navigator.NavigatorManager
 */
public class DatabaseNavigatorManager extends BaseNavigatorManager {
  
  private static final String DEFAULT_NAME = "DatabaseNavigatorName"; //$NON-NLS-1$
  
  public static final Logger LOGGER = Logger.getLogger(DatabaseNavigatorManager.class.getName());
  
  /**
   * Command ids are registered by name, so the same string always maps to the same id.
   */
  private static final int TOGGLE_TOOLBAR_CMD_ID = Ide.findOrCreateCmdID("DatabaseNavigator.TOGGLE_TOOLBAR_CMD_ID");
  
  /**
   * <code>DatabaseNavigatorWindow</code> - The id for the Database Navigator window
   */
  private static final String DATABASE_NAVIGATOR_WINDOW_ID ="DatabaseNavigatorWindow";
  
  private static final String DB_NAV_CMD = "DatabaseNavigator.SHOW_NAVIGATOR";
  
  private static final int DB_NAV_CMD_ID = Ide.findOrCreateCmdID(DB_NAV_CMD);
  
  private static final String ACCEL_FILE = "/oracle/dbtools/raptor/navigator/accelerators.xml";
  
  private static NavigatorManager s_instance;
  
  private static String getNavigatorLabel() {
    return DatabaseNavigatorResources.getString( RaptorExtensionConstants.isStandAlone() ? "STANDALONE_NAVIGATOR_LABEL" : "PACKAGED_NAVIGATOR_LABEL" );
  }
  
  /**
   * Get the instance of the Database Navigator Manager.  This implements the
   * singleton pattern to ensure only one instance of the database navigator
   * is created.
   * @return The instance of the Database Navigator Manager.
   */
  public synchronized static NavigatorManager getInstance(){
    if (s_instance == null){
	  s_instance = new DatabaseNavigatorManager();
      // Registered once, on creation, against the single instance.
      ObjectActionController.addListener(new NavActionListener(s_instance));
    }
    return s_instance;
  }
  
  /** 
   * Create the Database Navigator Manager.  The constructor is protected to
   * ensure it can't be created in any other way then by calling
   * <code>getInstance()</code>.
   */
  protected DatabaseNavigatorManager(){
	// Loads the keyboard accelerators when the manager is built; since getInstance builds only
	// one, this runs once through that path.
	Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(getClass().getClassLoader(), ACCEL_FILE);
  }

  /**
   * Implementation of the method called to create the show navigator action.
   * @return The action for invoking the database navigator.
   */
  @Override
  protected IdeAction createShowNavigatorAction()
  {
    IdeAction action = IdeAction.get(DB_NAV_CMD_ID);
    // Only the packaged build renames the action; the standalone build keeps the action's own
    // label and mnemonic.
    if ( !RaptorExtensionConstants.isStandAlone() ) {
      String nodeName = DatabaseNavigatorResources.getString("PACKAGED_NAVIGATOR_MENU");
      // The resource text holds a mnemonic marker, which is stripped from the name and turned into
      // the key code.
      action.putValue(Action.NAME, StringUtils.stripMnemonic(nodeName));
      action.putValue(Action.MNEMONIC_KEY, StringUtils.getMnemonicKeyCode(nodeName));
    }
    return action;
  }
  
  /**
   * Create the navigator window.
   * @return The navigator window for the database navigator manager.
   */
    protected NavigatorWindow createNavigatorWindow(){
    // The last argument selects the variant: 1 in the standalone build, 0 when packaged.
    return createNavigatorWindow(ConnectionStores.s_instance, false, RaptorExtensionConstants.isStandAlone() ? 1 : 0);
  }
  
  /**
   * Get the default window name.
   * 
   * @return The window name for the default navigator window.
   */
  protected String getDefaultName()
  {
    return DEFAULT_NAME;
  }
  
  /**
   * Get the resource ID for the view category.  This resource ID allows the
   * navigator manager to associate a view category with each instance of
   * of the navigator window.
   * @return The resource ID for the view category.
   */
  protected String getViewCategory(){
    return DATABASE_NAVIGATOR_WINDOW_ID;
  }

  protected IdeAction createToggleToolbarAction() {
    // Label and mnemonic depend on the build: the standalone one uses the common toolbar strings,
    // the packaged one the navigator label and no mnemonic.
    return IdeAction.get(TOGGLE_TOOLBAR_CMD_ID, null,
                         RaptorExtensionConstants.isStandAlone() ?
                           CommonArb.getString("CONN_NAVIGATOR_TOOLBAR") :
                          DatabaseNavigatorResources.getString("PACKAGED_NAVIGATOR_LABEL"),
                         IdeMainWindow.ACTION_CATEGORY_VIEW,
                         RaptorExtensionConstants.isStandAlone() ?
                          CommonArb.getInteger("CONN_NAVIGATOR_TOOLBAR_MNEMONIC") : null,
                          null, null, null, true);
  }
  
  @Override
  public void initialize(){
    super.initialize();
    // After super.initialize, the helper for "sqldev.nav" URLs is registered; connection nodes
    // build their URLs with this scheme.
    URLFileSystem.registerHelper("sqldev.nav", new DBURLFileSystemHelper());
  
  }

  /**
   * Returns the title for the tab.
   */
  @Override
  protected String getTabTitle() {
    return getNavigatorLabel();
  }
}
