/*
 * Shows an HTML SQL Monitor report for the session behind a connection. A background thread reads
 * the session's SID from the properties Connections keeps for that connection and binds it as
 * :SESSIONID. The query runs on a clone of the named connection, and the clone is closed
 * afterwards. The report text is then shown in a dialog built on the Swing event thread.
 */
package oracle.dbtools.raptor.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.db.ConnectionException;

public class MonitorSql {
	/**
	 * The query returns one row whose single column holds the whole report as HTML.
	 */
	private static String SQL =" select dbms_sqltune.report_sql_monitor(session_id=>:SESSIONID,report_level=>'ALL',type=>'HTML') from dual";
	
	public static void monitor(final String connName, final Connection conn) {
		Thread t = new Thread() {
			@Override
			public void run() {

				String sid = (String)Connections.getInstance().getProperty(conn, "SID"); //$NON-NLS-1$
				ResultSetWrapper rsw = null;
				Connection newCon = null;
				String htmlText=null;
				try {
					newCon = Connections.getInstance().cloneConnection(connName);
					HashMap<String, Object> namedBinds = new HashMap<String, Object>();
					namedBinds.put("SESSIONID", sid); //$NON-NLS-1$
					rsw=DBUtil.getInstance(newCon).executeQuery(SQL, namedBinds);
					if (rsw==null)
					{
						// When the query returns no wrapper, the thread ends here without a
						// dialog, although the finally block still runs.
						return;
					}
					ResultSet _rs = rsw.getResultSet();
					
			    	// If no row comes back, or either exception is caught, htmlText stays null.
			    	if(_rs.next())
			    	{
			    		htmlText = _rs.getString(1);
			        }
				} catch (ConnectionException e) {
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
							e.getStackTrace()[0].toString(), e);
				} catch (SQLException e) {
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
							e.getStackTrace()[0].toString(), e);
				} finally {
					if (rsw!=null)
						rsw.close();
					if (newCon != null) {
						try {
							newCon.close();
						} catch (SQLException e) {//do nothing
						}
					}
				}
				// Copied into a final variable because the anonymous Runnable can only capture
				// final locals.
				final String htmlTextX = htmlText;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JPanel jp = new JPanel();
						jp.setLayout(new BorderLayout());
						JEditorPane jep = new JEditorPane("text/html", htmlTextX);
						jp.add(new JScrollPane(jep), BorderLayout.CENTER);
						jp.setMinimumSize(new Dimension(400, 400));
						UIUtils.showPanelAsDialog(jp, Messages.getString("MonitorSql.4"), null); //$NON-NLS-1$
					}
				});
			}
		} ;
		// The thread name is taken from the localized messages before the thread is started.
		t.setName(Messages.getString("MonitorSql.5")); //$NON-NLS-1$
		t.start();
	}
}
