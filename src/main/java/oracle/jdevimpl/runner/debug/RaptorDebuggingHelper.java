/*
 * Prepares a database session for PL/SQL debugging for a DebuggingProcess, using one of two
 * routes. When the database version is at least ORACLE9i_VERSION and the IDE property
 * DatabaseDebuggerDisableJDWP is unset, it starts a socket listener and emits statements that make
 * the database connect back over JDWP. Otherwise it creates a probe session id, starts connector
 * kind 2 through the debugging process, and emits statements that initialise DBMS_DEBUG with that
 * same id. Outcomes from the callbacks and from the probe connection's runnables are stored in
 * databaseConnectionDone, which waitForDatabase blocks on. setDebuggingProcess has to run before
 * getDatabaseCommands.
 */
package oracle.jdevimpl.runner.debug;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.runner.DBSourceFinder;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.db.ora.OracleDatabaseFactory;
import oracle.javatools.util.Version;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugFactory;

public class RaptorDebuggingHelper implements DatabaseDebuggingHelper {
  private DebuggingProcess debuggingProcess;

  /**
   * Collects statements in insertion order. getCommands returns row 0 with the start statements
   * and row 1 with the end statements, as new arrays.
   */
  private static final class DebugCommands {
    List<String>  m_startCommands = new ArrayList<String>();
    List<String>  m_endCommands = new ArrayList<String>();
    
    void addStartCommand(String command) {
      m_startCommands.add(command);
    }
    
    void addEndCommand(String command) {
      m_endCommands.add(command);
    }
    
    String[][] getCommands() {
      String[][] commands = new String[2][];
      commands[0] = m_startCommands.toArray(new String[]{ });
      commands[1] = m_endCommands.toArray(new String[]{ });
      
      return commands;
    }
  }
  
  /**
   * Pairs a connection with its name; getDatabaseCommands acts only on an argument of this type.
   */
  public static final class DebugConnection {
    
    public DebugConnection(
      String connName,
      Connection conn)
    {
      m_connName = connName;
      m_conn = conn;
    }
    
    public String getConnectionName() { return m_connName; }
    public Connection getConnection() { return m_conn; }
    
    private String m_connName;
    private Connection m_conn;
  }

  /**
   * Built with a null name; getDatabaseCommands replaces it with a finder for the current
   * connection.
   */
  private DBSourceFinder m_dbSrcFinder = new DBSourceFinder(null);
  
  private DebuggingListener databaseListener;
  private String probeSessionId;
  private final Object databaseConnectionSync = new Object();

  // A transparent truth value. Either the startup succeeded or not. This value
  // has meaning ONLY once databaseConnectionSync has been entered.
  private Boolean databaseConnectionDone;
  /**
   * Set by getDatabaseCommands; startProbeDebugging reads its name, so it has to be set first.
   */
  private DebugConnection m_conn;


  /**
   * Records which route the last getDatabaseCommands chose; handleDatabaseError does nothing
   * unless it is true.
   */
  private boolean m_useJDWP = false;
  /**
   * Used both to build the connect statement and to recognise that statement in
   * handleDatabaseError.
   */
  private static final String CALL_DBMS_DEBUG_JDWP_CONNECT = "CALL DBMS_DEBUG_JDWP.CONNECT_TCP";
  private static final String CALL_DBMS_DEBUG_JDWP_DISCONNECT = "CALL DBMS_DEBUG_JDWP.DISCONNECT()";


  public static void initialize() {
    DebuggingProcess.setDatabaseDebuggingHelperClass(
     RaptorDebuggingHelper.class);
  }


  public void setDebuggingProcess(
   DebuggingProcess process)
  {
    debuggingProcess = process;

    if(RaptorExtensionConstants.isStandAlone()) {
      debuggingProcess.getValue("Database", null, "DatabaseRunHelper");
    }
  }

  /**
   * connProvider must be a Connection or the cast throws. The result is true for an Oracle
   * connection on the probe route, or on the JDWP route when a local host address resolves.
   * Otherwise a message is added (811 for null, 812 for non-Oracle, 814 when the host fails) and
   * false is returned.
   */
  public boolean canRunInDatabase(
   Node node,
   Object connProvider,
   List messages)
  {

    Connection conn;

    if(connProvider != null){
      conn = (Connection)connProvider;
      if (Connections.getInstance().isOracle(conn)) {
        if(!useJDWPForDatabase(conn)) {
          return true;
        }else{
          if (canGetLocalHost()){
            return true;
          }
          messages.add(DbgArb.format(814, 
                                     node.getShortLabel()));
        }
      } 
      else {
          // Oracle only
          messages.add(DbgArb.format(812, 
                                                 node.getShortLabel()));
      }
    }
    else{
      messages.add(DbgArb.format(811, 
                                 node.getShortLabel()));
    }
    return false;
  }
   
   public String[][] getDatabaseCommands(Object connection) {
       
     // Any other argument type yields null and leaves the current state unchanged.
     if (connection instanceof DebugConnection) {
       m_conn = (DebugConnection)connection;
       m_dbSrcFinder = new DBSourceFinder(m_conn.getConnectionName());
       
        int m_useCompilerFlags = 0;
        int m_optimizeFlagsPLS = 0;
        
        Connection conn = m_conn.getConnection();
       
       try{
           DBUtil.getDbVersion(conn).toIntArray();
           // Only a major version of 9 changes the emitted statements, by adding the INTERPRETED
           // compiler flag. If reading the version fails, both flags stay 0.
           int[] temp = OracleDatabaseFactory.getOracleMajorMinorVersion(conn.getMetaData().getDatabaseProductVersion());
           if (temp != null && temp.length == 2) {
               if (temp[0] == 9) {
                   m_optimizeFlagsPLS  =1;
               } else {
                     if (temp[0] == 10) {
                            m_useCompilerFlags  =1;
                     } else {
                           if (temp[0] == 11) {
                               m_useCompilerFlags  =1;
                           }
                      }
                 
               } 
          } 
       }
       catch (Exception e) {}

         
       
       DebugCommands cmds = null;

       // The assignment both records the route and picks the branch.
       if(m_useJDWP = useJDWPForDatabase(conn)) {
           String localHost = getLocalHost(m_conn.getConnectionName());

           // When the setting is on, the user may replace the detected host in a dialog.
           if (shouldPromptForDebuggerHost()){
             localHost = promptForDebuggerHost(localHost);
           }
         // If the listener can't start, cmds stays null and the method returns null.
         if(startDatabaseListener()) {
           
           String port = debuggingProcess.getPort();
           
           cmds = new DebugCommands();
           
           cmds.addStartCommand("ALTER SESSION SET PLSQL_DEBUG=TRUE");
                      
           if(m_optimizeFlagsPLS == 1) {
             cmds.addStartCommand(
                                  "ALTER SESSION SET PLSQL_COMPILER_FLAGS=INTERPRETED");
           }
           // With host h and port 4000 this yields CALL DBMS_DEBUG_JDWP.CONNECT_TCP( 'h', '4000'
           // ).
           cmds.addStartCommand(
             CALL_DBMS_DEBUG_JDWP_CONNECT  + "( '" + localHost + "', '" + port + "' )");
           cmds.addEndCommand(CALL_DBMS_DEBUG_JDWP_DISCONNECT);
         }
       }
       else if(startProbeDebugging()) {
           
         int bufferMin = 10;
         
         // The +1 allows one extra character. Example: a 23-character id gives 24, and 24 % 10 = 4
         // adds 6 to reach 30. An exact multiple still grows, so 30 becomes 40.
         int sidLength = probeSessionId.length() + 1;
           
         // Round the buffer size up to the next multiple of ten (bufferMin).
         sidLength += (bufferMin - (sidLength % bufferMin));

           cmds = new DebugCommands();
           
           cmds.addStartCommand("ALTER SESSION SET PLSQL_DEBUG=TRUE");
           
           if(m_optimizeFlagsPLS == 1) {
             cmds.addStartCommand(
                                  "ALTER SESSION SET PLSQL_COMPILER_FLAGS=INTERPRETED");
           }
           
            // The same id is given to the probe connector in startProbeDebugging, so both sides
            // meet on one debug session.
            String initialization = new StringBuilder()
              .append("DECLARE\n  id VARCHAR2( ").append(sidLength).append(" );\n")
              .append("BEGIN\n")
              .append("  id := DBMS_DEBUG.initialize( '")
              .append(probeSessionId).append("', 0 );\n")
              .append("  DBMS_DEBUG.debug_on( TRUE );\n")
            .append("END;")
            .toString();

           cmds.addStartCommand(initialization);
           cmds.addEndCommand("BEGIN\n  DBMS_DEBUG.debug_off();\nEND;");
       }
       
       return cmds != null ? cmds.getCommands() : null;
     }
     
       return null;
   }
   
   public void handleDatabaseError(String[][] commands, int section, int pos, int errorCode) {

     if(!m_useJDWP) {
       return;
     }
     
     // Only errors from the JDWP connect statement are reported; error 1031 logs message 829 and
     // every other code is ignored.
     if(commands[section][pos].indexOf(CALL_DBMS_DEBUG_JDWP_CONNECT) != -1) {
       switch(errorCode) {
         case 1031:
           debuggingProcess.log(DbgArb.getString(829));
           break;
         default:
           break;
       }
     }
   }

  public boolean waitForDatabase() {
    boolean result = false;
    // Returns a recorded outcome at once; otherwise it waits once for setDatabaseConnectionDone.
    // An interrupt, or a wake-up with no outcome yet, ends in the catch and returns false.
    synchronized (databaseConnectionSync) {
      if(databaseConnectionDone != null) {
       // We are already done.
        result = databaseConnectionDone;
      }
      else {
        try {
          databaseConnectionSync.wait();
          result = databaseConnectionDone;
        }
        catch(Exception e) {
        }
      }
    }

    return result;
  }

  public void startTargetFailed() {
    // Failure is recorded first so that any waiter is released, then the route's resources are
    // dropped: a forced detach for the probe route, or the listener for JDWP.
    setDatabaseConnectionDone(false);

    if(probeSessionId != null) {
      debuggingProcess.forceDetach();
    }
    else if(databaseListener != null) {
      databaseListener.stopListening();
      databaseListener = null;
    }
  }

  public void connectionAccepted() {
    // Only the JDWP route has a listener, so success is recorded only there; the field is cleared
    // because the connection has been made.
    if(databaseListener != null) {
      setDatabaseConnectionDone(true);
      databaseListener = null;
    }
  }

  public void listenerStopped() {
    // A listener that stops before accepting a connection counts as failure.
    if(databaseListener != null) {
      setDatabaseConnectionDone(false);
      databaseListener = null;
    }
  }

  public void finished() {
    // The field is not cleared here, unlike in the other callbacks.
    if(databaseListener != null) {
      databaseListener.stopListening();
    }
  }

  public int getDebuggerFactory() {
    // 2 for the probe route, which matches the factory kind used in startProbeDebugging, and 1 for
    // JDWP.
    return probeSessionId != null ?
     2 : 1;
  }

    
   public URL findSourceFile(
       Workspace workspace,
       Project project,
       String location,
       String id){
     
       return m_dbSrcFinder.findSourceFile(workspace,
                                         project,
                                         location,
                                         id);
   }

  private static boolean useJDWPForDatabase(Connection conn) 
  {
    final Version dbVersion = DBUtil.getDbVersion(conn);
    // Any value of the property disables JDWP; otherwise the database version alone decides.
    return DBUtil.ORACLE9i_VERSION.compareTo(dbVersion) <= 0 && Ide.getProperty(
      "DatabaseDebuggerDisableJDWP") == null;
  }

  //
  // Start a socket listener if one is not running and using the JDWP protocol
  // for communication.
  //
  private boolean startDatabaseListener() 
  {
    // An existing listener is reused and its port is kept.
    if(databaseListener == null) {
      String port = debuggingProcess.getPort();

      // Port priority: the process's port, then the DatabaseDebuggerPortOverride property, then
      // DebuggingProcess.getLocalPort. The choice is saved on the process so that
      // getDatabaseCommands reads the same port.
      if(port == null) {
        port = Ide.getProperty("DatabaseDebuggerPortOverride");

        if(port == null) {
          port = Integer.toString(DebuggingProcess.getLocalPort());
        }

        debuggingProcess.setPort(port);
      }

      // Listen on the chosen port for the database to connect back.
      databaseListener = new DebuggingListener(debuggingProcess, false);

      // Clearing the field lets a later call try again.
      if(!databaseListener.startListening(port)) {
        databaseListener = null;
        return false;
      }
    }

    return true;
  }

  private static boolean shouldPromptForDebuggerHost() {
    return DebugWindowSettings.getInstance().isPromptForDebuggerHostForDatabaseDebugging();
  }

  private static String promptForDebuggerHost(String host) {
    return DebuggerHostDialog.showDebuggerHostDialog(host);
  }

  /**
   * Creates a probe session id, if none exists yet, and starts connecting
   * the probe debugger to it.
   */
  private boolean startProbeDebugging() {
    // Only the first call creates the id and starts connecting; every call returns true.
    if(probeSessionId == null) {
      String hostName = getLocalHost(m_conn.getConnectionName());

      if(hostName == null) {
        hostName = "SQL Developer";
      }

      // Example: a host name h gives an id of "h:" followed by the current time in milliseconds.
      probeSessionId = hostName + ':' + new Date().getTime();

      DebugConnector dc = DebugFactory.newInstance(
                                                   2);
      DebugConnectArg[] args = dc.getConnectArgs();
      assert args.length == 2 : "Wrong number of arguments";
      // Index 0 receives the connection name and index 1 the session id.
      args[0].setValue(m_conn.getConnectionName());
      args[1].setValue(probeSessionId);

      // Each of the three runnables records an outcome so that waitForDatabase wakes; the error
      // and cancel paths also terminate the process.
      Runnable onSuccess = new Runnable() {
          public void run() {
            debuggingProcess.afterConnection(DbgArb.getString(168));
            setDatabaseConnectionDone(true);
          }
        };

      Runnable onError = new Runnable() {
          public void run() {
            setDatabaseConnectionDone(false);
            debuggingProcess.log(DbgArb.getString(169));
            debuggingProcess.superTerminate();
          }
        };

      Runnable run = new Runnable() {
          public void run() {
            setDatabaseConnectionDone(false);
            debuggingProcess.superTerminate();
          }
        };

      String dialogTitle = DbgArb.getString(166);
      String terminated = DbgArb.getString(167);
      debuggingProcess.connectToDebuggee(dc,
                                         args,
                                         dialogTitle,
                                         terminated,
                                         onSuccess,
                                         onError,
                                         run);
    }

    return true;
  }

  private void setDatabaseConnectionDone(boolean success) {
    synchronized (databaseConnectionSync) {
      // The value is stored before notify so that the woken thread reads it; notify wakes a single
      // waiter.
      databaseConnectionDone = success ? Boolean.TRUE : Boolean.FALSE;
      databaseConnectionSync.notify();
    }
  }

  private static boolean canGetLocalHost() {
    try {
      // Returns true only when the local host lookup succeeds and gives an address.
      return InetAddress.getLocalHost().getHostAddress() != null;
    }
    catch(Exception e) {
    }

    return false;
  }

  private static String getLocalHost(String connName) {
    String localHost = null;

    try {
      Properties p = Connections.getInstance().getConnectionInfo(connName);
      Connections.populateConnectionInfo(p);
      String hostName = p.getProperty("hostname");
      // Connecting a DatagramSocket sends no packet; it only makes the system choose the local
      // interface that routes to the database host, so the port number has no effect on that
      // choice.
      final int SERVER_PORT_FOR_UDP = 7;
      final DatagramSocket s = new DatagramSocket();
      s.connect(InetAddress.getByName(hostName), SERVER_PORT_FOR_UDP);
      final InetAddress addr = s.getLocalAddress();

      // A wildcard address means no route was chosen, so the fallback below is used.
      if(!addr.isAnyLocalAddress()) {
        localHost = addr.getHostAddress();
      }
    }
    catch(Exception e) {
    }

    if(localHost == null) {
      try {
        // Falls back to the host's default address; the result stays null if this also fails.
        localHost = InetAddress.getLocalHost().getHostAddress();
      }
      catch(Exception e) {
      }
    }

    return localHost;
  }
}
