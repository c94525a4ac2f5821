/*
 * Backs a three-column table of ExportDataObject rows that shows each object's URL, column list
 * and where clause. setTable installs a renderer that shows URL values as a plain or
 * schema-qualified name with an icon. It also installs a String editor whose button opens a column
 * or predicate dialog. The editor records the row and column when editing starts and runs the
 * dialog on click. On OK it commits through stopCellEditing, so the string from getCellEditorValue
 * reaches setValueAt, which stores it in the data object.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.listtable.ListTableModel;
import oracle.dbtools.raptor.datatools.core.ExportDataObject;
import oracle.dbtools.raptor.dialogs.export.ColumnPanel;
import oracle.dbtools.raptor.dialogs.export.PredicatePanel;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.icons.OracleIcons;

public class ExportDataListTableModel extends ListTableModel<ExportDataObject> {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indices shared by getValueAt, isCellEditable, setValueAt and the editor's
	 * isColumnEdit; they must follow the order of COL_NAMES and COL_TIPS.
	 */
	private static final int     URL = 0;
	private static final int COLUMNS = 1;
	private static final int   WHERE = 2;

	private static final String[] COL_NAMES = {
                                               ExportWizArb.getString("EDO_URL"),
	                                           ExportWizArb.getString("EDO_COLUMNS"),
	                                           ExportWizArb.getString("EDO_WHERE")   };
	private static final String[] COL_TIPS  = {
									           ExportWizArb.getString("EDO_URL_TIP"),
									           ExportWizArb.getString("EDO_COLUMNS_TIP"),
									           ExportWizArb.getString("EDO_WHERE_TIP")};
	public ExportDataListTableModel() {
		super(COL_NAMES, COL_TIPS);
	}

	/**
	 * Registers the renderer for java.net.URL cells and the editor for String cells. Single
	 * selection, cell selection and focus surrender let a keystroke move focus into the editor
	 * panel, whose requestFocus passes it on to the edit button.
	 */
	@Override
	public void setTable(JTable table) {
		super.setTable(table);

		table.setDefaultRenderer(URL.class, new URLCellRenderer());
		table.setDefaultEditor(String.class, new CustomCellEditor());

		table.setSurrendersFocusOnKeystroke(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setCellSelectionEnabled(true);
	}
	
	@Override
	protected Object getValueAt(ExportDataObject obj, int col) {
		// Any index outside the three columns yields null.
		switch (col) {
		  case URL:
			return obj.getUrl();
		  case COLUMNS:
			return obj.getColumns();
		  case WHERE:
			  return obj.getWhere();
		  default:    
			    return null;
		}
	}

	@Override
	protected boolean isCellEditable(ExportDataObject obj, int col) {
		// The URL column is read-only; column and where text change only through CustomCellEditor.
		switch (col) {
		  case URL:
		    return false;
		  case COLUMNS:
		    return true;
		  case WHERE:
		    return true;
		  default:    
		    return false;
		}
	}

	@Override
	protected void setValueAt(Object val, ExportDataObject obj, int col) {
		// Writes only the two editable columns and casts the value to String; the editor never
		// hands back null, because getCellEditorValue turns null into an empty string.
		switch (col) {
		  case COLUMNS:
			obj.setColumns((String)val);
			break;
		  case WHERE:
			obj.setWhere((String)val);
			break;
		}
	}
	
	/**
	 * Shows a URL as its object name, prefixed by the schema when the schema differs from the
	 * connection's user. For example, connection user APP with URL schema SALES and object ORDERS
	 * displays SALES.ORDERS. Schema APP, an empty schema or an unknown user displays ORDERS.
	 * Values that are not URLs display their toString.
	 */
	class URLCellRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 1L;

		@Override
		public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
				                                                                            boolean hasFocus, int row, int col) {
			String displayValue = (null == value? null : value.toString());
			URL url = null;
			
			if (value != null && (value instanceof URL)) {
				url = (URL) value;
				String connectionName = DBURLFormatHelper.getConnectionName(url);
				// A null connection name, or one with no registered connection info, leaves
				// connectionUserName null.
				String connectionUserName = connectionName==null || Connections.getInstance().getConnectionInfo(connectionName) == null ? null : Connections.getInstance().getConnectionInfo(connectionName).getProperty("user");
				String schema = DBURLFormatHelper.getSchema(url);
				
				if (connectionUserName != null && schema != null && schema.length() > 0 && !connectionUserName.equals(schema)) {
					displayValue = schema + "." + DBURLFormatHelper.getName(url);
				} else {
					displayValue = DBURLFormatHelper.getName(url);
				}
			}
			
			JLabel comp = (JLabel)super.getTableCellRendererComponent(table, displayValue, isSelected, hasFocus, row, col);

			// The label's URL client property holds the URL, or null for values that are not URLs,
			// and the icon is looked up from that same value.
			comp.putClientProperty("URL", url);
			comp.setIcon(DBURLFormatHelper.getIcon(url));

			return comp;
		}
	}
	
	/**
	 * One instance serves every String cell of the table, so its fields describe the cell
	 * currently being edited and _whereEditor carries over from one edit to the next.
	 */
	class CustomCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		private static final long serialVersionUID = 1L;

		JTable            _table;
		ExportDataObject  _dataObject;
		Object            _value;
		int               _rowIndex;
		int               _vColIndex;
		ColumnPanel       _columnEditor;
		PredicatePanel    _whereEditor;
		JButton           _editButton;
			
		
		public CustomCellEditor() {
	
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {

			// Records the table, value, row and column for handleEdit; the row index is used
			// directly as an index into the model's row list to find the data object.
			_table  = table;
			_value  = value;
			_rowIndex  = rowIndex;
			_vColIndex = vColIndex;

			ListTableModel model = (ListTableModel)table.getModel();
			_dataObject = (ExportDataObject)model.getRowList().get(rowIndex);

			_editButton = new JButton(OracleIcons.getIcon("edit.png"));
			_editButton.setMargin(new java.awt.Insets(2, 2, 2, 2));

		    _editButton.addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent e) {
		    		handleEdit();
		        }
		    });

		    // Passing requestFocus on to the button gives a surrendered keystroke a focus target
		    // that can act.
		    JPanel panel = new JPanel(new BorderLayout()) {
		    	private static final long serialVersionUID = 1L;
				@Override
				public void requestFocus() {
					_editButton.requestFocus();
				}
		      };
		      // Names carry the column index, so each column's panel and button get a distinct
		      // name.
		      panel.setName("CustomCellEditor.Panel" + vColIndex);
		      
		      panel.add("Center", new JLabel((String)value));
		      panel.add("East", _editButton);

		      _editButton.setName("CustomCellEditor.EditButton" + vColIndex);

		      return panel;			
		}

		/**
		 * Opens the dialog for the recorded column, commits on OK and cancels otherwise, then
		 * hands focus back to the table on a later event-queue pass.
		 */
		private void handleEdit() {
	    	Component component;
	    	String    title;
	    	
	    	if (isColumnEdit()) {
				_columnEditor = new ColumnPanel(_dataObject, (String)_table.getModel().getValueAt(_rowIndex, _vColIndex));
				Dimension dim = _columnEditor.getPreferredSize();
				int h = (int)dim.getHeight();
				// The column panel is widened by 200 pixels beyond its preferred width, and its
				// height is kept.
				dim.setSize((int)dim.getWidth()+200, h);
				_columnEditor.setSize(dim);
				_columnEditor.setPreferredSize(dim);
				HelpSystem.getHelpSystem().registerTopic(_columnEditor, "f1_idedexporttabledata_html");
				component = _columnEditor;
				title     = ExportWizArb.getString("EDO_TITLE_COLUMNS");
				if (WizardLauncher.runDialog(getDialog(component, title))) {
					// A where editor kept from an earlier edit by this shared editor is marked
					// dirty whenever a new column choice is accepted.
					if (_whereEditor != null) {
						_whereEditor.setDirty();
					}
					_value = _columnEditor.toString();
					stopCellEditing();
				}
				else {
					cancelCellEditing();
				}
		   }
		   else {
			    _whereEditor = new PredicatePanel(_dataObject, (String)_table.getModel().getValueAt(_rowIndex, _vColIndex));
				HelpSystem.getHelpSystem().registerTopic(_whereEditor, "f1_idedexporttabledata_html");
				_whereEditor.setVerticalDisplay(false);
				
				component = _whereEditor;
				title = ExportWizArb.getString("EDO_TITLE_WHERE");
				if (WizardLauncher.runDialog(getDialog(component, title))) {
					// The predicate panel's table is copied to the data object before the new
					// where text is committed.
					_dataObject.setTable(_whereEditor.getTable());
					_value = _whereEditor.toString();
					stopCellEditing();
				}
				else {
					cancelCellEditing();
				}
		   }
		   // Queued with invokeLater so focus moves back only after pending events run, and
		   // skipped if the table is no longer visible.
		   SwingUtilities.invokeLater(new Runnable() {
		    	public void run() {
		    		if (_table.isVisible())
		            _table.requestFocusInWindow();
		        }
		    });
	    }		

		private JEWTDialog getDialog(Component component, String title) {
			// button set flags for the one-page wizard dialog
			int minButtons = 5;

			JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(component, null, title, minButtons);
			dialog.setResizable(true);
			dialog.setOKButtonEnabled(true);
			
			return dialog;
		}

		/**
		 * A null value is committed as the empty string.
		 */
		@Override
		public Object getCellEditorValue() {
			return _value==null ? "" : _value;
		}

		/**
		 * Any column other than COLUMNS is handled as the where column.
		 */
		private boolean isColumnEdit() {
			return _vColIndex == COLUMNS;
		}

	}
}
