/*
 * Extends ResultSetTable with row editing, insertion, delete marking, save, discard and commit,
 * handing each operation to an EditableResultSetTableModel when that is the current model and
 * otherwise doing nothing or returning a default. Cell edits clear a local committed flag and ask
 * the IActionUpdater to refresh actions. Save, discard and commit report to a log page created on
 * first use and kept in a static field, so every instance writes to the same page. Order-by and
 * column settings are stored and reloaded under the model's getPersistedSettingsSql value.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Color;
import java.awt.Component;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.models.EditableResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.models.ResultSetTableModelBuffer;
import oracle.dbtools.raptor.utils.NamedSwingWorker;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.layout.ViewId;
import oracle.ide.log.DefaultLogPage;
import oracle.ide.log.LogManager;

public class EditableResultSetTable extends ResultSetTable {

  private String _nullValue = "(null)";
  /**
   * Set by setWhere only when the model is a ResultSetTableModel, and returned unchanged by
   * getWhereClause.
   */
  private String _where;
  /**
   * Static, so the first table that builds the page fixes it for every later instance; getLogPage
   * returns it from then on.
   */
  private static DataEditorLogPage _logPage;
  private IActionUpdater actionUpdater=null; 
  protected boolean success=true; 
  /**
   * Starts true, is cleared by every setValueAt, and is set again only through setCommited;
   * commit() leaves it untouched.
   */
  private boolean _commited = true;
  private NamedSwingWorker _saveChangesWorker = null;
  
  /**
   * The updater is called without a null check in setValueAt and insertRow, so it must be
   * non-null. Registering the renderer for Object makes it the fallback for every column class
   * that has no more specific renderer.
   */
  public EditableResultSetTable(IActionUpdater actionUpdater) {
	this.actionUpdater=actionUpdater;
    EditableResultSetCellRenderer renderer = new EditableResultSetCellRenderer();
    try {
      setDefaultRenderer(Class.forName("java.lang.Object"), renderer);
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  /**
   * The value goes to the model first; only then is the table marked uncommitted and the actions
   * refreshed, so the updater sees the new state.
   */
  public void setValueAt(Object object, int row, int col) {
    
      super.setValueAt(object, row, col);
        
      ((EditableResultSetTable)this)._commited = false;
      actionUpdater.updateActions();
  }
  
    /**
     * Applies its colours only for an EditableResultSetTableModel; because each branch checks that
     * the row is not selected, selected rows keep the table's normal selection colours.
     */
    private class EditableResultSetCellRenderer extends DefaultTableCellRenderer {

        public EditableResultSetCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            Component rendererComponent =
                                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            TableModel model = table.getModel();
            rendererComponent.setFont(rendererComponent.getFont().deriveFont(8));

            if (model instanceof EditableResultSetTableModel) {
                // Rows marked for deletion stay visible, shown with light grey text; other
                // unselected rows get black text.
                if (((EditableResultSetTableModel)model).isRowDeleted(row) && !table.isRowSelected(row)) {
                    rendererComponent.setForeground(Color.lightGray);
                } else if (!table.isRowSelected(row)) {
                    rendererComponent.setForeground(Color.black);
                }

                // A row in error gets a red background that takes priority over the
                // editable/non-editable shading. Other cells get light grey (230,230,230) when the
                // model reports them non-editable and white otherwise; the model is queried with
                // column + 1, not the view column.
                if (((EditableResultSetTableModel)model).isRowError(row) && !table.isRowSelected(row)) {
                    rendererComponent.setBackground(Color.red);
                } else if (!table.isRowSelected(row)) {
                    if (!(((EditableResultSetTableModel)model).isCellEditable(row, column + 1))) {
                        rendererComponent.setBackground(new Color(230, 230, 230));
                    } else {
                        rendererComponent.setBackground(Color.white);
                    }
                }
            }
            return (rendererComponent);
        }


    }
  
  /**
   * Returns true when the model is not editable or the model's save reports zero, and false when
   * it reports a count above zero. The surrounding log output is written in order: a blank
   * separator, the model's own log, then the summary.
   */
  public boolean save() {
    TableModel model = getModel();
    TableCellEditor ce;
    DataEditorLogPage logPage=null;
    boolean success = true;
    logPage = getLogPage();
    if (logPage != null)
      logPage.log("\n\n");
     if (model instanceof EditableResultSetTableModel) {
       // An open cell editor is stopped first so its pending value reaches the model before the
       // model saves; otherwise that edit would be left out.
       if (isEditing()) {
         ce = getCellEditor(getEditingRow(), getEditingColumn());
         if (ce != null)
            ce.stopCellEditing();
       }
       //pass in table column model info as user order may be different than what is in the model at this point
       EditableResultSetTableModel erstm=((EditableResultSetTableModel)model);
       erstm.setColumnModel(getColumnModel());
       int cntUpdates=erstm.save();
       

       logPage.show();
       logPage.activate();
       // The model's log lines are copied one per line; null entries are skipped.
       ArrayList masterlog=erstm.getLog();
       for(int i=0; i<masterlog.size(); i++) {
          if (masterlog.get(i)!=null) logPage.log(masterlog.get(i) + System.getProperty("line.separator"));
       }
       logPage.log(System.getProperty("line.separator"));
       
       // Example: a count of 1 logs message 97 with the table name; a count of 3 logs message 98
       // with 3 and the table name. Each row still flagged as an error is then logged with a
       // 1-based number, so row index 0 appears as row 1.
       if (cntUpdates>0) {
           success=false;
           if (cntUpdates==1)
             logPage.log(MessageFormat.format(ConnectionArb.getString(97), erstm.getTableName()) + System.getProperty("line.separator"));
           else
             logPage.log(MessageFormat.format(ConnectionArb.getString(98), new Integer(cntUpdates), erstm.getTableName()) + System.getProperty("line.separator"));
     
         for (int i2 = 0; i2 < erstm.getRowCount(); i2++) {
           if (erstm.isRowError(i2)) {
             logPage.log(MessageFormat.format(ConnectionArb.getString(99), new Integer(i2+1),erstm.getErrorMessage(i2)));
           }
         }
       }
     }
     requestFocusInWindow();
     return success;
  }

  /**
   * Stops any active cell edit, has the model drop its pending changes and logs a confirmation. It
   * always returns true.
   */
  public boolean discardChanges() {
    TableModel model = getModel();
    TableCellEditor ce;
    DataEditorLogPage logPage=null;
     
    boolean success = true;
    logPage = getLogPage();
    if (model instanceof EditableResultSetTableModel) {
          if (isEditing()) {
            ce = getCellEditor(getEditingRow(), getEditingColumn());
            if (ce != null)
               ce.stopCellEditing();
          }
          EditableResultSetTableModel erstm=((EditableResultSetTableModel)model);
          erstm.discardChanges();        
          logPage.show();
          logPage.activate();
          logPage.log(Translate.translate(Messages.getString("EditableResultSetTable.0"))+System.getProperty("line.separator"));
    }
    return success;
  }

  public boolean isColSortable(int col) {
  	if (super.isColSortable(col)) {
  		return true;
  	} else {
  		return false;
  	}
  }
  
  /**
   * Toggles the deleted mark rather than removing rows; the renderer greys marked rows. A single
   * selected row simply flips. With several rows, if every one is already marked they are all
   * unmarked, otherwise all are marked: with rows 2 (marked) and 5 (unmarked) selected, both end
   * up marked. It returns true even when nothing is selected.
   */
  public boolean deleteRow() {
    int rows[];
    boolean allRowsDeleted=true;
    int cntselrows=getSelectedRowCount();
    if (cntselrows<1) return true;
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel erstm=((EditableResultSetTableModel)model);
      if (cntselrows==1) {
        if (erstm.isRowDeleted(this.getSelectedRow()))
          erstm.markRowDeleted(this.getSelectedRow(), false);
        else
          erstm.markRowDeleted(this.getSelectedRow(), true);
      }
      else {
        rows=this.getSelectedRows();
        for(int i=0; i<cntselrows; i++) {
          if (!erstm.isRowDeleted(rows[i])) allRowsDeleted=false;
        }
        for(int i1=0; i1<cntselrows; i1++) {
          if (allRowsDeleted) {
            erstm.markRowDeleted(rows[i1], false);
          }
          else {
            erstm.markRowDeleted(rows[i1], true);
          }
        }
      }
      this.repaint();
    }
    return true;
  }

  public boolean insertRow() {
    return insertRow(null);
    
  }
  
  /**
   * The new row goes just after the selection, or at the end when none is selected: with row 4
   * selected it is inserted at 5; with no selection (-1) it goes at getRowCount(). Stopping the
   * editor first writes any pending value into its row before the rows shift. The new row's first
   * cell is then selected and the actions refreshed.
   */
  public boolean insertRow(ResultSetTableModelBuffer tmb) {
    int selrow =  getSelectedRow();
    int insertrow;
    if (selrow<0)
      insertrow = getRowCount();
    else 
      insertrow = selrow+1;
    
    if (isEditing()) {
      TableCellEditor ce = getCellEditor(getEditingRow(), getEditingColumn());
      if (ce != null)
        ce.stopCellEditing();
    }    
    
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel) {
      EditableResultSetTableModel erstm=((EditableResultSetTableModel)model);
      if (tmb==null)
        erstm.addRow(insertrow);
      else
        erstm.addRow(insertrow, tmb);

      changeSelection(insertrow, 0, false, false);
      actionUpdater.updateActions();
      this.repaint();
    }
    return true;
  }

	public void setInsertOnly()
	{
		TableModel model = getModel();
		if (model instanceof EditableResultSetTableModel)
			((EditableResultSetTableModel) model).setInsertOnly();
	}
  
  /**
   * Like getValid and getUpdatedByAnotherUser below, this falls back to a default (false here,
   * true for validity, false for updates by others) when the model is not editable.
   */
  public boolean getChanged() {
    TableModel model = getModel();
     if (model instanceof EditableResultSetTableModel)
      return ((EditableResultSetTableModel)model).getChanged();
     return false;
  }
  
    public boolean getValid()
    {
        boolean valid = true;
        TableModel model = getModel();
        if (model instanceof EditableResultSetTableModel)
            valid = ((EditableResultSetTableModel)model).getValid();
        return valid;
    }

    public boolean getUpdatedByAnotherUser()
	{
		boolean updatedByAnotherUser = false;
		TableModel model = getModel();
		if (model instanceof EditableResultSetTableModel)
			updatedByAnotherUser = ((EditableResultSetTableModel)model).getUpdatedByAnotherUser();
		return updatedByAnotherUser;
	}


  public void setChanged(boolean changed) {
    TableModel model = getModel();
    if (model instanceof EditableResultSetTableModel)
      ((EditableResultSetTableModel)model).setChanged(changed);
  }


  /**
   * getLogPage may create and register the page here; nothing happens when it returns null.
   */
  public void showLogPage(boolean showPage) {
       if (getLogPage()!=null) {
         if (showPage)
            getLogPage().show();
         else
            getLogPage().close();
       }
  }  
  /**
   * Returns null for any model that is not a ResultSetTableModel.
   */
  public String getColumnDBName(int col) {
    TableModel model = getModel();
    if (model instanceof ResultSetTableModel)
      return ((ResultSetTableModel)model).getRawColumnName(col);
    else 
      return null;
	}



    /**
     * A clause listing several columns (contains a comma) clears a set sort column to -1; a
     * single-column clause sets the sort column and direction from it, e.g. "\"SAL\" DESC"
     * resolves the SAL column. A null clause changes neither. The clause itself is always stored
     * and the settings saved.
     */
    public void setOrderBy(String orderBy) {
        TableModel model = getModel();
        if (model instanceof EditableResultSetTableModel) {
            EditableResultSetTableModel esrtm = (EditableResultSetTableModel)model;
            if ((orderBy != null) && (orderBy.indexOf(",") > -1) && (esrtm.getSortCol() != -1)) {
                esrtm.setSortCol(-1);
            } else if ((orderBy != null) && (orderBy.indexOf(",") == -1)) {
                esrtm.setSortCol(getOrderByColumn(orderBy));
                esrtm.setSortDirection(esrtm.getOrderByDir(orderBy));
            }
            esrtm.setOrderBy(orderBy);
            savePersistentSettings();
        }
    }

    public void setOrderBy(int col) {
        TableModel model = getModel();
        if (model instanceof EditableResultSetTableModel) {
            EditableResultSetTableModel esrtm = (EditableResultSetTableModel)model;
            esrtm.setOrderBy(col);
            savePersistentSettings();
        }
  }
  
  public void setWhere(String s) {
    TableModel model = getModel();
    if (model instanceof ResultSetTableModel) {
      _where = s;
      ((ResultSetTableModel)model).setWhere(s);
    } 
  }
  
  public String getWhereClause() { 
    return _where;
  }

  /**
   * Creates the page only when a LogManager exists and the model is editable; it returns null
   * without a LogManager, and also when the model is not editable and no page has been cached yet.
   */
  public DataEditorLogPage getLogPage() {
      if (_logPage!=null) return _logPage;
      LogManager logManager = LogManager.getLogManager();
      if (logManager!=null) {
        TableModel model = getModel();
        if (model instanceof EditableResultSetTableModel) {
          EditableResultSetTableModel erstm=((EditableResultSetTableModel)model);
          _logPage = new DataEditorLogPage(erstm.getTableName());
          logManager.addPage(_logPage);        
        }
        return _logPage;
      }      
      else
        return null;
    } 

    /**
     * Uses a fixed ViewId, so all tables share a single log view.
     */
    public final class DataEditorLogPage extends DefaultLogPage {
        public DataEditorLogPage(String tablename) {
            super(new ViewId("DataEditorLogPage", "Data Editor"), null, false, HIDE_FIX_SOURCE_MENU);
        }
    }



    /**
     * Adds the model's order-by clause to the base settings, so savePersistentSettings stores the
     * sort clause along with the rest.
     */
    protected ResultSetTablePersistedSettings getPersistentSettings() {
        ResultSetTablePersistedSettings rtps = super.getPersistentSettings();
        TableModel model = getModel();
        if ( model instanceof EditableResultSetTableModel) {
            EditableResultSetTableModel esrtm = (EditableResultSetTableModel)model;
            rtps.setOrderByClause(esrtm.getOrderByClause());
        }
        return rtps;
    }
    protected void setPersistentSettings(ResultSetTablePersistedSettings retrieve) {
        super.setPersistentSettings(retrieve);
    }

	/**
	 * Takes the text before the first space and removes double quotes, so "\"ENAME\" ASC" yields
	 * ENAME. That name's position in the raw column names picks a column from the column model,
	 * whose model index is returned. The clause needs a space and a name present among the raw
	 * names; -1 is returned for non-editable models.
	 */
	private int getOrderByColumn(String orderBy) {
        TableModel model = getModel();
        if (model instanceof EditableResultSetTableModel) {
            EditableResultSetTableModel esrtm = (EditableResultSetTableModel)model;
            String colName = orderBy.substring(0, orderBy.indexOf(" "));
            colName =colName.replaceAll("\"", "");
            if ((getColumnModel() != null) && (getColumnModel().getColumn(esrtm.getRawColumnNames().indexOf(colName)) != null))
                return getColumnModel().getColumn(esrtm.getRawColumnNames().indexOf(colName)).getModelIndex();
        }
        return -1;
	}

    /**
     * Settings are keyed by the model's getPersistedSettingsSql value; nothing is saved for other
     * models.
     */
    protected void savePersistentSettings() {

      TableModel model1 = getModel();

      if (model1 instanceof EditableResultSetTableModel) {
          EditableResultSetTableModel model=(EditableResultSetTableModel)model1;
          ResultSetTablePersistedSettings pset = getPersistentSettings();
          pset.savePersistentSettings(model.getPersistedSettingsSql());
      }
    }
    /**
     * Stored settings for the model's key are applied when found; otherwise the table falls back
     * to applyDefaultSettings.
     */
    protected void applyPersistentSettings() {

        if (!(getModel() instanceof EditableResultSetTableModel))
            return;

        EditableResultSetTableModel model = (EditableResultSetTableModel)getModel();

        ResultSetTablePersistedSettings retrieved =
            ResultSetTablePersistedSettings.loadPersistedSettings(model.getPersistedSettingsSql());
        if (retrieved != null) {
            setPersistentSettings(retrieved);
        } else {
            applyDefaultSettings();
        }
    }
    
    public void setCommited(boolean commited) {
      _commited = commited;
    }
    public boolean isCommited() {
      return _commited;
    }
    /**
     * On SQLException the failure message and the exception text are logged and the exception is
     * rethrown; the finally block logs the success message only when no exception occurred.
     * Nothing happens for non-editable models.
     */
    public void commit() throws  SQLException  {
      DataEditorLogPage logPage=null;
      
       TableModel model = getModel();
      
        if (model instanceof EditableResultSetTableModel) {
   
            boolean success=true;
            logPage = getLogPage();          
            EditableResultSetTableModel erstm=((EditableResultSetTableModel)model);
            try {
              erstm.commit();
            }
            catch (SQLException e) {
              success = false;
              logPage.log(Translate.translate(Messages.getString("EditableResultSetTable.1"))+System.getProperty("line.separator")+e.getLocalizedMessage()+System.getProperty("line.separator"));
              throw e;
            }
            finally {
              if (success)
                logPage.log(Translate.translate(Messages.getString("EditableResultSetTable.2"))+System.getProperty("line.separator"));
            }          
        }
    }
    
}
