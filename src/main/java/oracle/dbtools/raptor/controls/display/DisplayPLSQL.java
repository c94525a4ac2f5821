/*
 * Runs a PL/SQL block with the current binds and shows what it writes to DBMS_OUTPUT in a
 * read-only HTML pane. The block runs again on each refresh.
 */
package oracle.dbtools.raptor.controls.display;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;

public class DisplayPLSQL extends DisplayAdapter {
	private JEditorPane htmlPane;

	private JScrollPane _spSql;


	public DisplayPLSQL() {
    }
	
    /**
     * Creates the pane and its scroll pane once. getUI and refresh call this first, but clear does
     * not, so calling clear before either of them throws NullPointerException.
     */
    public void init() {
        if (htmlPane == null) {
            htmlPane = new JEditorPane();
            htmlPane.setContentType("text/html");
            htmlPane.setEditable(false);
            _spSql = new JScrollPane(htmlPane);
        }
    }

	@Override
	public JComponent getUI() {
        init();

		return _spSql;
	}

    /**
     * Runs the PL/SQL block with the current binds and shows its DBMS_OUTPUT.
     */
    @Override
    public void refresh(boolean refreshAll) {
        init();
		CallableStatement s = null;
        Connection conn = getConnection();
		// Synchronizing on the connection and holding the Connections lock keep other users off it
		// while the binds, execute and output read run. A null connection throws here.
		synchronized(conn) {
        try {
			Connections.getInstance().lock(conn);
            htmlPane.setText("");
            s = conn.prepareCall(this.getQuery().getSql());
            DBUtil dbutil = DBUtil.getInstance(conn);
            dbutil.setRaiseError(true);
           
            // Newlines become spaces only in the text handed to the binder; the prepared call
            // keeps the original SQL.
            DBUtil.bind(getQuery().getSql().replaceAll("\n", " "), s, getBindMap());
			// Output buffering is switched on in the session before the block runs, so its lines
			// can be read back afterwards.
			try (Statement enableStmt = getConnection().createStatement()) {
				enableStmt.execute("begin dbms_output.enable; end;");
			}
            s.execute();
            String txt = dbutil.getDBMSOUTPUT();
              
			htmlPane.setText(txt);

         }catch (Exception e) {
            // After a failure the pane stays empty, since it was cleared before the call.
            ExceptionHandler.handleException(e);
         } finally {
            try {
				if (s != null) {
					s.close();
				}
			} catch (SQLException e) {
			}
			Connections.getInstance().unlock(conn);
		}
		}
    }
    
    /**
     * Actions passed in are ignored.
     */
    @Override
    public void addActions(List<ObjectAction> actions) {
            
    }
    @Override
    public void clear() {
        htmlPane.setText("");
    }
}
