/*
 * Shows query results in a ResultSetTable grid that is built lazily and torn down in close.
 * refresh either re-runs the grid's current model or sets a new query through updateQuery and
 * opens it through openGrid. Row selections are debounced by RefreshChecker, a one-shot Swing
 * timer, before fireSelectionChanged notifies listeners. getBinds(Point) turns the chosen row into
 * a column-name-to-value map. The inner context-menu listener uses that map to add drill-down
 * report entries, and it also adds the ObjectActions passed to addActions.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.controls.grid.RaptorGridTable;
import oracle.dbtools.raptor.controls.grid.RaptorGridTaskWrapper;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.contextmenu.GridContextMenuItem;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryUtils;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.javatools.controls.JMenuSorter;

public class DisplayResultTable extends DisplayAdapter implements ISelectionChangeListener {
	private Logger logger = Logger.getLogger(DisplayResultTable.class.getName());
	protected ResultSetTable _grid;
	private Map<String, Object> _binds;
	private DisplayRTContextMenuListener _menu;
	/**
	 * Set by close and checked by the selection listener, so selection events raised while the
	 * model is closing are ignored.
	 */
	protected boolean _closing = false;
	private List<ObjectAction> _actions;
	/**
	 * Debounce interval in milliseconds for RefreshChecker.
	 */
	public static final int _delay = 1000;


	private RefreshChecker _refreshChecker;
	
	/**
	 * Creates the grid, timer, selection listener and context menu only once. Later calls only
	 * reapply the minimum size.
	 */
	public void initTable() {
		if (_grid == null) {
			_grid = new ResultSetTable();
			_refreshChecker = new RefreshChecker(_delay);
			_grid.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(final ListSelectionEvent event) {
					if (_closing) {
						return;
					}
					// Adjusting events during a drag are skipped. Each settled selection stores
					// its row and resets the one-second countdown, so quick changes collapse into
					// one notification.
					if (!event.getValueIsAdjusting()) {
						final int rowNum = _grid.getSelectedRow();

						if (!_refreshChecker.isRunning()) {
							_refreshChecker.setLastSelectedRow(rowNum);
							_refreshChecker.start();
						} else {
							_refreshChecker.setLastSelectedRow(rowNum);
							_refreshChecker.restart();
						}
					}

				}
			});
			_menu = new DisplayRTContextMenuListener(this);
			_grid.addLocalContextMenuListener(_menu);
		}
		_grid.setMinimumSize(new Dimension(200, 200));
	}
	@Override
	public JComponent getUI() {
		logger.finer("DisplayResultTable.getUI()");
		initTable();
		return _grid;
	}

	@Override
	public void close() {
		logger.finer("DisplayResultTable.close()");
		_binds = null;
		_closing = true;
		if (_grid != null) {
			_grid.closeModel();
		}
		if (_menu != null) {
			RaptorGridTable.removeGridContextMenu(_menu);
		}
		if (_refreshChecker != null) {
			_refreshChecker.stop();
		}
		_grid = null;
		super.close();
	}

	@Override
	public void refresh(boolean force) {
		logger.finer("DisplayResultTable.refresh(" + force + ")");
		String sql = getQuery().getSql();
		if (sql == null) {
			return;
		}
		if (_grid == null) {
			initTable();
		}
		_grid.clearSelection();
		// The bind map is read here only for finer-level logging; updateQuery receives the same
		// map.
		Map<String, Object> binds = this.getBindMap();
		Object bindVal = null;
		for (String key : binds.keySet()) {
			logger.finer(key + "=" + binds.get(key));
		}
		

		if (force && (!isDirty()) && (_grid.getGridModel() != null)) {
			if (force) {
				try {
					_grid.refresh();
					setDirty(false);
				} catch (ExecutionException e) {
					logger.severe(e.getLocalizedMessage());
					return;
				}
			}
		} else if ((sql.indexOf(":") != -1) && (sql.indexOf(":") == 0)) {
			// a leading bind marker: skip
			return;
		} else {
			// The new query must be installed before openGrid, because setRowHeader reads the grid
			// model that setQuery produces.
			updateQuery(sql, binds);
			try {
				// The display's task listener, when one is set, is passed to the grid task so it
				// is told about the modal run.
				List<IRaptorTaskListener> listeners = new ArrayList();
				if (_taskListener != null) {
					listeners.add(_taskListener);
				}
				openGrid(listeners);
			} catch (ExecutionException e) {
				logger.severe(e.getLocalizedMessage());
				return;
			}
			logger.finer(Messages.getString("DisplayResultTable.9") + sql); 
			setDirty(false);
		}
	}
	/**
	 * The row header is rebound before the grid opens. The run is a modal task labelled with the
	 * "DisplayResultsLabel" message.
	 */
	protected void openGrid(List<IRaptorTaskListener> listeners) throws ExecutionException {
		setRowHeader();
		_grid.open(new RaptorGridTaskWrapper(Messages.getString("DisplayResultsLabel"), IRaptorTaskRunMode.MODAL, true, listeners, null, null)) ;
	}
	/**
	 * Requires a non-null grid model. The header is resized to its preferred size so its width
	 * fits the new row count.
	 */
	protected void setRowHeader() {
		_grid.getRowHeader().setModel(_grid.getGridModel().getRowHeaderModel());
		_grid.getRowHeader().setSize(_grid.getRowHeader().getPreferredSize());		
		_grid.getRowHeader().repaint();
	}
	protected void updateQuery(String sql, Map<String, Object> binds) {
		// A "TYPE" ext value of "vertical", in any case, switches the grid to vertical display.
		// This method never switches it off again.
		String type=getExtVales().get("TYPE");
		if (type!=null && type.equalsIgnoreCase("vertical")){
			_grid.setVerticalDisplay(true);
		}
		if (getExtVales().containsKey("SCRIPTTABLE")) {
			if (!sql.startsWith("/*SQLDEV:SCRIPTTABLE*/")) sql = "/*SQLDEV:SCRIPTTABLE*/"+sql;
			getQuery().setSql(sql);
		}
		// The grid receives the SQL expanded with the bind values and also the raw bind map.
		_grid.setQuery(getConnName(), QueryUtils.expandQuery(sql, binds), null, binds);
		_grid.getGridModel().setQueryObject(this.getQuery());			
	}

	/**
	 * Returns the map last filled by getBinds(Point). It is null before that is first called and
	 * after close.
	 */
	public Map<String, Object> getBinds() {
		logger.finer("DisplayResultTable.getBinds()");
		return _binds;
	}
	
	@Override
	public Map<String, Object> getBinds(Point point) {
		if (point != null) {
			logger.finer("DisplayResultTable.getBinds(" + point.getX() + "," + point.getY() + ")");
		}
		if (_binds == null) {
			_binds = new HashMap<String, Object>();
		} else {
			_binds.clear();
		}
		int row = _grid.getSelectedRow();
	
		if ((row == -1) && (point != null)) {
			row = _grid.rowAtPoint(point);
		}
		if (row > -1) {
			int len = _grid.getColumnCount();
			for (int i = 0; i < len; i++) {
				String binder = _grid.getColumnName(i);
				Object val = _grid.getValueAt(row, i);
				_binds.put(binder, val);
			}
		}
		return _binds;
	}

	@Override
	public void parentSelectionChanged() {

	}

	@Override
	public void addActions(List<ObjectAction> actions) {
		_actions = actions;
	}

	/**
	 * Rebuilds the display's context-menu entries each time a menu opens on its grid.
	 */
	public class DisplayRTContextMenuListener extends GridContextMenuItem {
		JMenu reports;
		JMenu auto;
		private DisplayResultTable _display;
		boolean showA;

		DisplayRTContextMenuListener(DisplayResultTable display) {
			_display = display;
		}


		public boolean canShow(ContextMenu contextMenu) {
			JMenuItem p;
			boolean show = false;
			// A fresh "reports" submenu is created for every popup; it is attached only when it
			// gets entries.
			reports = contextMenu.createMenu(Messages.getString("DisplayResultTable.14"),StringUtils.getMnemonicKeyCode(Messages.getString("DisplayResultTable.15"))); //$NON-NLS-1$ //$NON-NLS-2$
			JMenuSorter.registerJMenu(reports);
			showA = false;
			// _table, inherited from GridContextMenuItem, must be this display's own grid. The
			// context properties set here are read by the ObjectActions.
			if ((_table != null) && (_table == _display.getGrid())) {
				contextMenu.getContext().setProperty("ObjectAction.EVENT", contextMenu.getContext().getEvent()); //$NON-NLS-1$
				contextMenu.getContext().setProperty("ObjectAction.TARGET.KEY", _display); //$NON-NLS-1$
				contextMenu.getContext().setProperty("ObjectAction.CONN_NAME",_display.getConnName()); //$NON-NLS-1$
				if (_actions != null) {
					for (ObjectAction action : _actions) {
						p = action.getMenuItem(contextMenu);
						action.putProperty("CONTEXT", contextMenu.getContext()); //$NON-NLS-1$
						action.putProperty("DISPLAY", this);//$NON-NLS-1$
						action.putProperty("ACTION_TYPE","REPORT"); //$NON-NLS-1$ //$NON-NLS-2$
						// Actions whose class name contains "DrillReportAction" after its first
						// character, as in a package-qualified name, go into the reports submenu.
						// All other actions go straight onto the menu.
						if ((action.getClassName() != null) && (action.getClassName().indexOf("DrillReportAction") > 0)) { //$NON-NLS-1$
							reports.add(p);
							showA = true;
						} else {
							contextMenu.add(p);
						}
					}
				}
				String str = System.getProperty("sqldev.autoreport");
				// Only the exact value "TRUE" turns on automatic drill reports.
				// getDrillableReports then attaches the reports menu itself when needed, while
				// show is reported true either way.
				if ((str != null) && (str.equals("TRUE"))) {//$NON-NLS-1$ //$NON-NLS-2$
					getDrillableReports(contextMenu);
					show = true;
				} else if ( showA) {
					contextMenu.add(reports);
					show = true;
				}
			}

			return show;
		}

		/**
		 * Pairs a folder submenu with its depth in the report path; depth 0 marks a top-level
		 * folder.
		 */
		private class myMenu {
			JMenu _menu;
			int _depth;
			public myMenu(int d, JMenu j) {
				_menu = j;
				_depth = d;
			}
			public JMenu getMenu() {
				return _menu;
			}
			public int getDepth() {
				return _depth;
			}
		}
		/**
		 * Keyed by the cumulative path, such as "/A" and "/A/B". It is reset at the start of each
		 * getDrillableReports call.
		 */
		private HashMap<String, myMenu> menus = new HashMap<String, myMenu>();
		/**
		 * Walks the path segments, creating any missing folder menu and nesting it in its parent,
		 * and returns the deepest menu. For example, "A/B" creates "/A" at depth 0 and "/A/B" at
		 * depth 1 inside it, then returns B.
		 */
		private JMenu processPath(String path) {
			String parts[] = path.split("/");
			String key="";
			myMenu m=null;
			for (int i=0;i<parts.length;i++) {
				String keyPrev = key; 
				key = key+"/"+parts[i]; 
				m = menus.get(key);
				if (m == null) {
					m = new myMenu(i, new JMenu(parts[i]));
					if (i>0) {
						menus.get(keyPrev).getMenu().add(m.getMenu());
					} 
					menus.put(key, m);
				}
				
			}
			return m.getMenu();
		}
		/**
		 * Only depth-0 menus are attached, because deeper ones are already nested by processPath.
		 * The order follows the HashMap and is not defined.
		 */
		private void addRootMenus(JMenu addTo) {
			for (String key : menus.keySet()) {
				myMenu m = menus.get(key);
				if (m.getDepth()==0) {
					addTo.add(menus.get(key).getMenu());
				}
			}
		}

		/**
		 * Offers each cached report whose query, chosen for this connection, has at least one bind
		 * and only bind names that are columns of the current row map. For example, binds OWNER
		 * and NAME match a map with keys OWNER, NAME and TYPE.
		 */
		public void getDrillableReports(ContextMenu contextMenu) {
			boolean some = false;
			boolean allBound;
			Query query;
			menus = new HashMap<String, myMenu>();
			List<String> v = DisplayModelCache.getIds();
			Map<String, Object> currentBindMap = DisplayResultTable.this.getBinds();
			auto = contextMenu.createMenu(Messages.getString("DisplayResultTable.8"), StringUtils.getMnemonicKeyCode(Messages.getString("DisplayResultTable.7"))); //$NON-NLS-1$ //$NON-NLS-2$
			for (String id : v) {
				DisplayModel model = DisplayModelCache.getDisplayModel(id);
				query = model.getQueries()==null?null:(QueryUtils.getQuery(model.getQueries(), DisplayResultTable.this.getConnection()));  
				if (query != null) {
					List<Bind> queryBinds = query.getBinds(); 
					// A query with no binds starts out false, so it is never offered.
					allBound = query.getBinds().size()>0;
					for (Bind b : queryBinds) {
						if (!currentBindMap.containsKey(b.getName())) {
							allBound = false;
						}
					}
					if (allBound) {
						ObjectAction action = new ObjectAction();
						action.setClassName("oracle.dbtools.raptor.report.addin.DrillReportAction");
						action.setTitle(model.getName());
						action.setClassArgs(model.getID());
						// Cuts the report's own name and the slash before it off its path. For
						// example, "A/B/MyReport" with the name "MyReport" gives a lastIndexOf of
						// 4, so pathIndex is 3 and the folder is "A/B". Reports with no folder
						// part get pathIndex 0 or less and are not added.
						int pathIndex=model.getPath().lastIndexOf(model.getName().trim());
						pathIndex--;
						JMenu addTo = null;
						if (pathIndex>0) {
							String path = model.getPath().substring(0, pathIndex);
							addTo = processPath(path);
							// Each folder menu is registered with the sorter only once, even when
							// several reports share it.
							if (!JMenuSorter.isSorted(addTo)) {
								JMenuSorter.registerJMenu(addTo);
							}
							JMenuItem p = action.getMenuItem(contextMenu);
							action.putProperty("CONTEXT", contextMenu.getContext());
							action.putProperty("ACTION_TYPE","REPORT");
							addTo.add(p);
							some = true;
						}
					}
				}
			}
			// The auto submenu goes into reports only if at least one report was added. reports
			// itself is added when it holds drill actions or auto reports.
			if (some) {
				addRootMenus(auto);
				reports.add(auto);
			}
			if ( showA || some) {
				contextMenu.add(reports);
			}
		}

		protected void createAndShowMenu(ContextMenu contextMenu) {

		}

		public boolean handleEvent(IdeAction ideAction, Context context) {
			return true;
		}

		public boolean update(IdeAction ideAction, Context context) {
			return true;
		}

		/**
		 * Returns null when there is no display.
		 */
		public String getID() {
			if (_display == null)
				return null;
			return _display.getId();
		}

		public DisplayModel getDisplayModel() {
			if (_display == null)
				return null;
			return _display.getDisplayModel();
		}
	}

	@Override
	public void clear() {
		if ((_grid != null) && (_grid.getModel() != null) && (_grid.getModel() instanceof IResultSetTableModel)) {
			_grid.clearSelection();
			((IResultSetTableModel) _grid.getModel()).closeModel();
		}
	}
	public ResultSetTable getGrid() {
		return _grid;
	}
	
	@Override
	public Component getScrollableLeftMargin() {
		if (_grid != null) 
		{
			return _grid.getRowHeader();
		} else {
			return null;
		}
	}
	
	@Override
	public boolean isUpdatable() {
		return true;
	}
	
	/**
	 * One-shot Swing timer, so its listener runs on the event thread.
	 */
	private class RefreshChecker extends Timer {
		 ActionListener listener = new ActionListener() 
		  {
		    public void actionPerformed(ActionEvent e)
		    {
		    	final int newSelectedRow = _grid.getSelectedRow();
				// Fires only if the selection has not changed since the timer was armed and the
				// row is below the loaded row count. For example, selecting row 5 and then row 6
				// within a second restarts the timer and gives one notification, for row 6. A
				// cleared selection (-1) also passes.
				if (newSelectedRow == lastSelectedRow  && (newSelectedRow < _grid.getLoadedRowCount() ) ) {
					//we only fire if grid is static after required delay 
					lastSelectedRow = newSelectedRow;
					fireSelectionChanged();						
				}                   
		    }  
		  };

		int lastSelectedRow = -1;

		public RefreshChecker(int delay) {
			super(delay, null);
			addActionListener(listener);
			// Without this the timer would keep firing every second.
			this.setRepeats(false);
		}

		void setLastSelectedRow(int lastSelectedRow) {
			this.lastSelectedRow = lastSelectedRow;
		}
	}
}
