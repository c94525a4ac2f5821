package oracle.dbtools.raptor.status;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The memory part of the database status panel: each area of the instance's system global area
 * (v$sga) with its size in megabytes, read again on refresh.
 */
public class MemoryPanel {
    private static final String SQL = "select name, value from v$sga order by name"; //$NON-NLS-1$

    private final Connection _conn;
    /**
     * Zero rows means any number of rows. The two columns hold each area's name and its size.
     */
    private final JPanel _panel = new JPanel(new GridLayout(0, 2, 12, 2));

    public MemoryPanel(Connection conn) {
        _conn = conn;
        _panel.setBorder(BorderFactory.createTitledBorder("SGA")); //$NON-NLS-1$
    }

    public JPanel getPanel() {
        refresh();
        return _panel;
    }

    public void refresh() {
        // Cleared first, so each refresh replaces the rows instead of adding to them.
        _panel.removeAll();
        try (Statement st = _conn.createStatement(); ResultSet rs = st.executeQuery(SQL)) {
            while (rs.next()) {
                _panel.add(new JLabel(rs.getString(1)));
                // Bytes to megabytes with one decimal: 268435456 bytes shows as "256.0 MB".
                _panel.add(new JLabel(String.format("%.1f MB", rs.getLong(2) / (1024.0 * 1024.0)))); //$NON-NLS-1$
            }
        } catch (SQLException e) {
            // On failure the panel shows the error message in place of the rows.
            _panel.add(new JLabel(e.getMessage()));
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
        }
        // The children have changed, so layout and painting must run again.
        _panel.revalidate();
        _panel.repaint();
    }
}
