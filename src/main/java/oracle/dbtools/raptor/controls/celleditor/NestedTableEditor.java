/*
 * Builds an editor cell for a nested-table value: a label with the value's text, plus a button on
 * its east side. Pressing the button reads the value as a List whose first element is the list of
 * column names and whose remaining elements are row lists. It wraps that list in a read-only
 * TableModel and shows it in a scrollable table inside a dialog. Both the label and every dialog
 * cell are converted through DataTypesUtil.stringValue, using the connection from a
 * ResultSetTable's model.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.resource.IdeIcons;

public class NestedTableEditor implements ICellEditor {

    public Component getComponent(final JTable conn, final Object value,
                                  int row, int column) {
        JPanel editor = new JPanel(new BorderLayout());
        JLabel nested = new JLabel();

        // Stays null unless the table is a ResultSetTable, in which case stringValue is called
        // with a null connection.
        Connection connection = null;
        if (conn instanceof ResultSetTable)
            connection = ((ResultSetTableModel) ((ResultSetTable) conn).getModel()).getConnection();
        // A final copy is needed so the anonymous listener and model can capture the connection.
        final Connection conn1 = connection;
        // For a null value the label stays empty and has no icon, but the button is still added.
        if (value != null) {
            nested = new JLabel(ConnectionArb.getIcon(91));
            String s = DataTypesUtil.stringValue(value, conn1);
            // Example: a 25-character string shows its first 20 characters followed by "...",
            // while the tooltip keeps all 25.
            nested.setText(s.length() > 20 ? s.substring(0, 20) + "..." : s);
            nested.setToolTipText(s);
        }
        editor.add(nested, BorderLayout.CENTER);

        JButton listButton = new JButton(IdeIcons.getIcon(30));
        listButton.setMargin(new Insets(2, 2, 2, 2));
        listButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {

                // first row holds the column names, the rest hold the data
                TableModel model =
                    new TableModel() {
                        // The cast does not copy, so the model reads the same list object the cell
                        // held when the editor was built.
                        List rows = (List) value;

                        public int getRowCount() {
                            // Subtracts one for the header element, so a list of 4 elements gives
                            // 3 data rows.
                            return rows.size() - 1;
                        }

                        public int getColumnCount() {
                            // The column count is the length of the header list.
                            return ((List) rows.get(0)).size();
                        }

                        public String getColumnName(int column) {
                            return ((List) rows.get(0)).get(column).toString();
                        }

                        //TODO should be better mapping to java types
                        public Class<?> getColumnClass(int columnIndex) {
                            return String.class;
                        }

                        public boolean isCellEditable(int rowIndex, int columnIndex) {
                            return false;
                        }

                        public Object getValueAt(int rowIndex, int columnIndex) {
                            // Adds one to skip the header, so table row 0 reads list element 1;
                            // every cell becomes a String, which matches getColumnClass.
                            return DataTypesUtil.stringValue(((List) rows.get(rowIndex + 1)).get(columnIndex), conn1);
                        }

                        // No-op, because isCellEditable is always false and the table never writes
                        // back.
                        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
                        }

                        // Listeners are not kept, since the data never changes through this model.
                        public void addTableModelListener(TableModelListener l) {
                        }

                        public void removeTableModelListener(TableModelListener l) {
                        }
                    };
                JTable table = new JTable(model);
                JScrollPane scrollPane = new JScrollPane(table);
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(scrollPane, BorderLayout.CENTER);
                UIUtils.showPanelAsDialog(panel, Messages.getString("NestedTableEditor.1"), null, 16);


                // Runs after showPanelAsDialog returns and hands focus back to the table that was
                // passed in as conn.
                conn.requestFocusInWindow();
            }

        });
        editor.add(listButton, BorderLayout.EAST);

        return editor;
    }

    /**
     * Offers no plain-text form; only the component is provided.
     */
    public String getText(JTable conn, Object value, int row, int column) {
        return null;
    }

}
