/*
 * Builds a panel with a checkbox tree that lists the columns of a query, so the user can choose
 * which ones to export, and turns the choice back into a column list. A constructor records the
 * SQL, connection, binds and optional grid table, then showPanel stores them and draw builds the
 * tree. addColumnsToTree reads column names and types from the grid's model or from running the
 * query under the connection lock. redrawTree rebuilds the tree for new SQL and keeps earlier
 * check states, and getSelectedColumns reads the checked columns back.
 */
package oracle.dbtools.raptor.dialogs.export;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.controls.SpringUtilities;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.datatools.core.ExportDataObject;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.export.ExportObjects;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.dialogs.MessageDialog;

/* 
 * open this panel with either an input map or list of binds
 */
public class ColumnPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private CustomJTree _tree;
	private DefaultTreeModel _model;
	private DefaultMutableTreeNode _root;
	private String _sql;
	private String _conn;
	private List<?> _bindList = null;
	/**
	 * Holds the unquoted names of columns to check, or only the root label's text when every
	 * column is wanted; it stays null in the constructors that take no column string, and then
	 * every column starts checked.
	 */
	private ArrayList<String> _selectedCols = null;
	private Map<String, ?> _bindMap = null;
	/**
	 * Whether LOB, ROWID and ORA_ROWSCN columns may be checked; it is compared in redrawTree to
	 * decide whether a rebuild is needed.
	 */
	private boolean _al = false;
	/**
	 * Kept so redrawTree can attach it to the new tree, because draw replaces _tree on each
	 * rebuild.
	 */
	private TreeCellCheckedListener _listener = null;
	private JTable _table;

	private ExportDataObject _dataObject;
	private ExportObjects _exportObjects;
	
	@SuppressWarnings("unchecked")
	public ColumnPanel(ExportDataObject input, String columns) {
		_dataObject = input;
		_exportObjects = _dataObject.getExportObjects();
		setSelectedColumns(columns);
		
		// For a database object the dictionary from the object's URL supplies the named binds and
		// no grid is used, so the columns come from running the SQL.
		if (_exportObjects.isDataObjectTypeDBO())
		{
			DBObject dbObject = new DBObject(input.getUrl());
			_table = null;
			_bindMap = dbObject.getDictionary();
			showPanel(dbObject.getConnectionName(), input.getSql(), _exportObjects.isAllowLobs());
		} else {
			_table = _dataObject.getTable();
			_bindList = _dataObject.getBindList();
			_bindMap = _dataObject.getBindMap();
			showPanel(_exportObjects.getConnName(), input.getSql(), _exportObjects.isAllowLobs());
		}
	}

	public ColumnPanel(String conn, String sql, boolean allowLOB, JTable table){
		_table = table;
		showPanel(conn, sql, allowLOB);
	}

	public ColumnPanel(String conn, String sql, List<?> list, boolean allowLOB, JTable table) {
		_table = table;
		_bindList = list;
		showPanel(conn, sql, allowLOB);
	}

	public ColumnPanel(String conn, String sql, Map<String, ?> map, boolean allowLOB, JTable table) {
		_table = table;
		_bindMap = map;
		showPanel(conn, sql, allowLOB);
	}

	public void showPanel(String conn, String sql, boolean allowLOB) {
		_sql = sql;
		_al = allowLOB;
		this._conn = conn;
		draw();
		// register with help system
		HelpSystem.getHelpSystem().registerTopic(this, "f1_exporttablecolumnselect_html");
	}

	/**
	 * Lays out a two-row, one-column grid with the caption above the scrolled tree; the root node
	 * starts checked and enabled, and its children are added before the tree is shown.
	 */
	public void draw() {
		// layout
		setLayout(new SpringLayout());

		// create tree
		_root = createCheck(Messages.getString("ColumnPanel.1"), true, true);
		_model = new DefaultTreeModel(_root);
		_tree = new CustomJTree(_model);
		_tree.setSize(200, 200);
		addColumnsToTree();

		// add controls
		add(new JLabel(Messages.getString("ColumnPanel.2")));
		add(new JScrollPane(_tree));

		// lay out
		SpringUtilities.makeCompactGrid(this, 2, 1, 0, 0, 2, 2);
	}

	/*
	 * Redraw tree if required
	 */
	public void redrawTree(String sql, boolean allowLOB) {
		// The tree is rebuilt only when sql is non-null and either the SQL or the LOB flag differs
		// from the current ones.
		if (sql == null || (_sql.equals(sql) && _al == allowLOB)) {
			return;
		}
		setSql(sql);
		_al = allowLOB;
		TriStateBoolean root = getRootState();
		String txt = null;
		// get list of current check states
		HashMap<String, TriStateBoolean> state = new HashMap<>();
		for (int i = 0; i < _root.getChildCount(); i++) {
			state.put(((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject()).getText(),
					((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject()).getCheckBoxState());
		}
		// clear panel and re-add
		removeAll();
		draw();
		_tree.validate();
		_tree.repaint();
		// reset the selections
		((JTreeCellData) _root.getUserObject()).setCheckBoxState(root);

		for (int i = 0; i < _root.getChildCount(); i++) {
			txt = ((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject()).getText();
			((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject()).getCheckBoxState();

			// Only enabled nodes take back their old state; for example, a CLOB column checked
			// while LOBs were allowed stays disabled with no checkbox once LOBs are turned off.
			if (state.get(txt) != null) {
				if (((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject()).isEnabled()) {
					((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject())
							.setCheckBoxState(state.get(txt));
				}
			}
		}
		// The listener is first called with null so it can react to the rebuilt tree, then added
		// to the new tree that draw created.
		if (_listener != null) {
			_listener.cellChecked(null);
			addTreeCellCheckedListener(_listener);
		}
		_tree.validate();
		_tree.repaint();
	}

	// add columns
	private void addColumnsToTree() {
		// An export with an empty select gets no column nodes, only the root.
		if (_dataObject != null && _dataObject.isEmptySelect()) {
			return;
		}
		// run the query
		boolean go = true;
		ResultSetWrapper rsw = null;
		ResultSetMetaData rsmd = null;
		// use current lock 
		JMutableTreeNode node;
		TableColumnModel tm = null;
		IResultSetTableModel tclm = null;
		boolean vd = false;
		try {
			// A result-set grid supplies the column model; in vertical display the model's result
			// set metadata is used instead, because the on-screen columns then do not match the
			// query's columns.
			if (_table != null) {
				if (_table.getModel() instanceof IResultSetTableModel) {
					tclm = (IResultSetTableModel) _table.getModel();
					tm = _table.getColumnModel();
					vd = tclm.isVerticalDisplay();
					if (vd) {
						rsmd = tclm.getResultSetMetaData();
					}
				}
			}
			// The query runs only when no grid gave column data and the connection lock is
			// obtained; a list of binds, when not empty, is used in place of the bind map.
			if (rsmd == null && tm == null && Connections.getInstance().lock(_conn)) {
				DBUtil dbUtil = DBUtil.getInstance(_conn);
				// Determine binds
				if (_bindList != null && !_bindList.isEmpty()) {
					rsw = dbUtil.executeQuery(_sql, _bindList);
				} else {
					rsw = dbUtil.executeQuery(_sql, _bindMap);
				}
				if (rsw != null) {
					rsmd = rsw.getResultSet().getMetaData();
				} else {
					// With no result set the lock is released here, since the finally block
					// unlocks only when rsw is non-null.
					Connections.getInstance().getLock(_conn).unlock();
					MessageDialog.error(Ide.getMainWindow(), Messages.getString("ColumnPanel.3"), //$NON-NLS-1$
							Messages.getString("ColumnPanel.4"), null); //$NON-NLS-1$
					go = false;
				}
			}
			if (go) {
				int count = 0;
				int cols = 0;
				if (_table == null) {
					cols = rsmd.getColumnCount();
				} else {
					if (!vd) {
						cols = tm.getColumnCount();
					} else {
						cols = rsmd.getColumnCount();
					}
				}
				int sqlType = 0;
				int j = 0;
				String col = null;
				String colVal = null;
				int bindIndex = -911;
				boolean LOB_OK = true;
				for (j = 0; j < cols; j++) {
					// get the SQL type
					if (tm != null && !vd) {
						// getModelIndex maps the view position to the model column, so a grid
						// whose columns the user reordered still gives the right name and type.
						int colIdx = tm.getColumn(j).getModelIndex();
						sqlType = tclm.getColumnSqlType(colIdx);
						colVal = tclm.getColumnName(colIdx);
					} else {
						// ResultSetMetaData numbers columns from 1, so loop index j reads column j
						// + 1.
						sqlType = rsmd.getColumnType(j + 1);
						colVal = rsmd.getColumnName(j + 1);
					}
					// FIXME should we also ignore any column that isn't RaptorTable (i.e. those coming from oracle.dbtools.raptor.controls.grid.filter.ColumnFilterPanel)
					if (sqlType == Types.CLOB || sqlType == Types.BLOB || sqlType == Types.NCLOB
							|| "ORA_ROWSCN".equals(colVal) || "ROWID".equals(colVal)) {
						// Such a column is enabled only when LOBs are allowed.
						LOB_OK = _al;
					} else {
						LOB_OK = true;
					}

					// ROWID, ORA_ROWSCN and the SDEV_LINK_ columns get no node at all, so they can
					// never be selected.
					if (!(("ORA_ROWSCN".equals(colVal)) || ("ROWID".equals(colVal)))
							&& !(("SDEV_LINK_OWNER".equals(colVal)) || ("SDEV_LINK_NAME".equals(colVal)))
							&& !(("SDEV_LINK_TYPE".equals(colVal)) || ("SDEV_LINK_LINE".equals(colVal)))) {
						// A column starts checked when there is no selection list, when the list
						// holds the all-columns marker, or when its name is in the list.
						boolean selected = _selectedCols == null || _selectedCols.contains(Messages.getString("ColumnPanel.1"));
						if (selected == false) {
							selected = _selectedCols.contains(colVal);
						}
						node = createCheck(colVal, selected, LOB_OK);
						_root.add(node);
					}
				}
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		} finally { // cleanup
			// The lock is released only together with a query result; the grid paths never took
			// the lock.
			if (rsw != null) {
				rsw.close();
				Connections.getInstance().getLock(_conn).unlock();
			}
		}
	}

	public TriStateBoolean getRootState() {
		return ((JTreeCellData) _root.getUserObject()).getCheckBoxState();
	}

	public String toString() {
		return getSelectedColumns();
	}

	/**
	 * Joins the names of checked children, each put in database quotes, with commas; if no child
	 * is unchecked the result is "*". For example, A checked and B unchecked gives A in quotes,
	 * while A and B both checked gives "*". A root with no children also gives "*", and all
	 * unchecked gives an empty string.
	 */
	public String getSelectedColumns() {
		String s = null;
		boolean sa = true;// all selected?
		((JTreeCellData) _root.getUserObject()).getCheckBoxState();
		DBUtil dbUtil = DBUtil.getInstance(_conn);
		for (int i = 0; i < _root.getChildCount(); i++) {
			String txt = ((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject()).getText();

			TriStateBoolean obool = ((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject())
					.getCheckBoxState();
			if (s == null && obool == TriStateBoolean.TRUE) {
				s = dbUtil.addDbQuotes(txt);
			} else if (obool == TriStateBoolean.TRUE) {
				s = s + "," + dbUtil.addDbQuotes(txt);
			} else {
				sa = false;
			}
		}
		if (sa) {
			s = "*";
		}
		return (s == null ? "" : s);
	}

	public boolean allColumnsSelected() {
		// True whenever the root's state reports isTriState as false.
		return !(((JTreeCellData) _root.getUserObject()).getCheckBoxState().isTriState());
	}

	/**
	 * A disabled node gets no checkbox and no check state is set on it, so it is never counted as
	 * TRUE in getSelectedColumns.
	 */
	private JMutableTreeNode createCheck(String s, boolean selected, boolean enabled) {

		// default JTreeCellData
		JTreeCellData ocell = new JTreeCellData(s);
		ocell.setCheckBoxEnabled(enabled);
		ocell.setTextEnabled(true);
		ocell.setHasCheckBox(enabled);
		if (enabled) {
			ocell.setCheckBoxState(selected ? TriStateBoolean.TRUE : TriStateBoolean.FALSE);
		}
		return new JMutableTreeNode(ocell);
	}

	/**
	 * Splits on every comma and strips one pair of surrounding double quotes from each piece. For
	 * example, the string "A","B" becomes A and B, while "*" becomes only the root label's text.
	 */
	private void setSelectedColumns(String columns) {
		_selectedCols = new ArrayList<>();
		if (columns.equals("*")) {
			_selectedCols.add(Messages.getString("ColumnPanel.1"));
		} else {
			int start = 0, comma = 0;
			while ((comma = columns.indexOf(",", start)) != -1) {
				_selectedCols.add(unquote(columns.substring(start, comma)));
				start = comma + 1;
			}
			_selectedCols.add(unquote(columns.substring(start)));
		}
	}
	
	private String unquote(String col){
		String c = col;
		if(c.startsWith("\"") && c.endsWith("\"")){
			c = c.substring(1,c.length()-1);
		}
		return c;
	}

	public void setTreeCellCheckedListener(TreeCellCheckedListener l) {
		_listener = l;
	}

	/**
	 * Attaches to the current tree only; setTreeCellCheckedListener must also be called for the
	 * listener to survive a redrawTree.
	 */
	public void addTreeCellCheckedListener(TreeCellCheckedListener l) {
		_tree.addTreeCellCheckedListener(l);
	}

	/**
	 * Counts the column nodes, which leaves out skipped columns such as ROWID.
	 */
	public int getColCount() {
		return _root.getChildCount();
	}

	public String getSql() {
		return _sql;
	}

	public void setSql(String sql) {
		_sql = sql;
	}
}
