/*
 * Shows an editable table of database roles, with one row per role and Granted, Admin and Default
 * check boxes, plus six buttons that set one of those flags on every row. The inner model keeps
 * RoleObject rows in a list. UserDialog fills that list with addRow and later reads it back
 * through getData to copy the edits into the user object. The table sees the model through a
 * TableSorter, so displayed order can differ from list order. The buttons and UserDialog work on
 * model rows directly, so sorting does not affect them.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.utils.TableSorter;
import oracle.ide.help.HelpSystem;

public class RolePanel extends JPanel {
	
	/**
	 * The single model instance shared by the table (through the sorter), the bulk buttons and
	 * getTableModel.
	 */
	private RoleTableTableModel myTableModel = new RoleTableTableModel();
	private JTable table;
	private static final long serialVersionUID = 1L;
	
	/**
	 * Table model over a list of RoleObject. The index constants are model column numbers and must
	 * stay in step with the order of COLUMN_NAMES.
	 */
	class RoleTableTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
		public static final int NAME_INDEX = 0;
		public static final int GRANTED_INDEX = 1;
		public static final int ADMIN_INDEX = 2;
		public static final int DEFAULT_INDEX = 3;
		/**
		 * Headers come from the message bundle, and the array length fixes the column count at
		 * four.
		 */
		private final String[] COLUMN_NAMES = { Messages.getString("RolePanel.0"), Messages.getString("RolePanel.1"), Messages.getString("RolePanel.2"), Messages.getString("RolePanel.3") };

		/**
		 * Live backing list. getData hands out this same list, so its contents are what UserDialog
		 * copies into the user object.
		 */
		protected List<RoleObject> dataVector = new ArrayList<RoleObject>();

		public RoleTableTableModel() {
		}

		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		/**
		 * Only the role name is read-only; the three flag columns can be toggled.
		 */
		public boolean isCellEditable(int row, int column) {
			if (column == NAME_INDEX)
				return false;
			return true;
		}

		/*
		 * JTable uses this method to determine the default renderer/ editor for
		 * each cell, so the flag columns show check boxes.
		 */
		public Class<?> getColumnClass(int column) {
			switch (column) {
			case GRANTED_INDEX:
			case ADMIN_INDEX:
			case DEFAULT_INDEX:
				return Boolean.class;
			default:
				return String.class;
			}
		}

		/**
		 * The row index is a model index into dataVector, and an out-of-range index throws
		 * IndexOutOfBoundsException from the list.
		 */
		public RoleObject getRowObject(int row) {
			return dataVector.get(row);
		}

		public List<RoleObject> getData() {
			return dataVector;
		}

		/**
		 * Flags are returned as Booleans to match getColumnClass, and an unknown column yields a
		 * fresh placeholder Object.
		 */
		public Object getValueAt(int row, int column) {
			final RoleObject object = dataVector.get(row);
			switch (column) {
			case NAME_INDEX:
				return object.getName();
			case GRANTED_INDEX:
				return object.isGranted();
			case ADMIN_INDEX:
				return object.isAdmin();
			case DEFAULT_INDEX:
				return object.isDef();
			default:
				return new Object();
			}
		}

		/**
		 * Casts the value to Boolean, so callers must pass Booleans for the flag columns; the
		 * buttons pass autoboxed true or false. For the name column or an unknown one, it only
		 * prints a bundle message to standard output. A cell update is fired in every case.
		 */
		public void setValueAt(Object value, int row, int column) {
			final RoleObject object = dataVector.get(row);
			switch (column) {
			case GRANTED_INDEX:
				object.setGranted((Boolean) value);
				break;
			case ADMIN_INDEX:
				object.setAdmin((Boolean) value);
				break;
			case DEFAULT_INDEX:
				object.setDef((Boolean) value);
				break;
			default:
				System.out.println(Messages.getString("RolePanel.4")); //$NON-NLS-1$
			break;
			}
			// Notifies the sorter, and through it the table, that this cell changed so it is
			// repainted.
			fireTableCellUpdated(row, column);
		}

		public int getRowCount() {
			return dataVector.size();
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		/**
		 * Appends a row and fires an insert event for just that index. For example, with 3 rows
		 * already present the new row lands at index 3 and the event covers 3 to 3.
		 */
		public void addRow(String role_name, Boolean granted, Boolean admin,
				Boolean def) {
			dataVector.add(new RoleObject(role_name, granted, admin, def));
			fireTableRowsInserted(dataVector.size() - 1, dataVector.size() - 1);
		}

	}
    public RolePanel() {
        HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialogrole_html");
        setLayout(new GridBagLayout());
        // Each of the six buttons below loops over every model row and writes one flag to true or
        // false: column 1 (granted), 2 (admin) or 3 (default). On an empty table the loop does
        // nothing.
        JButton grant_all_button = new JButton();
        grant_all_button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < myTableModel.getRowCount(); i++) {
                    myTableModel.setValueAt(true, i, 1);
                }
            }

        });
        grant_all_button.setMargin(new Insets(2, 3, 2, 3));
        grant_all_button.setText(Messages.getString("RolePanel.6")); //$NON-NLS-1$
        GridBagConstraints gridBagConstraints;
            gridBagConstraints = new GridBagConstraints();
            // Only this first button gets insets. The others sit right beside it in row 0, at
            // gridx 1 to 5.
            gridBagConstraints.insets = new Insets(5, 10, 5, 0);
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridx = 0;
            add(grant_all_button, gridBagConstraints);
        JButton revoke_all_button = new JButton();
        revoke_all_button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < myTableModel.getRowCount(); i++) {
                    myTableModel.setValueAt(false, i, 1);
                }
            }

        });
        revoke_all_button.setMargin(new Insets(2, 3, 2, 3));
        revoke_all_button.setText(Messages.getString("RolePanel.7")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 1;
        add(revoke_all_button, gridBagConstraints);
        JButton admin_all_button = new JButton();
        admin_all_button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < myTableModel.getRowCount(); i++) {
                    myTableModel.setValueAt(true, i, 2);
                }
            }

        });
        admin_all_button.setMargin(new Insets(2, 3, 2, 3));
        admin_all_button.setText(Messages.getString("RolePanel.8")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 2;
        add(admin_all_button, gridBagConstraints);
        JButton noadmin_all_button = new JButton();
        noadmin_all_button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < myTableModel.getRowCount(); i++) {
                    myTableModel.setValueAt(false, i, 2);
                }
            }

        });
        noadmin_all_button.setMargin(new Insets(2, 3, 2, 3));
        noadmin_all_button.setText(Messages.getString("RolePanel.9")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 3;
        add(noadmin_all_button, gridBagConstraints);
        JButton default_all_button = new JButton();
        default_all_button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < myTableModel.getRowCount(); i++) {
                    myTableModel.setValueAt(true, i, 3);
                }
            }

        });
        default_all_button.setMargin(new Insets(2, 3, 2, 3));
        default_all_button.setText(Messages.getString("RolePanel.10")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 4;
        add(default_all_button, gridBagConstraints);
        JButton nodefault_all_button = new JButton();
        nodefault_all_button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < myTableModel.getRowCount(); i++) {
                    myTableModel.setValueAt(false, i, 3);
                }
            }

        });
        nodefault_all_button.setMargin(new Insets(2, 3, 2, 3));
        nodefault_all_button.setText(Messages.getString("RolePanel.11")); //$NON-NLS-1$
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 5;
        add(nodefault_all_button, gridBagConstraints);
        // Row 1 holds the table's scroll pane, spanning 7 grid columns. Its weight of 1.0 in both
        // directions and BOTH fill let it take all the extra space under the button row.
        JScrollPane scrollPane = new JScrollPane();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        add(scrollPane, gridBagConstraints);
        // The JTable is given the sorter rather than the model. The header is attached to the
        // sorter, and a sorting status is set on column 0, the role name.
        TableSorter sorter = new TableSorter(myTableModel);
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        sorter.setSortingStatus(0, 1);
        String[] columnName_Array = null;
        // Visits the four columns 0 to DEFAULT_INDEX, giving the name column a preferred width of
        // 150 and each flag column 15, so the check box columns stay narrow.
        for (int i = 0; i < RoleTableTableModel.DEFAULT_INDEX + 1; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            if (i == RoleTableTableModel.NAME_INDEX) {
                column.setPreferredWidth(150);
            } else {
                column.setPreferredWidth(15);
            }
        }
        scrollPane.setViewportView(table);
    }

    /**
     * Package-private accessor that UserDialog uses both to add rows and to read edits back.
     */
    RoleTableTableModel getTableModel(){
    	return myTableModel;
    }
    
   
}
