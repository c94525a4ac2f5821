/*
 * Runs SQL as a different user and role against the same database as a saved connection.
 * getConnection copies the saved connection's properties, swaps in the user and role, strips the
 * password and proxy entries and opens a fresh connection. The run methods then hand that
 * connection to a script dialog, execute a script through ScriptExecutor, or show the statements
 * for confirmation before executing them one by one. Overloads that take a Connection use the
 * caller's connection and leave it open, while those taking a connection name open their own.
 */
package oracle.dbtools.raptor.utils;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.dialogs.conn.ConnectionPrompt;
import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.db.adapter.DatabaseProvider;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;

public class RunPrivilegedScript {
   public RunPrivilegedScript() {
      super();
   }

    public static Connection getConnection(final String connName, final String user,final
    		String role) {

	   // The stored properties are cloned so the overrides below change only this copy, never the
	   // saved connection definition.
	   Properties properties = (Properties) Connections.getInstance().
			   getConnectionInfo(connName).clone();
        // The password, saved-password flag, connection name and proxy entries are removed or
        // reset so none of the saved login carries over to the new user and role.
        properties.put("user", user);
        properties.remove("password");
        properties.put("role", role);
        properties.put("SavePassword","false");
        properties.remove("ConnName");
        properties.remove("UnsharedWorksheetOriginalConnectionName");
        properties.remove("IS_PROXY");
        properties.remove("PROXY_USER_PASSWORD");
        properties.remove("PROXY_TYPE");   
        properties.remove("PROXY_USER_NAME");
        // disable OS and Kerberos authentication for this connection
        properties.put("OS_AUTHENTICATION","false");
        properties.put("KERBEROS_AUTHENTICATION","false"); 
        properties.put("NoPasswordConnection","TRUE");
		DatabaseProvider dp = new DatabaseProvider(properties);
        Connection conn = null;
		try {
			// On failure the error is reported through ExceptionHandler and null is returned, so
			// callers have to check for null.
			conn = dp.getConnection();
		} catch (SQLException e) {
			ExceptionHandler.handleException(e);
		}
		// The prompter is cast to ConnectionPrompt, and the uncache step runs even when the
		// connection could not be opened.
		ConnectionPrompt cp = (ConnectionPrompt)DatabaseProviderHelper.getPasswordPrompter();
		// remove from cache so not used again in session. 
		cp.uncache(properties);

		return conn;
	}
    
    /**
     * A null connection is ignored, and close errors are reported rather than thrown.
     */
    private static void close(Connection jdbcConn){

		try {
			if (null != jdbcConn) {
				jdbcConn.close();
			}
		} catch (SQLException e) {
			ExceptionHandler.handleException(e);
		}
    }

    public static void run(InputStream sql, String connName, String user,final
    		String role){
        // The connection is handed to ScriptUtils.runInDialog and is not closed here.
        Connection conn = getConnection(connName, user, role);
        ScriptUtils.runInDialog(
                oracle.dbtools.raptor.Messages.getString("RunPrivilegedScript.1"), sql, conn, true);
    }

    public static void run(String sql, String connName, String user, final String role){
    	// Runs the script to completion on a connection opened for the given user and role, then
    	// closes it.
    	Connection conn = getConnection(connName, user, role);
        ScriptExecutor se = new ScriptExecutor(sql,conn);
        se.run();
        close(conn);
    }
    /**
     * Uses the caller's connection and leaves it open.
     */
    public static void run(String sql, Connection conn){
    	 ScriptExecutor se = new ScriptExecutor(sql,conn);
    	 se.run();
    }

    public static boolean runWithPreview(String[] sql,String connName,String user, final String role) throws SQLException{
        BasicEditorPane bep = EditorFactory.createIdeEditorPane();
        bep.setDocument(new BasicDocument("foo.plsql"));
        StringBuilder sb = new StringBuilder();
        // Each statement is shown followed by a semicolon and a line separator, so {"grant a",
        // "grant b"} displays as the two lines "grant a;" and "grant b;".
        for (String s:sql){
            sb.append(s).append(";").append(System.getProperty("line.separator"));
        }
        bep.setText(sb.toString());
        // The pane is editable, but its text is not read back: the statements executed are the
        // array entries as passed, without semicolons.
        bep.setEditable(true);
        
        JScrollPane jsp = new JScrollPane(bep,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        if (MessageDialog.confirm(Ide.getMainWindow(), jsp, oracle.dbtools.raptor.Messages
				.getString("RunPrivilegedScript.5"), "f1_confirmrunningsql_html")) {//$NON-NLS-1$ //$NON-NLS-2$
            // Returns false when the user declines the dialog or no connection could be opened; a
            // failing statement stops the loop and its SQLException reaches the caller after the
            // Statement is closed.
            Connection conn = getConnection(connName, user, role);
            if (conn == null) {
                return false;
            }
            Statement st = null;
            try {
                st = conn.createStatement();
                for (String s : sql) {
                    st.execute(s);
                }
            }
            catch (SQLException se) {
                throw se;
            }
            finally {
              if (st != null) {
                try {
                  st.close();
                }
                catch (SQLException sql2) {
                }

              }
              close(conn);
            }
            close(conn);
            return true;
        }
        return false;

    }
    /**
     * Same preview and confirmation as above, but runs on the caller's connection and closes only
     * the Statement.
     */
    public static boolean runWithPreview(String[] sql,Connection conn) throws SQLException{
        BasicEditorPane bep = EditorFactory.createIdeEditorPane();
        bep.setDocument(new BasicDocument("foo.plsql"));
        StringBuilder sb = new StringBuilder();
        for (String s:sql){
            sb.append(s).append(";").append(System.getProperty("line.separator"));
        }
        bep.setText(sb.toString());
        bep.setEditable(true);
        
        JScrollPane jsp = new JScrollPane(bep,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        if (MessageDialog.confirm(Ide.getMainWindow(), jsp, oracle.dbtools.raptor.Messages
				.getString("RunPrivilegedScript.5"), "f1_confirmrunningsql_html")) {//$NON-NLS-1$ //$NON-NLS-2$
            Statement st = null;
            try {
                st = conn.createStatement();
                for (String s : sql) {
                    st.execute(s);
                }
            }
            catch (SQLException se) {
                throw se;
            }
            finally {
              if (st != null) {
                try {
                  st.close();
                }
                catch (SQLException sql2) {
                }

              }
            }
            return true;
        }
        return false;

    }

}
