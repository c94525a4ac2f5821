/*
 * Stand-in for the IDE host: shows the rows of a query result in a table.
 */
package oracle.bali.dbUI.resultsTable;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ResultsTable extends JPanel {
    private final JTable _table = new JTable();
    private ModelFactory _factory;

    public ResultsTable() {
        super(new BorderLayout());
        add(new JScrollPane(_table), BorderLayout.CENTER);
    }

    public void setModelFactory(ModelFactory factory) {
        _factory = factory;
    }

    /** Reads the result set's rows (all of them) into the table. */
    public void setResultSet(ResultSet rs) throws SQLException {
        TableModel model;
        if (_factory != null) {
            model = _factory.createModel(rs);
        } else {
            ResultSetMetaData md = rs.getMetaData();
            DefaultTableModel m = new DefaultTableModel(0, md.getColumnCount());
            Object[] names = new Object[md.getColumnCount()];
            for (int i = 0; i < names.length; i++) {
                names[i] = md.getColumnLabel(i + 1);
            }
            m.setColumnIdentifiers(names);
            while (rs.next()) {
                Object[] row = new Object[names.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                m.addRow(row);
            }
            model = m;
        }
        _table.setModel(model);
    }
}
