/*
 * Opens the export wizard for a database object or a grid table, passing it an extract list model
 * built from whichever source is set. Each launch method fetches the wizard instance, raises a
 * static in-progress flag, calls the wizard and lowers the flag in a finally block. setTable
 * resets the other state before storing the table, and getMenu offers one item per registered
 * format that opens the grid export.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.export.wizard.ExportWizMain;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.format.FormatRegistry;

/**
 * Export (unload) row data for either editable or un-editable grid. Displays
 * the Export Wizard to guide the user through the export steps.
 */
public class TableExportAction extends AbstractMenuAction implements ActionListener, ChangeListener {
  private JMenu _menu;
  private String _connName;
  private JTable _table;
  /**
   * Static, so the flag is shared by all instances; set while a wizard one of them started is
   * open, and reset when it closes and by clearData.
   */
  private static boolean isExportInProgress = false;
  private ExtractListModel _listModel = null;
  private oracle.dbtools.raptor.export.wizard.ExportWizMain _exportWiz = null;

  /**
   * Resets the connection name, table, DB object, context and shared flag, but keeps the list
   * model.
   */
  public void clearData() {
    _connName = null;
    _table = null;
    setDBObject(null);
    setContext(null);
    isExportInProgress = false;
  }

  public void launchForDDL() {
    _exportWiz = ExportWizMain.getInstance();
    isExportInProgress = true;
    try {
      _exportWiz.launchForDDL(_listModel);
    } finally {
      isExportInProgress = false;
    }
  }
  public void launchForData() {
    _exportWiz = ExportWizMain.getInstance();
    isExportInProgress = true;
    try {
      _exportWiz.launchForData(_listModel);
    } finally {
      isExportInProgress = false;
    }
  }
  public void launchForDataAndDDL() {
    _exportWiz = ExportWizMain.getInstance();
    isExportInProgress = true;
    try {
      _exportWiz.launchForDataAndDDL(_listModel);
    } finally {
      isExportInProgress = false;
    }
  }
  @Override
  public void launch() {
    // Always builds a fresh model from the selected DB object, replacing any model set earlier.
    _listModel = new ExtractListModel(getDBObject());
    launchForData();
  }
  public void launchForGrid() {
    _exportWiz = ExportWizMain.getInstance();
    isExportInProgress = true;
    try {
      _exportWiz.launchForGrid(_listModel);
    } finally {
      isExportInProgress = false;
    }
  }
  public void launchDlg() {
    // A model already present, for example from setListModel or an earlier call, takes precedence
    // over the table; with neither, the wizard gets null.
    if(_listModel==null && !(_table==null)) {
      _listModel = new ExtractListModel(_table);
    }
    _exportWiz = ExportWizMain.getInstance();
    isExportInProgress = true;
    try {
      _exportWiz.launchForGrid(_listModel);
    } finally {
      isExportInProgress = false;
    }
  }
  public void actionPerformed(ActionEvent e) {
  }

  @Override
  public void stateChanged(ChangeEvent e) {

  }

  public JMenu getMenu() {
    if (_menu == null) {
      _menu = new JMenu(Messages.getString("TableExportAction.109")); //$NON-NLS-1$
    }
    List<String> types = (List<String>) (List) FormatRegistry.getTypes();
    for (final String t : types) {
      JMenuItem item = new JMenuItem(t);
      item.setName(t + "..."); //$NON-NLS-1$
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Records the chosen format name through setArgs before opening the grid wizard for the
          // current table.
          setArgs(t);
          launchDlg();
        }
      });
      _menu.add(item);
    }
    return _menu;
  }

  /**
   * @return the _listModel
   */
  public ExtractListModel getListModel() {
    return _listModel;
  }

  /**
   * @param listModel the _listModel to set
   */
  public void setListModel(ExtractListModel listModel) {
    this._listModel = listModel;
  }

  public void setTable(JTable table) {
    // Clearing first drops state left from a previous object, though an existing list model still
    // wins in launchDlg.
    clearData();
    this._table = table;
  }

  /**
   * @return the _table
   */
  public JTable getTable() {
    return _table;
  }

  /**
   * @return _connName
   */
  public String getConnName() {
    return _connName;
  }
  
  public static boolean isExportInProgress() {
    return isExportInProgress;
  }
}
