/*
 * Sets up the database add-in when the IDE loads it. initialize registers status URL handling,
 * reads preferences and writes back stored settings, and wires connection storage, the navigator,
 * recognizers, menus, formatter indentation and NLS lookup, leaving logging and EDT hang
 * monitoring until the main window opens. The class is also the IDE shutdown hook: at exit, bind
 * values are cleared unless saving them is configured, and the disconnect listener added at window
 * open is removed. Static helpers register connection panels from a properties resource, hold the
 * SQL opener, and push an auto-commit change to open connections in a background task.
 */
package oracle.dbtools.raptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.RepaintManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetFormatter;
import oracle.dbtools.proformatter.FormatterMenu;
import oracle.dbtools.proformatter.SQLFormatter;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.config.BindConfig;
import oracle.dbtools.raptor.config.ConfigChangeListener;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.connections.ConnectionTypeRegistry;
import oracle.dbtools.raptor.connections.IConnectionPanel;
import oracle.dbtools.raptor.controls.grid.RaptorGridTable;
import oracle.dbtools.raptor.controls.grid.contextmenu.DuplicateRow;
import oracle.dbtools.raptor.controls.grid.contextmenu.ExportGrid;
import oracle.dbtools.raptor.controls.grid.contextmenu.FilterGrid;
import oracle.dbtools.raptor.controls.grid.contextmenu.PublishQueryToApexApplication;
import oracle.dbtools.raptor.controls.grid.contextmenu.RemoveGridFilter;
import oracle.dbtools.raptor.dbdiff.ui.DBDiffWizMain;
import oracle.dbtools.raptor.dbreorg.ui.DBReorgWizMain;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.conn.ConnectionPrompt;
import oracle.dbtools.raptor.editors.ActiveViewStatusChanger;
import oracle.dbtools.raptor.export.wizard.ExportWizMain;
import oracle.dbtools.raptor.insight.DatabaseInsightAddin;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.net.DBRecognizer;
import oracle.dbtools.raptor.navigator.net.DBURLFactoryHelper;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.newscriptrunner.SQLPLUS;
import oracle.dbtools.raptor.nls.DefaultNLSProvider;
import oracle.dbtools.raptor.nls.INLSSupplier;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderController;
import oracle.dbtools.raptor.refactor.RefactorMenu;
import oracle.dbtools.raptor.schemacopy.wizard.CopyWizMain;
import oracle.dbtools.raptor.status.StatusEditorAddin;
import oracle.dbtools.raptor.status.StatusUrlFileSystemHelper;
import oracle.dbtools.raptor.status.StatusUrlStreamHandler;
import oracle.dbtools.raptor.utils.ClosedConnectionListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DefaultProviderTnsnamesDir;
import oracle.dbtools.raptor.utils.IdeLogImpl;
import oracle.dbtools.raptor.utils.IdeMessageLogger;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.MessageLogging;
import oracle.dbtools.raptor.utils.NamedSwingWorker;
import oracle.dbtools.raptor.utils.RaptorDbDisconnectListener;
import oracle.dbtools.raptor.utils.SQLExceptionListenerRegistry;
import oracle.dbtools.raptor.utils.TNSHelper;
import oracle.dbtools.util.CheckThreadViolationRepaintManager;
import oracle.dbtools.util.Debug;
import oracle.dbtools.util.EventDispatchThreadHangMonitor;
import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.DocumentExtensions;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.Preferences;
import oracle.ide.controller.IdeAction;
import oracle.ide.db.DBURLFactory;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.db.DBException;
import oracle.javatools.db.ora.OracleDatabaseFactory;
import oracle.javatools.editor.EditorProperties;
import oracle.jdbc.OracleConnection;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.ConnectionsEvent;
import oracle.jdeveloper.db.ConnectionsListener;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;

public class RaptorDBAddin implements Addin, ShutdownHook
{
  /**
   * Set through registerSqlOpener and read through getSqlOpener; it stays null until a
   * registration happens.
   */
  private static ISQLEditor m_iSqlEditor;
  /**
   * Added to Connections when the main window opens and removed again in shutdown, so the same
   * instance must serve both calls.
   */
  private RaptorDbDisconnectListener m_disconnectListener = new RaptorDbDisconnectListener();
  /**
   * True while a setAutoCommit task is running; a call made during that time does nothing and its
   * value is dropped.
   */
  private static boolean m_autoCommitWorking = false;

  public RaptorDBAddin()
  {
  }

  public void initialize()
  {
    // Status URLs must resolve before the status editor is registered, so the stream handler and
    // the sqldev.status helper come first.
    URLFileSystem.addURLStreamHandlerFactory(new StatusUrlStreamHandler());
    URLFileSystem.registerHelper("sqldev.status", new StatusUrlFileSystemHelper());
    EditorManager.getEditorManager().registerDynamic(new StatusEditorAddin());

    // initialize config
    Preferences pref  = Preferences.getPreferences();
    DBConfig config   = DBConfig.getInstance(pref);
    BindConfig bconfig   = BindConfig.getInstance(pref);
    
    // import legacy settings
    IdeSettings ideSetting   = Ide.getSettings();
    // When the client setting still holds a DBConfig or BindConfig, that object is written back
    // and the live config is also filed as legacy data under the same key; the document-extensions
    // entry is only written back.
    ClientSetting clientSetting = ClientSetting.findOrCreate("oracle.sqldeveloper");
    DBConfig dataObj = (DBConfig) clientSetting.getData("DBConfig");
    if (dataObj != null)
    {
      clientSetting.putData("DBConfig", dataObj);
      ideSetting.putLegacyData("DBConfig", config);
    }
    BindConfig bdataObj = (BindConfig) clientSetting.getData("BindConfig");
    if (bdataObj != null)
    {
      clientSetting.putData("BindConfig", bdataObj);
      ideSetting.putLegacyData("BindConfig", bconfig);
    }
    DocumentExtensions docExtdataObj = (DocumentExtensions) clientSetting.getData("document-extensions-options");
    if (docExtdataObj != null)
      clientSetting.putData("document-extensions-options", docExtdataObj);
    
    // add our instances
    pref.addStructureChangeListener( new ConfigChangeListener());
    // update the static values
    ResultSetFormatter.setMaxRows(config.getInt("MAXSCRIPTROWS"));
    ResultSetFormatter.setMaxLines(config.getInt("MAXSCRIPTLINES"));
    
    // Registering here makes canShutdown and shutdown run when the IDE exits.
    ExitCommand.addShutdownHook(this);

    Recognizer.mapExtensionToClass(".jpr", Project.class);        
    Recognizer.mapExtensionToClass(".jws", Workspace.class);        
    TNSHelper.setProvideTnsnamesDir(new DefaultProviderTnsnamesDir());
    SQLPLUS.setSqlpathProvider(new DefaultProviderForSQLPATH());
    initConnectionStore();
    initNavigator();
    Recognizer.registerLowPriorityRecognizer(new DBRecognizer());
    DBURLFactory.registerHelper(new DBURLFactoryHelper());
    new InitializeConnectionListener().register();
    DatabaseProviderHelper.setPasswordPrompter(new ConnectionPrompt());
    initSettings(clientSetting);
    // When the action with this command id exists, its label and mnemonic come from the localized
    // MENU_VIEW_CONNECTIONS string: stripMnemonic gives the display name and getMnemonicKeyCode
    // the key.
    IdeAction action = IdeAction.find(66);
    if (action != null)
    {
      String name_Mnemonic = CreateDialogArb.getString("MENU_VIEW_CONNECTIONS");
      action.putValue(IdeAction.NAME, StringUtils.stripMnemonic(name_Mnemonic));
      action.putValue(IdeAction.MNEMONIC_KEY, new Integer(StringUtils.getMnemonicKeyCode(name_Mnemonic)));
    }
    
    // The toolbar toggle command id is looked up by name and may be missing, so both the id and
    // its action are checked for null before relabelling.
    Integer toggleCmdId = Ide.findCmdID("ConnectionNavigator.TOGGLE_TOOLBAR_CMD_ID");
    if (toggleCmdId != null)
    {
      action = IdeAction.find(toggleCmdId.intValue());
      if (action != null)
      {
        String name_Mnemonic = CreateDialogArb.getString("MENU_VIEW_TOOLBARS_CONNECTIONS");
        action.putValue(IdeAction.NAME, StringUtils.stripMnemonic(name_Mnemonic));
        action.putValue(IdeAction.MNEMONIC_KEY, new Integer(StringUtils.getMnemonicKeyCode(name_Mnemonic)));
      }
    }
    
    Ide.getMainWindow().addActiveViewListener(new ActiveViewStatusChanger());	
    QueryBuilderController.getInstance();     
    CodeEditor.registerFactory(new DatabaseInsightAddin());
    initMenus();

    // mainWindowOpened removes this listener, so the work done there runs only once per start.
    Ide.addIdeListener(new IdeListener()
    {
      // This is invoked during start-up. 
      public void addinsLoaded(IdeEvent e)
      {
        if (false)
        {
          UIDefaults defs = UIManager.getLookAndFeelDefaults();
          defs.put("ProgressBarUI", "oracle.javatools.ui.plaf.theme.ThemedProgressBarUI");
          defs.put("TabbedPaneUI", "oracle.javatools.ui.plaf.theme.ThemedTabbedPaneUI");
          defs.put("ButtonUI", "oracle.javatools.ui.plaf.theme.ThemedButtonUI");
          defs.put("ToggleButtonUI","oracle.javatools.ui.plaf.theme.ThemedToggleButtonUI");
        }
      }      
      public void mainWindowOpened(IdeEvent e)
      {
        // Logging is switched to the IDE log only once the main window exists.
        Log.setLogImpl(new IdeLogImpl());

        Ide.removeIdeListener(this);

        Connections.getInstance().addConnectionDisconnectListener(m_disconnectListener);
        //can be used to detect edt hang
        if (Debug.isDebugBuild() && RaptorExtensionConstants.isStandAlone())
        {
          // Stays -1 unless a detect-hangs argument is followed by a value, and monitoring starts
          // only when it ends above -1; with the arguments detect-hangs 2000 the dispatch limit
          // becomes 2000 ms, while detect-hangs as the last argument leaves it off.
          long hangMs = -1;
          // is -detect-hangs <n> set, if so make sure that the n used on runtime
          String[] s = Ide.getIdeArgs().getArgs();
          for (int i = 0; i < s.length; i++)
          {
            if(s[i].equals("detect-hangs"))
            {
              if( i + 1 < s.length)
                hangMs = Long.valueOf(s[i+1]);
            } else if(s[i].equals("check-EDT-rule"))
            {
              // check-EDT-rule swaps in a repaint manager that checks Swing thread use,
              // independently of detect-hangs.
              RepaintManager.setCurrentManager(new CheckThreadViolationRepaintManager());
            }
          }
          if(hangMs > -1)
          {
            EventDispatchThreadHangMonitor.UNREASONABLE_DISPATCH_DURATION_MS=hangMs;
            EventDispatchThreadHangMonitor.initMonitoring();
            // This can be useful to avoid the chatty first-event responsiveness test
            EventDispatchThreadHangMonitor.INSTANCE.haveShownSomeComponent = true;
          }
        }
    
      }

      public void mainWindowClosing(IdeEvent e)
      {
      }
    });

    // Runs after the preferences config is loaded, because it may write the indent cache back into
    // that config.
    initializeFormatter(config);

    SQLExceptionListenerRegistry.addListener(new ClosedConnectionListener());

    // NLS providers are resolved by connection type; the name-based variant looks the connection
    // up first, and if that lookup fails it logs a warning and passes a null connection on to
    // getTypeDetails.
    NLSProvider.setNLSSupplier(
         new INLSSupplier() {
           public DefaultNLSProvider getNLSProvider(Connection con) {
             return ConnectionTypeDetails.getTypeDetails("", con).getNLSProvider(con);
           }
           public DefaultNLSProvider getNLSProvider(String connection) {
             Connection con = null;
             try {
                con = Connections.getInstance().getConnection(connection);
             } catch (DBException e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
             }
             return ConnectionTypeDetails.getTypeDetails("", con).getNLSProvider(con);
           }
           
         }
         );
    // Background load class that may take a while
      new NamedSwingWorker("CalendarActionControl initializer") {
        // A missing class only logs a warning; the worker returns no result.
        public Object construct() {
        	try {
	        	Class.forName("oracle.dbtools.raptor.ui.controls.CalendarActionControl");
        	} catch (ClassNotFoundException e) {
             Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
        	}
        	return null;
       }
    }.start();
  }
  /**
   * initialize the default formatter with stored preferences
   * @param config DBConfig
   */
  private void initializeFormatter(DBConfig config) {
    // Indent settings are applied to the editor only in the stand-alone product.
    if(RaptorExtensionConstants.isStandAlone()) {
      int iNum = config.getInt("INDENT_CACHE_NUMBER");
      boolean bUseTab = false;
  
      // -1 in INDENT_CACHE_NUMBER means nothing is cached yet, so the values come from the SQL
      // coding style and are stored for later starts. For a style of 4 spaces without tabs, 4 and
      // false are cached and the editor gets indent-size 4, tab-size 4 and use-tabs false.
      if (iNum == -1) {
      	// Called before the coding style manager is read; the returned instance is discarded.
      	SQLFormatter.getInstance();
        bUseTab = CodingStyleManager.getCodingStyleManager().getCodingStyleSQLOptions().getUseTab();
        iNum = CodingStyleManager.getCodingStyleManager().getCodingStyleSQLOptions().getNumSpaces();
        config.putBoolean("INDENT_CACHE_USE_TAB", bUseTab);
        config.putInt("INDENT_CACHE_NUMBER", iNum);
      } else {
        bUseTab = config.getBoolean("INDENT_CACHE_USE_TAB");
      }
  
      EditorProperties p = EditorProperties.getProperties();
      p.putIntegerProperty("indent-size", iNum);
      p.putBooleanProperty("use-tabs", bUseTab);
      // Tab width is set equal to the indent size, whether it came from the cache or the coding
      // style.
      p.putIntegerProperty("tab-size", iNum);
    }
  }
  /**
   * Registers the wizard menus, five grid context-menu entries, and the refactor and formatter
   * menus.
   */
  private void initMenus()
  {
    CopyWizMain.initMenu();
    ExportWizMain.initMenu();
    DBDiffWizMain.initMenu();
    DBReorgWizMain.initMenu();
    RaptorGridTable.addGridContextMenu(DuplicateRow.getInstance());
    RaptorGridTable.addGridContextMenu(ExportGrid.getInstance());
    RaptorGridTable.addGridContextMenu(FilterGrid.getInstance());
    RaptorGridTable.addGridContextMenu(RemoveGridFilter.getInstance());
    RaptorGridTable.addGridContextMenu(PublishQueryToApexApplication.getInstance());
	RefactorMenu.init();
    FormatterMenu.init();
  }


  private void initNavigator()
  {
    // disable automatic expansion of tree nodes
    Ide.getIdeProperties().setProperty(
      "TreeAutoExpander.Enabled", Boolean.toString(false));
      
    DatabaseNavigatorManager.getInstance().initialize();
  }

  /**
   * Installs the message logger and the connection resolver, then makes every add, remove or
   * update in the default connection store save the store at once; a ConnectionException from that
   * save is caught and dropped, so event handling continues.
   */
  private void initConnectionStore()
  {
    MessageLogging.setMessageLogger(new IdeMessageLogger());
    DBUtil.setConnectionResolver(Connections.getInstance());
    
    final DatabaseConnections default_store = DatabaseConnections.getInstance();
    default_store.addListener(
      new ConnectionsListener()
      {
        public void connectionAdded(ConnectionsEvent event)
        {
          saveConnections();
        }

        public void connectionRemoved(ConnectionsEvent event)
        {
          saveConnections();
        }

        public void connectionUpdated(ConnectionsEvent event)
        {
          saveConnections();
        }
        
        private void saveConnections()
        {
          try
          {
            default_store.saveConnections();
          }
          catch(ConnectionException ce)
          {
          }
        }
      }
    );
  }
  
  /**
   * setAutoCommit later replaces the default set here.
   */
  private void initSettings ( ClientSetting sqlpref ) {
    // disable database javatools autocommit
    OracleDatabaseFactory.setDefaultAutocommit(false);
  }
  /**
   * Reads a classpath resource of key=value lines and registers each key as a connection type with
   * the named IConnectionPanel class. Blank lines are skipped, and a line without '=' stops the
   * read with a RuntimeException naming its 1-based line number, counting blank lines too. Read
   * and close errors are logged as warnings.
   */
  public static void registerConnectionPanel( String panelPropertyFile)
  {
    ClassLoader cl = RaptorDBAddin.class.getClassLoader();
    URL url = cl.getResource(panelPropertyFile);
    BufferedReader in = null;
    int line = 0;

    try
    {
      in = new BufferedReader(new InputStreamReader(url.openStream()));
      String inLine = null;
      while ((inLine = in.readLine()) != null)
      {
        String key = null;
        String value = null;
        inLine = inLine.trim();
        line++;
        if (inLine.length() <= 0)
          continue;
        // Splitting at the first '=' keeps any later ones in the value: 'Oracle = a.b.Panel=x'
        // gives key 'Oracle' and value 'a.b.Panel=x'.
        int i = inLine.indexOf('=');

        if (i < 0)
          throw new RuntimeException("Invalid INI file format at line " + line 
                  + " -- Expected key=value found " + inLine);
        
        key = inLine.substring(0, i).trim();
        value = inLine.substring(i + 1, inLine.length()).trim();
        
        Class<? extends IConnectionPanel> panel = null;
        try {
          // When the class is missing, a warning is logged and the key is still registered with a
          // null panel; a class that is not an IConnectionPanel makes asSubclass throw
          // ClassCastException.
          panel = Class.forName(value).asSubclass(IConnectionPanel.class);
        } catch (ClassNotFoundException e) {
            Logger.getLogger(RaptorDBAddin.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
        }
        ConnectionTypeRegistry.registerConnectionType(key, panel, null);
      }
      
    }
    catch (IOException e)
    {
        Logger.getLogger(RaptorDBAddin.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
    }
    finally
    {
      try
      {
        if (in != null) in.close();
      }
      catch (IOException e)
      {
        Logger.getLogger(RaptorDBAddin.class.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
      }
    }
  }

  /**
   * Internal method used by sqlopener
   * @param fe
   */
  public static synchronized void registerSqlOpener(ISQLEditor fe)
  {
    // The last registered editor replaces any earlier one.
    m_iSqlEditor = fe;
  }

  public static ISQLEditor getSqlOpener()
  {
    return m_iSqlEditor;
  }

  public boolean canShutdown()
  {
    // Never blocks IDE exit.
    return true;
  }

  public void shutdown()
  {
    // Unless SAVEBINDS is set, the bind values are cleared at exit.
    if (!DBConfig.getInstance().getBoolean("SAVEBINDS"))
    {
      BindConfig.getInstance().clearBinds();
    }
    Connections.getInstance().removeConnectionDisconnectListener(m_disconnectListener);
  }

  /**
   * Sets the javatools default, then applies the value to every open connection whose type
   * supports auto-commit, inside a non-cancellable task shown in the task viewer. While such a
   * task is in progress, further calls are ignored.
   */
  public static void setAutoCommit( final boolean autoCommit)
  {
    if (!m_autoCommitWorking)
    {
      RaptorTask task = new RaptorTask<java.lang.Void>(Messages.getString("RaptorDBAddin.0"), true, IRaptorTaskRunMode.TASKVIEWER)
      {
        @Override
        protected Void doWork() throws TaskException
        {
          m_autoCommitWorking = true;
          OracleDatabaseFactory.setDefaultAutocommit(autoCommit);
          Connections connections = Connections.getInstance();
          // Closed connections are skipped, and an exception on one connection is caught so the
          // remaining ones are still processed.
          for (String connName : connections.getConnNames())
          {
            try
            {
              if (connections.isConnectionOpen(connName))
              {
                Connection conn = connections.getConnection(connName);
                ConnectionTypeDetails typeDetails = ConnectionTypeDetails.getTypeDetails(connName, conn);
                if (typeDetails != null && typeDetails.isSupportsAutocommit())
                {
                  // The prefetch is only read from an Oracle driver connection; any other type
                  // keeps its prefetch and still gets the auto-commit change below.
                  int maxPrefetch = DBConfig.getInstance().getInt("ARRAYFETCHSIZE");
                  int prefetch = (conn instanceof OracleConnection) ? ((OracleConnection)conn).getDefaultRowPrefetch() : maxPrefetch;
                  // isOracle gates the cast to OracleConnection; with ARRAYFETCHSIZE 50 and a
                  // driver prefetch of 10, prefetch is raised to 50 before auto-commit is checked.
                  if (Connections.getInstance().isOracle(connName) && prefetch != maxPrefetch)
                  {
                    ((OracleConnection)conn).setDefaultRowPrefetch(DBConfig.getInstance().getInt("ARRAYFETCHSIZE"));
                  }
                  // setAutoCommit is called only when the current mode differs from the requested
                  // one.
                  if (conn.getAutoCommit() != autoCommit)
                  {
                    conn.setAutoCommit(autoCommit);
                  }
                }
              }
            }
            catch (Exception e)
            {
            }
          }
          // Cleared once every connection has been visited, which lets the next call start a new
          // task.
          m_autoCommitWorking = false;
          return null;
        }
      };
      task.setCancellable(false);
      RaptorTaskManager.getInstance().addTask(task);
    }
  }
}
