/*
 * Connection picker dialogs built on ConnectionPanelUI with the details block hidden. Each static
 * helper builds a panel, opens it in a one-page dialog kept in the shared static dlg, and returns
 * the chosen name or null. SELECTOR_ACTIVE is true while a helper runs. The overridden
 * setConnectionName keeps that dialog's OK button in step with successful selections, and
 * getConnection can test the chosen connection and reopen the dialog after a failure.
 */
package oracle.dbtools.raptor.controls;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.db.DBException;

public class ConnectionSelectorUI extends ConnectionPanelUI
{
    
    /**
     * Set at the start of each static helper and cleared before it returns normally.
     */
    public static boolean SELECTOR_ACTIVE = false;
    public static final String CONN_PANEL_SETTINGS_KEY = "ConnectionPanelSettings";
    public static final String LAST_CONNECTION_KEY = "lastConnection";
    
    
    public ConnectionSelectorUI(boolean ojdbcOnly)
    {
        super(ojdbcOnly, false);
    }

    public ConnectionSelectorUI(String[] subTypes)
    {
        super(subTypes, false);
    }
    
    public ConnectionSelectorUI(String[] subTypes, boolean showUnsharedConnections)
    {
        super(subTypes, false, showUnsharedConnections);
    }

    public static String getConnection(String title, String promptLabel,
                                       String connectionName, boolean oraJdbcOnly)
    {
        return getConnection(title, promptLabel, connectionName, oraJdbcOnly, false);
    }
    

    /**
     * Holds the most recently built dialog, shared by every instance, so setConnectionName on any
     * panel updates that dialog.
     */
    static JEWTDialog dlg = null;
    public static String getConnection(String title, String promptLabel,
                                       String connectionName, 
                                       boolean oraJdbcOnly, boolean testConnection
                                       )
    {
        SELECTOR_ACTIVE = true;
        final ConnectionSelectorUI panel =
            new ConnectionSelectorUI(oraJdbcOnly);
        HelpSystem hs = HelpSystem.getHelpSystem();

        hs.registerTopic(panel, "f1_sql_view_connect_html");
        
        dlg =
            OnePageWizardDialogFactory.createJEWTDialog(panel,
                                                        panel.getDefaultFocusComponent(),
                                                        title);
        // OK starts enabled whenever any connection is listed.
        dlg.setOKButtonEnabled(panel.getConnectionCount() > 0);

        panel.setConnectionPrompt(promptLabel);
        if(connectionName != null) {
            panel.setConnectionName(connectionName);
        }

        String connectionToUse = null;

        if(WizardLauncher.runDialog(dlg)) {
            connectionToUse =panel.getConnectionName();
            // Opening a connection through the resolver serves as the test; the returned value is
            // discarded and only success matters.
            if(testConnection && connectionToUse!=null){
                try {
                    s_conns.getConnection(connectionToUse);
                } catch (Exception e) {
                    // unwrap DBException to its underlying cause
                    Exception ex= e;
                    // Unwraps nested DBExceptions to show the root cause, e.g. a DBException
                    // wrapping a DBException wrapping an SQLException reports the SQLException;
                    // stops at a null or non-Exception cause.
                    while(ex instanceof DBException){
                        Throwable cause = ex.getCause();
                        if(cause instanceof Exception){
                            ex = (Exception) cause; 
                        } else {
                            break;
                        }                            
                    }
                    // After reporting, the recursive call builds a fresh panel and dialog from the
                    // original arguments and returns its result, clearing SELECTOR_ACTIVE itself.
                    ExceptionHandler.handleException(ex);
                    // ask again after a failed connection
                    return getConnection(title, promptLabel, connectionName, oraJdbcOnly, testConnection);
                }        
            }
        }

        SELECTOR_ACTIVE = false;
        return connectionToUse;
    }

    public final boolean setConnectionName(String name)
    {
        // Returns true only when the selection succeeded and a dialog exists; a successful null
        // clear disables OK.
        if(super.setConnectionName(name) && dlg!=null) {
            dlg.setOKButtonEnabled(name!=null);
            return true;
        }
        return false;
    } 
    
    public static String getConnectionForDbms(String title, String promptLabel,
        String connectionName)
    {
        return getConnectionForDbms(title, promptLabel, connectionName, false);
    }

    public static String getConnectionForDbms(String title, String promptLabel,
        String connectionName, boolean showUnsharedConnections)
    {
        SELECTOR_ACTIVE = true;
        final ConnectionSelectorUI panel =
            new ConnectionSelectorUI(new String[] {"oraJDBC", "TimesTen"}, showUnsharedConnections);
        HelpSystem hs = HelpSystem.getHelpSystem();

        hs.registerTopic(panel, "f1_sql_view_connect_html");

        dlg =
            OnePageWizardDialogFactory.createJEWTDialog(panel,
                                                        panel.getDefaultFocusComponent(),
                                                        title);
        dlg.setOKButtonEnabled(panel.getConnectionCount() > 0);

        panel.setConnectionPrompt(promptLabel);
        if(connectionName != null) {
            panel.setConnectionName(connectionName);
        }

        String connectionToUse = null;

        if(WizardLauncher.runDialog(dlg)) {
            connectionToUse =
                panel.getConnectionName();
        }
        SELECTOR_ACTIVE = false;
        return connectionToUse;
    }
}
