/*
 * Base Swing panel that hosts a JTable in a scroll pane, wired to a ListTableModel. It keeps a
 * list of actions whose enabled state is refreshed on each selection change. The constructor fixes
 * the setup order: jbInit builds the table and its selection listener, the subclass's
 * initTablePanel lays out components, initializeData connects model and table, and updateView
 * syncs the actions.
 */
package oracle.dbtools.raptor.controls.listtable;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class ListTablePanel<T> extends JPanel {
  private static final long serialVersionUID = 1L;

  private ListTableModel<T> _tableModel;

  protected JTable _table;
  protected JScrollPane _tableScrollPane;

  protected List<Action> _actions = new ArrayList<Action>();

  public ListTablePanel(ListTableModel<T> tableModel) {
    setName("ListTablePanel");
    _tableModel = tableModel;
    jbInit();
    initTablePanel();
    initializeData();
    updateView();
  }

  protected abstract void initTablePanel();
 

  protected void jbInit() {
    _table = newTable();
    _tableScrollPane = new JScrollPane();
    _tableScrollPane.setName("ListTablePane");
    _tableScrollPane.setViewportView(_table);

    initializeListeners();
  }

  protected JTable newTable() {
    // The anonymous subclass only delegates to JTable; subclasses can override newTable to supply
    // a different table.
    JTable table = new JTable() {
        private static final long serialVersionUID = 1L;

        public Dimension getPreferredScrollableViewportSize() {
          return super.getPreferredScrollableViewportSize();
        }
      };
    table.setName("ListTable");
    return table;
  }

  protected void initializeListeners() {
    _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
          updateView();
        }
      });
  }
  
  protected void initializeData() {
    _table.setModel(_tableModel);
    // The model keeps the table for selection queries and applies header, selection and tooltip
    // settings to it; tooltips are set per table column, so this must follow setModel.
    _tableModel.setTable(_table);
  }

  public ListTableModel<T> getListTableModel() {
    return _tableModel;
  }

  public void setListTableModel(ListTableModel<T> listTableModel) {
    if (null == listTableModel) {
      throw new NullPointerException();
    }

    // Passing the model already in use does nothing; a different model is installed on the table
    // and the actions are refreshed.
    if (_tableModel != listTableModel) {
      _tableModel = listTableModel;
      initializeData();
      updateView();
    }
  }

  protected void updateView() {
    for (Action action : _actions) {
      // The model's actions compute isEnabled on demand rather than storing a flag, so passing
      // that result to setEnabled updates the stored state and notifies the bound buttons.
      action.setEnabled(action.isEnabled());
    }
  }


  ////////////////// Editable Interaction ////////////////
  public void setEditable(boolean editable) {
    if (isEditable() != editable) {
      _tableModel.setEditable(editable);
    
      // On leaving edit mode, an in-progress cell edit is cancelled, discarding its pending value.
      if (false == editable &&
          null != _table  && null != _table.getCellEditor()) {
        _table.getCellEditor().cancelCellEditing();
      }
      updateView();
    }
  }

  void stopEditing() {
    boolean editing = true;
    if (null != _table && null != _table.getCellEditor()) {
      editing = _table.getCellEditor().stopCellEditing();
    }

    // Throws when the active editor refuses to stop, for example on a value it rejects; with no
    // active editor the method returns normally.
    if (false == editing) {
      throw new IllegalArgumentException();
    }
  }


  public boolean isEditable() {
    return _tableModel.isEditable();
  }

  protected JScrollPane getTableScrollPane() {
    return _tableScrollPane;
  }

  public JTable getTable() {
    return _table;
  }

  public Component getInitialFocus() {
    return null == _table ? this : _table;
  }


}
