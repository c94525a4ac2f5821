/*
 * Chooses a result set table model for a connection by reading the "driver" property from the
 * connection's info and looking up a model class registered for that driver name. The registry is
 * RSTModelHook for read-only models and ERSTModelHook for editable ones. The chosen class is
 * created through its no-argument constructor. If there is no connection info, no driver, no
 * registration, or instantiation fails (logged as SEVERE), the default model is used.
 */
package oracle.dbtools.raptor.controls.grid;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.util.ModelUtil;

public class RSTModelFactory {

  public static ResultSetTableModel getResultSetTableModel(String sql,
    String connName, List logBinds, Map props) {

    // Stays null until a registered class is instantiated; the null check further down relies on
    // this to pick the fallback.
    ResultSetTableModel rstModel = null;

    String driverClassName = null;
    
    Properties connInfo = Connections.getInstance().getConnectionInfo(connName);
    if (connInfo != null) {
      driverClassName = connInfo.getProperty("driver");
    }

    if (ModelUtil.hasLength(driverClassName)) {
      // Look up a model registered for the driver
      Class<? extends ResultSetTableModel> modelClass =
        RSTModelHook.getRSTModel(driverClassName);
      if (modelClass != null) {
        try {
          // Class.newInstance needs an accessible no-argument constructor; either exception leaves
          // rstModel null.
          rstModel = modelClass.newInstance();
        } catch (InstantiationException ex) {
          Logger.getLogger(RSTModelFactory.class.getName()).log(Level.SEVERE,
                                                                ex.getLocalizedMessage(),
                                                                ex);
        } catch (IllegalAccessException ex) {
          Logger.getLogger(RSTModelFactory.class.getName()).log(Level.SEVERE,
                                                                ex.getLocalizedMessage(),
                                                                ex);
        }
      }
    }

    // Fall back to the default model
    if (rstModel == null) {
      rstModel = new TPDBResultSetModel();
    }
    // Only this read-only model is initialised with the query, connection name, binds and
    // properties before it is returned.
    rstModel.init(sql, connName, logBinds, props);
    return rstModel;
  }

  /**
   * Mirrors getResultSetTableModel but consults the editable registry and returns the model
   * without calling init, so the caller must set it up.
   */
  public static EditableResultSetTableModel getEditableResultSetTableModel(String connName) {
    EditableResultSetTableModel rstModel = null;
    
    String driverClassName = null;
    
    Properties connInfo = Connections.getInstance().getConnectionInfo(connName);
    if (connInfo != null) {
      driverClassName = connInfo.getProperty("driver");
    }
    
    if (ModelUtil.hasLength(driverClassName)) {
      // Look up a model registered for the driver
      Class<? extends EditableResultSetTableModel> modelClass =
        ERSTModelHook.getRSTModel(driverClassName);
      if (modelClass != null) {
        try {
          rstModel = modelClass.newInstance();
        } catch (InstantiationException ex) {
          Logger.getLogger(RSTModelFactory.class.getName()).log(Level.SEVERE,
                                                                ex.getLocalizedMessage(),
                                                                ex);
        } catch (IllegalAccessException ex) {
          Logger.getLogger(RSTModelFactory.class.getName()).log(Level.SEVERE,
                                                                ex.getLocalizedMessage(),
                                                                ex);
        }
      }
    }
    // Fall back to the default model
    if (rstModel == null) {
      rstModel = new EditableResultSetTableModel();
    }
    return rstModel;
  }  
}
