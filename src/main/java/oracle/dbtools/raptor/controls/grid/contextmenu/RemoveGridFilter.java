/*
 * Provides a grid header context-menu entry that removes every filter from the current result-set
 * grid and reloads it. canShow offers the entry only when the grid's model is a
 * ResultSetTableModel with at least one filter. handleEvent repeats that check, then removes the
 * filters, clears the selection and refreshes. update enables the action only when a connection
 * can be obtained for the grid's connection name. One shared instance and one JMenuItem are reused
 * across menus.
 */
package oracle.dbtools.raptor.controls.grid.contextmenu;

import java.sql.Connection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

import oracle.dbtools.raptor.controls.grid.AbstractRaptorGridModel;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.javatools.db.DBException;

public class RemoveGridFilter extends GridHeaderContextMenuItem {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static RemoveGridFilter _instance = null;

	public static final String _cmdRemoveFilters = "cmdRemoveFilters"; //$NON-NLS-1$
	/**
	 * Registered once when the class loads; handleEvent compares incoming actions against this id.
	 */
	public static final int _cmdIdRemoveFilters = Ide
			.findOrCreateCmdID(_cmdRemoveFilters);

	/**
	 * ide action for this
	 */
	private IdeAction _actionRemoveFilters;
	private JMenuItem _mi = null;

	private RemoveGridFilter() {
		initAction();
	}

	/**
	 * get singleton instance
	 */
	public static RemoveGridFilter getInstance() {
		if (_instance == null) {
			_instance = new RemoveGridFilter();
		}
		return _instance;
	}

	/**
	 * Creates the ide action for the remove filters command
	 */
	private void initAction() {
		if (_actionRemoveFilters == null) {
			_actionRemoveFilters = createAction(_cmdIdRemoveFilters,
					RSTCMMessages
							.getString("RemoveGridFilter.0"), //$NON-NLS-1$
					null);
		}
	}

	@Override
	protected boolean canShow(ContextMenu menu) {
		// _table is the inherited grid; with no grid, or a model that is not a
		// ResultSetTableModel, the entry is hidden.
		if (_table != null) {
			AbstractRaptorGridModel model = _table.getGridModel();
			if (model != null && model instanceof ResultSetTableModel) {
				List filters = ((ResultSetTableModel) model)
						.getAllFilters();
				if (filters != null && filters.size() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void createAndShowMenu(ContextMenu menu) {
		createJMenuItem(menu);
		menu.add(_mi);
	}

	private void createJMenuItem(ContextMenu menu) {
		if (_mi == null) {
			// Built from the first menu passed in and kept, so later menus receive the same item
			// instance.
			_mi = menu.createMenuItem(_actionRemoveFilters);
		}
	}

	@Override
	public boolean handleEvent(IdeAction action, Context context) {
		if (action.getCommandId() == _cmdIdRemoveFilters) {
			if (_table != null) {
				AbstractRaptorGridModel model = _table.getGridModel();
				if (model != null && model instanceof ResultSetTableModel) {
					ResultSetTableModel tableModel = (ResultSetTableModel) model;
					List filters = tableModel.getAllFilters();
					if (filters != null && filters.size() > 0) {
						tableModel.removeAllFilters();
						try {
							_table.clearSelection();
							// Filters are removed before the refresh so the reloaded data is
							// unfiltered; a refresh failure is logged as a warning and the event
							// still counts as handled.
							tableModel.refresh();
						} catch (ExecutionException e) {
							Logger.getLogger(this.getClass().getName()).log(
									Level.WARNING,
									e.getStackTrace()[0].toString(), e);
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean update(IdeAction action, Context context) {
		if (_table != null && _table instanceof ResultSetTable) {
			final String conName = ((ResultSetTable) _table).getGridModel()
					.getConnectionName();
			Connection conn = null;
			// A DBException is ignored here, which leaves conn null and so disables the action.
			try {
				conn = Connections.getInstance().getConnection(conName, false);
			} catch (DBException e) {
			}
			if (conn == null) {
				action.setEnabled(false);
			} else {
				action.setEnabled(true);
			}
		}
		// Returns true in every case; when _table is null or not a ResultSetTable, the enabled
		// state is left unchanged.
		return true;
	}

	public JMenuItem[] getJMenuItems(ContextMenu menu) {
		createJMenuItem(menu);
		return new JMenuItem[] { _mi };
	}
}
