/*
 * Shows the "tablespace" query from StatusSql.xml for one connection in a scrollable result grid.
 * The constructor stores the connection name and loads the SQL text. getPanel binds that SQL to
 * the grid, wraps it in a scroll pane with a separate row header, and opens the grid through a
 * task wrapper. refresh reruns the grid; only getPanel sets the grid's query, so getPanel comes
 * first.
 */
package oracle.dbtools.raptor.status;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.controls.grid.RaptorGridTaskWrapper;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.query.QueryXMLSupport;

public class TableSpacePanel {

  private static final long   serialVersionUID   =1L;

  /**
   * Connection name, passed both to the query lookup and to the grid.
   */
  String _conn=null;
  
  String ts_sql=null;
  
  ResultSetTable             _grid               = new ResultSetTable();
  
  public TableSpacePanel(String conn){

    _conn=conn;
    
    setupSql();
  }
  
  private void setupSql()
  {
  // ts_sql is still null when the constructor calls this, so each instance loads the SQL once.
  if (ts_sql == null)
    {
    // Load the tablespace SQL from the query XML
    ts_sql = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/status/StatusSql.xml").getQuery(
          "tablespace", _conn).getSql();
    }
  }
  
  public JScrollPane getPanel() {
    _grid.setQuery(_conn, ts_sql,null,null);
    
    JScrollPane sp = new JScrollPane(_grid, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    
    // The row header sits in its own viewport, so the scroll pane scrolls it vertically with the
    // grid but never sideways.
    JViewport jvp = new JViewport();
    jvp.setView(_grid.getRowHeader());

    jvp.setPreferredSize(_grid.getRowHeader().getMaximumSize());
    sp.setRowHeader(jvp);


    try {
      // If opening fails, the error is logged and the scroll pane is still returned.
      _grid.open(new RaptorGridTaskWrapper(StatusPanelArb.getString("MANAGE_DATABASE"), IRaptorTaskRunMode.MODAL_OPTIONAL, false, null, null, null));
    }
    catch ( ExecutionException e ) {
      // The first stack frame becomes the log message, and the full exception is attached.
      Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
    }
    
    return sp;
   }
  
  public void refresh(){
    try {
      // Reruns the query that getPanel set on the grid.
      _grid.refresh();
    }
    catch ( ExecutionException e ) {
      Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
    }
  }

}
