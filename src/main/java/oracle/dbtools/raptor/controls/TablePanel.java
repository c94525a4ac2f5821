/*
 * Builds an editable-list panel: a single-selection JTable in the centre and, on the east side, a
 * column of icon buttons chosen by a bitmask. A button either calls a listener supplied by the
 * caller or the inner PanelListener, which maps its action command to addNew, removeParameter,
 * moveUp or moveDown on the selected row. Those methods edit the DefaultTableModel's data vector
 * directly and then fire a full data-changed event. A second PanelListener watches the selection
 * and enables the buttons through the canRemoveRow, canMoveRowUp and canMoveRowDown checks.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.Messages;
import oracle.ide.resource.ComponentArb;
import oracle.javatools.icons.OracleIcons;

public class TablePanel extends JPanel {
	private static final long serialVersionUID = 1993181320397013205L;
	private final JButton btnEdit = new JButton();
	private final JButton btnAdd = new JButton();
	private final JButton btnRemove = new JButton();
	private final JButton btnUp = new JButton();
	private final JButton btnDown = new JButton();
	private final String btnEditName = Messages.getString("TablePanel.0"); //$NON-NLS-1$
	private final String btnAddName = Messages.getString("TablePanel.1"); //$NON-NLS-1$
	private final String btnRemoveName = Messages.getString("TablePanel.2"); //$NON-NLS-1$
	private final String btnUpName = Messages.getString("TablePanel.3"); //$NON-NLS-1$
	private final String btnDownName = Messages.getString("TablePanel.4"); //$NON-NLS-1$
	private final JScrollPane _scrollPane = new JScrollPane();
	private final JTable _table = new JTable();
	/**
	 * This is the default handler for any button whose caller listener is null; it holds no state
	 * and reads the table and buttons of the enclosing panel.
	 */
	private final PanelListener _listener = new PanelListener();
	private ActionListener _editListener;
	private ActionListener _addListener;
	private ActionListener _deleteListener;

	/**
	 * These are bit flags for the button mask that combine with |; DEFAULT sets all four bits,
	 * giving 15.
	 */
	public static int DELETE = 0x1;
	public static int ADD = 0x2;
	public static int ORDER = 0x4;
	public static int EDIT = 0x8;

	public static int DEFAULT = DELETE | ADD | ORDER | EDIT;

	private static final String EDIT_CMD = "EDIT";  //$NON-NLS-1$
	private static final String ADD_CMD = "ADD";  //$NON-NLS-1$
	private static final String REMOVE_CMD = "REMOVE";  //$NON-NLS-1$
	private static final String UP_CMD = "UP";  //$NON-NLS-1$
	private static final String DOWN_CMD = "DOWN"; //$NON-NLS-1$

	public TablePanel() {
		this(DEFAULT,null,null,null);
	}

	public TablePanel(int buttonMask,ActionListener editListener){
		this(buttonMask,editListener,null,null);
	}
	
	public TablePanel(int buttonMask,ActionListener editListener,ActionListener addListener){
		this(buttonMask,editListener,addListener,null);
	}
    
	/**
	 * Only the edit, add and delete buttons can take caller listeners, and a null one falls back
	 * to the internal handler. If jbInit throws, the failure is logged with its top stack frame as
	 * the message and the constructor returns a partly built panel.
	 */
	public TablePanel(int modeMaskL,ActionListener editListener,ActionListener addListener,ActionListener deleteListener) {
		_editListener = editListener;
		_addListener = addListener;
		_deleteListener = deleteListener;
		try {
			jbInit(modeMaskL);
		} catch (Exception e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		}
	}

	/**
	 * The buttons sit in one GridBag column at rows 1 to 5 in the order edit, add, remove, up,
	 * down; a bit left out of the mask just leaves its row empty.
	 */
	private void jbInit(int buttonMask) throws Exception {
		setLayout(new BorderLayout());
		_table.setModel(new DefaultTableModel());

		Dimension buttonSize = new Dimension(30, 30);
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		
		// edit button setup
		if ((buttonMask & EDIT) == EDIT) {
			btnEdit.setPreferredSize(buttonSize);
			btnEdit.setIcon(OracleIcons.getIcon("edit.png")); //$NON-NLS-1$
			// Edit starts disabled because nothing is selected yet; the selection listener enables
			// it once a row is picked.
			btnEdit.setEnabled(false);
			btnEdit.setActionCommand(EDIT_CMD);
			btnEdit.setToolTipText(btnEditName);
			if(_editListener!=null){
				btnEdit.addActionListener(_editListener);
			}else{
				btnEdit.addActionListener(_listener);
			}
			buttonPanel.add(btnEdit, new GridBagConstraints(0, 1, 1, 1, 0, 0,
					GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		// add button setup
		if ((buttonMask & ADD) == ADD) {
			btnAdd.setPreferredSize(buttonSize);
			btnAdd.setIcon(OracleIcons.getIcon("add.png")); //$NON-NLS-1$
			btnAdd.setActionCommand(ADD_CMD);
			btnAdd.setToolTipText(btnAddName);
			if(_addListener!=null){
				btnAdd.addActionListener(_addListener);
			}else{
				btnAdd.addActionListener(_listener);
			}
			buttonPanel.add(btnAdd, new GridBagConstraints(0, 2, 1, 1, 0, 0,
					GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		//buttons setup for delete
		if ((buttonMask & DELETE) == DELETE) {
			btnRemove.setPreferredSize(buttonSize);
			btnRemove.setIcon(OracleIcons.getIcon("delete.png")); //$NON-NLS-1$
			btnRemove.setActionCommand(REMOVE_CMD);
			btnRemove.setToolTipText(btnRemoveName);
			btnRemove.setEnabled(false);
			if(_deleteListener!=null){
				btnRemove.addActionListener(_deleteListener);
			}else{
				btnRemove.addActionListener(_listener);
			}		
			buttonPanel.add(btnRemove, new GridBagConstraints(0, 3, 1, 1, 0, 0,
					GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(5, 0, 0, 0), 0, 0));
		}
		
		// buttons setup for up/down
		if ((buttonMask & ORDER) == ORDER) {
			btnUp.setPreferredSize(buttonSize);

			btnUp.setIcon(ComponentArb.getIcon(0));
			btnUp.setDisabledIcon(ComponentArb.getIcon(2));

			btnUp.setActionCommand(UP_CMD);
			btnUp.setToolTipText(btnUpName);
			// Up and down always use the internal handler; no constructor argument replaces it.
			btnUp.addActionListener(_listener);
			btnUp.setEnabled(false);

			btnDown.setPreferredSize(buttonSize);

			btnDown.setIcon(ComponentArb.getIcon(1));
			btnDown.setDisabledIcon(ComponentArb.getIcon(3));

			btnDown.setActionCommand(DOWN_CMD);
			btnDown.setToolTipText(btnDownName);
			btnDown.addActionListener(_listener);
			btnDown.setEnabled(false);
			
			buttonPanel.add(btnUp, new GridBagConstraints(0, 4, 1, 1, 0, 0,
					GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
							15, 0, 0, 0), 0, 0));
			buttonPanel.add(btnDown, new GridBagConstraints(0, 5, 1, 1, 0, 0,
					GridBagConstraints.NORTH, GridBagConstraints.NONE,
					new Insets(5, 0, 0, 0), 0, 0));
		}
		// glue at the bottom is same for all.
		buttonPanel.add(Box.createGlue(), new GridBagConstraints(0, 6, 1, 1, 0,
				1, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
				new Insets(5, 0, 0, 0), 0, 0));
		// The glue in row 6 is the only cell with vertical weight, so it takes all spare height
		// and keeps the buttons packed at the top.
		this.add(buttonPanel,BorderLayout.EAST);

		// Single selection keeps getSelectedRow the one row every button acts on.
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		_scrollPane.getViewport().add(_table, null);
		add(_scrollPane, BorderLayout.CENTER);
		// A fresh PanelListener behaves the same as _listener, because both read only the
		// enclosing panel's fields.
		_table.getSelectionModel().addListSelectionListener(new PanelListener());
	}

	public void setEditListener(ActionListener listener){
		_editListener = listener;
	}
	public void setAddListener(ActionListener listener){
		_addListener = listener;
	}
	public void setDeleteListener(ActionListener listener){
		_deleteListener = listener;
	}
	/**
	 * This inserts a row whose only cell is an empty string. A row above 0 places it at that index
	 * and pushes the old row down. A row of 0 or less appends it instead, so with row 0 selected
	 * the new row goes to the end. The data vector is changed directly, so no model event fires
	 * until fireTableDataChanged.
	 */
	public void addNew(int row) {
		Vector empty = new Vector();
		empty.add("");  //$NON-NLS-1$
		if (row > 0) {
			((DefaultTableModel)_table.getModel()).getDataVector().add(row, empty);
		} else {
			((DefaultTableModel)_table.getModel()).addRow(empty);
		}
		((DefaultTableModel)_table.getModel()).fireTableDataChanged();
	}

	/**
	 * Any selected row may be removed; -1, meaning no selection, keeps the remove button disabled.
	 */
	public boolean canRemoveRow(int row) {
		return row >= 0;
	}

	public void removeParameter(int row) {
		((DefaultTableModel)_table.getModel()).removeRow(row);
		((DefaultTableModel)_table.getModel()).fireTableDataChanged();
	}
	
	public boolean canMoveRowUp(int row) {
		// Row 0 is already at the top; any row below it can move up.
		return row > 0;
	}

	/**
	 * The row is removed and reinserted one index earlier. For row 2, its vector ends at index 1
	 * and the old row 1 moves to index 2. Row 0 or -1 is ignored.
	 */
	public void moveUp(int row) {
		if (canMoveRowUp(row)) {
			Vector empty = ((DefaultTableModel) _table.getModel()).getDataVector()
					.get(row);
			((DefaultTableModel) _table.getModel()).getDataVector().remove(row);
			((DefaultTableModel) _table.getModel()).getDataVector().add(row - 1, empty);
			((DefaultTableModel) _table.getModel()).fireTableDataChanged();
		}
	}

	/**
	 * This is true for rows 0 through rowCount minus 2: with 3 rows, rows 0 and 1 qualify, and an
	 * empty table gives false for every row.
	 */
	public boolean canMoveRowDown(int row) {
		return (row >= 0 && row < ((DefaultTableModel) _table.getModel()).getRowCount() - 1);
	}

	/**
	 * This mirrors moveUp, so row 1 of 3 is reinserted at index 2. The selection is set to the old
	 * index before the change event fires.
	 */
	public void moveDown(int row) {
		if (canMoveRowDown(row)) {
			Vector empty = ((DefaultTableModel) _table.getModel()).getDataVector()
					.get(row);
			((DefaultTableModel) _table.getModel()).getDataVector().remove(row);
			((DefaultTableModel) _table.getModel()).getDataVector().add(row + 1, empty);
			_table.setRowSelectionInterval(row, row);
			_table.requestFocusInWindow();			
			((DefaultTableModel) _table.getModel()).fireTableDataChanged();
		}
	}
	
	public JTable getTable() {
		return _table;
	}

	private class PanelListener implements ListSelectionListener, ActionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			updateButtons(_table.getSelectedRow());
		}

		/**
		 * Every state is recomputed from the table's current selection, not from the argument.
		 * Buttons left out of the mask are updated too, though they are never added to the panel.
		 */
		private void updateButtons(int l) {
			btnEdit.setEnabled(_table.getSelectedRow() > -1);
			btnRemove.setEnabled(canRemoveRow(_table.getSelectedRow()));
			btnUp.setEnabled(canMoveRowUp(_table.getSelectedRow()));
			btnDown.setEnabled(canMoveRowDown(_table.getSelectedRow()));

		}

		@Override
		public void actionPerformed(ActionEvent e) {

			// The value is -1 when no row is selected. Add turns that into an append, and moveUp
			// and moveDown reject it through their checks.
			int rowSelected = _table.getSelectedRow();
			String cmd = e.getActionCommand();

			if (ADD_CMD.equals(cmd)) {
				if (rowSelected >= 0) {
					addNew(rowSelected);
				} else {
					addNew(-1);
				}
			} else if (REMOVE_CMD.equals(cmd)) {
				removeParameter(rowSelected);
			} else if (UP_CMD.equals(cmd)) {
				moveUp(rowSelected);
			} else if (DOWN_CMD.equals(cmd)) {
				moveDown(rowSelected);
			}
		}
	}
    
   /**
    * This prints the flag values: A:2, D:1, O:4 and Default:15.
    */
   public static void main(String[] argv){ 

       System.out.println("A:"+ADD); //$NON-NLS-1$
       System.out.println("D:"+DELETE); //$NON-NLS-1$
       System.out.println("O:"+ORDER); //$NON-NLS-1$
       System.out.println("Default:"+DEFAULT); //$NON-NLS-1$

   }	
}
