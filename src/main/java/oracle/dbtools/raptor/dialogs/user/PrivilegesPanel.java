/*
 * Shows one user's privileges as a sortable table of name, granted and admin columns, with four
 * buttons that set granted or admin on every row at once. Rows are PrivilegeObject instances held
 * in the inner model, which callers reach through getTableModel to add rows and later read them
 * back. Every change, from a cell edit or a button, goes through the model's setValueAt into the
 * PrivilegeObject setters, so their coupling holds: turning admin on forces granted on, and
 * turning granted off forces admin off.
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

public class PrivilegesPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTable table;
    private PrivTableTableModel myTableModel=new PrivTableTableModel();
    
    /**
     * Custom table model where we add a method to add the user's roles and privileges.
     */
    class PrivTableTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		public static final int NAME_INDEX = 0;
        public static final int GRANTED_INDEX = 1;
        public static final int ADMIN_INDEX = 2;

        private final String[] COLUMN_NAMES = new String[] {Messages.getString("PrivilegesPanel.0"),
                                                            Messages.getString("PrivilegesPanel.1"), 
                                                            Messages.getString("PrivilegesPanel.2"), };
        /**
         * Holds rows in insertion order, and row indexes in this model are positions in this list.
         * getData returns this same list, so changes made through it raise no table events.
         */
        protected List<PrivilegeObject> dataVector = new ArrayList<PrivilegeObject>();
        
        /**
         * Default constructor is all we need.
         */
        public PrivTableTableModel() {
            super();           
        }
        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        public String getColumnName(int index) {
            // The index must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
            return COLUMN_NAMES[index];
        }
        
        public boolean isCellEditable(int row, int column) {
            // Only the name column is read-only; the two flag columns are edited as checkboxes.
            if (column == NAME_INDEX) {
                return false;
            }
            else {
                return true;
            }
        }
        /* (non-Javadoc)
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        public Class<?> getColumnClass(int column) {
            switch (column) {
            case GRANTED_INDEX:
            case ADMIN_INDEX:
                // Declaring Boolean makes JTable use its checkbox renderer and editor for these
                // columns.
                return Boolean.class;
            default:
                return String.class;
            }
        }
        /**
         * given a row it returns the PrivilegeObject
         * @param row
         * @return
         */
        public PrivilegeObject getRowObject(int row) {
            return dataVector.get(row);
        }
        /**
         * returns the List of PrivilegeObjects
         * @return
         */
        public List<PrivilegeObject> getData() {
            return dataVector;
        }
        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Throws IndexOutOfBoundsException for a row outside 0 to getRowCount()-1.
            PrivilegeObject priv = dataVector.get(rowIndex);
            
            switch(columnIndex) {
            case NAME_INDEX:
                return priv.getName();
            case GRANTED_INDEX:
                return priv.isGranted();
            case ADMIN_INDEX:
                return priv.isAdmin();
            // An unknown column yields a fresh placeholder object instead of failing.
            default: return new Object();
            }
        }
        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            PrivilegeObject priv = dataVector.get(rowIndex);
            
            switch(columnIndex) {
            case GRANTED_INDEX:
                // The cast is unboxed, so a null value throws NullPointerException;
                // setGranted(false) also clears admin.
                priv.setGranted((Boolean)aValue);
                break;
            case ADMIN_INDEX:
                // setAdmin(true) also sets granted, while setAdmin(false) leaves granted as it is.
                priv.setAdmin((Boolean)aValue);
                break;
            // Any other column, including name, only prints a message, but the update event below
            // still fires.
            default: System.out.println(Messages.getString("PrivilegesPanel.3"));
            }          
            fireTableCellUpdated(rowIndex,columnIndex);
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
         * Adds a row to the panel.
         * @param name
         * @param granted
         * @param admin
         */
         public void addRow(String name, Boolean granted, Boolean admin) {
             // PrivilegeObject unboxes these values, so a null granted or admin throws. The
             // original flags are recorded from these values, and doGrant and doRevoke later
             // compare against them.
             dataVector.add(new PrivilegeObject(name, granted, admin));
             // Reports only the new last row: with 3 rows before the call, the size becomes 4 and
             // row 3 is reported as inserted.
             fireTableRowsInserted(dataVector.size()-1, dataVector.size()-1); 
         }
    }
    
    
    public PrivilegesPanel() {
    
        HelpSystem hs = HelpSystem.getHelpSystem();
        
        // Registers this panel under that help topic id with the IDE help system.
        hs.registerTopic(this, "f1_userdialogprivs_html");
        setLayout(new GridBagLayout());
        JButton b;
    
        b = new JButton();
        b.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
            // Loops over model rows, so the table's current sort order does not matter. Each call
            // goes through setValueAt and fires one cell event per row.
            for (int i = 0; i < myTableModel.getRowCount(); i++) {
               myTableModel.setValueAt(Boolean.TRUE, i, PrivTableTableModel.GRANTED_INDEX);
            }
           }
        });
        b.setMargin(new Insets(2,3,2,3));
        b.setText(Messages.getString("PrivilegesPanel.5"));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5,10,5,0);
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;

        add( b, gridBagConstraints );
    
        b = new JButton();
        b.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
            for (int i = 0; i < myTableModel.getRowCount(); i++) {
               // Setting granted to false also clears admin in each PrivilegeObject, so this
               // empties both columns.
               myTableModel.setValueAt(Boolean.FALSE, i, PrivTableTableModel.GRANTED_INDEX);
            }
           }
        });
        b.setMargin(new Insets(2,3,2,3));
        b.setText(Messages.getString("PrivilegesPanel.6"));
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 1;

        add( b, gridBagConstraints );
    
        b = new JButton();
        b.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
            for (int i = 0; i < myTableModel.getRowCount(); i++) {
               // setAdmin(true) also turns granted on, so a row with both flags off ends with both
               // on.
               myTableModel.setValueAt(Boolean.TRUE, i, PrivTableTableModel.ADMIN_INDEX);
            }
           }
        });
        b.setMargin(new Insets(2,3,2,3));
        b.setText(Messages.getString("PrivilegesPanel.7"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 2;

        add( b, gridBagConstraints );    
        
        b = new JButton();
        b.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
            for (int i = 0; i < myTableModel.getRowCount(); i++) {
               // Clears admin only; each row keeps its granted value.
               myTableModel.setValueAt(Boolean.FALSE, i, PrivTableTableModel.ADMIN_INDEX);
            }
           }
        });
        b.setMargin(new Insets(2,3,2,3));
        b.setText(Messages.getString("PrivilegesPanel.8"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 3;

        add( b, gridBagConstraints );
        

        JScrollPane jScrollPane = new JScrollPane();    
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.weightx = 1.0d;
        // Spans the button row so the table sits under all four buttons and fills the remaining
        // space.
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        add(jScrollPane, gridBagConstraints);

        // The JTable reads rows through the sorter, which wraps myTableModel; the bulk buttons
        // skip the sorter and edit the model directly.
        TableSorter sorter = new TableSorter(myTableModel);        
        table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        sorter.setSortingStatus(PrivTableTableModel.NAME_INDEX, 1);
        TableColumn column = null;
        // The bound 3 matches the model's column count; the name column gets a wide preferred
        // width and the two flag columns get narrow ones.
        for (int i = 0; i < 3; i++) {
            column = table.getColumnModel().getColumn(i);
            if (i == PrivTableTableModel.NAME_INDEX) {
                column.setPreferredWidth(150); //name is the widest column
            } else {
                column.setPreferredWidth(15);
            }
        }
        jScrollPane.setViewportView(table);
    }
    
    /**
     * Package-private, so classes in this package can fill rows with addRow and read the edited
     * PrivilegeObjects through getData.
     */
    PrivTableTableModel getTableModel() {
        return myTableModel;
    }
    
}
