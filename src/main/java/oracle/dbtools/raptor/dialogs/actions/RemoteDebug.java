/*
 * Menu action that starts remote debugging for the selected database connection. launch first
 * checks that a connection can be obtained and, the first time it runs, registers a starter
 * factory for database connections with the Runner. It then makes the project's Remote Debug run
 * configuration active and starts a debugging process from the current context.
 * getRemoteDebugConfiguration finds or creates that configuration and sets it to listen for a JPDA
 * connection.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.runner.DBStarterFactory;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.runner.Runner;
import oracle.javatools.data.HashStructure;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurations;
import oracle.jdevimpl.runner.debug.DebugConfiguration;
import oracle.jdevimpl.runner.debug.DebuggingProcess;

public class RemoteDebug extends AbstractMenuAction {

    /**
     * Set after the first launch so the factory is registered only once.
     */
    private static boolean init = false;

    public RemoteDebug() {

    }
    
    @Override
    public void launch(){
        try {
            // The returned connection is discarded; the call only proves that one is available,
            // and any exception shows an error and stops the launch.
            getDBObject().getConnection();
        } catch (Exception e) {
            MessageDialog.error(Ide.getMainWindow(), 
                    Messages.getString("RemoteDebug.0"), 
                    Messages.getString("RemoteDebug.1"), null);
            return;
        }
        if (!init) {
            Runner.getRunner().registerStarterFactory(DatabaseConnection.class, new DBStarterFactory());            
            init = true;
        }
        
        final Context context = getContext();

        Project proj = context.getProject();
        final RunConfiguration runConfig = getRemoteDebugConfiguration(proj);
        // The configuration is stored in the context and also made the project's active one before
        // the debugging process is created from that context.
        context.setProperty("RunContext.RUN_CONFIGURATION", runConfig);
        RunConfigurations.setActiveRunConfiguration(proj, runConfig);
        DebuggingProcess dbgproc = new DebuggingProcess(context);
        dbgproc.setLabelOverride(Messages.getString("RemoteDebug.2"));
        dbgproc.setStopInChrome(false);
        dbgproc.getValue("Database", null, "DatabaseRunHelper");
        dbgproc.start();
    }
    
    public static RunConfiguration getRemoteDebugConfiguration(Project p_project) {
        // Looked up by name, so repeated calls reuse one configuration; a new one is added to the
        // project only when a project exists.
        RunConfiguration rc = RunConfigurations.getRunConfigurationByName(p_project, "Remote Debug");
        
        if (rc == null) {
            rc = new RunConfiguration();
            rc.setName("Remote Debug");
            
            if (p_project != null) {
                RunConfigurations.addRunConfiguration(p_project, rc);
            }           
        }
        
        // These settings are applied on every call, so an existing configuration is returned to
        // listening mode each time.
        rc.setRemoteDebuggingProfiling(true);
        rc.setRunActiveFile(false);
        HashStructure configHash = rc.getProperties();
        configHash.putString("remoteProtocol", "jpdaListen"); //$NON-NLS-1$ //$NON-NLS-2$
        configHash.putString("RUN_PROPS", "RUN_PROPS"); //$NON-NLS-1$ //$NON-NLS-2$
        
        HashStructure debugHash = HashStructure.newInstance();
        debugHash.putString("remoteProtocol", "jpdaListen"); //$NON-NLS-1$ //$NON-NLS-2$
        configHash.putHashStructure(DebugConfiguration.class.getName(), debugHash);  
        
        return rc;
    }
}
