/*
 * Edits result grid cells, choosing for each cell among a drill-link label, a plugin editor named
 * by the query column, and a text field wrapped in RaptorTableEditorJPanel with an optional popup
 * editor. getTableCellEditorComponent clears and refills the per-cell fields: the SQL type, type
 * name, NLS date and timestamp formats, the plugin ICellEditor and the raw extended value.
 * getCellEditorValue and handlePopupEdit then read those fields. handlePopupEdit shows the popup
 * in a dialog and writes the accepted value back through setValue and stopCellEditing. For an
 * Oracle DATE column, the popup's timestamp text is reformatted with the connection's DATE format.
 */
package oracle.dbtools.raptor.controls.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.celleditor.ICellEditor;
import oracle.dbtools.raptor.controls.celleditor.RaptorTableEditorJPanel;
import oracle.dbtools.raptor.controls.celleditor.RaptorTableEditorTextField;
import oracle.dbtools.raptor.controls.celleditor.popups.OracleDateTimeEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditor;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditorFactory;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditorHandler;
import oracle.dbtools.raptor.controls.display.EditableGridInfo;
import oracle.dbtools.raptor.navigator.net.editor.BreakoutEditorListener;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.nls.OraTIMESTAMPFormat;
import oracle.dbtools.raptor.nls.OracleNLSProvider;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.ide.dialogs.DialogSizeKeeper;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.RichHintLabel;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.OracleTypes;
import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

/**
 * THis is the cell editor for attached to the RestultSetTable
 * It allows plugins for specific data type columns to be selected; e.g BLOB
 * @see oracle.dbtools.raptor.query.Column
 * @see #getTableCellEditorComponent(JTable, Object, boolean, int, int)
 */
public class ResultSetTableCellEditor extends DefaultCellEditor implements
		PopupCellEditorHandler {
	/**
	 * Raw value that getCellEditorValue returns ahead of any other source. It holds either the
	 * original extended-type cell object or the value accepted from a popup editor.
	 */
	private Object valFrompopupEditor = null;
	private int columnDataType = -1;
	private String columnDataTypeName = null;
	private OraDATEFormat dateFormat = null;
	private OraTIMESTAMPFormat tsFormat = null;
	/**
	 * Set only when the column's plugin class is an ICellEditor, so getCellEditorValue reads that
	 * plugin instead of the delegate.
	 */
	private ICellEditor iCellEditor = null;
	/**
	 * Table of the current edit, kept so handlePopupEdit can give focus back to it. It is cleared
	 * after the popup closes.
	 */
	private JTable table = null;

	public ResultSetTableCellEditor(ResultSetTable table) {
		super(new RaptorTableEditorTextField(table));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
	 * java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int rowIndex, int vColIndex) {
		// initializing values
		valFrompopupEditor = null;
		// The same editor serves every cell it edits, so state left by the previous cell is
		// cleared first. tsFormat is not reset, but it is only read when dateFormat is non-null,
		// and both are assigned together in the Oracle branch.
		columnDataType = -1;
		columnDataTypeName = null;
		dateFormat = null;
		iCellEditor = null;
		this.table = table;

		Component comp = null;
		// Values beginning with "SQLDEV:" may be drill links. If getDrillComponent returns null,
		// editing continues along the normal path.
		if (value != null
				&& value.toString().indexOf("SQLDEV:") == 0) {
			Component drillcomp = getDrillComponent(value, table);
			if (drillcomp != null) {
				return drillcomp;
			}
		}
		String overrideValue = null;
		if (table instanceof ResultSetTable
				&& ((ResultSetTable) table).getGridModel() != null) {
			ResultSetTable tab = ((ResultSetTable) table);
			ResultSetTableModel model = tab.getGridModel();

			Connection connection = null;
			// The view may be sorted or have reordered columns, so both indexes are converted to
			// model coordinates before the column is looked up.
			Column column = model.getQueryColumn(
					tab.convertRowIndexToModel(rowIndex),
					tab.convertColumnIndexToModel(vColIndex));

			if (column != null && column.getCellEditor() != null
					&& column.getCellEditor() != null) {
				try {
					// A new instance of the column's editor class is made on every edit.
					// Instantiation failures are only logged, leaving comp null so the text field
					// is used. A class of the wrong type throws, and that exception is not caught
					// here.
					Class bc = Class.forName(column.getCellEditor());
					Object bcobj = bc.newInstance();

					if (bcobj instanceof DefaultCellEditor) {
						DefaultCellEditor s = (DefaultCellEditor) bcobj;
						comp = s.getTableCellEditorComponent(table, value,
								isSelected, rowIndex, vColIndex);
					} else if (bcobj instanceof ICellEditor) {
						iCellEditor = (ICellEditor) bcobj;
						comp = ((ICellEditor) bcobj).getComponent(table, value,
								rowIndex, vColIndex);
					} else {
						RuntimeException ee = new RuntimeException(
								"Must be a DefaultCellEditor or ICellEditor");
						Logger.getLogger(getClass().getName()).throwing(
								getClass().getName(),
								"getTableCellEditorComponent", ee);
						throw ee;
					}

				} catch (InstantiationException e) {
					Logger.getLogger(getClass().getName()).severe(
							e.getLocalizedMessage());
				} catch (IllegalAccessException e) {
					Logger.getLogger(getClass().getName()).severe(
							e.getLocalizedMessage());
				} catch (ClassNotFoundException e) {
					Logger.getLogger(getClass().getName()).severe(
							e.getLocalizedMessage());
				}
			}

			try {
				// Without a connection the whole editing setup is skipped, the else branch logs
				// the problem, and the inherited DefaultCellEditor component is returned.
				connection = Connections.getInstance().getConnection(
						model.getConnectionName(), false);
			} catch (DBException e) {
				Logger.getLogger(this.getClass().getName()).log(
						Level.SEVERE,
						e.getStackTrace()[0].toString(),
						e);

			}
			if (connection != null) {
				boolean editable = tab.isEditable();
				columnDataType = model.getGridColumns()
						.get(table.convertColumnIndexToModel(vColIndex))
						.getSqlType();
				columnDataTypeName = model
						.getGridColumns()
						.get(table.convertColumnIndexToModel(vColIndex))
						.getSqlTypeName();
				// NLS formats are fetched only for Oracle connections. On other databases
				// dateFormat stays null, which turns off the DATE reformatting in handlePopupEdit.
				if (Connections.getInstance().isOracle(connection)) {
					tsFormat = ((OracleNLSProvider) NLSProvider
							.getProvider(connection)).getOraTIMESTAMPFormat();
					dateFormat = ((OracleNLSProvider) NLSProvider
							.getProvider(connection)).getOraDATEFormat();
				}
				boolean inPlaceEditing = false;
				boolean cellEditable = false;
				// inPlaceEditing stays false unless the table is editable, the model allows
				// editing this cell, and the SQL type passes isInPlaceEditingAllowed. For example,
				// an editable BLOB cell gets false.
				if (editable) {
					cellEditable = model.isCellEditorEditable(
							tab.convertRowIndexToModel(rowIndex),
							tab.convertColumnIndexToModel(vColIndex));
					// in-place editing only for types that allow it
					inPlaceEditing = cellEditable
							&& isInPlaceEditingAllowed(columnDataType);
				}
				PopupCellEditor pedit = null;
				if (column != null && column.getCellPopup() != null) {
					try {
						// A popup editor named by the column takes precedence over the factory
						// default, and it is loaded in the same way as the plugin cell editor.
						Class ec = Class.forName(column.getCellPopup());
						Object ecobj = ec.newInstance();

						if (ecobj instanceof PopupCellEditor) {
							pedit = (PopupCellEditor) ecobj;
						} else {
							RuntimeException ee = new RuntimeException(
									"Must be a PopupCellEditor");
							Logger.getLogger(getClass().getName()).throwing(
									getClass().getName(),
									"getTableCellEditorComponent", ee);
							throw ee;
						}

					} catch (InstantiationException e) {
						Logger.getLogger(getClass().getName()).severe(
								e.getLocalizedMessage());
					} catch (IllegalAccessException e) {
						Logger.getLogger(getClass().getName()).severe(
								e.getLocalizedMessage());
					} catch (ClassNotFoundException e) {
						Logger.getLogger(getClass().getName()).severe(
								e.getLocalizedMessage());
					}
				}

				// The factory popup is used only when the column names no popup and no ICellEditor
				// plugin supplied the component.
				if (pedit == null && iCellEditor == null)
					pedit = PopupCellEditorFactory.getPopupCellEditor(
							model.getConnectionName(), columnDataType,
							columnDataTypeName);
				// disable date based editor is db not oracle
				if (!Connections.getInstance().isOracle(connection)
						&& DataTypesUtil.isDateOrTime(columnDataType)
						&& pedit instanceof OracleDateTimeEditPanel) {
					pedit = null;
				}
				if (pedit != null) {
					pedit.setConnection(connection);
					pedit.setRowData(model.getRowModel(tab.convertRowIndexToModel(rowIndex)));
					pedit.setEditable(cellEditable);

					if (cellEditable) {
						// Only editable cells receive the SQL, bind list, bind map and table name
						// that the popup needs to write changes back.
						pedit.setGridInfo(new EditableGridInfo(model.getSql(),
								model.getBindList(), model.getBindMap(),
								((EditableResultSetTableModel) model)
										.getTableName()));
					}
				}

				if (DataTypesUtil.isExtendedType(value, columnDataType)) {
					// The original object is kept so that getCellEditorValue returns it rather
					// than the string shown in the field, unless a popup later replaces it.
					valFrompopupEditor = value;
				}

				if (overrideValue == null) {
					// The text field displays the value converted to a string through the
					// connection.
					value = DataTypesUtil.stringValue(value, connection,
							Integer.MAX_VALUE);
				} else {
					value = overrideValue;
				}
				final RaptorTableEditorTextField fld;
				if (comp == null) {
					fld = new RaptorTableEditorTextField(tab);
					fld.setText(value != null ? value.toString() : "");
					// Replaces the inherited delegate so that setValue and the fallback
					// getCellEditorValue read and write this field. The replacement stays in place
					// for later edits that go through super.
					delegate = new EditorDelegate() {
						@Override
						public void setValue(Object value) {
							fld.setText(value != null ? value.toString() : "");
						}

						@Override
						public Object getCellEditorValue() {
							return fld.getText();
						}
					};

					final RaptorTableEditorJPanel panel = new RaptorTableEditorJPanel(
							this, fld, inPlaceEditing, pedit);

					comp = panel;
				} else {
					// A plugin component is wrapped in the same panel, which receives the in-place
					// flag and the popup editor.
					final RaptorTableEditorJPanel panel = new RaptorTableEditorJPanel(
							this, (JComponent) comp, inPlaceEditing, pedit);
					comp = panel;
				}
			} else {
				Logger.getLogger(getClass().getName()).log(
						Level.SEVERE,
						MessageFormat
								.format(RSTableMessages
										.getString("ResultSetTableModel.14"),
										Connections.getDisplayName(model
												.getConnectionName())));
			}

		}

		if (comp == null) {
			comp = super.getTableCellEditorComponent(table, value, isSelected,
					rowIndex, vColIndex);
		}
		return comp;
	}

	protected boolean isInPlaceEditingAllowed(final int columntype) {
		// Binary, LOB, BFILE, structured and opaque types return false, so their cells can only
		// change through a popup. Every other type, such as VARCHAR, returns true.
		switch (columntype) {
		case OracleTypes.BFILE: // Oracle-specific type code
		case Types.LONGVARBINARY:
		case Types.VARBINARY:
		case Types.BINARY:
		case Types.STRUCT:
		case Types.ARRAY:
		case Types.BLOB:
		case OracleTypes.OPAQUE: // Oracle-specific type code
			return false;
		default:
			return true;
		}
	}

	/**
	 * Whether a column of the given SQL type has an extended (popup) editor.
	 */
	public static boolean hasExtendedEdit(final int columntype) {
		// Returns true for exactly the eleven listed type codes and false for every other code,
		// for example INTEGER.
		switch (columntype) {
		case Types.DATE:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CLOB:
		case Types.BLOB:
		case Types.LONGVARBINARY:
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.TIMESTAMP:
		case OracleTypes.BFILE: // Oracle-specific type code
		case OracleTypes.OPAQUE: // Oracle-specific type code
			return true;
		default:
			return false;
		}
	}

	/** {@inheritDoc} */
	public boolean isCellEditable(EventObject anEvent) {
		// A mouse event starts editing only on a double click, so a single click just selects.
		// Keyboard events, any other event and null all return true.
		if (anEvent instanceof MouseEvent
				&& ((MouseEvent) anEvent).getClickCount() != 2) {
			return false;
		}
		return true;
	}

	@Override
	public Object getCellEditorValue() {
		// The sources are checked in priority order: the raw or popup value first, then the plugin
		// ICellEditor, then the delegate's text.
		if (valFrompopupEditor != null) {
			return valFrompopupEditor;
		} else if (iCellEditor != null) {
			return iCellEditor.getValue();
		} else {
			return super.getCellEditorValue();
		}

	}

	public void setValue(final Object value) {
		// Goes through the delegate, which after getTableCellEditorComponent is the text-field
		// delegate set there.
		this.delegate.setValue(value);
	}

	/**
	 * Shows the popup editor in a dialog and stores the edited value in the
	 * cell when the dialog is accepted.
	 */
	public void handlePopupEdit(final PopupCellEditor popupEditor) {
		// A popup that returns no component is ignored, and the edit stays open.
		final JComponent comp = popupEditor.getComponent();
		if (comp == null) {
			return;
		}

		JEWTDialog dlg = (JEWTDialog) OnePageWizardDialogFactory
				.createJEWTDialog(comp, popupEditor.getDefaultComponent(),
						popupEditor.isEditable() ? ControlsArb
								.getString("RESULTSET_EDIT_VALUE_TITLE")
								: ControlsArb
										.getString("RESULTSET_VIEW_VALUE_TITLE"));
		String helpid = popupEditor.getHelpTopicId();

		// Popups with no help topic fall back to the generic extended data edit topic.
		if (!ModelUtil.hasLength(helpid)) {
			helpid = "f1_extendeddataedit_html";
		}
		HelpSystem.getHelpSystem().registerTopic(comp, helpid);

		dlg.addVetoableChangeListener(new VetoableChangeListener() {

			public void vetoableChange(PropertyChangeEvent evt)
					throws PropertyVetoException {
				// Fires when the dialog is about to close with OK. A validation message shows an
				// error and throws PropertyVetoException, which keeps the dialog open.
				if ("closed".equals(evt.getPropertyName())
						&& Boolean.TRUE.equals(evt.getNewValue())) {
					// validate the value
					String err = popupEditor.validateValue();
					if (err != null) {
						MessageDialog
								.error(comp,
										err,
										RSTableMessages.getString("ResultSetTableCellEditor.0"),
										popupEditor.getHelpTopicId());
						throw new PropertyVetoException(
								RSTableMessages.getString("ResultSetTableCellEditor.1"),
								evt);
					}
				}
			}
		});

		dlg.setResizable(true);
		// Dialog size is remembered separately for each popup class, under the key made of its
		// class name plus ".dialogSize".
		DialogSizeKeeper.attachToComponent(dlg, popupEditor.getClass()
				.getName() + ".dialogSize");

		// In a read-only popup the OK button is disabled, so the dialog can only be dismissed
		// without saving.
		dlg.setOKButtonEnabled(popupEditor.isEditable());
		// The popup starts from the current editor value, which may be the raw extended object
		// rather than the field text.
		popupEditor.setValue(getCellEditorValue());
		popupEditor.setPopupDialog(dlg);
		popupEditor.setBreakoutEditorListener(new BreakoutEditorListener() {

			// A breakout editor saves through this callback, independently of the dialog result.
			public void save(final Object value) {
				if (savable()) {
					valFrompopupEditor = value;
					if (dateFormat != null && isDateDatatype(columnDataTypeName)) {
						valFrompopupEditor = getDateString((String) valFrompopupEditor);
					}
					setValue(valFrompopupEditor);
					stopCellEditing();
				}
			}

			public boolean savable() {
				// Saving works only while listeners are still registered on this editor, meaning
				// the table's edit session is still active.
				return getCellEditorListeners().length > 0;
			}

		});
		// OK stores the popup value and commits the edit. A cancel ends the edit only if the popup
		// did not break out, because a broken-out editor may still save later.
		if (WizardLauncher.runDialog(dlg)) {
			valFrompopupEditor = popupEditor.getValue();
			if (dateFormat != null && isDateDatatype(columnDataTypeName)) {
				valFrompopupEditor = getDateString((String) valFrompopupEditor);
			}
			setValue(valFrompopupEditor);
			stopCellEditing();
		} else if (!popupEditor.editorBrokeout()) {
			cancelCellEditing();
		}
		popupEditor.dismissPopupEditor();
		if (this.table != null) {
			// give focus to selected cell in table
			this.table.requestFocusInWindow();
			this.table = null;
		}

	}

	/**
	 * check whether column is DATE datatype or not.
	 * 
	 * @param columnDataTypeName
	 * @return true if column is of DATE type otherwise false.
	 */
	private boolean isDateDatatype(String columnDataTypeName) {
		// The comparison is by exact type name, so only a column reported as "DATE" is
		// reformatted.
		if ((columnDataTypeName.equals("DATE")))
			return true;
		else
			return false;
	}

	private String getDateString(String timestampStr) {
		String dateFormatStr = null;
		// The popup returns timestamp text. It is parsed from the start with the timestamp format,
		// converted to an Oracle DATE and formatted with the DATE format. If the conversion throws
		// SQLException, null is returned.
		TIMESTAMP ts = tsFormat.parseTIMESTAMP(timestampStr,
				new ParsePosition(0));
		try {
			Timestamp timestamp = ts.timestampValue();
			DATE date = new DATE(timestamp);
			dateFormatStr = dateFormat.format(date);
		} catch (SQLException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(), e);
		}
		return dateFormatStr;
	}

	private static String escapeHtml(String s) {
		// Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b".
		// Every other character is copied unchanged.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private Component getDrillComponent(Object val, JTable t) {
		final RichHintLabel label = new RichHintLabel();
		String del = ":";
		String text = val.toString();
		// Two forms are accepted. "SQLDEV:LINK{|}x|y|Cls" uses "|" as the delimiter and leaves
		// "x|y|Cls". "SQLDEV:LINK:a:b:Cls" uses ":" and leaves "a:b:Cls".
		if (text.startsWith("SQLDEV:LINK")) {
			if (text.startsWith("SQLDEV:LINK{")) {
				del = text.substring(text.indexOf("{") + 1, text.indexOf("}"));
				text = text.substring(text.indexOf("}") + 1);
			} else if (text.startsWith("SQLDEV:LINK:")) {
				text = text.substring(text.indexOf("LINK:") + 5);
			}
			// The delimiter is quoted so that split treats it as literal text. Fewer than two
			// tokens throw outside the try block.
			final String[] tokens = text.split(Pattern.quote(del));
			// The last token is the drill class and the one before it is the link text. For
			// "a:b:Cls", className is "Cls" and linkText is "b".
			final String className = tokens[tokens.length - 1];
			final String linkText = tokens[tokens.length - 2];
			if (t instanceof ResultSetTable
					&& ((ResultSetTable) t).getGridModel() != null) {
				ResultSetTable tab = ((ResultSetTable) t);
				ResultSetTableModel model = tab.getGridModel();
				try {
					java.sql.Connection con = Connections.getInstance()
							.getConnection(model.getConnectionName(), false);
					// With no connection the drill label is not used, and the caller falls back to
					// normal editing.
					if (con == null) {
						return null;
					}
					final String conName = Connections.getInstance()
							.getConnectionName(con);
					label.setHtmlText("<a href=\"http:" + escapeHtml(linkText) + "\">"
							+ escapeHtml(linkText) + "</a>");
					label.registerAction(linkText, new AbstractAction() {
						public void actionPerformed(ActionEvent evt) {
							try {
								// The class is loaded without initialization and must be an
								// IDrillLink. It receives every token and the connection name, and
								// any failure is logged instead of reaching the table.
								Class<?> linkClass = Class.forName(className, false,
										ResultSetTableCellEditor.class.getClassLoader());
								IDrillLink link = linkClass.asSubclass(
										IDrillLink.class).newInstance();
								link.setArgs(tokens);
								link.setConnName(conName);
								link.performDrill();
							} catch (Exception e) {
								Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
							}

						}
					});

					// The event uses linkText as its description, which is the same key the action
					// was registered under. Firing it after the label is installed runs the drill
					// as soon as editing starts.
					final HyperlinkEvent linkevent = new HyperlinkEvent(
							this, HyperlinkEvent.EventType.ACTIVATED,
							null, linkText);

					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							label.fireHyperlinkUpdate(linkevent);
						}
					});
					return label;
				} catch (Exception e) {
					Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
					return null;
				}
			}
		}

		return null;
	}
}
