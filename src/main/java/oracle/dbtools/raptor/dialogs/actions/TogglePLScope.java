/*
 * Reads the PL/Scope setting of the current session from v$parameter, reports whether identifier
 * collection is on, then alters the session to the opposite value. A missing connection, a
 * database older than 11g or a failing query each show an error dialog and stop before any change.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class TogglePLScope extends AbstractMenuAction {
  
  @Override
  public void launch() {
    try {
      Statement s = null;
      Connection c = null;
      try {
        c = getDBObject().getConnection();
      } catch (Exception e) {
        MessageDialog.error(Ide.getMainWindow(), Messages.getString("TogglePLScope.0"), Messages.getString("TogglePLScope.1"), null);
        return;
      }
      // Stops with an error when the database is older than 11g, before any query is run.
      if (!DBUtil.checkVersion(c, null, DBUtil.ORACLE11g_VERSION)) {
        MessageDialog.error(Ide.getMainWindow(), Messages.getString("TogglePLScope.2"), Messages.getString("TogglePLScope.3"), null);
        return;
      }
      s = c.createStatement();
      ResultSet resultSet = null;
      try {
      resultSet = s.executeQuery("select value from v$parameter where lower(name) = 'plscope_settings'");
      } catch (Exception e) {
        MessageDialog.error(Ide.getMainWindow(), Messages.getString("TogglePLScope.5"), Messages.getString("TogglePLScope.6"), null);
        return;
      }
      resultSet.next();
      String currentSettings = resultSet.getString("value");
      resultSet.close();
      // Only the exact value IDENTIFIERS:ALL counts as on; any other value, or null, leads to
      // switching to IDENTIFIERS:ALL.
      boolean on = "IDENTIFIERS:ALL".equals(currentSettings);
      MessageDialog.information(Ide.getMainWindow(), Messages.getString("TogglePLScope.9") + (on?Messages.getString("TogglePLScope.10"):Messages.getString("TogglePLScope.11")), "PLSCOPE_SETTINGS", null);
      // The change is made with alter session, so it lasts only for this connection's session.
      if (on) {
        s.execute("alter session set PLSCOPE_SETTINGS='IDENTIFIERS:NONE'");
      } else {
        s.execute("alter session set PLSCOPE_SETTINGS='IDENTIFIERS:ALL'");
      }
      s.close();
    } catch (Exception e) {
      // Other checked exceptions, such as a failing alter session, surface unchecked to the
      // caller.
      throw new RuntimeException(e);
    }
  }
  
}
