/*
 * Shows the differences held by the context's DiffEditorNode in a table, with the selected row's
 * SQL in a read-only editor pane below, and writes the SQL of checked rows to a file in a
 * background task. getGUI calls refresh, which rebuilds the table model from the node only while
 * isDirty is set. When the "show additional differences" checkbox is cleared, rows whose diff
 * count is zero are left out; toggling it sets the flag and rebuilds at once. The first column's
 * cell checkboxes and the header checkbox set each DiffObject's script flag through the model, and
 * outputDiff reads those flags. After writing, the task opens the file in a new editor on the
 * Swing event thread.
 */
package oracle.dbtools.raptor.diff.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.diff.Messages;
import oracle.dbtools.raptor.diff.core.DiffObject;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

public class DiffEditor extends Editor implements Controller {
	private JPanel _panel = new JPanel();
	private Toolbar _toolbar = new Toolbar();
	private JPanel _ui = new JPanel();
	private DiffTableModel _model;
	private JTable _table;
	private BasicEditorPane _sql;
	private String _sName = null;
	private String _dName = null;
	private JLabel lab = new JLabel();
	/**
	 * Starts true so the first getGUI call fills the table; refresh sets it back to false after
	 * each rebuild, and only the checkbox listener sets it true again.
	 */
	private boolean isDirty = true;

	/**
	 * When selected, refresh adds every DiffObject; when cleared, only those with getDiffCount()
	 * above zero.
	 */
	JCheckBox _cb = new JCheckBox(Messages.getString("DiffEditor.0")); // Show_additional_differences
	
	/**
	 * Refers back to this editor so the toolbar action's anonymous class can call getGUI on it.
	 */
	private DiffEditor _editor;
	public DiffEditor() {
		super();
		// Prevent DiffEditor from being scrollable.
		this.setEditorAttribute("scrollable", Boolean.FALSE); //$NON-NLS-1$
		_model = new DiffTableModel();

		// Columns must be added in this order, because DiffTableModel.getValueAt picks the field
		// by position (0 script flag through 5 count).
		_model.addColumn(Messages.getString("DiffEditor.1")); // Script
		_model.addColumn(Messages.getString("DiffEditor.2")); // Type
		_model.addColumn(Messages.getString("DiffEditor.3")); // Owner
		_model.addColumn(Messages.getString("DiffEditor.4")); // Name
		_model.addColumn(Messages.getString("DiffEditor.5")); // Change
		_model.addColumn(Messages.getString("DiffEditor.6")); // Count
		_table = new JTable();
		_table.setModel(_model);
		// Selecting a row puts that row's SQL into the lower pane.
		SelectionListener listener = new SelectionListener(_table);
		_table.getSelectionModel().addListSelectionListener(listener);
		// Single selection means getSelectedRow names the one row whose SQL is shown.
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// We're going to use the first column of the table as our
		// CheckBox column (place our custom editor and renderer on it)
		TableColumn c = _table.getColumnModel().getColumn(0);
        JCheckBox cb = new JCheckBox();
        c.setCellEditor(new CheckboxEditor(cb));
        c.setCellRenderer( new CheckboxRenderer() );
        // The header checkbox starts selected; when it changes, MyItemListener writes its new
        // state into column 0 of every row.
        c.setHeaderRenderer(new CheckBoxHeader(new MyItemListener()));
        // Sizes the column to the header renderer's preferred width before the padding below is
        // added.
        c.sizeWidthToFit();
        c.setWidth(c.getWidth() + 20);
        c.setMinWidth(c.getWidth() + 20);
        c.setMaxWidth(c.getWidth() + 20);
        // Left justify count column
        _table.getColumnModel().getColumn(5).setCellRenderer(new ColumnRenderer());
        
		_panel.setLayout(new BorderLayout());
		// The same help topic is registered on both the outer panel and the inner UI panel, so
		// either one resolves to it.
		HelpSystem.getHelpSystem().registerTopic(_panel, "f1_db_diffresults_html"); //$NON-NLS-1$
		// BUILD toolbar
		buildToolbar();
		_panel.add(_toolbar, BorderLayout.PAGE_START);
		// Build UI
		buildUI();
		_panel.add(_ui);
		HelpSystem.getHelpSystem()
				.registerTopic(_ui, "f1_db_diffresults_html");

		_editor = this;
	}
	
    /**
     * Installed only on the count column, which would otherwise use the table's class-based
     * renderer; it forces left alignment.
     */
    class ColumnRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			// Left justify Count column
			if (column == 5) {
				this.setHorizontalAlignment(SwingConstants.LEFT);
			}
			return (this);
		}

    }
	/**
	 * One checkbox serves as both the header renderer and a mouse listener on the header, because
	 * a renderer is only painted and gets no clicks of its own. A single click on its column calls
	 * doClick, which flips the selection and fires the item listener given to the constructor.
	 */
	static class CheckBoxHeader extends JCheckBox implements TableCellRenderer, MouseListener {
		private static final long serialVersionUID = 1L;
		protected CheckBoxHeader rendererComponent;
	    protected int column;
	    /**
	     * Set on press and cleared once a click is handled, so a click is acted on only after this
	     * listener has seen the matching press.
	     */
	    protected boolean mousePressed = false;
	    public CheckBoxHeader(ItemListener itemListener) {
	      rendererComponent = this;
	      rendererComponent.setSelected(true);
	      rendererComponent.addItemListener(itemListener);
	      rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
	    }
	    public Component getTableCellRendererComponent(
	      JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	      if (table != null) {
	        JTableHeader header = table.getTableHeader();
	        if (header != null) {
	          rendererComponent.setForeground(header.getForeground());
	          rendererComponent.setBackground(header.getBackground());
	          rendererComponent.setFont(header.getFont());
	          // Runs on each paint, so the listener is added only when the header lacks it.
	          if (!Arrays.asList(header.getMouseListeners()).contains(rendererComponent)) {
	            header.addMouseListener(rendererComponent);
	          }
	        }
	      }
	      // Records the view column being painted; handleClickEvent compares the clicked column
	      // against it.
	      setColumn(column);
	      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	      return rendererComponent;
	    }
	    protected void setColumn(int column) {
	      this.column = column;
	    }
	    public int getColumn() {
	      return column;
	    }
	    protected void handleClickEvent(MouseEvent e) {
	      if (mousePressed) {
	        mousePressed=false;
	        JTableHeader header = (JTableHeader)(e.getSource());
	        JTable tableView = header.getTable();
	        TableColumnModel columnModel = tableView.getColumnModel();
	        // Maps the click's x position to a view column, then to a model column, which is -1
	        // when the click falls past the last column.
	        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
	        int column = tableView.convertColumnIndexToModel(viewColumn);
	        // Only toggle when the single click landed on this header's view column
	        if(viewColumn == this.column && e.getClickCount() == 1 && column != -1) {
	          doClick();
	        }
	        
	      }
	    }
	    public void mouseClicked(MouseEvent e) {
	        handleClickEvent(e);
	        ((JTableHeader)e.getSource()).repaint();
	    }
	    public void mousePressed(MouseEvent e) {
	      mousePressed = true;
	    }
	    public void mouseReleased(MouseEvent e) {
	    }
	    public void mouseEntered(MouseEvent e) {
	    }
	    public void mouseExited(MouseEvent e) {
	    }
	  }
	  /**
	   * Unchecking the header with three rows calls setValueAt(false, r, 0) for r = 0, 1, 2, which
	   * clears each row's script flag.
	   */
	  class MyItemListener implements ItemListener {
	    // implements java.awt.event.ItemListener
	    public void itemStateChanged(ItemEvent e) {
	      Object source = e.getSource();
	      if (!(source instanceof AbstractButton)) {
	        return;
	      }
	      boolean checked = e.getStateChange() == ItemEvent.SELECTED;
	      for (int x = 0, y = _table.getRowCount(); x < y; x++) {
	    	  // Goes through JTable.setValueAt, which maps the view column to the model and
	    	  // reaches DiffTableModel.setValueAt, so the DiffObject itself is changed.
	    	  _table.setValueAt(new Boolean(checked), x, 0);
	      }
	    }
	  }
    /**
     * Edits column 0 with a centred checkbox; DefaultCellEditor hands the box's Boolean state to
     * the model, which stores it as the script flag.
     */
    public static class CheckboxEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1L;

		public CheckboxEditor(JCheckBox checkBox) {
            super(checkBox);
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
         }

    }

    public static class CheckboxRenderer extends JCheckBox
    implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		public CheckboxRenderer() {
         setHorizontalAlignment(SwingConstants.CENTER);
       }

       public Component getTableCellRendererComponent(JTable table,
             Object value, boolean isSelected, boolean hasFocus, int row,
             int column) {
          // Copies the table's selection or normal colours, because the same checkbox instance
          // paints every row.
          if (isSelected) {
             setForeground(table.getSelectionForeground());
             setBackground(table.getSelectionBackground());
          } else {
             setForeground(table.getForeground());
             setBackground(table.getBackground());
          }
          // A null value paints unchecked; any other value must be a Boolean, or the cast throws.
          setSelected((value != null && ((Boolean) value).booleanValue()));
          return this;
       }
    }
	/**
	 * @see oracle.ide.editor.Editor#getGUI()
	 */
	public Component getGUI() {
		// Refreshes first, so each time the IDE asks for the component the table reflects the node
		// if it was marked dirty.
		refresh();
		// Shows the source and destination connection names that refresh found; if the node's list
		// was empty, both names stay null.
		lab.setText(_sName + " -> " + _dName); //$NON-NLS-1$
		return _panel;
	}

	private void refresh() {
		if (isDirty) {
			// The context's node must be a DiffEditorNode whose list has been set, or iteration
			// fails on a null list.
			LinkedList<DiffObject> l = ((DiffEditorNode) this.getContext().getNode()).getDiffObjects();
			// clear replaces the row list without an event; fireTableDataChanged below tells the
			// table once the loop is done.
			_model.clear();
			for (DiffObject objDiff : l) {
				if (_cb.isSelected()) {
					_model.addRow(objDiff);
				}
				else {
					if(objDiff.getDiffCount() > 0) {
						_model.addRow(objDiff);
					}
				}
				// Header label just set once
				if(_sName == null) {
					// Both names come from the first DiffObject only, because later passes find
					// the fields already set.
					_sName = Connections.getInstance().getConnectionName(objDiff.getSource());			
					_sName = Connections.getConnectionName((_sName));
				}
				if(_dName == null) {
					_dName = Connections.getInstance().getConnectionName(objDiff.getDest());
					_dName = Connections.getConnectionName((_dName));
				}
				
			}
			_model.fireTableDataChanged();
			// The pane is made editable just long enough to clear it, because the previously
			// selected row may no longer be in the table.
			_sql.setEditable(true);
			_sql.setText("");
			_sql.setEditable(false);
			isDirty = false;
		}
	}

	private void buildToolbar() {

		// The action prompts for a file through FilePanel; an empty file name means no file was
		// chosen, so nothing is written.
		AbstractAction a = new AbstractAction(Messages.getString("DiffEditor.12"), CommonArb.getIcon("SQLWORKSHEET_ICON")) { //$NON-NLS-1$ //$NON-NLS-2$
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				// Show file open Panel, Then call writeDiff
				FilePanel fp = new FilePanel(_editor.getGUI());
				fp.prompt();
				if (!(fp.getFileName().equals(""))) { //$NON-NLS-1$
					writeDiff(fp.getFileName(), fp.getEncoding());
				}
			}
		};

		a.putValue(Action.SHORT_DESCRIPTION, Messages.getString("DiffEditor.14")); // Write_Diff_Script_to_a_File //$NON-NLS-1$
		
		this._toolbar.add(a);
		this._toolbar.addFiller();
		this._toolbar.addSeparator();
		this._toolbar.addFiller();
		this._toolbar.add(this.lab);
		this._toolbar.addFiller();
		this._toolbar.addSeparator();
		this._toolbar.addFiller();
		// Marks the model dirty and rebuilds at once, so rows with a zero diff count appear or
		// disappear as the box is toggled.
		_cb.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				isDirty = true;
				refresh();
			}
		});	
		this._toolbar.add(_cb);

	}

	/**
	 * Passes the chosen encoding from writeDiff to the background task, which reads it later in
	 * doWork.
	 */
	private String _encode = null;
	private boolean _cancel = false;
	/**
	 * Node for the written file, created in the task and used in the Runnable that opens it on the
	 * event thread.
	 */
	private SqlNode _exp;

	public void writeDiff(String sFileName, String sEncoding) {
		_encode = sEncoding;
		// The task is pausable and cancellable, shows no progress dialog, and runs in
		// MODAL_OPTIONAL mode.
		WriteDiffTask wdt = new WriteDiffTask(sFileName,
				Messages.getString("DiffEditor.16"), // Writing_script_to_file //$NON-NLS-1$
				IRaptorTaskRunMode.MODAL_OPTIONAL, true, true, false);
		// Failures are logged with the task's name and message; finishing needs no action because
		// doWork opens the file itself.
		wdt.getDescriptor().addListener(new RaptorTaskAdapter() {
			public void taskFailed(RaptorTaskEvent e) {
				Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getTaskDescriptor().getName() + " " + e.getTaskDescriptor().getMessage()); //$NON-NLS-1$
			}

			@Override
			public void taskFinished(RaptorTaskEvent e) {
			}
		});
		(RaptorTaskManager.getInstance()).addTask(wdt);

	}

	/**
	 * Writes getSql of each DiffObject whose script flag is set, in list order, in the given
	 * encoding. It reads the node's full list, so checked objects hidden from the table are
	 * written too.
	 */
	public void outputDiff(String sFileName, String sEncoding,
			IRaptorTaskProgressUpdater pu) throws Exception {
		FileOutputStream fout = new FileOutputStream(sFileName);
		BufferedOutputStream bout = new BufferedOutputStream(fout);
		OutputStreamWriter out = new OutputStreamWriter(bout, sEncoding);
		LinkedList<DiffObject> l = ((DiffEditorNode) (this.getContext().getNode())).getDiffObjects();
		for (DiffObject objDiff : l) {
			// Write out all that are marked as scripts
			if (!_cancel && objDiff.isScript()) {
				out.write(objDiff.getSql());
			}
			// After each object the progress message shows its name, and checkCanProceed lets the
			// task's pause and cancel settings act between objects.
			pu.getDescriptor().setMessage(objDiff.getName());
			pu.checkCanProceed();
		}
		// Flushing pushes the buffered text down to the file before the writer is closed.
		out.flush();
		out.close();

	}

	private void buildUI() {
		// Build Controls, Set listeners etc
		// Build SQL Text
		_sql = EditorFactory.createIdeEditorPane();
		_sql.setDocument(new BasicDocument("foo.plsql")); //$NON-NLS-1$
		_sql.setPreferredSize(new Dimension(300, 200));
		_sql.setText("");
		_sql.setEditable(false);

		_ui.setLayout(new GridBagLayout());
		JScrollPane tableScrollPane = new JScrollPane();
		tableScrollPane.setViewportView(_table);
		JScrollPane sqlScrollPane = new JScrollPane();
		sqlScrollPane.setViewportView(_sql);

		// Resize weight 0.5 shares extra height equally between the table and the SQL pane.
		JSplitPane spt = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableScrollPane, sqlScrollPane);
		spt.setOneTouchExpandable(true);
		spt.setResizeWeight(0.5);
		_ui.add(spt, new GridBagConstraints(0, // gridx
				0, // gridy
				1, // gridwidth
				1, // gridheight
				1.0, // weightx
				1.0, // weighty
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.BOTH, // fill
				new Insets(0, 0, 0, 0), // insets
				0, // ipadx
				0)); // ipady
	}

	/**
	 * @see oracle.ide.controller.Controller#handleEvent(IdeAction, Context)
	*/
	public boolean handleEvent(IdeAction ideAction, Context context) {
		// Returning false leaves every IDE action unhandled by this editor.
		return false;
	}

	/**
	 * @see oracle.ide.controller.Controller#update(IdeAction, Context)
	 */
	public boolean update(IdeAction ideAction, Context context) {
		// Returning false means this controller does not set the enabled state of any action.
		return false;
	}

	public void open() {
	}

	/**
	 * @see oracle.ide.model.Observer#update(java.lang.Object, oracle.ide.model.UpdateMessage)
	 */
	public void update(Object observable, UpdateMessage message) {
	}

	public class SelectionListener implements ListSelectionListener {
		JTable table;

		// It is necessary to keep the table since it is not possible
		// to determine the table from the event's source
		SelectionListener(JTable table) {
			this.table = table;
		}

		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				// The mouse button has not yet been released
				return;
			}
			// No row sorter is set on the table, so the selected view row equals the model row
			// passed to getRow; -1 means nothing is selected and the pane is left as is.
			int pos = _table.getSelectedRow();
			if (pos != -1) {
				_sql.setEditable(true);
				_sql.setText(_model.getRow(pos).getSql()); // Show selected row's sql
				_sql.setEditable(false);
			}
		}
	}
	/**
	 * <code>WriteDiffTask</code> writes the diff script to a file in the background.
	 */
	private class WriteDiffTask extends RaptorTask {
		private String myFile = null;

		public WriteDiffTask(String sFile, String uiTitle, IRaptorTaskRunMode runMode 
				, boolean pausable, boolean cancelable, boolean showProgressDialog) {
			super(uiTitle, showProgressDialog, runMode);
			this.setMessage(uiTitle);
			this.setPausable(pausable);
			this.setCancellable(cancelable);
			myFile = sFile;
		}

		/**
		 * Runs on the task's background thread: if writing fails, it logs a warning and returns
		 * without opening anything. On success it builds a SqlNode from the file's URL and opens
		 * the editor through invokeLater, because editors must be opened on the Swing thread.
		 */
		protected Object doWork() {
			try {
				outputDiff(myFile, _encode, getRaptorTaskProgressUpdater());
			} catch (Exception e) {
				Logger.getLogger(this.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(), e);
				return null;
			}
			File oDiffFile = new File(myFile);
			try
			{
				final URL newUrl = oDiffFile.toURL();
				_exp = new SqlNode(newUrl);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Context context = Context.newIdeContext(_exp);
						OpenEditorOptions o = new OpenEditorOptions(context);
						o.setFlags(1);
						EditorManager.getEditorManager().openEditor(o);
					}
				});
				
			} catch (Exception e) {
				// Exceptions caused by a CancellationException are not logged.
				if (! (e.getCause() instanceof CancellationException)) {
					Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,e.getStackTrace()[0].toString(), e);
				}
			}
			return null;
		}


	}

	@Override
	public HelpInfo getHelpInfo() {
		return new HelpInfo("f1_db_diffresults_html");
	}
}
