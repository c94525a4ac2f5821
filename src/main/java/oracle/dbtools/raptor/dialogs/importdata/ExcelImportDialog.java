/*
 * Shows a dialog that previews one sheet of an HSSF workbook as a read-only table and imports its
 * rows into an existing database table or a new one. displayExcelDialog builds the sheet chooser,
 * the header-row checkbox, the preview, an optional new-table-name field and an ExcelTabPanel, and
 * wires their listeners. Whenever the sheet or the header setting changes, populateModel rebuilds
 * _model from the current sheet and the tab panel is fed again from that model. Insert first
 * checks the DML built by the tab panel, then runs ExcelImportUtil in a cancelable progress task;
 * Cancel, like a completed Insert, disposes the dialog and drops the workbook.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.cellrenderers.DefaultCellRenderer;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.TableSorter;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.MessageDialog;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelImportDialog {
	/**
	 * populateModel replaces this model on every rebuild and rebinds sorter to the new one, so the
	 * preview table reads through sorter, and the tab panel receives whichever _model is current
	 * when it is called.
	 */
	private DefaultTableModel _model = new DefaultTableModel();
	private TableSorter sorter = new TableSorter(_model);

	private JEWTDialog dlg;
	private HSSFWorkbook _workbook;
	private HSSFSheet currentSheet;

	private JTable _table;
	private DBObject _dbObject;
	private JButton _btnInsert;
	private JButton _btnCancel;
	/**
	 * Mirrors the header-row checkbox, which also starts selected.
	 */
	private boolean _header = true;
	private ExcelTabPanel tabPanel;
	private JLabel m_newTableLabel = new JLabel();
	private JTextField m_newTableName = new JTextField();
	private boolean m_newTable = false;

	public ExcelImportDialog() {
		super();
	}

	/**
	 * Requires a workbook with at least one sheet, because sheet 0 is read before anything else. A
	 * null dbobject, or one whose element is an ObjectFolder, adds the new-table-name field.
	 */
	public void displayExcelDialog(HSSFWorkbook workbook, final DBObject dbobject) {
		_workbook = workbook;
		setCurrentSheet(_workbook.getSheetAt(0));

		_dbObject = dbobject;
		GridBagLayout dialogLayoutManager = new GridBagLayout();
		final JPanel dialogPanel = new JPanel(dialogLayoutManager);

		JLabel label = new JLabel();
		label.setText(Translate.translate(Messages.getString("ExcelImportDialog.0")));


		GridBagConstraints gridBagConstraintsLayout = new GridBagConstraints();
		gridBagConstraintsLayout.insets = new Insets(5, 25, 5, 5);
		gridBagConstraintsLayout.gridy = 0;
		gridBagConstraintsLayout.gridx = 0;
		dialogPanel.add(label, gridBagConstraintsLayout);

		// The listeners pass the selected index straight to getSheetAt, so the names are expected
		// in sheet order; index 0 is selected at first, so the next line picks sheet 0 again.
		final JComboBox comboBox = new JComboBox(ExcelHelper.getSheetNames(workbook));

		setCurrentSheet(_workbook.getSheetAt(comboBox.getSelectedIndex()));

		gridBagConstraintsLayout = new GridBagConstraints();
		gridBagConstraintsLayout.weightx = 8.0;
		gridBagConstraintsLayout.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsLayout.insets = new Insets(5, 5, 5, 5);
		gridBagConstraintsLayout.gridy = 0;
		gridBagConstraintsLayout.gridx = 1;

		dialogPanel.add(comboBox, gridBagConstraintsLayout);
		final JCheckBox headerRowCheckBox = new JCheckBox();
		headerRowCheckBox.setSelected(true);
		headerRowCheckBox.setText(Translate.translate(Messages.getString("ExcelImportDialog.1")));
		gridBagConstraintsLayout = new GridBagConstraints();
		gridBagConstraintsLayout.insets = new Insets(0, 5, 0, 25);
		gridBagConstraintsLayout.gridy = 0;
		gridBagConstraintsLayout.gridx = 2;
		dialogPanel.add(headerRowCheckBox, gridBagConstraintsLayout);

		// tabPanel is assigned further down, but this listener only fires once the dialog is
		// visible, so it is set by then. The model is rebuilt even when the same sheet is chosen
		// again; the shuttle and worksheet are refreshed only when the sheet actually changed.
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				HSSFSheet oldSheet = getCurrentSheet();
				setCurrentSheet(_workbook.getSheetAt(comboBox.getSelectedIndex()));
				populateModel(getCurrentSheet(), is_header());
				if (!oldSheet.equals(getCurrentSheet())) {
					tabPanel.populateShuttle(_workbook, getCurrentSheet(), _model);
					tabPanel.setWorkSheet(getCurrentSheet());
				}
			}
		});

		// With a header row, the shuttle is built from the workbook, sheet and model; without one,
		// it is built from the model and the preview table. In both cases the worksheet is then
		// set and the panel is reset.
		headerRowCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				set_header(headerRowCheckBox.isSelected());
				populateModel(getCurrentSheet(), is_header());
				if (is_header()) {
					tabPanel.populateShuttle(_workbook, getCurrentSheet(), _model);
				} else {
					tabPanel.populateShuttle(_model, _table);
				}
				tabPanel.setWorkSheet(getCurrentSheet());
				tabPanel.refreshAndReset();
			}
		});


		populateModel(workbook.getSheetAt(0), headerRowCheckBox.isSelected());
		// Fires even when row 0 is missing and populateModel returned without firing.
		_model.fireTableDataChanged();
		_table = new JTable(sorter);
		sorter.setTableHeader(_table.getTableHeader());
		// The table and the sorter header are disabled so the preview only displays data.
		_table.setEnabled(false);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.setDefaultRenderer(TableColumn.class, new DefaultCellRenderer());
		sorter.getTableHeader().setEnabled(false);
		JPanel previewPanel = new JPanel();
		previewPanel.setLayout(new GridBagLayout());
		// With auto-resize off, columns keep their own widths, so a wide sheet scrolls sideways
		// under the always-shown horizontal bar; the ipady of 80 below gives the preview extra
		// height.
		JScrollPane scrollPanel = new JScrollPane(_table, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		gridBagConstraintsLayout = new GridBagConstraints();
		gridBagConstraintsLayout.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsLayout.weightx = 1.0;
		gridBagConstraintsLayout.ipady = 80;
		gridBagConstraintsLayout.gridx = 0;
		gridBagConstraintsLayout.gridy = 1;
		previewPanel.add(scrollPanel, gridBagConstraintsLayout);
		previewPanel.setBorder(BorderFactory.createTitledBorder(ExcelDialogArb.getString(ExcelDialogArb.DATA_PREVIEW)));

		JPanel tabbedPanel = new JPanel();
		tabbedPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		tabbedPanel.setLayout(new GridBagLayout());
		String excelImportTitle = "";
		// A null object or a TABLE_FOLDER object gets the create title; any other object gets the
		// import title followed by its name.
		if (_dbObject != null && !_dbObject.getObjectType().equals("TABLE_FOLDER")) {
			excelImportTitle = ExcelDialogArb.getString(ExcelDialogArb.EXCEL_IMPORT_DIALOG_TITLE) + " " + _dbObject.getObjectName();
		} else {
			excelImportTitle = ExcelDialogArb.getString(ExcelDialogArb.EXCEL_CREATE_DIALOG_TITLE);
		}

		gridBagConstraintsLayout = new GridBagConstraints();
		gridBagConstraintsLayout.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsLayout.gridx = 0;
		gridBagConstraintsLayout.gridy = 1;
		gridBagConstraintsLayout.weightx = 1.0;
		tabbedPanel.add(previewPanel, gridBagConstraintsLayout);

		gridBagConstraintsLayout = new GridBagConstraints();
		gridBagConstraintsLayout.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsLayout.gridx = 0;
		gridBagConstraintsLayout.gridy = 0;
		tabbedPanel.add(dialogPanel, gridBagConstraintsLayout);

		// These constraints are meant for the tab panel at row 3. When the name panel takes row 3
		// instead, the same object is moved to row 4 with more weight; this is safe because
		// GridBagLayout copies constraints when a component is added.
		gridBagConstraintsLayout = new GridBagConstraints();
		gridBagConstraintsLayout.fill = GridBagConstraints.BOTH;
		gridBagConstraintsLayout.weighty = 1;
		gridBagConstraintsLayout.gridx = 0;
		gridBagConstraintsLayout.gridy = 3;

		if (_dbObject == null || _dbObject.getElement() instanceof ObjectFolder) {
			JPanel tableNamePanel = new JPanel(new GridBagLayout());
			m_newTableLabel.setText(ExcelDialogArb.getString(ExcelDialogArb.NEW_TABLE_NAME));
			tableNamePanel.add(m_newTableLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			tableNamePanel.add(m_newTableName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
			tabbedPanel.add(tableNamePanel, gridBagConstraintsLayout);
			gridBagConstraintsLayout.gridy = 4;
			gridBagConstraintsLayout.weightx = 1.0;
			gridBagConstraintsLayout.weighty = 2;
			m_newTable = true;
		}

		// Only an object of type TABLE is handed to the tab panel; any other case uses the
		// no-argument panel.
		if (_dbObject != null && _dbObject.getObjectType().equals("TABLE")) {
			tabPanel = new ExcelTabPanel(_dbObject);
		} else {
			tabPanel = new ExcelTabPanel();
		}

		setTableName();

		// Sends the name to the tab panel after each key release; the call after this listener
		// sends the initial default name.
		m_newTableName.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				tabPanel.setTableName(m_newTableName.getText());
			}
		});

		tabPanel.setTableName(m_newTableName.getText());

		// Order: fill the shuttle from the current model, set the worksheet, then refresh the
		// Excel column positions.
		tabPanel.populateShuttle(_workbook, getCurrentSheet(), _model);
		tabPanel.setTabPlacement(SwingConstants.TOP);
		tabPanel.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		tabPanel.setWorkSheet(getCurrentSheet());
		tabPanel.refreshExcelColumnPositions();

		tabbedPanel.add(tabPanel, gridBagConstraintsLayout);

		dlg = OnePageWizardDialogFactory.createJEWTDialog(tabbedPanel, null, excelImportTitle, 4);
		HelpSystem.getHelpSystem().registerTopic(tabbedPanel, "f1_excelimport_html");


		_btnInsert = new JButton(ExcelDialogArb.getString(ExcelDialogArb.BUTTON_INSERT));
		_btnCancel = new JButton(ExcelDialogArb.getString(ExcelDialogArb.BUTTON_CANCEL));

		dlg.addCustomButton(_btnInsert);
		dlg.addCustomButton(_btnCancel);
		// A single listener serves both buttons and tells them apart by the event source.
		ActionListener actionListenerOKCancel = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object source = event.getSource();
				if (source.equals(_btnInsert)) {

					final ArrayList dml = tabPanel.getDML();
					// Only the first DML statement is checked. If it still contains the
					// CHOOSE_DATA_TYPE text, some column has no data type yet, so the dialog stays
					// open. The message names the object, or the typed table name when there is no
					// object.
					if (dml != null && dml.size() > 0 && ((String)dml.get(0)).contains(ExcelDialogArb.getString(ExcelDialogArb.CHOOSE_DATA_TYPE))) {
						MessageDialog.information(
								Ide.getMainWindow(), //Parent (mainform)
								MessageFormat.format(ExcelDialogArb.getString(ExcelDialogArb.ENSURE_XLS_COLUMN_MATCH), _dbObject != null ? _dbObject.getObjectName() : getTableName()),//Error Message
								ExcelDialogArb.getString(ExcelDialogArb.DATA_TYPE_SELECTION_ERROR), //Title
								null);

					} else if (!tabPanel.isFormatEntered()) {
						MessageDialog.information(
								Ide.getMainWindow(), //Parent (mainform)
								ExcelDialogArb.getString(ExcelDialogArb.DATA_TYPE_FORMAT_CHECK),
								ExcelDialogArb.getString(ExcelDialogArb.DATA_TYPE_SELECTION_ERROR), //Title
								null);
					} else {
						ProgressRunnable progress = new ProgressRunnable() {
							@Override
							protected void doCancel() {
								// Stops the import through ExcelImportUtil before the base cancel
								// handling runs.
								ExcelImportUtil.cancel();
								super.doCancel();
							}

							@Override
							protected void finish(Object result) {
								super.finish(result);
							}

							@Override
							protected Object doWork() throws Exception {
								// DML and DDL are fetched again here, inside the task. The
								// returned count is formatted into the IMPORT_ERRORS message, so
								// any positive value is reported as import errors, and zero shows
								// nothing.
								final int success = ExcelImportUtil.insertExcelFromModel(dbobject, tabPanel.getDML(), tabPanel.getDDL());
								if (success > 0) {
									MessageDialog.information(
											Ide.getMainWindow(), //Parent (mainform)
											MessageFormat.format(ExcelDialogArb.getString(ExcelDialogArb.IMPORT_ERRORS), success),
											ExcelDialogArb.getString(ExcelDialogArb.EXCEL_IMPORT_DATA_ERROR), //Title
											null);
								}
								return null;
							}
						};

						progress.setTitle(MessageFormat.format(ExcelDialogArb.getString(ExcelDialogArb.IMPORT_ERRORS), dbobject != null ? dbobject.getObjectName() : getTableName()));
						progress.setCancelable(true);
						try {
							progress.start(true);
						} catch (ProgressException e) {
							// Logs only the first stack frame as the message, with the full
							// exception attached.
							Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
						}
						// Runs after start returns or throws, so the dialog closes whatever the
						// outcome; clearing _workbook releases the sheet data.
						dlg.dispose();
						_workbook = null;

					}
				} else if (source.equals(_btnCancel)) {
					dlg.dispose();
					_workbook = null;
				}
			}
		};

		_btnInsert.addActionListener(actionListenerOKCancel);
		_btnCancel.addActionListener(actionListenerOKCancel);
		dlg.setSize(700, 475);
		dlg.setVisible(true);

	}

	/**
	 * i never changes, so the default name is always the TABLE_NAME_PREFIX text followed by "1".
	 */
	private void setTableName() {

		int i = 1;
		String tableName = ExcelDialogArb.getString(ExcelDialogArb.TABLE_NAME_PREFIX);
		tableName += i;
		m_newTableName.setText(tableName);
	}

	/**
	 * Turns a cell into preview text. Null cells, blanks and any type not listed, such as formula
	 * or error cells, give "". Booleans give "true" or "false".
	 */
	private Object Value(HSSFCell cell) {
		if (cell == null)
			return "";
		switch (cell.getCellType()) {
			case HSSFCell.CELL_TYPE_BLANK:
				return "";
			case HSSFCell.CELL_TYPE_STRING:
				return cell.getStringCellValue() == null ? "" : cell.getStringCellValue();
			case HSSFCell.CELL_TYPE_BOOLEAN:
				return cell.getBooleanCellValue() ? "true" : "false";
			case HSSFCell.CELL_TYPE_NUMERIC:
				Double value;
				String text = "";
				double d = cell.getNumericCellValue();

				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					// dates are shown as M/D/YY
					Calendar cal = Calendar.getInstance();
					cal.setTime(HSSFDateUtil.getJavaDate(d));
					int year = cal.get(Calendar.YEAR);
					String yearSub = String.valueOf(year).substring(2);
					// MONTH is zero-based, and the int addition happens before the string
					// concatenation, so 15 March 2024 gives 2+1=3 and the text "3/15/24".
					// substring(2) keeps the digits of the year after the first two.
					text = cal.get(Calendar.MONTH) + 1 + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + yearSub;
				}
				else {
					value = cell.getNumericCellValue();
					// Whole numbers use the default pattern, which groups digits and allows at
					// most three fraction digits, so 1234.0 gives "1,234" in an English locale.
					// Other values use up to eleven fraction digits with no grouping and no
					// leading zero, so 0.125 gives ".125".
					DecimalFormat df = new DecimalFormat();

					if (value.doubleValue() != Math.round(value.doubleValue())) {
						df.applyPattern("#.###########");
					}
					text = df.format(value);
				}
				return text;
			default:
				return "";
		}

	}

	/**
	 * Always starts from a new, empty model, so the column-count check below is always true and
	 * only headerRowOn chooses the branch. If row 0 is missing, the model stays empty and no event
	 * is fired.
	 */
	public void populateModel(HSSFSheet currentSheet, boolean headerRowOn) {
		_model = new DefaultTableModel();
		sorter.setTableModel(_model);

		int rowFirst = 0;

		HSSFRow row = currentSheet.getRow(0);
		if (row != null) {
			// with a header row the first row gives the column names, otherwise the columns are numbered
			if (_model.getColumnCount() == 0 && headerRowOn) {
				// getLastCellNum is one past the last cell index, so row 0 decides the column
				// count. With a header, its cells become the column names and data starts at row
				// 1; without one, columns are named EXCEL_COLUMN followed by 0, 1, 2 and so on,
				// and row 0 is treated as data.
				for (short colcount = 0; colcount < row.getLastCellNum(); colcount++) {
					_model.addColumn(Value(row.getCell(colcount)));
				}
				rowFirst = 1;
			} else {
				for (int colcount = 0; colcount < row.getLastCellNum(); colcount++) {
					_model.addColumn(ExcelDialogArb.getString(ExcelDialogArb.EXCEL_COLUMN) + colcount);
				}
			}
			Object[] objectArray;
			// getLastRowNum is the zero-based index of the last row, hence the +1. A missing row
			// is added as an empty row so that preview rows line up with sheet rows.
			for (int rowcount = rowFirst; rowcount < currentSheet.getLastRowNum() + 1; rowcount++) {
				row = (HSSFRow) currentSheet.getRow(rowcount);
				if (row == null) {
					_model.addRow(new Object[0]);
					continue;
				}
				// The array has one spare slot. DefaultTableModel pads or cuts each added row to
				// the column count, so cells beyond the width of row 0 are dropped.
				objectArray = new Object[row.getLastCellNum() + 1];
				for (short cellcount = 0; cellcount < row.getLastCellNum(); cellcount++) {
					if (cellcount < (row.getLastCellNum())) {
						if (row.getCell(cellcount) == null) {
							objectArray[cellcount] = "";
						} else {
							objectArray[cellcount] = (Value(row.getCell(cellcount)));
						}
					}

				}
				_model.addRow(objectArray);
			}
			_model.fireTableDataChanged();
		}

	}

	public HSSFSheet getCurrentSheet() {
		return currentSheet;
	}

	protected void setCurrentSheet(HSSFSheet currentSheet) {
		this.currentSheet = currentSheet;
	}

	protected boolean is_header() {
		return _header;
	}

	protected void set_header(boolean _header) {
		this._header = _header;
	}

	/**
	 * When there is no database object, this name is used in the messages and the progress title.
	 */
	protected String getTableName() {
		return m_newTableName.getText();
	}

}
