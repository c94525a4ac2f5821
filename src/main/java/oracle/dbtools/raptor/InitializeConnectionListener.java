/*
 * Sets up each new or reopened connection for its session. register hooks an initializer that
 * calls initConnection, plus two disconnect listeners, one of which drops optional database
 * features. initConnection reads the connection type and database version and applies autocommit
 * and fetch settings. For Oracle connections it also issues ALTER SESSION statements chosen from
 * configuration and version, and records session ids and an APEX version as connection properties.
 * It then sets NLS defaults and row prefetch, and queues the login script as a background task. A
 * SQLException ends the setup early and is only logged; steps already done stay in effect.
 */
package oracle.dbtools.raptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Collections;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.Databases;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.nls.DefaultNLSProvider;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.ConnectionDetails;
import oracle.dbtools.raptor.utils.ConnectionDisconnectListener;
import oracle.dbtools.raptor.utils.ConnectionInitializer;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DatabaseFeatureRegistry;
import oracle.dbtools.raptor.utils.DisconnectVetoException;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleConnection;

final class InitializeConnectionListener {

    private static final Logger logger = Logger.getLogger(InitializeConnectionListener.class.getName());

    /**
     * Must be called once so that the connection manager routes each connection through
     * initConnection and each disconnect through the cleanup listeners; calling it again would add
     * duplicate initializers and listeners.
     */
    void register() {
        Connections conn = Connections.getInstance();
        conn.addInitializer(new ConnectionInitializer() {
            public void initializeConnection(ConnectionDetails details) {
                initConnection(details);
            }
        });
        
        conn.addConnectionDisconnectListener(ConnectionCloseCleanup.getInstance());
        
        //Add our generic disconnect listener
        conn.addConnectionDisconnectListener(new ConnectionDisconnectListener() {			
			@Override
			public void connectionDisconnected(ConnectionDetails details) {
				// Releases whatever optional features initializeFeatures attached to this
				// connection during setup.
				DatabaseFeatureRegistry.cleanupFeatures(details.getConnection());				
			}
			
			@Override
			public void checkDisconnect(ConnectionDetails details)
					throws DisconnectVetoException {
				//Nothing for now
			}
		});
    }

    /**
     * Runs the setup steps in a fixed order: reconnect handling, type and version lookup, generic
     * settings, then Oracle-only session settings. Because a SQLException thrown by any step jumps
     * to the single catch, a failure partway leaves the remaining steps undone.
     */
    public void initConnection(ConnectionDetails pair) {
        String cName = pair.getQualifiedConnectionName();
        final Connection conn = pair.getConnection();
        Properties props = pair.getConnectionProperties();
        boolean isBackgroundConnection = pair.isBackgroundConnection();
        final Connections conns = Connections.getInstance();
        try {
            // A reconnect reuses the navigator node if one exists and tells the user. Setup then
            // continues as for a fresh connection, so session settings are reapplied.
            if (pair.isReconnect()) {
                DatabaseConnection dbconn = Databases.getConnectionNode(cName,false);
                if (dbconn != null) {
                    dbconn.reopenConnection(conn);
                }
                Runnable r = new Runnable() {
                    public void run() {
                        MessageDialog.information(Ide.getMainWindow(),
                                                  DBDevExtensionResource.getString("RECONNECT_MESSAGE"),
                                                  DBDevExtensionResource.getString("RECONNECT_TITLE"), null);
                    }
                };
                // The dialog must be shown on the event dispatch thread; off that thread it is
                // queued, so this method does not wait for the user to close it.
                if (SwingUtilities.isEventDispatchThread()) {
                    r.run();
                } else {
                    SwingUtilities.invokeLater(r);
                }
            }
            // make the call first
            conn.getMetaData().getUserName();
            Version dbVersion = DBUtil.getDbVersion(conn);
            ConnectionTypeDetails connTypeDetails = ConnectionTypeDetails.getTypeDetails(cName, conn);
            DBConfig conf = DBConfig.getInstance();
            // Autocommit off / on
            if (connTypeDetails.isSupportsAutocommit()) {
                // A driver that rejects the autocommit change is ignored so that the rest of the
                // setup still runs.
                boolean fset = conf.getBoolean("AUTOCOMMIT");
                try {
                    conn.setAutoCommit(fset);
                } catch (SQLException ex) {
                    // ignored
                }
            }
            // Display warnings
            if (!isBackgroundConnection) {
                checkDisplayWarnings(conn);
            }
            Integer preferredFetchSize = connTypeDetails.getPreferredFetchSize();
            // Stores the type's preferred fetch size as a string, or null when the type gives
            // none.
            Connections.safePropertySetter(props, "PreferfedFetchSize", 
                                           preferredFetchSize != null ? preferredFetchSize.toString() : null);
            DBUtil dbUtil = DBUtil.getInstance(conn);
            if (conns.isOracle(conn)) {
                // Databases older than version 9 get an information dialog with a help topic, but
                // setup still continues for them.
                if (dbVersion.compareTo(new Version("9")) < 0) {
                    Runnable r = new Runnable() {
                        public void run() {
                            MessageDialog.information(Ide.getMainWindow(),
                                                      Messages.getString("InitializeConnectionListener.2"),
                                                      Messages.getString("InitializeConnectionListener.3"),
                                                      "f1_nonsupporteddb_html");
                        }
                    };
                    if (SwingUtilities.isEventDispatchThread()) {
                        r.run();
                    } else {
                        SwingUtilities.invokeLater(r);
                    }
                }
                // From version 11 on, the session ids are fetched and kept as connection
                // properties. PL/Scope identifier collection is turned on only when PLSQLSCOPE,
                // trimmed, is exactly "All".
                if (dbVersion.compareTo(new Version("11")) >= 0) {

                    String scope = DBConfig.getInstance().getString("PLSQLSCOPE");
                    if (scope != null && "All".equals(scope.trim())) {
                        dbUtil.execute("alter session set PLSCOPE_SETTINGS='identifiers:all'", Collections.emptyList());
                    }
                    conns.putProperty(conn, "SESSIONID", 
                                      dbUtil.executeReturnOneCol("select sys_context('USERENV','SESSIONID') from dual", 
                                                                 Collections.emptyList()));
                    conns.putProperty(conn, "SID", 
                                      dbUtil.executeReturnOneCol("select sys_context('USERENV','SID') from dual", Collections.EMPTY_LIST));
                }
                // The optimize level text is placed into the statement as configured, so it must
                // be a value the database accepts.
                if (dbVersion.compareTo(new Version("10")) >= 0) {
                    dbUtil.execute("alter session set PLSQL_OPTIMIZE_LEVEL=" + conf.getString("PLSQLOPTIMLEVEL"), 
                                   Collections.emptyList());
                }
                if (!conns.isTimesTen(cName)) {
                    // Debug info is compiled in unless the optimize level is 2. For example, level
                    // 1 gives PLSQL_DEBUG=true and level 2 gives false.
                    String plsqlDebug = (2 != conf.getInt("PLSQLOPTIMLEVEL")) ? "true" : "false";
                    dbUtil.execute("alter session set PLSQL_DEBUG=" + plsqlDebug, Collections.emptyList());
                }
				
				PlSqlCompilerOptions oPlSql = GlobalSettings.createGlobalSettings(Preferences.getPreferences()).getPlSqlCompilerOptions();
				// Each warning category that has a configured value gets its own ALTER SESSION,
				// issued in the order all, informational, severe, performance. The value is
				// lowercased into the setting, so a value printing as ENABLE becomes
				// 'enable:severe'.
				if (oPlSql.getWarningValue(PlSqlCompilerOptions.WarningCategory.ALL) != null)
					dbUtil.execute("ALTER SESSION SET PLSQL_WARNINGS = '" + oPlSql.getWarningValue(PlSqlCompilerOptions.WarningCategory.ALL).toString().toLowerCase() +":all'", Collections.emptyList());
				if (oPlSql.getWarningValue(PlSqlCompilerOptions.WarningCategory.INFORMATIONAL) != null)
					dbUtil.execute("ALTER SESSION SET PLSQL_WARNINGS = '" + oPlSql.getWarningValue(PlSqlCompilerOptions.WarningCategory.INFORMATIONAL).toString().toLowerCase()  +":informational'", Collections.emptyList());
				if (oPlSql.getWarningValue(PlSqlCompilerOptions.WarningCategory.SEVERE) != null)
					dbUtil.execute("ALTER SESSION SET PLSQL_WARNINGS = '" + oPlSql.getWarningValue(PlSqlCompilerOptions.WarningCategory.SEVERE).toString().toLowerCase()  +":severe'", Collections.emptyList());
				if (oPlSql.getWarningValue(PlSqlCompilerOptions.WarningCategory.PERFORMANCE) != null)
					dbUtil.execute("ALTER SESSION SET PLSQL_WARNINGS = '" + oPlSql.getWarningValue(PlSqlCompilerOptions.WarningCategory.PERFORMANCE).toString().toLowerCase()  +":performance'", Collections.emptyList());

				
				//Only Query for apex version if apex objects exist
				if (!dbUtil.executeReturnOneCol("select count(1) from all_objects where object_name = ?",
						Collections.singletonList("APEX_RELEASE")).equals("0")) {
					conns.putProperty(conn, "APEX_VERSION", new Version(dbUtil.executeReturnOneCol("select  version_no from apex_release", 
							Collections.emptyList())));					
				}
				// NLS defaults from configuration are pushed to the provider before it applies
				// them to the session; connections without a provider skip this.
				DefaultNLSProvider nlsProvider = NLSProvider.getProvider(conn);
				if (nlsProvider != null) {
					nlsProvider.updateDefaults(conf.getNLSMap());
					nlsProvider.initConnection();
				}
				// Prefetch is set only when the connection object is itself an OracleConnection.
				if(conn instanceof OracleConnection) {
					((OracleConnection)conn).setDefaultRowPrefetch(conf.getInt("ARRAYFETCHSIZE"));
				}
				// The login script runs in a task, so initConnection returns before the script
				// finishes.
				RaptorTask<Boolean> task = new RaptorTask<Boolean>("Running Login.sql") {
					@Override
					protected Boolean doWork() throws TaskException {
						runLoginSql(cName);
						return true;
					}
				};
				// The task is queued before optional features are initialized, but it may run at
				// any time after this.
				RaptorTaskManager.getInstance().addTask(task);
				
				//Initialize any Raptor optional features
				DatabaseFeatureRegistry.initializeFeatures(conn);
            }
        } catch (SQLException e) {
            // Logs the exception's top stack frame as the message together with the exception.
            logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    /**
     * Only the head SQLWarning is passed to the dialog; the warnings chained to it travel with it.
     * The dialog is always queued on the event thread, even when called from it.
     */
    private void checkDisplayWarnings(final Connection conn) throws SQLException {
        if (Connections.getInstance().isOracle(conn)) {
            final SQLWarning warning = conn.getWarnings();
            if (warning != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        SQLErrorDialog.showWarningDialog(Connections.getInstance().getConnectionName(conn), null, warning);
                    }
                });
            }
        }
    }

    private void runLoginSql(String connectionName) {
        DBConfig conf = DBConfig.getInstance();
        // Reads the login file name from configuration. An empty or null name, or a false GLOGIN
        // flag, skips the script.
        String loginFileName = conf.getString("");
        if (conf.getBoolean("GLOGIN") && loginFileName != null && !loginFileName.equals("")) {
            File loginFile = new File(conf.getString(""));
            if (loginFile.exists()) {
                // File exists
                try {
                	ScriptRunnerContext ctx = new ScriptRunnerContext();
                	// The script runs against the named connection. Its context is then kept in
                	// the connection's info map under GLOGIN.
                	ScriptUtils.runAsScript(new FileInputStream(loginFile), connectionName, ctx);
                	Connections.getInstance().getConnectionInfo(connectionName).put("GLOGIN", ctx);
                } catch (FileNotFoundException e) {
                    // Only reached if the file disappears between the exists check and the open;
                    // it is logged at fine level.
                    logger.fine("No " + conf.getString("") + " found");
                }
            }
        }
    }

}
