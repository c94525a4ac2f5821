package oracle.dbtools.raptor.utils;

import java.sql.SQLException;

/**
 * The user cancelled a connect (for example closed the password prompt). A SQLException, since
 * it ends a connection attempt.
 */
public class ConnectionCanceledException extends SQLException {
    private static final long serialVersionUID = 1L;

    /**
     * Connections.open attaches one as the cause when the password prompt returns no connection.
     */
    public ConnectionCanceledException() {
        super("Connection canceled"); //$NON-NLS-1$
    }
}
