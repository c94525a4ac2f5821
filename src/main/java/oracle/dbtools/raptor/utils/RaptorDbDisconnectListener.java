package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.controls.UIDBAccessSafe;
import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.OptionSelectionDialog;
import oracle.ide.help.HelpSystem;

/**
 * A Connection Disconnection Event Listener that asks whether pending changes
 * should be committed or rolled back before an Oracle connection is closed
 */
public class RaptorDbDisconnectListener implements ConnectionDisconnectListener {

	/**
	 * Labels come from the resource bundle, so the chosen option is matched by its localized text
	 * rather than by position.
	 */
	public static final String OPTION_COMMIT = ConnectionArb
			.getString("RDEP_COMMIT");
	public static final String OPTION_ROLLBACK = ConnectionArb
			.getString("RDEP_ROLLBACK");
	public static final String OPTION_CANCEL_DISCONNECT = ConnectionArb
			.getString("OPTION_CANCEL_DISCONNECT");

	/**
	 * Order is the order the dialog shows the choices; checkDisconnect compares against the first
	 * two and treats anything else as a veto.
	 */
	public static final String[] OPTIONS = { OPTION_COMMIT, OPTION_ROLLBACK,
			OPTION_CANCEL_DISCONNECT };

	/**
	 * Vetoes the disconnect when the connection cannot be locked, or when an open Oracle
	 * transaction in standalone mode is neither committed nor rolled back. A closed, dead or
	 * non-Oracle connection passes through without asking.
	 */
	@Override
	@UIDBAccessSafe
	public void checkDisconnect(ConnectionDetails details)
			throws DisconnectVetoException {
		String connectionName = details.getQualifiedConnectionName();
		Connection conn = null;
		Connections conns = Connections.getInstance();
		try {
			Connection detailsConn = details.getConnection();
			if (detailsConn != null) {
				// try to lock nicely
				if (!conns.lock(detailsConn, true)) {
					throw new DisconnectVetoException(details,
							"Could not lock connection"); //$NON-NLS-1$
				}
				// only unlock what was actually locked
				conn = detailsConn;
				try {
					// if the connection is already closed don't go further
					if (conn.isClosed()) {
						return;
					}
				} catch (SQLException e) {
					// A failed isClosed check lets the disconnect proceed instead of vetoing it.
					Logger.getLogger(getClass().getName()).log(
							Level.SEVERE,
							"An attempt to determine pending transaction for the just closed connection failed."); //$NON-NLS-1$
					return;
				}
				if (RaptorExtensionConstants.isStandAlone()
						&& conns.isOracle(conn)) {
					// if the connection is no longer alive we do not want to
					// go any further.
					if (!DBUtil.isOracleConnectionAlive(conn)) {
						return;
					}
					// ask the user what to do with pending changes
					if (DBUtil.hasTransaction(conn)) {

						// Stays false if the dialog is dismissed, Cancel Disconnect is picked, or
						// commit/rollback throws; each of those ends in a veto.
						boolean commitedOrRolledback = false;

						OptionSelectionDialog ds = new OptionSelectionDialog();
						HelpSystem.getHelpSystem().registerTopic(
								ds,
								"f1_connection_has_pending_changes_html"); //$NON-NLS-1$
						if (ds.showDialog(Ide.getMainWindow(), MessageFormat
								.format(ConnectionArb
										.getString("CONNECTION_HAS_TRANSACTIONS_MSG"), //$NON-NLS-1$
										Connections
												.getDisplayName(connectionName)),
								ConnectionArb
										.getString("SELECT_ON_DISCONNECT_OPTIONS_MSG"), //$NON-NLS-1$
								RaptorDbDisconnectListener.OPTIONS,
								"f1_connection_has_pending_changes_html")) { //$NON-NLS-1$
							String result = ds.getSelectedOption().toString();
							try {
								if (result.equals(OPTION_COMMIT)) {
									conn.commit();
									commitedOrRolledback = true;
								} else if (result.equals(OPTION_ROLLBACK)) {
									conn.rollback();
									commitedOrRolledback = true;
								}
							} catch (SQLException e) {
								SQLErrorDialog.showErrorDialog(
										connectionName,
										null,
										"Transaction Error", e); //$NON-NLS-1$
							}
						}
						// A failed commit or rollback has already shown an error dialog; the veto
						// keeps the connection open so the pending changes are not lost.
						if (!commitedOrRolledback) {
							throw new DisconnectVetoException(details, null);
						}
					}
				}
			}
		} finally {
			if (conn != null) {
				conns.unlock(conn);
			}
		}
	}

	@Override
	public void connectionDisconnected(ConnectionDetails details) {
		// nothing to do here.
	}

}
