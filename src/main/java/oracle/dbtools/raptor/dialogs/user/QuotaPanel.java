package oracle.dbtools.raptor.dialogs.user;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.utils.TableSorter;
import oracle.ide.help.HelpSystem;

/**
 * The Quota panel.
 * <p>
 * Creates a table that shows the tablespace name, if unlimited is currently set to true and 
 * the quota amount with its units. K or M.
 */
public class QuotaPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTable table;
	private QuotaTableTableModel myTableModel = new QuotaTableTableModel();
	/**
	 * returns the table model so we can update the view as needed.
	 * @return
	 */
	public QuotaTableTableModel getTableModel() {
		return myTableModel;
	}
	/**
	 * returns the table so we can programmatically manipulate the view.
	 * @return
	 */
	public JTable getTable() {
		return table;
	}
	/**
	 * Quota TableModel
	 * <p>
	 * custom tableModel specifically for quota
	 */
	
	class QuotaTableTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		public static final int NAME_INDEX = 0;
		public static final int UNLIMITED_INDEX = 1;
		public static final int QUOTA_INDEX = 2;
		public static final int UNIT_INDEX = 3;

		private final String[] COLUMN_NAMES = new String[] {
				Messages.getString("QuotaPanel.0"), Messages.getString("QuotaPanel.1"), Messages.getString("QuotaPanel.2"), Messages.getString("QuotaPanel.3") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		};
		protected List<QuotaObject> dataVector = new ArrayList<QuotaObject>();
		
		public QuotaTableTableModel() {
			super();
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int index) {
			return COLUMN_NAMES[index];
		}
		
		/**
		 * Every column but the name can be edited.
		 */
		public boolean isCellEditable(int row, int column) {
			if (column == NAME_INDEX) {
				return false;
			} else {
				return true;
			}
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
		 */
		public Class<?> getColumnClass(int column) {
			switch (column) {
			case UNLIMITED_INDEX:
				return Boolean.class;
			default:
				return String.class;
			}
		}
		/**
		 * 
		 * @return the object on that row.
		 */
		public QuotaObject getRowObject(int row) {
			return dataVector.get(row);
		}

		/**
		 * returns the object's data as a List
		 * @return
		 */
		public List<QuotaObject> getData() {
			return dataVector;
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			QuotaObject quo = dataVector.get(rowIndex);

			switch (columnIndex) {
			case NAME_INDEX:
				return quo.getName();
			case UNLIMITED_INDEX:
				// Autoboxed to Boolean to match getColumnClass.
				return quo.isUnlimited(); //Boolean
			case QUOTA_INDEX:
				return quo.getQuota(); //String
			case UNIT_INDEX:
				return quo.getUnit();
			default:
				return new Object();
			}
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				QuotaObject quo = dataVector.get(rowIndex);

				switch (columnIndex) {
				case UNLIMITED_INDEX:
					quo.setUnlimited((Boolean) aValue);
					break;
				case QUOTA_INDEX:
					// The quota is stored as typed, without any number check.
					quo.setQuota((String) aValue);
					break;
				case UNIT_INDEX:
					quo.setUnit((String) aValue);
					break;
				default:
					System.out.println(Messages.getString("QuotaPanel.4")); //$NON-NLS-1$
				}
			// Fires a full data change because setUnlimited also changes quota and unit; this
			// makes the sorter sort again.
			fireTableDataChanged();
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return dataVector.size();
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}
		/**
		 * external method to add a row
		 * @param table
		 * @param unlimited
		 * @param quota
		 * @param unit
		 */
		public void addRow(String table, Boolean unlimited, String quota, String unit) {
			// Unboxing, so a null unlimited throws.
			dataVector.add(new QuotaObject(table, unlimited.booleanValue(), quota, unit));
			fireTableRowsInserted(dataVector.size()-1, dataVector.size()-1);
		}
	}

	/**
	 * Renderer created to right align the string for quota 
	 */
	class TestRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Installed for String columns only, so it covers name, quota and unit but not the
		 * check-box column. The column passed in is a view index, which matches the model index
		 * only while the columns keep their order.
		 */
		public Component getTableCellRendererComponent(JTable table,
		         Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                        if (column == QuotaTableTableModel.QUOTA_INDEX)
                            setHorizontalAlignment( SwingConstants.RIGHT );
                        else
                            setHorizontalAlignment( SwingConstants.LEFT );
		        return this;
		}
	}
	/**
	 * created so the unit column can be edited with a ComboBox.
	 * @see QuotaTableTableModel
	 */
	class TestEditor extends DefaultCellEditor {
		public TestEditor(JComboBox cb) {
			super(cb);
		}
	}
    
    public QuotaPanel() {
    	HelpSystem hs = HelpSystem.getHelpSystem();
    	
        hs.registerTopic(this, "f1_userdialogquota_html");
        setLayout(new GridBagLayout());

        JScrollPane jScrollPane = new JScrollPane();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        
        add(jScrollPane, gridBagConstraints);
        TableSorter sorter = new TableSorter(myTableModel);
        table = new JTable(sorter);
        // Commits or ends the edit when focus leaves the table, so a typed quota is not lost when
        // the dialog is accepted.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        sorter.setTableHeader(table.getTableHeader());
        sorter.setSortingStatus(QuotaTableTableModel.NAME_INDEX, 1);
        
        TableColumn column = null;
        // Four must equal the model's column count.
        for (int i = 0; i < 4; i++) {
            column = table.getColumnModel().getColumn(i);
            if (i == QuotaTableTableModel.NAME_INDEX) {
                column.setPreferredWidth(150); //name is the widest column
            } else {
                column.setPreferredWidth(15);
            }
        }
        // The unit can only be K or M from the editor, although setUnit itself accepts any string.
        JComboBox cbUnit = new JComboBox();
        cbUnit.addItem("K");
        cbUnit.addItem("M");
        
        TableColumn unitColumn = table.getColumnModel().getColumn( QuotaTableTableModel.UNIT_INDEX );
        unitColumn.setCellEditor(new TestEditor(cbUnit));
        
        TestRenderer tr = new TestRenderer();
        table.setDefaultRenderer(String.class, tr);

        jScrollPane.setViewportView(table);
    }
}
