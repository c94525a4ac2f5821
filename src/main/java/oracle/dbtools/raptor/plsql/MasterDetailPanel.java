/*
 * Shows a master grid from parentQuery() above a row of tabs, each holding a detail grid driven by
 * one of childQueries(). Selecting a master row reads its first column as a number and remembers
 * it in lastValue; the detail query of the selected tab is then bound to that number and
 * refreshed. Switching tabs re-runs the newly active detail query with the same remembered value.
 * getGUI() builds the split pane once, and update() clears it on a null message so it is rebuilt
 * while the existing grids are reused.
 */
package oracle.dbtools.raptor.plsql;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.raptor.controls.grid.ColumnAutoSizer;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.editors.AbstractDBEditor;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.DBException;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.ModelUtil;
import oracle.sql.NUMBER;

public abstract class MasterDetailPanel extends AbstractDBEditor {
	 private JSplitPane splitPane;
	 public ResultSetTable parentTbl;
	 /**
	  * One grid per detail query, indexed like childQueries() and tabNames(); each stays empty
	  * until its tab is first shown with a selected value.
	  */
	 private ResultSetTable[] childTbls;
	 private IdeAction _refreshAction;
	 private IdeAction _toolbarAction;
	 static final int REFRESH_EDITOR_CMD_ID = 
		 Ide.findOrCreateCmdID("Refresh_Tbl_Editor");
	 /**
	  * Starts as the String "-1" while real values are Integers, so the first row selection never
	  * counts as unchanged; a tab switch before any selection binds this string.
	  */
	 private Object lastValue = "-1";
	 /**
	  * Index of the tab whose grid updateActiveTab() fills; the tab change listener keeps it in
	  * step with the tabbed pane.
	  */
	 private int activeTab = 0;

	public MasterDetailPanel() {
		super();
	}
	
	public void open() {
		// Both scrollbars are turned off for the editor because the master and detail grids sit in
		// their own scroll panes.
		setEditorAttribute("horizontal_scrollbar_policy",
				new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
		setEditorAttribute("vertical_scrollbar_policy",
				new Integer(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER));

		((PlSqlNode) this.getContext().getNode()).addListener(this);
		_refreshAction =
				IdeAction.get(REFRESH_EDITOR_CMD_ID, null, Messages.getString("TableBasedViewer.1"),
						null, null, OracleIcons.getIcon("refresh.png"), null, true).newLocalAction(this);
		_refreshAction.addController(new Controller() {
			public boolean update(IdeAction ideAction, Context context) {
				return false;
			}

			public boolean handleEvent(IdeAction ideAction,
					Context context) {
				try {
					parentTbl.refresh();
				} catch (ExecutionException e) {
					Logger.getLogger(MasterDetailPanel.class.getName()).log(Level.SEVERE, 
							e.getLocalizedMessage(), e);
				}
				return true;
			}
		});
		
	}
	public Component getGUI() {
		if (splitPane == null) {
			loadDBData();
			// An existing parentTbl is reused as it is, which is what happens when the pane is
			// rebuilt after update().
			if(parentTbl == null) {
				parentTbl = new ResultSetTable();
				PlSqlNode dbNode = (PlSqlNode) getContext().getNode();
				String conn_name = getConnectionName();
				// Returning here leaves splitPane null, so each later getGUI() call tries the full
				// build again.
				if (conn_name == null || !ModelUtil.hasLength(conn_name) || !dbNode.dictionarySupported())
					return parentTbl;
				// connection - create the table
				String q = parentQuery();
				List binds = scanBinds(q);
				parentTbl.setQuery(conn_name, q, binds, (Map) null);
				ColumnAutoSizer.autoResizeTable(parentTbl, ColumnAutoSizer.AUTO_FIT_OPTIMUM);
			}

			//listener on parent table = by force only single select
			parentTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Waits for the final selection event, ignores an empty selection or a grid whose
			// first column is the warning column, and then passes on only a changed master value.
			parentTbl.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							if (e.getValueIsAdjusting())
								return;
							ListSelectionModel lsm = (ListSelectionModel)e.getSource();
							if (lsm.isSelectionEmpty()) {
								return;
							}
							//no action if a warning is shown instead of data
							String warning = "Warning";
							if(warning.equalsIgnoreCase(parentTbl.getColumnName(0)))
								return;

							int selectedRow = lsm.getMinSelectionIndex();

							Object val2send = null;
							try {
								// The master key must be an oracle.sql.NUMBER in column 0; any
								// other type or a failed conversion leaves the details as they
								// are.
								NUMBER num = (NUMBER)parentTbl.getModel().getValueAt(selectedRow, 0);
								val2send = num.intValue();
							} catch (SQLException e1) {
								return;
							} catch (ClassCastException e1) {
								return;
							}

							// Reselecting a row with the same key, say 42 after 42, does not query
							// the details again.
							if(lastValue.equals(val2send))
								return;

							lastValue = val2send;
							//update child table
							updateActiveTab(val2send);
						}
					});

			if(childTbls == null) {
				//add empty tables for now. They will be filled from active tab
				int tabCnt = childQueries().length;
				childTbls = new ResultSetTable[tabCnt];
				for(int i=0;i<childTbls.length;i++) {
					childTbls[i] = new ResultSetTable();
				}
			}
			JScrollPane top = new JScrollPane(parentTbl);

			final JTabbedPane bottom = new JTabbedPane();
			bottom.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// The tab change listener only acts on a real change of tab; an event for
					// index 0 while activeTab is still 0 runs no query.
					if(activeTab == bottom.getSelectedIndex())
							return;
					activeTab = bottom.getSelectedIndex();
					updateActiveTab(lastValue);
				}
			});

			for(int i=0;i<childTbls.length;i++) {
				JScrollPane tabscp = new JScrollPane(childTbls[i]);
				bottom.add(tabNames()[i], tabscp);
			}

			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);

			Toolbar tb = getFixedTopMargin();
			if (tb.getComponentCount() == 0) {
				tb.add((ToggleAction) _refreshAction);
			}
			try {
				// Runs the master query so the grid fills; the detail tabs stay empty until a row
				// is selected.
				parentTbl.refresh();
			} catch (ExecutionException e) {
				PLSQLController.LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
			}
		}
		// Built once per editor; the Actions dropdown is added only when the node's XML-defined
		// menu is not empty.
		if (_toolbarAction == null) {
			_toolbarAction =
					XMLBasedObjectAction.getInstance().getIdeAction().newLocalAction(this);
			PlSqlNode n =
				(PlSqlNode) this.getContext().getNode();
			if (XMLBasedObjectAction.getInstance().getMenu(new DBObject(n.getURL())).getComponentCount() > 0) {
				ToolButton tb = getFixedTopMargin().add((ToggleAction)_toolbarAction);
				tb.setName(_toolbarAction.getValue(Action.NAME).toString());
				tb.setText(Messages.getString("InfoPanel.Actions"));
				tb.setIcon(OracleIcons.getIcon("extras/dropdown.png"));
				tb.setToolTipText(Messages.getString("InfoPanel.AvailableActions"));
				_toolbarAction.putValue(
						"BUTTON", tb);
			}
		}
		return splitPane;
	}

	/**
	 * Selects the master grid's last row and its second column, and does nothing when the grid has
	 * no rows.
	 */
	private void setSelection() {

		int row = 0;
		int colum = 1;
		row = parentTbl.getModel().getRowCount() - 1;
		if (row != -1)
			try {
				parentTbl.setRowSelectionInterval(row, row);
				parentTbl.setColumnSelectionInterval(colum, colum);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Every placeholder in the active tab's query gets the same master value, whatever its name,
	 * and scanBinds is used only to count them. For example, a query with two placeholders and
	 * selected key 42 is bound to [42, 42]. The first use sets the query and opens the grid, and
	 * later uses only swap the bind list before the refresh.
	 */
	private void updateActiveTab(Object lastVal) {
		String[]qs = childQueries();
		List binds = new ArrayList();
		for(String b:scanBinds(qs[activeTab])) {
			binds.add(lastVal);
		}

		if(childTbls[activeTab].getGridModel() == null) {
			childTbls[activeTab].setQuery(getConnectionName(), qs[activeTab], binds, (Map)null);
			try {
				childTbls[activeTab].open(true);
			} catch (ExecutionException e) {
				Logger.getLogger(MasterDetailPanel.class.getName()).log(Level.SEVERE,
						e.getLocalizedMessage(), e);
			}
		} else {
			childTbls[activeTab].getGridModel().setBindList(binds);
		}

		ColumnAutoSizer.autoResizeTable(childTbls[activeTab], ColumnAutoSizer.AUTO_FIT_OPTIMUM);

		try {
			childTbls[activeTab].refresh();
		} catch (ExecutionException e) {
			Logger.getLogger(MasterDetailPanel.class.getName()).log(Level.SEVERE, 
					e.getLocalizedMessage(), e);
		}

	}
	
	/**
	 * Unlike the single-grid panel, an unknown placeholder name adds the string Invalid and a null
	 * object id is kept, so the list always has one entry per placeholder after a colon.
	 */
	private List<String> scanBinds(String q) {
		List binds = new ArrayList();
		List<LexerToken> l = LexerToken.parse(q);
		boolean notdone = false;
		for (LexerToken token : l) {
			if (notdone) {
				if ("OBJECT_OWNER".equalsIgnoreCase(token.content) ||
						"SCHEMA".equalsIgnoreCase(token.content)) {
					binds.add(getSchemaName());
				} else if ("OBJECT_NAME".equalsIgnoreCase(token.content)) {
					binds.add(getObjectName());
				} else if ("OBJECT_ID".equalsIgnoreCase(token.content)) {
					binds.add(getObjectId());
				} else if ("OBJECT_TYPE".equalsIgnoreCase(token.content)) {
					binds.add(getObjectType());
				} else {
					binds.add("Invalid");
				}
			}

			notdone = ":".equals(token.content);
		}
		return binds;
	}

			/**
			 * A null message drops the split pane, so the next getGUI() call lays it out again
			 * around the existing grids.
			 */
			@Override
			public void update(Object arg0, UpdateMessage arg1) {
				if (arg1 == null)
					this.splitPane = null;	

			}
			
			public String getConnectionName() {
				return ((PlSqlNode) this.getContext().getNode()).getConnectionName();
			}
			
			/**
			 * Looks up the node's connection and returns its database version, turning a
			 * DBException into an AssertionError.
			 */
			public int dbVersion() {
				String conn_name = ((PlSqlNode)this.getContext().getNode()).getConnectionName();
				try {
					return Connections.getInstance().getDatabase(conn_name,false).getDatabaseVersion();
				} catch (DBException ex) {
					throw new AssertionError("Failed to get dbversion");
				}
			}
			
			/**
			 * Subclasses give the master query, one detail query per tab, and the tab titles in
			 * the same order as those queries.
			 */
			public abstract String parentQuery();
			public abstract String[] childQueries();
			public abstract String[] tabNames();
		}
