/*
 * A wizard page that previews an import file in a read-only table and lets the user adjust its
 * parse options, such as encoding, header, delimiter, enclosures, record terminator, skipped rows,
 * preview limit and worksheet. onEntry runs its setup once: it picks a reader from the file
 * extension, builds the options panel and the shared ImportDataFormat, builds the table, loads the
 * data and wires the listeners. Each option listener writes the new value into the shared format,
 * rebuilds the table model through populateDataTable and sets resetData. onExit publishes the
 * format, file details and column descriptors read from the table header to the wizard context,
 * and closes the reader, as commit and cancel also do.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderEvent;
import oracle.dbtools.raptor.data.readers.DataReaderListener;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.wizard.WizardCallbacks;

public class DataPreviewPanel extends DefaultTraversablePanel implements DataReaderListener, CommitListener {

	private static final long serialVersionUID = -5525219439802104748L;
	private String filename;
	private String type;
	private JTable table;
	private DataReadable datareader;
	private ImportFormatOptionsPanel _formatOptions;
	private ImportDataFormat _dataFormat;
		
	private JPanel _formatPanel;
	private JComboBox _format;
	/**
	 * Page count reported by the reader; addListeners attaches the worksheet selector only when
	 * this is greater than one.
	 */
	private int pages;
	/**
	 * Set in onEntry when the context's DBOBJECT is a DBObject of type TABLE.
	 */
	boolean existingTable = false;
	private JScrollPane scrollPane;
	/**
	 * True once an option change has reloaded the preview since the last onEntry; onExit then
	 * replaces any earlier column selection with the fresh columns.
	 */
	private boolean resetData;
	/**
	 * Guards the one-time setup in onEntry so returning to the page does not rebuild components or
	 * register listeners a second time.
	 */
	private boolean initUI = false;
	private TraversableContext m_ctx;
	private transient WizardCallbacks  m_callbacks;
	/**
	 * Needs _formatPanel already built by the options panel, so onEntry calls this only after
	 * creating _formatOptions.
	 */
	private void initUI() {
		
		setLayout(new BorderLayout());
		add(_formatPanel, BorderLayout.NORTH);
		// Auto-resize is off below, so columns keep their natural widths and the horizontal
		// scrollbar is always shown for wide files.
		scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		add(scrollPane, BorderLayout.CENTER);
		
		// Every cell reports itself not editable, so the preview stays read-only.
		table = new JTable() {
			public boolean isCellEditable(int row, int column) {return false;}
		};
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	
		
		scrollPane.setViewportView(table);
	}
	
	/**
	 * Must run after initUI and setDataReader, because every handler calls populateDataTable,
	 * which needs the table and the reader, and the worksheet branch reads pages.
	 */
	private void addListeners() {
		
		if (_formatOptions.getEncodingsComponent() != null) {
			_formatOptions.getEncodingsComponent().addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						String s = (String) ((JComboBox) e.getSource()).getSelectedItem();
						// Only SELECTED events are handled, and reselecting the current encoding
						// is ignored, so the file is reloaded only when the value really changes.
						if (!s.equals(_dataFormat.getEncoding())) {
							_dataFormat.setEncoding(s);
							populateDataTable(datareader);
							resetData = true;
						}
					}
				}
			});
		}

		_formatOptions.getHeaderComponent().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_dataFormat.isHeader(((JCheckBox) e.getSource()).isSelected());
				populateDataTable(datareader);
				resetData = true;
			}
		});

		_formatOptions.getUsePreviewLimitComponent().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_dataFormat.setUsePreviewLimit(((JCheckBox) e.getSource()).isSelected());
				populateDataTable(datareader);
				resetData = true;
			}
		});

		_formatOptions.getPreviewLimitComponent().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				_dataFormat.setPreviewLimit(((NumericSpinBox) e.getSource()).getIntValue());
				populateDataTable(datareader);
				resetData = true;
			}
		});
		
		_formatOptions.getSkipRowsComponent().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				_dataFormat.setSkipRows(((NumericSpinBox) e.getSource()).getIntValue());
				populateDataTable(datareader);
				resetData = true;
			}
		});
		
		// The header-location selector is wired only when the format supports it.
		if (_dataFormat.isHeaderLocationSupported()) {
			_formatOptions.getHeaderLocationComponent().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_dataFormat.setHeaderLocation(((JComboBox) e.getSource()).getSelectedIndex());
					populateDataTable(datareader);
					resetData = true;

				}
			});
		}
		
		_format = _formatOptions.getFormatComponent();
		if (_format != null)
			_format.addItemListener(_formatListener);
		
		// Text formats get the delimiter, enclosure and terminator editors wired with the
		// Enter-blocking key listener and document listeners; Excel formats get only the worksheet
		// selector.
		if (!_dataFormat.isExcel() && !_dataFormat.isExcelX()) {

			_formatOptions.getDelimiterComponent().getEditor().getEditorComponent().addKeyListener(_keyListener);
			((JTextField) _formatOptions.getDelimiterComponent().getEditor().getEditorComponent())
					.getDocument().addDocumentListener(_delimiterTextListener);

			_formatOptions.getEnclosuresLeftComponent().getEditor().getEditorComponent().addKeyListener(_keyListener);
			((JTextField) _formatOptions.getEnclosuresLeftComponent().getEditor().getEditorComponent())
					.getDocument().addDocumentListener(_enclosureLeftTextListener);

			_formatOptions.getEnclosuresRightComponent().getEditor().getEditorComponent().addKeyListener(_keyListener);
			((JTextField) _formatOptions.getEnclosuresRightComponent().getEditor().getEditorComponent())
					.getDocument().addDocumentListener(_enclosureRightTextListener);

			_formatOptions.getRecordTerminatorComponent().getEditor().getEditorComponent().addKeyListener(_keyListener);
			((JTextField) _formatOptions.getRecordTerminatorComponent().getEditor().getEditorComponent())
					.getDocument().addDocumentListener(_terminatorTextListener);
			_formatOptions.getRecordTerminatorComponent().addItemListener(_terminatorItemListener);

		} else {
			if (pages > 1) {		
	
				_formatOptions.getWorksheetComponent().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The combo index is used as the page id for both the format and the
						// reader so they stay in step; onExit publishes it as PAGEID.
						int pageId = ((JComboBox) e.getSource()).getSelectedIndex();
						_dataFormat.setPageId(pageId );
						datareader.setPage(pageId);
						populateDataTable(datareader);
						resetData = true;
					}
				});
			}
		}
	}
	
	public DataReadable getDataReader() {
		return datareader;
	}

	/**
	 * Needs _dataFormat and _formatOptions to exist already, since it reads the format's
	 * terminator and may update the terminator combo box.
	 */
	public void setDataReader(DataReadable datareader) {
				
		this.datareader = datareader;
		pages = datareader.getNosPages();
		String prevTerminator = _dataFormat.getRecordTerminator();
		populateDataTable(datareader);
		
		if (datareader.isLineTerminatorSupported()) {
			// If loading left the format's terminator unchanged, the combo box is still set to it,
			// so the editor shows the value in use.
			if (prevTerminator.equals(_dataFormat.getRecordTerminator())) {
				if (_formatOptions.getRecordTerminatorComponent() != null)
					_formatOptions.getRecordTerminatorComponent().setSelectedItem(_dataFormat.getRecordTerminator());
			}
		}
		validate();
		// On first entry onEntry clears this flag again after setup, so the initial load does not
		// count as a user change.
		resetData = true;
	}

	/**
	 * Every caller passes the datareader field, so the refresh and the model building act on the
	 * same reader.
	 */
	private void populateDataTable(DataReadable dataReader) {
		datareader.refreshPreview(true);
		dataReader.setDataFormat(_dataFormat);
		// Captured after the format is applied but before the model is built; if building the
		// model changes the format's terminator, the combo box is moved to the reader's line
		// terminator.
		String prevTerminator = _dataFormat.getRecordTerminator();
		TableModel tableModel = dataReader.getTableModel();

		if (dataReader.isLineTerminatorSupported()) {
			if (!_dataFormat.getRecordTerminator().equals(prevTerminator))
				_formatOptions.getRecordTerminatorComponent().setSelectedItem(dataReader.getLineTerminator());
		}
		// Setting a new model rebuilds the table columns, which onExit later reads from the
		// header.
		table.setModel(tableModel);
		
	}

	public static void main(String[] args) {
		DataReadable datareader = DataReaderRegistry.getReader("CSV");
		datareader.setFileName("d:\\code\\test.csv");
		JDialog dialog = new JDialog();
		dialog.setLayout(new BorderLayout());
		DataPreviewPanel panel = new DataPreviewPanel();
		panel.setDataReader(datareader);
		datareader.addListener(panel);
		dialog.add(panel, BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	@Override
	public void raiseEvent(DataReaderEvent drevent) {
	}

	@Override
	public void onExit(TraversableContext ctx) throws TraversalException {
		ctx.put("DATA_FORMAT", _dataFormat);
		// The limit is stored as a string, and only while the preview limit is turned on.
		if (_dataFormat.getUsePreviewLimit()) {
			ctx.put("PREVIEW_LIMIT", Integer.valueOf(_dataFormat.getPreviewLimit()).toString());
		}
		ctx.put("FILENAME", filename);
		// If the canonical path cannot be resolved, the failure is logged and FILENAMECANONICAL is
		// not written on this exit.
		try {
			ctx.put("FILENAMECANONICAL", new File(filename).getCanonicalPath());
		} catch (IOException e) {
			// The first stack frame serves as the log message, and the exception itself is
			// attached.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		ctx.put("IMPORT_TYPE", type);
		ctx.put("PAGEID", _dataFormat.getPageId());
		ctx.put("LOCALE", Locale.getDefault());
		
		//now populate the column objects
		TableColumnModel columnModel = table.getTableHeader().getColumnModel();
		ArrayList<Column>  cols = new ArrayList<Column>();
		// Each header column becomes a Column with source and target names from the header, the
		// source id found by name in the reader's column names, the reader's width for that index
		// as precision, scale 0 and nullable set.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			Column c = new Column();		
			c.setSourceColumnName(columnModel.getColumn(i).getHeaderValue().toString());
			c.setName(c.getSourceColumnName());
			c.setSourceColID(getSourceID(c.getSourceColumnName()));
			c.setPrecision(datareader.getWidth(i));
			c.setScale(0);
			c.setNullable(true);
			cols.add(i,c);
		}
		
		ctx.put("DATA_COLUMNS",cols.toArray(new Column[cols.size()]));
		// On the first exit no selection exists yet, so every data column starts selected and none
		// are left selectable.
		if (ctx.get("SELECTABLE_COLUMNS") ==null) {
			ctx.put("SELECTED_COLUMNS",ctx.get("DATA_COLUMNS"));
			ctx.put("SELECTABLE_COLUMNS",new Column[0]);
		}

		// On later exits the selection is replaced only when the options changed since entry, so
		// otherwise the columns chosen on a later page are kept.
		if (resetData) {
			ctx.put("SELECTED_COLUMNS",ctx.get("DATA_COLUMNS"));
			ctx.put("SELECTABLE_COLUMNS",new Column[0]);
		}
		
		if (datareader != null) 
		    datareader.closeFile();
	}

	@Override
	public void onEntry(TraversableContext ctx) {
		m_ctx = ctx;
		// Setup happens only on the first entry; later entries just revalidate, clear resetData
		// and reset the wizard buttons.
		if (!initUI) {
			initUI=true;
			filename = (String) ctx.get("FILENAME");
			if (filename != null) {
				// The type is the text after the last dot, so "sales.data.csv" gives "csv"; with
				// no dot, lastIndexOf returns -1 and the whole name becomes the type.
				type = filename.substring(filename.lastIndexOf(".", filename.length())+1);
				datareader = DataReaderRegistry.getReader(type);
				datareader.setFileName(filename);
				// A page id already present in the context is applied to the reader before the
				// options panel is built.
				if (ctx.get("PAGEID") != null) {
					datareader.setPage(((Integer) ctx.get("PAGEID")).intValue());
				}
				// Create panel with default DataFormat instance of the relevant type
				_formatOptions = new ImportFormatOptionsPanel(BaseDataFormat.IMPORT_WIZARD, datareader.getFormat());
				_formatOptions.setDataReader(datareader);
				_formatPanel = _formatOptions.getFormatPanel();
				// The options panel's property object becomes the shared format, so the panel
				// controls and this page edit one instance.
				_dataFormat = (ImportDataFormat)_formatOptions.getProperties();
				datareader.setDataFormat(_dataFormat);
				
				// pages must be set before addListeners, which decides from it whether to wire the
				// worksheet selector.
				pages = datareader.getNosPages();
				initUI();
				setDataReader(datareader);
				addListeners();
			}
			// This check sits inside the one-time guard, so existingTable reflects the context
			// only as it was on first entry.
			Object dbobject = m_ctx.get("DBOBJECT");
			if (dbobject != null && dbobject instanceof DBObject && ((DBObject)dbobject).getObjectType().equals("TABLE")) {
				existingTable = true;
			}
		}
		validate();
		// Cleared on every entry, so onExit resets the column selection only for changes made
		// during this visit.
		resetData = false;
		
		m_callbacks = m_ctx.getWizardCallbacks() ;
		m_ctx.getWizardCallbacks().wizardEnableButtons(false, true, false);
		
	}

	
	/**
	 * Linear search that returns the index of the first reader column name equal to toFind, or -1
	 * when none matches or the reader has no names.
	 */
	private int getSourceID(String toFind) {
		int i=-1;
		String[] s = getDataReader().getColumnNames();
		for(int p=0;s!=null && p<s.length;p++) {
			if (s[p].equals(toFind)) {
				i=p;
				break;
			}
		}
		return i;
	}

	private DocumentListener _enclosureRightTextListener = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
			enclosureRightChanged(e);
		}

		public void insertUpdate(DocumentEvent e) {
			enclosureRightChanged(e);
		}

		public void removeUpdate(DocumentEvent e) {
			enclosureRightChanged(e);
		}

		// If the document text cannot be read, value stays empty, isValid rejects it and the
		// format is left unchanged.
		void enclosureRightChanged(DocumentEvent e) {
			String value = "";
			try {
				value = e.getDocument().getText(0, e.getDocument().getLength());
			} catch (Exception e1) {
			}
			if (isValid(value)) {
				_dataFormat.setEnclosureRight(value);
				populateDataTable(datareader);
				resetData = true;
			}
		}
	};

	private DocumentListener _enclosureLeftTextListener = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
			enclosureLeftChanged(e);
		}

		public void insertUpdate(DocumentEvent e) {
			enclosureLeftChanged(e);
		}

		public void removeUpdate(DocumentEvent e) {
			enclosureLeftChanged(e);
		}

		void enclosureLeftChanged(DocumentEvent e) {
			String value = "";
			try {
				value = e.getDocument().getText(0, e.getDocument().getLength());
			} catch (Exception e1) {
			}
			if (isValid(value)) {
				_dataFormat.setEnclosureLeft(value);
				// When the format can derive a right enclosure from the left one, the right
				// listener is detached while the combo is set, so its handler does not trigger a
				// second reload before the one below.
				String enclosureRight = _dataFormat.getEnclosureRightFromLeft(value);
				if (enclosureRight != null) {
					((JTextField) _formatOptions.getEnclosuresRightComponent().getEditor().getEditorComponent())
							.getDocument().removeDocumentListener(_enclosureRightTextListener);
					_formatOptions.getEnclosuresRightComponent().setSelectedItem(enclosureRight);
					_dataFormat.setEnclosureRight(enclosureRight);
					((JTextField) _formatOptions.getEnclosuresRightComponent().getEditor().getEditorComponent())
							.getDocument().addDocumentListener(_enclosureRightTextListener);
				}
				populateDataTable(datareader);
				resetData = true;
			}
		}
	};
	
	private DocumentListener _delimiterTextListener = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
			delimiterValueChanged(e);
		}

		public void insertUpdate(DocumentEvent e) {
			delimiterValueChanged(e);
		}

		public void removeUpdate(DocumentEvent e) {
			delimiterValueChanged(e);
		}

		void delimiterValueChanged(DocumentEvent e) {
			String value = "";
			try {
				value = e.getDocument().getText(0, e.getDocument().getLength());
			} catch (Exception e1) {
			}
			if (isValid(value)) {
				_dataFormat.setDelimiter(value);
				populateDataTable(datareader);
				resetData = true;
			}
		}
	};
	
	private DocumentListener _terminatorTextListener = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
			terminatorValueChanged(e);
		}

		public void insertUpdate(DocumentEvent e) {
			terminatorValueChanged(e);
		}

		public void removeUpdate(DocumentEvent e) {
			terminatorValueChanged(e);
		}

		void terminatorValueChanged(DocumentEvent e) {
			String value = "";
			try {
				value = e.getDocument().getText(0, e.getDocument().getLength());
			} catch (Exception e1) {
			}
			// The listener is detached while updating because populateDataTable may select a
			// different terminator in the combo box, which would change this document and re-enter
			// the handler.
			if (isValid(value)) {
				((JTextField) _formatOptions.getRecordTerminatorComponent().getEditor().getEditorComponent())
						.getDocument().removeDocumentListener(_terminatorTextListener);
				_dataFormat.setRecordTerminator(value);
				populateDataTable(datareader);
				resetData = true;
				((JTextField) _formatOptions.getRecordTerminatorComponent().getEditor().getEditorComponent())
						.getDocument().addDocumentListener(_terminatorTextListener);
			}
		}
	};

	/**
	 * On selection, the combo is set back to the format's current terminator with both of its
	 * listeners detached, so this reset triggers no reload or recursion.
	 */
	ItemListener _terminatorItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				_formatOptions.getRecordTerminatorComponent().removeItemListener(_terminatorItemListener);
				((JTextField) _formatOptions.getRecordTerminatorComponent().getEditor().getEditorComponent())
						.getDocument().removeDocumentListener(_terminatorTextListener);
				_formatOptions.getRecordTerminatorComponent().setSelectedItem(_dataFormat.getRecordTerminator());
				_formatOptions.getRecordTerminatorComponent().addItemListener(_terminatorItemListener);
				((JTextField) _formatOptions.getRecordTerminatorComponent().getEditor().getEditorComponent())
						.getDocument().addDocumentListener(_terminatorTextListener);
			}
		}
	};

	/**
	 * An empty string or a lone "x" or "X" is rejected, and a value starting with x' or X' must be
	 * longer than three characters and end with a quote: "x'" and "X''" fail, "X'0'" passes, and
	 * any other value such as "," or "ab" passes.
	 */
	boolean isValid(String input) {
		if (input.length() == 1) {
			if (input.equals("X") || input.equals("x")) {
				return false;
			}
		} else if (input.length() > 1) {
			if ((input.substring(0, 2).equals("X'")) || (input.substring(0, 2).equals("x'"))) {
				if (input.length() > 3 && input.endsWith("'"))
					return true;
				else
					return false;
			}
		} else if (input.length() == 0)
			return false;

		return true;
	}

	/**
	 * Consumes Enter in the delimiter, enclosure and terminator editors, so pressing it there goes
	 * no further than the editor.
	 */
	KeyAdapter _keyListener = new KeyAdapter() {

		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				e.consume();
			}
		}

	};
	ChangeListener previewLimitChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			populateDataTable(datareader);
			resetData = true;
			}
	};
	
	/**
	 * The listener is removed before the options are rebuilt and then re-added to whatever format
	 * component the rebuilt panel returns, so it stays attached exactly once.
	 */
	ItemListener _formatListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				//Removing, Reinitializing and Re-adding preview panel
				_dataFormat.setFormat((String) _format.getSelectedItem());
				_format.removeItemListener(_formatListener);
				_formatPanel.removeAll();
				_formatOptions.setOptions(_dataFormat.getOptions());
				_formatPanel = _formatOptions.getFormatPanel();
				_format = _formatOptions.getFormatComponent();
				_format.addItemListener(_formatListener);
				_formatPanel.revalidate();
				_formatPanel.repaint();
				populateDataTable(datareader);
				resetData = true;
			}
		}
	};

	@Override
	public void checkCommit(ApplyEvent arg0) throws TraversalException {
		
	}

	@Override
	public void commit(ApplyEvent arg0) throws TraversalException {
		// Both commit and cancel close the reader's file, as onExit does, so leaving the wizard by
		// either path releases it.
		if (datareader != null) 
		    datareader.closeFile();
	}

	@Override
	public void rollback(ApplyEvent arg0) {		
		
	}

	@Override
	public void cancel(ApplyEvent arg0) {
		if (datareader != null) 
		    datareader.closeFile();
	}
}
