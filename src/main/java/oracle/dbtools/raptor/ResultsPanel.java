/*
 * Builds a panel with a fixed toolbar above a scrollable, sortable table; callers fill the toolbar
 * through getToolbar and load data with setTableModel, while the same JTable instance stays in
 * place.
 */
package oracle.dbtools.raptor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

/**
 * A table of results under a toolbar (editors put their labels and buttons on it).
 */
public class ResultsPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final JToolBar m_toolbar = new JToolBar();
    private final JTable m_table = new JTable();

    public ResultsPanel() {
        super(new BorderLayout());
        m_toolbar.setFloatable(false);
        // JTable builds a new row sorter each time setTableModel replaces the model, so sorting
        // follows the new columns.
        m_table.setAutoCreateRowSorter(true);
        add(m_toolbar, BorderLayout.NORTH);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    public JToolBar getToolbar() {
        return m_toolbar;
    }

    public JTable getTable() {
        return m_table;
    }

    public void setTableModel(TableModel model) {
        m_table.setModel(model);
    }
}
