/*
 * Edits external editor settings in a three-column table whose middle column is the key, storing
 * them through ExternalEditorConfig. On entry, mapToModel turns the stored map into rows. On exit,
 * any open edit is committed and modelToMap flattens the rows back into a map that replaces the
 * stored one. Column 2 uses a FileSelector as its cell editor: a text field with a Browse button
 * that opens a file chooser. That editor must be attached again whenever the table gets a new
 * model.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ExternalEditorPanel extends DefaultTraversablePanel {
	
	private JTable _table;
	private DefaultTableModel _model = new DefaultTableModel();
	/**
	 * Parent passed to each FileSelector for its file dialog; init sets it before the first editor
	 * is built.
	 */
	private Component _comp;

	public ExternalEditorPanel() {
		super();
		init();
	}

	public ExternalEditorPanel(List<ExtColumn> cols) {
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
	 * Keys each row by column 1 and appends the row's column-0 and column-2 values as a pair, so
	 * each list alternates the two. For example, rows (A,txt,/bin/a) and (B,txt,/bin/b) give
	 * txt→[A,/bin/a,B,/bin/b]. A row with a null key is kept under the null key.
	 */
	private Map<String, List<String>> modelToMap(DefaultTableModel model) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		for (int i = 0;i < model.getRowCount();i++) {
			String value_0 = (String)model.getValueAt(i, 0);
			String key = (String)model.getValueAt(i, 1);
			String value_1 = (String)model.getValueAt(i, 2);
			List<String> list = result.get(key);
			if(list == null) {
				list = new ArrayList<String>();
				result.put(key,list);
			}
			list.add(value_0);
			list.add(value_1);
		}
		return result;
	}
	
	private DefaultTableModel mapToModel(Map<String,List<String>> map) {
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn(oracle.dbtools.raptor.Messages.getString("ExternalEditor.0")); //$NON-NLS-1$
		model.addColumn(oracle.dbtools.raptor.Messages.getString("ExternalEditor.1")); //$NON-NLS-1$
		model.addColumn(oracle.dbtools.raptor.Messages.getString("ExternalEditor.2")); //$NON-NLS-1$
		// Each list holds the pairs modelToMap writes; every pair becomes its own row.
		// The array is reused across keys.
		String[] strings = new String[2];
		int idx;
		for(String key : map.keySet()) {
			idx = 0;
			for(String str : map.get(key)) {
				// A row is written when a third value arrives and again after the list ends.
				// Tracing [A,/bin/a,B,/bin/b] under txt: A and /bin/a fill the array, B writes
				// (A,txt,/bin/a) and starts a new pair, and the final add writes (B,txt,/bin/b).
				// An empty or odd-length list leaves earlier array contents in its last row.
				if (idx == 2) {
					model.addRow(new Object[] {strings[0], key, strings[1]});
					idx = 0;
				}
				strings[idx++] = str;
			}
			model.addRow(new Object[] {strings[0], key, strings[1]});
		}
		return model;
	}
	
	@Override
	public void onEntry(TraversableContext tc) {
		// Unlike the extension panel, the loaded model is always adopted, so any rows already in
		// the table are replaced.
		_model = mapToModel(ExternalEditorConfig.getInstance(tc).getAllElements());		
		_table.setModel(_model);
		_table.updateUI();

		// setModel rebuilds the columns, so the column-2 editor from init must be set again;
		// columns 0 and 1 keep the table's default text editor.
		_table.getColumnModel().getColumn(2).setCellEditor(new URLCellEditor());		
	}

	@Override
	public void onExit(TraversableContext tc) throws TraversalException {
		TableCellEditor tce = null;
		// Commits an edit still in progress before the rows are read; errors from the save are not
		// caught here and reach the caller.
		if((tce = _table.getCellEditor()) != null) tce.stopCellEditing();
		ExternalEditorConfig.getInstance(tc).putAllElements(modelToMap(_model));
	}

	
	public void init() {
		setHelpID("f1_idedidesetexternaleditor_html"); //$NON-NLS-1$
		setLayout(new GridBagLayout());
		
		JLabel label = new JLabel();
		label.setText(PreferencesArb.getString("EXTEDITOR_DES")); //$NON-NLS-1$
		add(label,new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane,new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 5, 0, 0), 0, 0));	
		
		// Columns are added after the table is built on the model, which makes the table create
		// them before column 2 is looked up below.
		_table = new JTable(_model);
		_model.addColumn(oracle.dbtools.raptor.Messages.getString("ExternalEditor.3")); //$NON-NLS-1$
		_model.addColumn(oracle.dbtools.raptor.Messages.getString("ExternalEditor.4")); //$NON-NLS-1$	
		_model.addColumn(oracle.dbtools.raptor.Messages.getString("ExternalEditor.5")); //$NON-NLS-1$	
		scrollPane.setViewportView(_table);

		TableColumn col = _table.getColumnModel().getColumn(2);
		// Must run before the URLCellEditor below is built, since its field initializer passes
		// _comp to a new FileSelector.
		_comp = this;
		col.setCellEditor(new URLCellEditor());	
	}
	
	/**
	 * Fills only columns 0 and 1, in argument order: s goes to column 0 and t to column 1,
	 * while column 2 stays empty.
	 */
	public void addRow(String s, String t) {
		_model.addRow(new Object[] {s, t});
		_model.fireTableDataChanged();
	}
	
	/**
	 * Fills all three columns in order, unlike the two-argument form, which leaves column 2 empty.
	 */
	public void addRow(String s, String t,  String u) {
		_model.addRow(new Object[] {s, t, u});
		_model.fireTableDataChanged();
	}
	
	public class URLCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		/**
		 * One FileSelector is reused for every column-2 cell. A null cell value clears its text
		 * field, so editing such a cell yields an empty string.
		 */
		JComponent component = new FileSelector(_comp);	
		
		@Override
		public Component getTableCellEditorComponent(JTable frame, Object value,
				boolean arg2, int arg3, int arg4) {
			((FileSelector)component).setFileName((String)value);
			return component;
		}

		@Override
		public Object getCellEditorValue() {
			return ((FileSelector)component).getFileName();	  
		} 
	}
	
	/**
	 * Reads only columns 0 and 1 of each row; the column-2 path is left out.
	 */
	public List<ExtColumn> getColumns() {
		ExtColumn column = null;
		List<ExtColumn> cols = new ArrayList<ExtColumn>();
		for(int i=0;i<_table.getRowCount();i++) {
			cols.add(new ExtColumn((String)_table.getModel().getValueAt(i, 0),(String)_table.getModel().getValueAt(i, 1)));
		}
		return cols;
	}	
	
	/**
	 * Text field for a path with a Browse button beside it; the button runs prompt, which writes
	 * the chosen file back into the field.
	 */
	public class FileSelector extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
		private JTextField _fileName;
		  private Component _parent;
		  private JButton _browse;
		  private String _defaultName = ""; //$NON-NLS-1$
		  private String _encoding;

		  public FileSelector(Component parent) {
		    _parent = parent;
		    setLayout(new BorderLayout());
		    _fileName = new JTextField(_defaultName);
		    add(_fileName, BorderLayout.CENTER);
		    _browse = new JButton(StringUtils.stripMnemonic(oracle.dbtools.raptor.Messages.getString("FileSelector.1"))); //$NON-NLS-1$
		    _browse.setMnemonic(StringUtils.getMnemonicKeyCode(oracle.dbtools.raptor.Messages.getString("FileSelector.2"))); //$NON-NLS-1$
		    _browse.addActionListener(this);
		    add(_browse, BorderLayout.EAST);
		    // The panel is fixed at its natural size plus 150 pixels of width, set as its size,
		    // preferred size and maximum size, so layouts do not stretch it wider.
		    int width = Double.valueOf(this.getPreferredSize().getWidth()).intValue() + 150;
		    int height = Double.valueOf(this.getPreferredSize().getHeight()).intValue();
		    Dimension dim = new Dimension(width,height); 
		    this.setSize(dim);
		    this.setPreferredSize(dim);
		    this.setMaximumSize(dim);
		  }

		  public void prompt() {
		    URLFileChooser chooser = new URLFileChooser();
		    String filename = _fileName.getText();
		    DBConfig config = DBConfig.getInstance();
		    String exportdir = config.getString("EXPORTDIR"); //$NON-NLS-1$
		    String systemdir = System.getProperty("user.home");
		    // An unset or empty export directory falls back to the home directory.
		    if (exportdir == null || exportdir.equals("")) {
		      exportdir = systemdir;
		    }
		    // An empty field starts the dialog at the home directory, not at the export directory.
		    if (filename.equals("")) {
		      try {
		    	chooser.setSelectedFile(new File(systemdir));
		      } catch ( Exception ee) {
		    	  // default to the user's home directory
		    	chooser.setSelectedFile(new File(systemdir));
		      }
		    } else {
		      // Text containing a separator is taken as a path. A bare name is resolved against
		      // the EXPORTDIR preference, or the home directory when it is unset.
		      if (filename.lastIndexOf(File.separator) > -1) {
		        chooser.setSelectedFile(new File(filename));
		      } else {
		        chooser.setSelectedFile(new File(exportdir + File.separator + filename));
		      }
		    }
		    int res = chooser.showSaveDialog(_parent, oracle.dbtools.raptor.Messages.getString("FileSelector.2")); //$NON-NLS-1$
		    // Only an approved choice changes the field, which then gets the chosen file's full
		    // path; cancelling leaves the text as it was.
		    if (res == JFileChooser.APPROVE_OPTION) {
		      String tmpFile = chooser.getSelectedFile().toString();
		      String tmpBuf = tmpFile.substring(tmpFile.lastIndexOf(File.separator));
		      if (tmpBuf.lastIndexOf(".") > -1) { //$NON-NLS-1$
		        _fileName.setText(chooser.getSelectedFile().toString());
		      } else {
		        _fileName.setText(chooser.getSelectedFile().toString());
		      }
		    }
		  }

		  public void setFileName(String fileName) {
		    _fileName.setText(fileName);
		  }

		  public String getFileName() {
		    return _fileName.getText();
		  }

		  public String getEncoding() {
		    return _encoding;
		  }

		  public void actionPerformed(ActionEvent e) {
		    prompt();
		  }
	
	}
}
