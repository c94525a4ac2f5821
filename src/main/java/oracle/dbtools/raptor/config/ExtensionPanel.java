/*
 * Edits a two-column table of extension entries, where each value is grouped under a type picked
 * from a fixed list. On entry, mapToModel turns the stored DBConfig map into a table model. On
 * exit, any open cell edit is committed and modelToMap turns the rows back into a map, which is
 * written to DBConfig. Column 0 uses a combo-box editor and column 1 a FilePanel editor; both must
 * be attached again whenever the table gets a new model. The Add button appends an empty row and
 * the Remove button deletes the selected rows.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.controls.FilePanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class ExtensionPanel extends DefaultTraversablePanel {
	
	private JTable _table;
	/**
	 * The table, both buttons and onExit all use this model, and onEntry may replace it, so code
	 * reads the field each time rather than keeping its own reference.
	 */
	private DefaultTableModel _model = new DefaultTableModel();
	/**
	 * Parent handed to the FilePanel inside each URLCellEditor; init sets it to this panel before
	 * the first editor is built.
	 */
	private Component _comp;

	public ExtensionPanel() {
		super();
		init();
	}

	public ExtensionPanel(List<ExtColumn> cols) {
		super();
		init();
		for(ExtColumn col : cols) {
			addRow(col.getType(),col.getName());
		}
	}
	
	public void setColumns(List<ExtColumn> cols) {
		for(ExtColumn col : cols) {
			addRow(col.getType(),col.getName());
		}		
	}

	/**
	 * Groups rows by column 0: each type maps to the column-1 values of its rows, in row order,
	 * and rows whose type is null are dropped. For example, rows (REPORT,a), (ACTION,b),
	 * (REPORT,c) give REPORT→[a,c] and ACTION→[b]. Null column-1 values are kept.
	 */
	private Map<String, List<String>> modelToMap(DefaultTableModel model) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		for (int i = 0;i < model.getRowCount();i++) {
			String key = (String)model.getValueAt(i, 0);
			String value = (String)model.getValueAt(i, 1);
			if(key != null) {
				List<String> list = result.get(key);
				if(list == null) {
					list = new ArrayList<String>();
					result.put(key,list);
				}
				list.add(value);
			}
		}
		return result;
	}
	
	/**
	 * Reverses modelToMap by writing one row per value, so rows come out grouped by type in the
	 * map's key order rather than in the order they were entered.
	 */
	private DefaultTableModel mapToModel(Map<String,List<String>> map) {
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn(oracle.dbtools.raptor.Messages.getString("ExtensionPanel.0")); //$NON-NLS-1$
		model.addColumn(oracle.dbtools.raptor.Messages.getString("ExtensionPanel.1")); //$NON-NLS-1$
		for(String key : map.keySet()) {
			for(String url : map.get(key)) {
				model.addRow(new Object[] {key, url});
			}
		}
		return model;
	}
	
	@Override
	public void onEntry(TraversableContext tc) {
		DefaultTableModel model = mapToModel(DBConfig.getInstance(tc).getExtensions());
		// The new model is adopted only when its first header equals the ExtensionPanel.2 message;
		// otherwise the table keeps its current model and rows.
		if(model.getColumnName(0).equals(oracle.dbtools.raptor.Messages.getString("ExtensionPanel.2"))) { //$NON-NLS-1$
			_model = model;
			_table.setModel(_model);
			// setModel rebuilds the column model from the new data, which drops the editors set in
			// init, so both are attached again here.
			_table.updateUI();
			_table.getColumnModel().getColumn(0).setCellEditor(new TypeCellEditor());
			_table.getColumnModel().getColumn(1).setCellEditor(new URLCellEditor());		
		}
	}

	@Override
	public void onExit(TraversableContext tc) throws TraversalException {
		try {				
			TableCellEditor tce = null;
			// Commits a value still being typed into the model; without this the last edit would
			// be missing from the saved map.
			if((tce = _table.getCellEditor()) != null) tce.stopCellEditing();
			DBConfig.getInstance(tc).putExtensions(modelToMap(_model));
		}
		catch (Exception e) {
			// A save error is only printed, so leaving the panel is never blocked by it.
			e.printStackTrace();
		}		
		return;
	}

	
	public void init() {
		setHelpID("f1_userdefinedextensions_html");
		setLayout(new GridBagLayout());
		
		JLabel label = new JLabel();
		label.setText(PreferencesArb.getString("EXT_WARN")); //$NON-NLS-1$
		add(label,new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane,new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 5, 0, 0), 0, 0));	
		
		// The table is built on the still-empty model, and adding the columns afterwards makes the
		// table create its columns, which the editor lookups at the end of this method depend on.
		_table = new JTable(_model);
		_model.addColumn(oracle.dbtools.raptor.Messages.getString("ExtensionPanel.4")); //$NON-NLS-1$
		_model.addColumn(oracle.dbtools.raptor.Messages.getString("ExtensionPanel.5")); //$NON-NLS-1$		
		scrollPane.setViewportView(_table);
		
		JButton add = new JButton();
		ResourceUtils.resButton(add, oracle.dbtools.raptor.Messages.getString("ExtensionPanel.6")); //$NON-NLS-1$
		add.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				// New rows start with both cells null, and modelToMap drops such a row on exit
				// unless a type has been chosen.
				addRow(null, null);
			}
		});
		add(add,new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 5, 0, 0), 0, 0));
		
		JButton remove = new JButton();
		ResourceUtils.resButton(remove, oracle.dbtools.raptor.Messages.getString("ExtensionPanel.7")); //$NON-NLS-1$
		remove.addActionListener(new ActionListener() {		
			@Override
			public void actionPerformed(ActionEvent e) {
				int idx = _table.getSelectedRow();
				int col = _table.getSelectedColumn();
				// Removes selected rows one at a time, reading the selection again after each
				// removal until no row is selected; any edit on the cell is ended first.
				while (idx > -1) {
					_table.getCellEditor(idx, col).stopCellEditing();
					_model.removeRow(idx);
					idx = _table.getSelectedRow();
				}		
			}
		});
		add(remove,new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 5, 0, 0), 0, 0));
		
		_table.getColumnModel().getColumn(0).setCellEditor(new TypeCellEditor());
		TableColumn col = _table.getColumnModel().getColumn(1);
		// Must run before the URLCellEditor below is built, since that editor's field initializer
		// passes _comp to its FilePanel.
		_comp = this;
		col.setCellEditor(new URLCellEditor());	
	}
	
	/**
	 * Arguments go in column order: s fills column 0 and t fills column 1. The (getType(),
	 * getName()) callers above therefore put the type in column 0.
	 */
	public void addRow(String s, String t) {
		_model.addRow(new Object[] {s, t});
		// DefaultTableModel.addRow already signals the inserted row; this call also tells
		// listeners that all data changed.
		_model.fireTableDataChanged();
	}
	
	public class TypeCellEditor extends AbstractCellEditor implements TableCellEditor 
	{
		/**
		 * One combo box serves every cell in column 0, and each edit starts by setting its
		 * selection to the cell's current value.
		 */
		JComponent component = new JComboBox<String>(
				new DefaultComboBoxModel(
						new String[] {"REPORT","ACTION","EDITOR","NAVIGATOR"}));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		@Override
		public Component getTableCellEditorComponent(JTable arg0, Object arg1,
				boolean arg2, int arg3, int arg4) {
			
			((JComboBox<?>)component).getModel().setSelectedItem(arg1);
			return component;
		}

		@Override
		public Object getCellEditorValue() {			
			return ((JComboBox<?>)component).getModel().getSelectedItem();
		}		
	}
	
	public class URLCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		/**
		 * One FilePanel serves every cell in column 1; it is loaded with the cell's string when
		 * editing starts and read back when editing stops.
		 */
		JComponent component = new FilePanel(_comp);
		
		@Override
		public Component getTableCellEditorComponent(JTable arg0, Object arg1,
				boolean arg2, int arg3, int arg4) {			
		((FilePanel)component).setFileName((String)arg1);
	  return component;
	 }

	 @Override
	 public Object getCellEditorValue() {
		 return ((FilePanel)component).getFileName();	  
	 } 
	}
	
	/**
	 * Returns one ExtColumn per row, built from columns 0 and 1 in row order, taken from whatever
	 * model the table currently shows.
	 */
	public List<ExtColumn> getColumns() {
		ExtColumn column = null;
		List<ExtColumn> cols = new ArrayList<ExtColumn>();
		for(int i=0;i<_table.getRowCount();i++) {
			cols.add(new ExtColumn((String)_table.getModel().getValueAt(i, 0),(String)_table.getModel().getValueAt(i, 1)));
		}
		
		return cols;
	}	
	
}
