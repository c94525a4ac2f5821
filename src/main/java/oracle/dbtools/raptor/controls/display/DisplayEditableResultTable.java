/*
 * Wraps a result grid in an editable grid whose insert, update and delete work is handed to an
 * updater chosen from the display model. initTable builds the grid once, and initImpl picks the
 * updater from the model's insert, update and delete classes and scripts. updateQuery later splits
 * the query's columns into read-only and editable names and hands the expanded SQL to the grid. It
 * then passes the grid model's resulting SQL, binds and table name to the updater. initTable must
 * run before updateQuery or setView, since both dereference _localGrid.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.controls.IActionUpdater;
import oracle.dbtools.raptor.controls.grid.EditableResultSetTable;
import oracle.dbtools.raptor.controls.grid.EditableResultSetTableModel;
import oracle.dbtools.raptor.controls.grid.IRaptorGridUpdater;
import oracle.dbtools.raptor.controls.grid.RaptorEditableGridTaskWrapper;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryUtils;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.view.View;

public class DisplayEditableResultTable extends DisplayResultTable {

  /**
   * Same object as the inherited _grid, kept with its editable type so its editable-only methods
   * can be called without casting.
   */
  private EditableResultSetTable _localGrid;
  private ArrayList<String> _rwCols;  
  /**
   * Names of read-only columns; stays null when every column is editable and is passed to setQuery
   * as it stands.
   */
  private ArrayList<String> _roCols;
  /**
   * Stays null when the model names no class or script, or when loading a shared class fails.
   */
  private IRaptorGridUpdater _updater;

  public DisplayEditableResultTable() {
    super();
  }

  @Override
  public void initTable() {
    // Builds the grid and its listeners only on the first call.
    if (_localGrid == null)
      initImpl();
  }

  private void initImpl() {
    // create the grid
    _localGrid = new EditableResultSetTable(new IActionUpdater() {
      @Override
      public void updateActions() {
        // The grid asks for an action refresh; this is skipped while the display is not attached
        // to a view.
        if (getView() != null) {
          getView().updateVisibleActions();
        }
      } });
    // Publishes the grid to the superclass so inherited code works on the same instance.
    _grid = _localGrid;
    _grid.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Ignores selection events while closing and while a drag is still adjusting, so listeners
        // hear only the settled selection.
        if (!_closing) {
          if (!e.getValueIsAdjusting()) {
            fireSelectionChanged();
          }
        }
      }
    });
    _grid.setMinimumSize(new Dimension(200, 200));
    
    DisplayModel displayModel = getDisplayModel();
    // Insert and delete are allowed when either a class or a script is configured, whichever
    // updater kind is chosen below.
    _localGrid.setInsertAllowed((displayModel.getInsertClass() != null) ||
                                (displayModel.getInsertScript() != null));
    _localGrid.setDeleteAllowed((displayModel.getDeleteClass() != null) ||
                                (displayModel.getDeleteScript() != null));
    
    // next step is to figure out if we are script or java based.
    if ((displayModel.getInsertClass() != null) && (displayModel.getUpdateClass() != null) &&
        (displayModel.getDeleteClass() != null) &&
        displayModel.getInsertClass().equals(displayModel.getUpdateClass()) &&
        displayModel.getInsertClass().equals(displayModel.getDeleteClass())) {
      // they are all the same
      try {
        // All three class names are equal, so one reflectively created instance serves insert,
        // update and delete; on a load failure the handler reports it and _updater stays null.
        _updater = (IRaptorGridUpdater) Class.forName(displayModel.getInsertClass()).newInstance();
      } catch (InstantiationException e) {
          ExceptionHandler.handleException(e);
      } catch (IllegalAccessException e) {
          ExceptionHandler.handleException(e);
      } catch (ClassNotFoundException e) {
          ExceptionHandler.handleException(e);
      }
    } else if ((displayModel.getInsertClass() == null) && (displayModel.getDeleteClass() == null) &&
               (displayModel.getUpdateClass() == null)) {
      // it may be script based
      if ((displayModel.getInsertScript() != null) || (displayModel.getDeleteScript() != null) ||
          (displayModel.getUpdateScript() != null))
        // yes
        _updater = buildScriptBasedUpdater(displayModel);
      // else, well we don't know what we are because we've got no action
    } else
      // it must be java based at this point.
      _updater = buildClassBasedUpdater(displayModel);
    
    // now we know we are editable and have set updater
    _localGrid.setEditable(true);

    // Registered even when _updater is null; updateQuery registers it again after setQuery.
    _localGrid.registerGridUpdater(_updater);

  }

  // script based grid updater
  private IRaptorGridUpdater buildScriptBasedUpdater(DisplayModel model) {
    return (new ScriptBasedGridUpdater(model));
  }

  // java based grid updater
  private IRaptorGridUpdater buildClassBasedUpdater(DisplayModel model) {
    return (new JavaBasedGridUpdater(model));
  }
  @Override
  protected void openGrid(List<IRaptorTaskListener> listeners) throws ExecutionException {
    // Row header is set before the grid opens its modal load task.
    setRowHeader();
    ((EditableResultSetTable)_grid).open(new RaptorEditableGridTaskWrapper(Messages.getString("DisplayResultsLabel"), 
        IRaptorTaskRunMode.MODAL, true, listeners, null, null, null));
  }

  /**
   * Sorts each query column by its editable flag, e.g. editable A and read-only B give _rwCols [A]
   * and _roCols [B].
   */
  protected void updateQuery(String sql, Map<String, Object>bindVariables) {
    getDisplayModel();
    Query q = getQuery();
    List<Column> cols = q.getCols();

    if (_rwCols == null) {
      _rwCols = new ArrayList<String>();
    }
    for (Column col : cols) {
      if (!col.isEditable()) {
        if (_roCols == null) {
          _roCols = new ArrayList<String>();
        }
        _roCols.add(col.getName());
      } else {
        _rwCols.add(col.getName());
      }
    }
    // With no editable column the list holds just "*", e.g. read-only A and B give _roCols [A, B]
    // and _rwCols [*].
    if (_rwCols.size() == 0) {
      _rwCols.add(new String("*"));
    }
    ((EditableResultSetTable)_grid).setQuery(getConnName(), QueryUtils.expandQuery(sql, bindVariables), null, bindVariables, null, _roCols,
                                  _rwCols);
    _grid.getGridModel().setQueryObject(getQuery());
    _localGrid.registerGridUpdater(_updater);
    EditableResultSetTableModel model = _localGrid.getGridModel();
    // Table name is set on the model before EditableGridInfo is built, so the updater receives it
    // with the SQL and bind data from setQuery.
    model.setTableName(getDisplayModel().getName());
    EditableGridInfo gridInfo = 
      new EditableGridInfo(model.getSql(), model.getBindList(), model.getBindMap(), model.getTableName());
    _updater.setGridInfo(gridInfo);
    // Adds the grid controller's actions to this display's toolbar.
    _localGrid.getController().addToolBarActions(getToolbar());
  }

  public void close() {
    super.close();
    // The view is cleared only after the superclass has finished closing.
    this._view = null;
  }

  public void setView(View view) {
    super.setView(view);
    // Passes the view as read back from getView after super.setView, so the controller targets the
    // same view.
    _localGrid.getController().setView(getView());
  }
}
