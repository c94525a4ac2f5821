package oracle.dbtools.raptor.controls.grid;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wraps a scrollable result set so callers can walk it from the start and then put the cursor back
 * where it was.
 */
public class GridResultSet {
  private ResultSet _rs = null;
  private int cursorIndex = -1;
  private boolean used = false;
  
  GridResultSet() {
  }
  
  void setResultSet(ResultSet rs) throws SQLException {
    this._rs = rs;
    // The row on entry is saved so that done() can restore it.
    this.cursorIndex = _rs.getRow();
  }
  
  public boolean next() throws SQLException {
    // On the first call the cursor is moved before the first row, so next() then lands on it and
    // iteration begins at the first row.
    if (!used) {
      _rs.beforeFirst();
    }
    used = true;
    return _rs.next();
  }

  /**
   * This needs to be called after all gets are done.
   * 
   * @throws SQLException
   */
  public void done() throws SQLException {
      // Moves the cursor back to the row saved in setResultSet.
      _rs.absolute(cursorIndex);
  }

  boolean isUsed() {
    return used;
  }
  
  public int getRow() throws SQLException {
    return _rs.getRow();
  }
  

  public Object getObject(int columnIndex) throws SQLException {
    return _rs.getObject(columnIndex);
  }
}
