/*
 * Applies changed preferences to the running tool. The constructor registers a connection listener
 * that keeps m_openConns up to date with the names of open connections. structureValuesChanged
 * scans one change event and applies row and line limits, auto-commit, fetch size and TNS changes
 * at once. It gathers NLS and PL/SQL compiler values along the way. When any of those was
 * gathered, it runs ALTER SESSION statements on each open connection and queues a background NLS
 * refresh per connection through updateNLSValues.
 */
package oracle.dbtools.raptor.config;

import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetFormatter;
import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.nls.DefaultNLSProvider;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.TNSHelper;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;
import oracle.javatools.util.Version;

public class ConfigChangeListener extends StructureChangeListener {
    
    /**
     * Names of open connections: added on open, removed on close. Other connection events leave
     * the set untouched, and a repeated open of the same name keeps a single entry.
     */
    Collection<String> m_openConns = new HashSet<String>();
    private static final Logger LOGGER = Logger.getLogger(ConfigChangeListener.class.getName());
    
    public ConfigChangeListener() {
        Connections conns = Connections.getInstance();
        conns.addConnectionListener(new ConnectionListener() {

            @Override
            public void connectionAdded(ConnectionEvent sE) {
            }

            @Override
            public void connectionClosed(ConnectionEvent sE) {
                String cName = sE.getConnectionName();
                m_openConns.remove(cName);
            }

            @Override
            public void connectionModified(ConnectionEvent sE) {
            }

            @Override
            public void connectionOpened(ConnectionEvent sE) {
                String cName = sE.getConnectionName();
                m_openConns.add(cName);
                
            }

            @Override
            public void connectionRemoved(ConnectionEvent sE) {
            }

            @Override
            public void connectionRenamed(ConnectionEvent sE) {
            }
            
        });

    }
    /**
     * Applies changed preferences, updating the open connections for NLS and PL/SQL settings.
     */
    
    public void structureValuesChanged(StructureChangeEvent event) {
        // A null value means the setting didn't change in this event. If one event changes the
        // same property twice, the later value overwrites the earlier one.
        Map<String, String> nlsVals = null;
        String setPLSCOPE = "";
        String plsqlScope = null;
        String plsqlOptimLevel = null;
        String plsqlWarningAll = null;
        String plsqlWarningInformational = null;
        String plsqlWarningSevere = null;
        String plsqlWarningPerformance = null;
        // Gates the per-connection pass after the loop. It is set by NLS and PL/SQL settings only,
        // not by limits, auto-commit, fetch size or TNS changes.
        boolean changePlsSQLLevel = false;
        
        for (ChangeInfo ci : event.getChangeDetails()) {
            if (ci.getChangeType() == 2) {
                // removal events are ignored
            	continue;
            }
            String name = ci.getPropertyLocalName();
            if ("MAXSCRIPTROWS".equals(name)){
                // Script row and line limits are set once, globally, and are not applied per
                // connection.
                ResultSetFormatter.setMaxRows(ci.getNewValueAsInt());
            } else if ("MAXSCRIPTLINES".equals(name)) { 
            	ResultSetFormatter.setMaxLines(ci.getNewValueAsInt());
            } else if (name.startsWith("NLS_")) {
                if (nlsVals == null) {
                    nlsVals = new HashMap<String, String>();
                }
                nlsVals.put(name, ci.getNewValueAsString());
                changePlsSQLLevel = true;
            } else if ("AUTOCOMMIT".equals(name) || 
                       "ARRAYFETCHSIZE".equals(name)) {
                // setAutoCommit also applies the fetch size to open sessions; a fetch size change
                // passes the stored auto-commit mode.
                RaptorDBAddin.setAutoCommit("AUTOCOMMIT".equals(name) ? ci.getNewValueAsBoolean() : DBConfig.getInstance().getBoolean("AUTOCOMMIT"));
            } else if ("PLSQLSCOPE".equals(name)) {
                plsqlScope = ci.getNewValueAsString();
                changePlsSQLLevel = true;
            } else if ("PLSQLOPTIMLEVEL".equals(name)) {
                plsqlOptimLevel = ci.getNewValueAsString();
                changePlsSQLLevel = true;
            } else if (PlSqlCompilerOptions.WarningCategory.ALL.name().equals(name)) {
            	plsqlWarningAll = ci.getNewValueAsString();
            	changePlsSQLLevel = true;
            } else if (PlSqlCompilerOptions.WarningCategory.INFORMATIONAL.name().equals(name)) {
            	plsqlWarningInformational = ci.getNewValueAsString();
            	changePlsSQLLevel = true;
            } else if (PlSqlCompilerOptions.WarningCategory.SEVERE.name().equals(name)) {
            	plsqlWarningSevere = ci.getNewValueAsString();
            	changePlsSQLLevel = true;
            } else if (PlSqlCompilerOptions.WarningCategory.PERFORMANCE.name().equals(name)) {
            	plsqlWarningPerformance = ci.getNewValueAsString();
            	changePlsSQLLevel = true;
            } else if ("TNS_NAMES_DIR".equals(name)) {
            	// Calls TNSHelper.forceDirty only. It doesn't set changePlsSQLLevel, so a TNS
            	// change alone runs no session statements.
            	TNSHelper.forceDirty();
            }
        }
        if (changePlsSQLLevel) {
            Connections conns = Connections.getInstance();
            for (String cName : m_openConns) {
                // Each connection gets its own try block, so a failure on one is logged and the
                // remaining connections are still updated.
                try {
                    Connection conn = conns.getConnection(cName);
                    DBUtil dbUtil = DBUtil.getInstance(conn);
                    // The database version decides which of the statements below are issued for
                    // this connection.
                    Version dbVersion = DBUtil.getDbVersion(conn);
                    if (nlsVals != null) {
                        // NLS values are not applied inline but through a queued background task.
                        updateNLSValues(cName, nlsVals);
                    }
                    // compareTo returning at most 0 means the database is 11g or later. For
                    // example, a scope of ALL produces PLSCOPE_SETTINGS='identifiers:all'.
                    if (plsqlScope != null && DBUtil.ORACLE11g_VERSION.compareTo(dbVersion) <= 0) {
                        dbUtil.execute("alter session set PLSCOPE_SETTINGS='identifiers:" + plsqlScope.toLowerCase() + "'", Collections.emptyList());
                    }
                    if (plsqlOptimLevel != null) {
                        if (DBUtil.ORACLE10g_VERSION.compareTo(dbVersion) <= 0) {
                            // Sent only to 10g or later. A level of 2 produces
                            // PLSQL_OPTIMIZE_LEVEL=2.
                            dbUtil.execute("alter session set PLSQL_OPTIMIZE_LEVEL=" + plsqlOptimLevel, Collections.emptyList());
                        }
                        if (!conns.isTimesTen(conn)) {
                            // Skipped for TimesTen connections. PLSQL_DEBUG becomes false when the
                            // optimize level is exactly "2" and true for any other level, e.g. "1"
                            // gives true.
                            dbUtil.execute("alter session set PLSQL_DEBUG=" + (("2".equals(plsqlOptimLevel))? "false":"true"), Collections.emptyList());
                        }
                    }
                    if (plsqlWarningAll != null) {
                        // Value and category are both lowercased. A stored ENABLE for ALL gives
                        // PLSQL_WARNINGS = 'enable:all', and the three lines below follow the same
                        // pattern for their categories.
                        dbUtil.execute("ALTER SESSION SET PLSQL_WARNINGS = '" + plsqlWarningAll.toLowerCase() + ":"+PlSqlCompilerOptions.WarningCategory.ALL.name().toLowerCase()+"'", Collections.emptyList());
                    }
                    if (plsqlWarningInformational != null) {
                        dbUtil.execute("ALTER SESSION SET PLSQL_WARNINGS = '" + plsqlWarningInformational.toLowerCase() + ":"+PlSqlCompilerOptions.WarningCategory.INFORMATIONAL.name().toLowerCase()+"'", Collections.emptyList());
                    }
                    if (plsqlWarningSevere != null) {
                        dbUtil.execute("ALTER SESSION SET PLSQL_WARNINGS = '" + plsqlWarningSevere.toLowerCase() + ":"+PlSqlCompilerOptions.WarningCategory.SEVERE.name().toLowerCase()+"'", Collections.emptyList());
                    }
                    if (plsqlWarningPerformance != null) {
                        dbUtil.execute("ALTER SESSION SET PLSQL_WARNINGS = '" + plsqlWarningPerformance.toLowerCase() + ":"+PlSqlCompilerOptions.WarningCategory.PERFORMANCE.name().toLowerCase()+"'", Collections.emptyList());
                    }
                } catch (Exception sqlX) {
                    // The message is the first stack frame of the failure, and the exception is
                    // attached for the full trace.
                    LOGGER.log(Level.WARNING, sqlX.getStackTrace()[0].toString(), sqlX);
                }
            }
        }
    }

    /**
     * Queues a task on the connection's NLS provider that first merges ps into the provider's
     * defaults and then reinitialises the connection, so the reinitialisation sees the new values.
     */
    private void updateNLSValues(String cName, final Map<String, String> ps) {
        final DefaultNLSProvider prov = NLSProvider.getProvider(cName);
        DatabaseQueryTask<Void> task = new DatabaseQueryTask<Void>(Messages.getString("ConfigChangeListener.2"), IRaptorTaskRunMode.IDE_STATUSBAR, false, false) { //$NON-NLS-1$
            @Override
            public String getConnectionName() {
                return cName; 
            }
            
            @Override
            public String getQuery() {
                return Messages.getString("ConfigChangeListener.3"); //$NON-NLS-1$
            }

            @Override
            protected Void doWork() throws TaskException {
                if (prov != null) {
                    prov.updateDefaults(ps);
                    prov.initConnection();
                }
                return null;
            }
        };
        // If the connection has no NLS provider, no task is queued and the NLS change is not
        // applied to it.
        if (prov != null) {
            RaptorTaskManager.getInstance().addTask(task);
        }
    }
}
