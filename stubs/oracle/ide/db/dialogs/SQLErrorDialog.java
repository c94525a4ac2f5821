/*
 * Stand-in for the IDE host: a message dialog showing an SQL error (its message, error code and state).
 */
package oracle.ide.db.dialogs;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public final class SQLErrorDialog {
    private SQLErrorDialog() {
    }

    public static void showErrorDialog(Component parent, String title, SQLException e) {
        StringBuilder msg = new StringBuilder();
        for (SQLException x = e; x != null; x = x.getNextException()) {
            msg.append(x.getMessage()).append('\n');
            if (x.getErrorCode() != 0 || x.getSQLState() != null) {
                msg.append("Error code ").append(x.getErrorCode()).append(", SQL state ").append(x.getSQLState()).append('\n');
            }
        }
        JOptionPane.showMessageDialog(parent, msg.toString().trim(), title, JOptionPane.ERROR_MESSAGE);
    }
}
