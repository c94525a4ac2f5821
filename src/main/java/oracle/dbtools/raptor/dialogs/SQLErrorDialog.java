package oracle.dbtools.raptor.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.sql.SQLException;
import java.sql.SQLWarning;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ide.dialogs.MessageDialog;

/**
 * Shows a database error, or the warnings a connection raised, with every chained exception's
 * text, vendor code and SQL state; the connection name, when given, goes into the title.
 */
public class SQLErrorDialog {
    private SQLErrorDialog() {
    }

    public static void showErrorDialog(Component parent, String title, SQLException ex) {
        showErrorDialog(null, parent, title, ex);
    }

    public static void showErrorDialog(String connName, Component parent, String title, SQLException ex) {
        MessageDialog.error(parent, textArea(describe(ex)), title(connName, title), null);
    }

    public static void showWarningDialog(String connName, Component parent, SQLWarning warning) {
        MessageDialog.information(parent, textArea(describe(warning)), title(connName, null), null);
    }

    /**
     * No connection name keeps the title; no title gives the name alone; both give "title - name".
     */
    private static String title(String connName, String title) {
        if (connName == null) {
            return title;
        }
        return title == null ? connName : title + " - " + connName; //$NON-NLS-1$
    }

    /** The text of each exception in the chain, one block each. */
    static String describe(SQLException ex) {
        StringBuilder sb = new StringBuilder();
        // Follows getNextException to the end; a null ex gives an empty string. A SQLWarning
        // passes here too, being a SQLException.
        for (SQLException e = ex; e != null; e = e.getNextException()) {
            // A blank line between blocks, none before the first.
            if (sb.length() > 0) {
                sb.append("\n\n"); //$NON-NLS-1$
            }
            sb.append(e.getMessage());
            sb.append("\nSQL state: ").append(e.getSQLState()); //$NON-NLS-1$
            sb.append(", code: ").append(e.getErrorCode()); //$NON-NLS-1$
        }
        return sb.toString();
    }

    private static Component textArea(String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        JScrollPane pane = new JScrollPane(area);
        // Fixed size, so long texts wrap and scroll instead of growing the dialog.
        pane.setPreferredSize(new Dimension(450, 160));
        return pane;
    }
}
