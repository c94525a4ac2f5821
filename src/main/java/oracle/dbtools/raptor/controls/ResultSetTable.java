/*
 * Shows database query results in a Swing table backed by a ResultSetTableModel. The setQuery
 * overloads build or reuse a model and copy the table's flags into it: translated column names,
 * threading, vertical display, skipped columns and sort column. setModel then closes the old model
 * and, on the event thread after a repaint, installs and opens the new one and shares it with the
 * row header. Column widths and order are saved per SQL text when a header drag or resize ends,
 * and restored after each model change or refresh. The persistence listener, changeSelection and
 * tableChanged share _lastSelectedRow and _lastSelectedCol to bring the selection back after
 * header drags and after more rows load.
 */
package oracle.dbtools.raptor.controls;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.celleditor.RSTableEditorJPanel;
import oracle.dbtools.raptor.controls.cellrenderers.DefaultCellRenderer;
import oracle.dbtools.raptor.controls.display.DrillObject;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;
import oracle.dbtools.raptor.controls.table.RSTableHeaderMenu;
import oracle.dbtools.raptor.controls.table.ResultsSetTableContextMenu;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.models.EditableResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableColumnModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.NamedSwingWorker;
import oracle.ide.Ide;
import oracle.ide.controls.KeyNavigationManager;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.db.Database;
import oracle.javatools.util.SwingUtils;

@SuppressWarnings({ "unchecked", "serial" })
public class ResultSetTable extends JTable {
	private static final long serialVersionUID = 1L;

	// Returns the current model cast to ResultSetTableModel, or null for any other model, such as
	// the DefaultTableModel set by closeModel; changeSelection and tableChanged depend on that
	// null.
	public ResultSetTableModel getMdl() {
		final TableModel mdl = this.getModel();
		if ((mdl instanceof ResultSetTableModel)) {
			return (ResultSetTableModel) mdl;
		}
		return null;
	}

	// Static, so it is shared by every table; setDrillDown assigns it, and processDoubleClick does
	// nothing while it is null.
	private static IResultSetTableDrillDown _drillDown = null;
	// Caps the row-number column and the preferred size of the row header's viewport.
	private static final int ROW_NUMBER_WIDTH = 45;
	// Used by both this table and the row header so their rows line up.
	private static final int ROW_HEIGHT = 20;
	// SQL of the current query; it keys the persisted column settings, and while it is null
	// isColSortable returns false for every column.
	private String _sql;
	// Built lazily by getRowHeader; it shares this table's model and selection model.
	private JTable _rowHeader;

	// Guards assignment of _worker and the default auto-fit in applyDefaultSettings.
	protected Object LOCK = new Object();
	// Select-all worker currently running; finished() sets it back to null under LOCK.
	private volatile NamedSwingWorker _worker;

	private ResultSetTablePersistenceInvoker persistenceInvoker = new ResultSetTablePersistenceInvoker();

	// Wraps every key event in processKeyEvent; it stays null until the constructor assigns it.
	private KeyNavigationManager _knm;
	private CopyableResultSetTableAdapter _copyAdapter;
	private String _defaultExportName;
	// These four flags are copied into each model that setQuery or headerSortClicked prepares, so
	// a new model keeps the table's display options.
	private boolean _translatedColNames = true;
	private boolean _threaded = true;
	private boolean _verticalDisplay = false;
	private List<String> _skipCols;

	private KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
	private KeyStroke copyWithHeader = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
	private KeyStroke fetchAll = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK, false);
	private KeyStroke fetchEndAll = KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_MASK, false);
	// Compared in changeSelection to detect a Tab that wraps the selection back to the first cell.
	private final KeyStroke tabKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
	protected ResultSetInvalidEventHandler _resultSetInvalidEventHandler;
	// -1 means nothing is remembered; mousePressed in the persistence listener and changeSelection
	// write these, and tableChanged uses them and resets them.
	protected int _lastSelectedRow = -1;
	protected int _lastSelectedCol = -1;

	// Only the six-argument setQuery assigns it, whether or not the table is editable.
	private DBObject _dbObject;

	// Non-null only while the seven-argument setQuery runs, so cancel() can reach a model that is
	// not installed yet.
	private ResultSetTableModel _tmpModel;

	// Answers false for every column when any name occurs twice, when there is no SQL, or in
	// vertical display, because sorting reopens the query (see headerSortClicked). Otherwise the
	// JDBC type decides. Types in the first case group are passed to ConnectionTypeDetails,
	// VARCHAR depends on the first row's value, and every other type is sortable. For example,
	// Types.INTEGER returns true, while Types.CLOB returns whatever the connection details say, or
	// false if there are none.
	public boolean isColSortable(int col) {
		// Don't sort if duplicate columns are present in the result set
		ResultSetTableModel mdl = (ResultSetTableModel) getModel();
		// A count above 1 for any name disables sorting for all columns, not just the duplicated
		// ones.
		Map<String, Integer> names = mdl.getColNameOccurance();
		if (names != null) {
			for (Integer i : names.values()) {
				if (i > 1)
					return false;
			}
		}
		int type = mdl.getType(col);

		// Checked after getType, so a failing type lookup throws even when sorting would be off
		// anyway.
		if (_sql == null || _verticalDisplay)
			return false;

		switch (type) {
		case -13:
		case -10:
		case Types.BIT:
		case Types.LONGVARBINARY:
		case Types.VARBINARY:
		case Types.BINARY:
		case Types.LONGVARCHAR:
		case Types.OTHER:
		case Types.JAVA_OBJECT:
		case Types.STRUCT:
		case Types.ARRAY:
		case Types.BLOB:
		case Types.CLOB:
		case Types.REF:
		case 2007:
		case 2008:
			break;
		case Types.VARCHAR:
			// values starting with SQLDEV: are not sortable
			try {
				// getValueAt reads column col + 1, while getType above is given col; keep this
				// offset if either call changes. Any exception reading row 0 falls through to the
				// connection-type check.
				Object valueAt = mdl.getValueAt(0, col + 1);
				if (valueAt != null && valueAt.toString().indexOf("SQLDEV:") == 0) { // $NON-NLS-1$
					return false;
				}
				return true;
			} catch (Exception e) {
				break;
			}
		default:
			return true;
		}
		// The connection-specific answer for the types that broke out of the switch; no details
		// means the column is not sortable.
		ConnectionTypeDetails details = ConnectionTypeDetails.getTypeDetails(mdl.getConnName(), mdl.getConnection());
		if (null != details) {
			return details.isColumnTypeSortable(type);
		}
		return false;
	}

	// Closes the current ResultSetTableModel, if any, and always returns a new, unopened model.
	private ResultSetTableModel resetModel() {
		ResultSetTableModel mdl = null;
		if (getModel() != null && (getModel() instanceof ResultSetTableModel)) {
			((ResultSetTableModel) getModel()).close();
			mdl = new ResultSetTableModel();
		} else {
			mdl = new ResultSetTableModel();
		}
		return mdl;
	}

	// Unlike resetModel, this closes the current model and returns that same instance for reuse,
	// so the table keeps its model object. A new model is created only when the current one is not
	// a ResultSetTableModel.
	private ResultSetTableModel resetModel2() {
		ResultSetTableModel mdl = null;
		if (getModel() != null && (getModel() instanceof ResultSetTableModel)) {
			mdl = (ResultSetTableModel) getModel();
			mdl.close();
		} else {
			mdl = new ResultSetTableModel();
		}
		return mdl;
	}

	// Re-runs the query sorted on the clicked column by closing the current model and reopening it
	// with a sort column. It stops early for editable models, non-result-set models and unsortable
	// columns. For example, with 150 rows loaded and view column 2 clicked, the model is closed,
	// sortCol becomes convertColumnIndexToModel(2), and open(150) reloads the same number of rows.
	public void headerSortClicked(int col) {
		if (getModel() instanceof EditableResultSetTableModel)
			return;
		if (!(getModel() instanceof ResultSetTableModel))
			return;
		if (!isColSortable(col))
			return;

		// Read before resetModel2 closes the model, so the reopen restores the same number of
		// rows.
		final int fetchSize = ((ResultSetTableModel) getModel()).getLoadedCount();
		final ResultSetTableModel mdl = resetModel2();

		// preserve the translation and threaded flag...
		mdl.setTranslatedColNames(_translatedColNames);
		mdl.setThreaded(isThreaded());
		mdl.setVerticalDisplay(_verticalDisplay);
		mdl.setSkipCols(_skipCols);
		// Stored as a model index, so a column the user has dragged elsewhere still sorts on the
		// right data.
		mdl.setSortCol(convertColumnIndexToModel(col));
		ProgressRunnable progressRunnable = new ProgressRunnable() {
			@Override
			protected Object doWork() throws Exception {
				mdl.open(fetchSize);
				return null;
			}
		};
		// Not threaded: open runs inside a ProgressRunnable queued on the event thread. Threaded:
		// open is called directly on the current thread.
		if (!isThreaded()) {
			progressRunnable.setTitle(Messages.getString("ResultSetTable.5"));
			try {
				SwingUtilities.invokeLater(progressRunnable);
			} catch (Exception ignore) {
			}
		} else {
			mdl.open(fetchSize);
		}
	}

	// Same as ResultSetTable(true): context menus are attached.
	public ResultSetTable() {
		this(true);
	}

	// Sets up cell-level selection, a ResultSetTableColumnModel with auto-resize off, header
	// listeners for auto-size, sorting, selection and settings persistence, and keyboard copy,
	// paste and fetch-all. It also adds the double-click drill-down, and context menus when
	// ctxMenu is true.
	public ResultSetTable(boolean ctxMenu) {

		setSurrendersFocusOnKeystroke(true);
		// Focus loss ends an edit, and typing in a cell starts one.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);

		setColumnModel(new ResultSetTableColumnModel(this));
		setAutoResizeMode(AUTO_RESIZE_OFF);

		getTableHeader().setAutoscrolls(true);
		setDragEnabled(true);
		// While a header is dragged, the table scrolls so the pointer stays in view.
		this.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				autoScrollColumn(e.getPoint());
			}
		});

		// getRequiredColumnWidth fetches this renderer through column.getClass() to measure header
		// text.
		setDefaultRenderer(TableColumn.class, new DefaultCellRenderer());
		setSurrendersFocusOnKeystroke(true);

		if (ctxMenu) {
			ResultsSetTableContextMenu.attachMenu(this);
			ResultsSetTableContextMenu.attachMenu(this.getTableHeader());
		}
		setAutoCreateColumnsFromModel(true);
		getTableHeader().addMouseListener(new ColumnAutoSize());

		// Right clicks are left to the context menu. Any edit is cancelled first. A double click
		// sorts, and a single click switches the table to whole-column selection.
		getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					return;
				}
				if (!(e.getSource() instanceof JTableHeader)) {
					return;
				}
				JTableHeader header = (JTableHeader) e.getSource();
				JTable table = header.getTable();
				if (table.isEditing()) {
					table.getCellEditor().cancelCellEditing();
				}

				if (e.getClickCount() == 2) {
					// Model index of the column being resized when the press is on a header
					// border, else -1; sorting only happens at -1, so a double click on a border
					// does not sort.
					int col = header.getResizingColumn() != null ? header.getResizingColumn().getModelIndex() : -1;
					TableColumnModel columnModel = header.getColumnModel();
					int index = columnModel.getColumnIndexAtX(e.getX());

					if (index != -1 && columnModel.getColumn(index).getModelIndex() != -1 && col == -1)
						headerSortClicked(index);
				} else if (e.getClickCount() == 1) {
					// Column mode stays on until editCellAt or a row-header press changes the
					// selection flags again.
					ResultSetTable.this.setCellSelectionEnabled(false);
					ResultSetTable.this.setColumnSelectionAllowed(true);
					ResultSetTable.this.setRowSelectionAllowed(false);
					RSTableHeaderMenu.select(ResultSetTable.this.getColumnModel().getSelectionModel(), e, ResultSetTable.this.columnAtPoint(e.getPoint()));
					ResultSetTable.this.requestFocusInWindow();
				}
			}
		});
		// One object listens to both sources: column-model events set flags, and the header's
		// mouse release saves the settings once per drag or resize.
		getTableHeader().addMouseListener(persistenceInvoker);
		getColumnModel().addColumnModelListener(persistenceInvoker);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);
		setRowHeight(ROW_HEIGHT);
		_knm = new KeyNavigationManager(new KeyNavigationManager.TableKeyAdapter(ResultSetTable.this));

		// The three bindings share _copyListener, which picks the action by command string; the
		// field is initialised before this constructor body runs, so it is not null here.
		registerKeyboardAction(_copyListener, "Copy", copy, JComponent.WHEN_FOCUSED);
		registerKeyboardAction(_copyListener, "Copy.With.Header", copyWithHeader, JComponent.WHEN_FOCUSED);
		registerKeyboardAction(_copyListener, "Paste", paste, JComponent.WHEN_FOCUSED);
		// Ctrl+PageDown and Ctrl+End both load every remaining row.
		registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ResultSetTable.this.fetchAll();
			}
		}, Messages.getString("ResultSetTable.3"), fetchAll, JComponent.WHEN_FOCUSED);
		registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ResultSetTable.this.fetchAll();
			}
		}, Messages.getString("ResultSetTable.4"), fetchEndAll, JComponent.WHEN_FOCUSED);

		_copyAdapter = new CopyableResultSetTableAdapter(ResultSetTable.this);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					processDoubleClick();
				}
			}
		});
	}

	// Uses the anchor row of the selection as an index into the model's drill list, whose
	// DrillObject supplies the URL and the row text. For example, anchor row 3 with five drill
	// entries drills with entry 3, while with two entries nothing happens. A failed node lookup is
	// swallowed, and then no drill occurs.
	public void processDoubleClick() {
		if (_drillDown != null && getModel() instanceof ResultSetTableModel) {
			ResultSetTableModel model = (ResultSetTableModel) getModel();
			int index = getSelectionModel().getAnchorSelectionIndex();
			if (index > -1 && model.getDrillUrls().size() > index) {
				URL url = ((DrillObject) model.getDrillUrls().get(index)).getUrl();
				String sql = ((DrillObject) model.getDrillUrls().get(index)).getRow();
				DatabaseNode dbNode = null;
				try {
					dbNode = DatabaseNavigatorElementFactory.getObjectNode(url);
				} catch (Exception e) {
				}
				if (dbNode != null) {
					_drillDown.performDrill(dbNode, sql);
				}
			}
		}
	}

	// Every column gets the shared header renderer, including columns created automatically after
	// a structure change.
	@Override
	public void addColumn(TableColumn aColumn) {
		aColumn.setHeaderRenderer(ColumnHeaderCellRenderer.INSTANCE);
		super.addColumn(aColumn);
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		if (_knm != null) {
			_knm.preProcessKeyEvent(e);
		}
		super.processKeyEvent(e);
		if (_knm != null) {
			_knm.postProcessKeyEvent(e);
		}
	}

	public void setDefaultExportName(String name) {
		_defaultExportName = name;
	}

	public String getDefaultExportName() {
		return _defaultExportName;
	}

	// Refreshes the model, then fires a structure change after the next repaint. Because columns
	// are rebuilt from the model, the persisted widths and order are applied again afterwards.
	public void refresh() {
		final TableModel mdl = getModel();
		if (mdl instanceof ResultSetTableModel) {
			((ResultSetTableModel) mdl).refresh();
			SwingUtils.invokeAfterRepaint(new Runnable() {
				@Override
				public void run() {
					((ResultSetTableModel) mdl).fireTableStructureChanged();
					if (ResultSetTable.this.getModel() != null)
						applyPersistentSettings();
				}
			});
		}
	}

	// Makes sure SwingUtils.invokeAfterRepaint is always called on the event thread, hopping there
	// first when called from another thread.
	private static void invokeAfterRepaint(final Runnable aRun) {
		if (SwingUtilities.isEventDispatchThread()) {
			SwingUtils.invokeAfterRepaint(aRun);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					SwingUtils.invokeAfterRepaint(aRun);
				}
			});
		}
	}

	@Override
	public void setModel(TableModel mdl) {
		setModel(mdl, false);
	}

	// The old model is closed right away, but the new one is installed later on the event thread,
	// so getModel() still returns the old model when this returns. After install, a model with a
	// connection is opened unless it is editable or alreadyOpened is true. Then its structure
	// change is fired and the row header gets the same model.
	public void setModel(final TableModel mdl, boolean alreadyOpened) {
		final TableModel model = getModel();
		if (model != mdl && model instanceof ResultSetTableModel) // otherwise it gets closed when it is reused in resetModel
			((ResultSetTableModel) model).close();

		invokeAfterRepaint(new Runnable() {
			@Override
			public void run() {
				ResultSetTable.super.setModel(mdl);
				// A model without a connection is installed but never opened here.
				if (mdl instanceof ResultSetTableModel && ((ResultSetTableModel) mdl).getConnection() != null) {
					// Open the resultset table model
					// Editable ResultSetTableModel is not a read only one
					if (!(mdl instanceof EditableResultSetTableModel) && !alreadyOpened)
						((ResultSetTableModel) mdl).open();
					((ResultSetTableModel) mdl).fireTableStructureChanged();
					if (_rowHeader != null)
						_rowHeader.setModel(mdl);
				}
			}
		});

		// Apply persistent setting if sql is changed
		if (_sql != null && (mdl instanceof ResultSetTableModel)) {
			_sql = ((ResultSetTableModel) mdl).getSQL();
			if (_sql != null) {
				invokeAfterRepaint(new Runnable() {
					@Override
					public void run() {
						if (ResultSetTable.this.getModel() != null)
							applyPersistentSettings();
					}
				});
			}
		}

	}

	// Always builds a new model, closing the old one, and leaves it unsorted with sortCol -1. _sql
	// takes the given value even when it is null, which makes every column unsortable and skips
	// persisted settings in setModel.
	public void setQuery(Connection conn, ResultSet rset, String sql, Map inBinds) {
		ResultSetTableModel mdl;

		mdl = (ResultSetTableModel) resetModel();

		mdl.setResultSet(rset);
		mdl.setConn(conn);
		if (sql != null) {
			mdl.setSql(sql);
		}
		_sql = sql;
		mdl.setBindMap(inBinds);
		mdl.setTranslatedColNames(_translatedColNames);
		mdl.setThreaded(isThreaded());
		mdl.setVerticalDisplay(_verticalDisplay);
		mdl.setSkipCols(_skipCols);
		mdl.setSortCol(-1);

		setModel(mdl);
	}

	// Cancels both the model being prepared by setQuery, if any, and the installed one.
	public void cancel() {
		if (_tmpModel != null)
			_tmpModel.cancelStmt();
		if (getModel() instanceof ResultSetTableModel) {
			((ResultSetTableModel) getModel()).cancelStmt();
		}
	}

	// When allFetched is true the model is opened here, synchronously, and setModel is told not to
	// open it again; otherwise setModel opens it after the repaint. _tmpModel exposes the model to
	// cancel() while this runs.
	public void setQuery(Connection conn, ResultSet rset, String sql, Map inBinds, int line, int col, boolean allFetched) {
		ResultSetTableModel mdl;

		mdl = (ResultSetTableModel) resetModel();
		_tmpModel = mdl;
		mdl.setConn(conn);
		mdl.setSql(sql);
		_sql = sql;
		mdl.setBindMap(inBinds);
		mdl.setTranslatedColNames(_translatedColNames);
		mdl.setThreaded(isThreaded());
		mdl.setVerticalDisplay(_verticalDisplay);
		mdl.setSkipCols(_skipCols);
		mdl.setSortCol(-1);
		mdl.setLine(line);
		mdl.setCol(col);
		if (allFetched) {
			mdl.open();
		}
		setModel(mdl, allFetched);
		_tmpModel = null;
	}

	public void setQuery(Connection conn, ResultSet rset, String sql) {
		// The cast selects the Map overload instead of the List one.
		setQuery(conn, rset, sql, (Map) null);
	}

	// Reuses the current model instance rather than creating one. Since setModel receives the same
	// object, it skips the close and reopens that model after the repaint with the new SQL and
	// bind list.
	public void setQuery(Connection conn, ResultSet rset, String sql, List inBinds) {
		ResultSetTableModel mdl;
		if (getModel() != null && (getModel() instanceof ResultSetTableModel)) {
			mdl = (ResultSetTableModel) getModel();
		} else {
			mdl = new ResultSetTableModel();
		}
		mdl.setConn(conn);
		mdl.setSql(sql);
		_sql = sql;
		mdl.setBindList(inBinds);
		mdl.setTranslatedColNames(_translatedColNames);
		mdl.setThreaded(isThreaded());
		mdl.setSkipCols(_skipCols);
		mdl.setVerticalDisplay(_verticalDisplay);
		mdl.setSortCol(-1);
		setModel(mdl);
	}

	public DBObject getDBObject() {
		return _dbObject;
	}

	// Editable tables get an EditableResultSetTableModel, which setModel never opens; other tables
	// go through the three-argument setQuery.
	public void setQuery(Connection conn, ResultSet rst, String sql, boolean isEditable, Database db, DBObject dbObject) {

		this._dbObject = dbObject;
		if (isEditable) {
			EditableResultSetTableModel mdl = new EditableResultSetTableModel(conn, rst, sql, db, dbObject);
			_sql = sql;
			setModel(mdl);
		} else {
			setQuery(conn, rst, sql);
		}
	}

	// Built on first call: a one-column table sharing this table's model and selection model,
	// showing model column 0 as right-aligned numbers. A hierarchy listener finds the viewport
	// around it, sizes that viewport and keeps vertical scrolling in step with this table. It has
	// the same fetch-all keys.
	public JTable getRowHeader() {
		if (_rowHeader == null) {
			_rowHeader = new JTable();
			_rowHeader.setRowHeight(ROW_HEIGHT);
			_rowHeader.setColumnModel(new RowHeaderTableColumnModel());
			_rowHeader.setModel(getModel() == null ? new ResultSetTableModel() : getModel());
			_rowHeader.setSelectionModel(getSelectionModel());
			_rowHeader.setAutoResizeMode(AUTO_RESIZE_OFF);
			_rowHeader.setColumnSelectionAllowed(false);
			_rowHeader.setCellSelectionEnabled(false);
			// Selected rows are not highlighted in the row header.
			_rowHeader.setSelectionBackground(_rowHeader.getBackground());
			_rowHeader.setMaximumSize(new Dimension(ROW_NUMBER_WIDTH, Integer.MAX_VALUE));

			_rowHeader.addHierarchyListener(new HierarchyListener() {
				private JViewport view;

				// When the row header's viewport moves, copies its y position to the nearest
				// viewport around this table and leaves x alone. Equal positions are skipped, so
				// no extra setViewPosition or change events happen.
				private ChangeListener cl = new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						Container c = getParent();
						while (c != null) {
							if (c instanceof JViewport) {
								JViewport primary = (JViewport) c;
								Point primaryP = ((JViewport) e.getSource()).getViewPosition();
								Point secondaryP = primary.getViewPosition();
								if (primaryP.y != secondaryP.y) {
									secondaryP.y = primaryP.y;
									primary.setViewPosition(secondaryP);
								}
								break;
							} else {
								c = c.getParent();
							}
						}
					}
				};

				@Override
				public void hierarchyChanged(HierarchyEvent e) {
					Container c = _rowHeader.getParent();
					while (c != null) {
						if (c instanceof JViewport) {
							if (view != c) {
								if (view != null) {
									view.removeChangeListener(cl);
								}
								view = (JViewport) c;
								view.setPreferredSize(_rowHeader.getMaximumSize());
								view.addChangeListener(cl);
							}
							break;
						} else {
							c = c.getParent();
						}
					}
				}
			});
			// Repeated here because the row header can hold focus itself.
			_rowHeader.registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ResultSetTable.this.fetchAll();
				}
			}, Messages.getString("ResultSetTable.6"), fetchAll, JComponent.WHEN_FOCUSED);
			_rowHeader.registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ResultSetTable.this.fetchAll();
				}
			}, Messages.getString("ResultSetTable.7"), fetchEndAll, JComponent.WHEN_FOCUSED);
		}

		// A press on the row header switches this table to row selection and gives it focus.
		_rowHeader.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				ResultSetTable.this.setColumnSelectionAllowed(false);
				ResultSetTable.this.setRowSelectionAllowed(true);
				RSTableHeaderMenu.select(ResultSetTable.this.getSelectionModel(), e, ResultSetTable.this.rowAtPoint(e.getPoint()));
				ResultSetTable.this.requestFocusInWindow();

			}
		});

		return _rowHeader;
	}

	// Clearing _sql first stops setModel from applying persisted settings to the empty model;
	// setModel closes the previous ResultSetTableModel.
	public void closeModel() {
		_sql = null;
		setModel(new DefaultTableModel());
	}

	// Forces threaded mode while fetching. A runnable then re-queues itself on the event thread
	// until allFetched(); each run restores the previous threaded flag and scrolls only when the
	// loaded count has changed. For example, with counts 50, 50 and 500 on successive runs, it
	// scrolls to 50, skips, then scrolls to 500.
	public void fetchAll() {
		final TableModel mdl = getModel();
		if (mdl instanceof ResultSetTableModel) {
			final ResultSetTableModel rsTableMdl = (ResultSetTableModel) mdl;
			final boolean priorThread = rsTableMdl.getThreaded();
			rsTableMdl.setThreaded(true);
			rsTableMdl.fetchAll();
			SwingUtilities.invokeLater(new Runnable() {
				int lastScroll = 0;

				@Override
				public void run() {
					rsTableMdl.setThreaded(priorThread);
					if (lastScroll != rsTableMdl.getLoadedCount()) {
						ResultSetTable.this.scrollToRow(rsTableMdl.getLoadedCount());
						lastScroll = rsTableMdl.getLoadedCount();
					}
					if (!rsTableMdl.allFetched()) {
						SwingUtilities.invokeLater(this);
					}
				}
			});
		}
	}

	// The parent must be a JViewport or the cast fails. The cell rectangle is shifted by the view
	// position because the viewport's scrollRectToVisible expects coordinates relative to its
	// visible area.
	public void scrollToRow(int row) {
		JViewport p = (JViewport) getParent();
		Rectangle cellRect = getCellRect(row, 0, true);
		Rectangle viewRect = p.getViewRect();
		cellRect.setLocation(cellRect.x - viewRect.x, cellRect.y - viewRect.y);

		p.scrollRectToVisible(cellRect);
	}

	// Given a header-drag point in table coordinates; scrolls only when that point is outside the
	// visible area, using a zero-size rectangle at the point.
	public void autoScrollColumn(Point p0) {
		Rectangle visibleRect = getVisibleRect();
		Rectangle rect = new Rectangle(visibleRect.x, visibleRect.y, visibleRect.width, visibleRect.height);
		if (!rect.contains(p0)) {
			Rectangle newRect = new Rectangle(p0.x, p0.y, 0, 0);
			scrollRectToVisible(newRect);
		}
	}

	// Loads every row in a background worker with a wait cursor, then selects all cells and
	// restores the cursor in finished().
	@Override
	public void selectAll() {
		synchronized (LOCK) {
			_worker = new NamedSwingWorker("SelectAll") {
				@Override
				public Object construct() {
					Ide.getMainWindow().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					TableModel tmodel = getModel();
					if (tmodel instanceof ResultSetTableModel) {
						ResultSetTableModel rmodel = (ResultSetTableModel) tmodel;
						rmodel.fetchAll();
					}
					return this;
				}

				@Override
				public void finished() {
					superSelectAll();
					Ide.getMainWindow().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					synchronized (LOCK) {
						_worker = null;
					}
				}
			};
			_worker.start();

		}
	}

	// Needed because inside the worker's anonymous class, super refers to NamedSwingWorker, not
	// JTable.
	private void superSelectAll() {
		super.selectAll();
	}

	// Accepts only the column with model index 0, so the row header shows a single column even
	// though the shared model creates all of them. getColumn returns null rather than throwing for
	// an index past the end.
	private class RowHeaderTableColumnModel extends DefaultTableColumnModel {
		private static final long serialVersionUID = 1L;

		@Override
		public TableColumn getColumn(int columnIndex) {
			if (columnIndex < getColumnCount()) {
				return tableColumns.elementAt(columnIndex);
			}
			return null;
		}

		@Override
		public void addColumn(TableColumn aColumn) {
			if (aColumn.getModelIndex() == 0) {
				aColumn.setCellRenderer(RowHeaderCellRenderer.INSTANCE);
				aColumn.setMaxWidth(ROW_NUMBER_WIDTH);
				super.addColumn(aColumn);
			}
		}
	}

	// Right-aligns the row number. An editable model supplies a per-row border, otherwise the
	// label's own border is kept. Any non-null border is padded 2 pixels on the right.
	private static class RowHeaderCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		static final RowHeaderCellRenderer INSTANCE = new RowHeaderCellRenderer();

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setHorizontalAlignment(SwingConstants.RIGHT);
			JLabel lab = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			Border b = lab.getBorder();
			if (table.getModel() instanceof EditableResultSetTableModel) {
				b = ((EditableResultSetTableModel) table.getModel()).getRowCountBorder(row, column);
			}
			if (b != null) {
				b = BorderFactory.createCompoundBorder(b, BorderFactory.createEmptyBorder(0, 0, 0, 2));
			}
			lab.setBorder(b);
			return lab;

		}

		@Override
		public void paint(Graphics aGraphics) {
			super.paint(aGraphics);
		}

	}

	// Shared header renderer: copies the header's colors and font and uses the standard header
	// cell border. For a ResultSetTableModel it shows one icon when this column is sorted
	// ascending, another when sorted descending, a third when it is merely sortable, and none
	// otherwise.
	public static class ColumnHeaderCellRenderer extends DefaultCellRenderer {
		private static final long serialVersionUID = 1L;

		static final ColumnHeaderCellRenderer INSTANCE = new ColumnHeaderCellRenderer();

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setHorizontalAlignment(SwingConstants.LEFT);
			if (table != null) {
				JTableHeader header = table.getTableHeader();
				if (header != null) {
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
				}
			}

			setText((value == null) ? "" : value.toString());
			setBorder(UIManager.getBorder("TableHeader.cellBorder")); //$NON-NLS-1$
			if (table.getModel() instanceof ResultSetTableModel) {
				// An index past the column count returns before the icon is set.
				if ((table.getColumnModel() == null) || (table.getColumnModel().getColumnCount() <= column))
					return this;
				if (((ResultSetTableModel) table.getModel()).getSortCol() == table.convertColumnIndexToModel(column) && ((ResultSetTableModel) table.getModel()).getSortDirection() == " asc") { //$NON-NLS-1$
					setIcon(RaptorImagesArb.getIcon(50));
					paintAll(getGraphics());
				} else if (((ResultSetTableModel) table.getModel()).getSortCol() == table.convertColumnIndexToModel(column) && ((ResultSetTableModel) table.getModel()).getSortDirection() == " desc") { //$NON-NLS-1$
					setIcon(RaptorImagesArb.getIcon(49));
					paintAll(getGraphics());
				} else if (((ResultSetTable) table).isColSortable(column)) {
					setIcon(RaptorImagesArb.getIcon(51));
					paintAll(getGraphics());
				} else {
					setIcon(null);
					paintAll(getGraphics());
				}
			}

			return this;
		}

		@Override
		public void paint(Graphics aGraphics) {
			super.paint(aGraphics);
		}
	}

	// Saves the current widths and order under the current SQL text.
	protected void savePersistentSettings() {
		getPersistentSettings().savePersistentSettings(_sql);
	}

	// Used when nothing was saved for the SQL: auto-fits every column under LOCK.
	void applyDefaultSettings() {
		synchronized (LOCK) {
			ColumnAutoSize.autoResizeTable(this, ColumnAutoSize.AUTO_FIT_OPTIMUM);
		}
	}

	// Starts with the header text's preferred width, then takes the widest preferred width over
	// the rows already loaded, or all rows for other models, and caps the result at 200. For
	// example, header 80 and widest cell 350 gives 200; header 80 and widest cell 120 gives 120.
	int getRequiredColumnWidth(TableColumn column) {
		int index = getColumnModel().getColumnIndex(column.getIdentifier());
		TableCellRenderer renderer = getDefaultRenderer(column.getClass());
		Component component = renderer.getTableCellRendererComponent(this, column.getIdentifier(), false, false, -1, index);
		Dimension d = component.getPreferredSize();
		int width = (int) d.getWidth();

		int fetchedCount;
		if (getModel() instanceof ResultSetTableModel) {
			fetchedCount = ((ResultSetTableModel) getModel()).getLoadedCount();
		} else {
			fetchedCount = getRowCount();
		}
		for (int i = 0; i < fetchedCount; i++) {
			if (index < getColumnCount()) {
				renderer = getCellRenderer(i, index);
				component = renderer.getTableCellRendererComponent(this, getValueAt(i, index), false, false, i, index);
				d = component.getPreferredSize();
				int w = (int) d.getWidth();
				width = Math.max(width, w);
			}
		}
		// Cap the required width
		if (width > 200) {
			width = 200;
		}
		return width;
	}

	// Restores saved settings for _sql if any exist, otherwise falls back to the default auto-fit.
	protected void applyPersistentSettings() {
		ResultSetTablePersistedSettings settings = ResultSetTablePersistedSettings.loadPersistedSettings(_sql);
		if (settings != null) {
			setPersistentSettings(settings);
		} else {
			applyDefaultSettings();
		}
	}

	// Widths are indexed by model column, with 0 for columns not in the view; positions list
	// column identifiers in view order. For example, model columns A, B, C shown as C, A, B give
	// widths [wA, wB, wC] and positions [C, A, B].
	protected ResultSetTablePersistedSettings getPersistentSettings() {
		ResultSetTablePersistedSettings settings = new ResultSetTablePersistedSettings();
		int[] columnWidths = new int[getModel().getColumnCount()];
		List columnPositions = new ArrayList();
		for (int i = 0; i < getModel().getColumnCount(); i++) {
			int index = convertColumnIndexToView(i);
			TableColumn col = null;
			if (index != -1) {
				col = getTableHeader().getColumnModel().getColumn(index);
			}
			columnWidths[i] = col == null ? 0 : col.getPreferredWidth();
		}
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn col = getColumnModel().getColumn(i);
			Object colName = col.getIdentifier();
			columnPositions.add(colName);
		}
		settings.setColumnWidths(columnWidths);
		settings.setColumnPositions(columnPositions);
		return settings;
	}

	// Widths are applied by model index first. Then each saved identifier is moved to its saved
	// position in turn. For example, saved [C, A, B] on current [A, B, C] moves C from 2 to 0, and
	// A and B are then already in place. If any step throws, such as an identifier no longer
	// present, the remaining moves are dropped silently and the widths already set stay.
	protected void setPersistentSettings(ResultSetTablePersistedSettings settings) {
		for (int i = 0; i < settings.getColumnWidths().length; i++) {
			int index = convertColumnIndexToView(i);
			TableColumn col = null;
			if (index != -1) {
				col = getTableHeader().getColumnModel().getColumn(index);
			}
			if (col != null) {
				col.setPreferredWidth(settings.getColumnWidths()[i]);
			}
		}

		List columnPositions = settings.getColumnPositions();
		try {
			if (columnPositions != null) {
				Enumeration<TableColumn> cols = getColumnModel().getColumns();
				while (cols.hasMoreElements()) {
					TableColumn column = cols.nextElement();
					column.getIdentifier();
				}
				for (int i = 0; i < columnPositions.size(); i++) {
					int currentPosition = getColumnModel().getColumnIndex(columnPositions.get(i));
					if (currentPosition != i) {
						getColumnModel().moveColumn(currentPosition, i);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void setTranslatedColNames(boolean translatedColNames) {
		this._translatedColNames = translatedColNames;
	}

	public boolean isTranslatedColNames() {
		return _translatedColNames;
	}

	public void setThreaded(boolean _threaded) {
		this._threaded = _threaded;
	}

	public boolean isThreaded() {
		return _threaded;
	}

	// Column-model events only set flags; the header's mouse release saves settings once, then
	// scrolls back to the cell that was selected when the press began. Column moves also reorder
	// the model's column-name list.
	private class ResultSetTablePersistenceInvoker extends MouseAdapter implements TableColumnModelListener {
		private boolean colMoved = false;
		private boolean marginChanged = false;
		private int movedFrom = -1;
		private int movedTo = -1;

		@Override
		public void columnAdded(TableColumnModelEvent e) {
		}

		@Override
		public void columnRemoved(TableColumnModelEvent e) {
		}

		@Override
		public void columnMoved(TableColumnModelEvent e) {
			// DefaultTableColumnModel reports moves where from equals to, and those are ignored
			// here.
			if (e.getFromIndex() == e.getToIndex())
				return;
			colMoved = true;
			movedFrom = e.getFromIndex();
			movedTo = e.getToIndex();
			if (movedFrom != movedTo && movedFrom != -1 && movedTo != -1) {
				TableModel tm = getModel();
				if (tm instanceof ResultSetTableModel) {
					ResultSetTableModel rstm = (ResultSetTableModel) tm;
					int[] types = rstm.getTypes();
					// Only moves within the length of the model's type array reorder the name
					// list; a failure is logged and the move still counts for saving.
					if (movedFrom <= types.length && movedTo <= types.length) {
						try {
							rstm.reorderColumnNamesList(movedFrom, movedTo);
						} catch (Exception ex) {
							Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
						}
					}
				}
			}
			// colMoved stays true until mouseReleased, even though the indices are reset after
			// each event.
			movedFrom = -1;
			movedTo = -1;
		}

		@Override
		public void columnMarginChanged(ChangeEvent e) {
			marginChanged = true;
		}

		@Override
		public void columnSelectionChanged(ListSelectionEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent arg0) {
			if ((colMoved) || (marginChanged)) {
				colMoved = false;
				marginChanged = false;
				savePersistentSettings();
				scrollRectToVisible(getCellRect(_lastSelectedRow, _lastSelectedCol, true));
			}
		}

		@Override
		public void mousePressed(MouseEvent arg0) {
			_lastSelectedRow = getSelectedRow();
			_lastSelectedCol = getSelectedColumn();
		}
	}

	// Dispatches on the command strings registered in the constructor; null cells become empty
	// strings in both copy and paste.
	private ActionListener _copyListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			if (evt.getActionCommand().compareTo("Copy") == 0) { // ctrl - c
				_copyAdapter.setNullString(""); //$NON-NLS-1$
				_copyAdapter.copyToClipboard();
			} else if (evt.getActionCommand().compareTo("Paste") == 0) { // ctrl - v
				_copyAdapter.setNullString(""); //$NON-NLS-1$
				_copyAdapter.pasteToJTable();
			} else if (evt.getActionCommand().compareTo("Copy.With.Header") == 0) { // ctrl+shift c
				_copyAdapter.setNullString(""); //$NON-NLS-1$
				_copyAdapter.copyToClipboard(false, true);
			}
		}
	};

	// Null when the model is not a ResultSetTableModel.
	public String getRawColumnName(int column) {
		if (getModel() instanceof ResultSetTableModel) {
			return ((ResultSetTableModel) getModel()).getRawColumnName(column);
		} else return null;
	}

	public boolean isVerticalDisplay() {
		return _verticalDisplay;
	}

	public void setVerticalDisplay(boolean verticalDisplay) {
		_verticalDisplay = verticalDisplay;
	}

	public void setSkipCols(List<String> skipCols) {
		_skipCols = skipCols;
	}

	// Static and class-synchronized: one drill-down handler serves every table.
	public static synchronized void setDrillDown(IResultSetTableDrillDown drillDown) {
		_drillDown = drillDown;
	}

	// For a non-null value the model must be a ResultSetTableModel, since it is cast without a
	// check to get the connection used for formatting. Null gives an empty string.
	public String convertValueToText(Object value, int row, int column) {
		if (value != null) {
			String cellVal = DataTypesUtil.stringValue(value, ((ResultSetTableModel) getModel()).getConnection()).toString();
			if (cellVal != null)
				return cellVal;
		}
		return ""; //$NON-NLS-1$

	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String tip = null;
		Point p = event.getPoint();
		int col = columnAtPoint(p);
		int row = rowAtPoint(p);
		if (col != -1 && row != -1) {
			Component rendererComponent = prepareRenderer(getCellRenderer(row, col), row, col);
			if (rendererComponent instanceof JComponent) {
				Rectangle cellBounds = getCellRect(row, col, false);
				if (cellBounds.width < rendererComponent.getPreferredSize().width) {
					p.translate(-cellBounds.x, -cellBounds.y);
					MouseEvent newEvent = new MouseEvent(rendererComponent, event.getID(), event.getWhen(), event.getModifiers(), p.x, p.y, event.getClickCount(),
							event.isPopupTrigger());
					tip = ((JComponent) rendererComponent).getToolTipText(newEvent);
				} else
					return null;
			}
		}
		if (tip == null) {
			tip = getToolTipText();
		}

		if (tip == null) {
			Object value = null;
			try {
				value = getValueAt(row, col);
			} catch (Exception e) {
				return null;
			}
			tip = convertValueToText(value, row, col);
			if (tip.length() == 0)
				tip = null;
		}
		return tip;
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		int row = rowAtPoint(event.getPoint());
		if (row == -1)
			return null;
		int col = columnAtPoint(event.getPoint());
		if (col == -1)
			return null;
		boolean tip = getToolTipText() == null ? getToolTipText(event) != null : true;
		return tip ? getCellRect(row, col, false).getLocation() : null;
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public String getToolTipText(MouseEvent event) {
				Point p = event.getPoint();

				int modelColumn = columnAtPoint(p);
				int row = ResultSetTable.this.rowAtPoint(p);

				Rectangle colBounds = ResultSetTable.this.getCellRect(row, modelColumn, false);
				int hColumn = columnModel.getColumnIndexAtX(p.x);
				int realColumnIndex = hColumn;
				if ((realColumnIndex != -1) && ResultSetTable.this.getModel() instanceof ResultSetTableModel) {
					JLabel l = new JLabel(((ResultSetTableModel) ResultSetTable.this.getModel()).getRawColumnName(realColumnIndex));
					int preferredWidth = new Double(l.getPreferredSize().getWidth()).intValue();
					if (colBounds.width > preferredWidth)
						return null;
					return ((ResultSetTableModel) ResultSetTable.this.getModel()).getRawColumnName(realColumnIndex);
				}
				return null;
			}
		};
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		// Set the selection mode back to cell mode.
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);

		boolean ret = super.editCellAt(row, column, e);
		final Component editor = getEditorComponent();
		if (editor != null && editor instanceof RSTableEditorJPanel) {
			if (e == null) {
				((RSTableEditorJPanel) editor).getTextField().selectAll();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						((RSTableEditorJPanel) editor).getTextField().selectAll();
					}
				});
			}
		}
		return ret;
	}

	@Override
	public void changeSelection(int row, int column, boolean toggle, boolean extend) {
		AWTEvent event = EventQueue.getCurrentEvent();
		KeyEvent keyEvent = null;
		if (event instanceof KeyEvent) {
			keyEvent = (KeyEvent) event;
		}
		if (getModel() instanceof EditableResultSetTableModel && row == 0 && column == 0 && keyEvent != null && KeyStroke.getKeyStrokeForEvent(keyEvent).equals(tabKeyStroke)) {
			EditableResultSetTableModel model = (EditableResultSetTableModel) getModel();
			if (!model.isExternalTable()) {
				row = getRowCount();
				model.addRow(row);
			}
		}
		// A row beyond the loaded count is remembered so that tableChanged can select it again
		// once more rows arrive. getMdl() returns null for a non-ResultSetTableModel model, and
		// then nothing is remembered.
		if (getMdl() != null && row >= getMdl().getLoadedCount()) {
			_lastSelectedRow = row;
			_lastSelectedCol = column;
		}
		super.changeSelection(row, column, toggle, extend);
	}

	@Override
	public boolean isFocusCycleRoot() {
		return isEditing();
	}

	@Override
	public int getRowCount() {
		if (getModel() == null)
			return 0;
		return super.getRowCount();
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		if (e instanceof ResultSetTableModel.ResultSetInvalidEvent) {
			ResultSetTableModel.ResultSetInvalidEvent resultSetinvalidEvent = (ResultSetTableModel.ResultSetInvalidEvent) e;
			if (this._resultSetInvalidEventHandler != null) {
				this._resultSetInvalidEventHandler.resultSetInvalidated(resultSetinvalidEvent);
			}
		}
		ResultSetTableModel model = getMdl();
		boolean canAdjustSelection = false;
		if (model != null && e.getColumn() == TableModelEvent.ALL_COLUMNS && _lastSelectedRow != -1 && e.getLastRow() > model.getLoadedCount()) {
			canAdjustSelection = true;
		}
		super.tableChanged(e);
		if (canAdjustSelection) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					changeSelection(_lastSelectedRow, _lastSelectedCol, false, false);
					_lastSelectedRow = -1;
					_lastSelectedCol = -1;
				}
			});
		}
	}

	public String getSql() {
		return _sql;
	}

	// Receives ResultSetInvalidEvent notifications forwarded by tableChanged.
	public interface ResultSetInvalidEventHandler {
		void resultSetInvalidated(ResultSetTableModel.ResultSetInvalidEvent e);
	}

	// Holds one handler only; a new call replaces the previous one, and null turns notifications
	// off.
	public void setResultSetInvalidEventHandler(ResultSetInvalidEventHandler handler) {
		_resultSetInvalidEventHandler = handler;
	}
}
