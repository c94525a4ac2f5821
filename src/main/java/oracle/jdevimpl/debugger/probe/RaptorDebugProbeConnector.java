/*
 * Attaches the debugger to a database session through the DBMS_DEBUG probe interface.
 * getConnectArgs supplies two arguments, the connection name and then the session id, and connect
 * reads them back by those positions. connect looks up the named connection and runs one anonymous
 * PL/SQL block that attaches to the session, reads the probe version and reads this connection's
 * unique session id, then wraps the results in a DebugProbe. Listening for incoming connections is
 * not supported.
 */
package oracle.jdevimpl.debugger.probe;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.Database;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnectionListener;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

public final class RaptorDebugProbeConnector implements DebugConnector {

  static public String getVersion() {
    return "8";
  }

  public synchronized DebugConnectArg[] getConnectArgs() {
    // Order matters: connect reads index 0 as the connection name and index 1 as the probe session
    // id. Both start with an empty value.
    DebugProbeConnectArg[] result = {
                                     new DebugProbeConnectArg("connection", 
                                                              DebugProbeArb.getString(0), 
                                                              "", 
                                                              false),
                                     new DebugProbeConnectArg("session", 
                                                              DebugProbeArb.getString(1), 
                                                              "", 
                                                              false)
                                    };

    return (DebugConnectArg[])result;
  }

  public synchronized DebugVirtualMachine connect(DebugConnectArg[] args)
    throws Exception
  {
    DebugProbe probe = null;

    // args needs at least two entries in the order given by getConnectArgs, or indexing throws.
    String connectionName = args[0].getValue();
    String probeSessionId = args[1].getValue();

    // With no connection name, null is returned without touching the database.
    if (connectionName != null) {
      try {
        Connections  connections = Connections.getInstance();

        // Get the connection by the given name and its database.
        Connection conn = connections.getUniqueConnection(connectionName);
        Database db = connections.getDatabase(conn);

        StringBuffer command = new StringBuffer();
        // Bind positions: 1 is the session id to attach to, 2 and 3 receive the probe major and
        // minor version, and 4 receives this connection's own session id.
        command.append("begin\n");
        command.append("  DBMS_DEBUG.attach_session( ?, 0);\n");
        command.append("  DBMS_DEBUG.probe_version(?, ?);\n");
        command.append("  ? := DBMS_SESSION.unique_session_id;\n");
        command.append("end;");

        CallableStatement stmt = conn.prepareCall(command.toString());

        try {
          stmt.setString(1, probeSessionId);
          stmt.registerOutParameter(2, Types.INTEGER);
          stmt.registerOutParameter(3, Types.INTEGER);
          stmt.registerOutParameter(4, Types.VARCHAR);
          stmt.execute();

          int major = stmt.getInt(2);
          int minor = stmt.getInt(3);
          String sid = stmt.getString(4);

          probe = new DebugProbe(db, major, minor, sid);
        }
        finally {
          // The statement is closed even when execute fails, before the outer catch sees the
          // error.
          stmt.close();
        }
      }
      catch (Exception e) {
        // Any failure is printed and swallowed, so the caller gets null instead of an exception.
        e.printStackTrace();
      }
    }

    return probe;
  }

  public synchronized void startListening(DebugConnectArg[] args, 
                                          DebugConnectionListener cl)
    throws Exception
  {
    // Always throws; this connector only attaches.
    throw new UnsupportedOperationException("Can not listen. Not supported.");
  }

  public synchronized void stopListening() {
    // Always throws, since listening never starts.
    throw new IllegalStateException("Can not stop listening. Not currently listening.");
  }
}
