/*
 * Exports an APEX application as script text. getDDL looks up the application's workspace id and
 * stores it in the object's bind dictionary, then initializes the OWA CGI environment. Next it
 * runs apex_util.export_application, so the export is written into the OWA page buffer. getOWA
 * then pulls that buffer back as one string, and getDDL trims the header. The dictionary must
 * already hold APPLICATION_ID, because both the lookup and the export bind it. The other
 * IObjectDDL operations return null or do nothing.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ddl.IObjectDDL;
import oracle.dbtools.raptor.utils.DBObject;

public class OracleApex implements IObjectDDL {

  public OracleApex() {
        super();
    }

    @Override
    public String getCopyDDL(DBObject dbObject) throws Exception {
        return null;
    }

    @Override
    public String getDDL(DBObject dbObject) throws Exception {
      // do this to get workspace id
      String workspace = getSGID(dbObject);
      // WORKSPACE_ID is written into the DBObject's own dictionary, so it stays there for later
      // calls on the same object and is what :WORKSPACE_ID in the export call binds to.
      dbObject.getDictionary().put("WORKSPACE_ID",workspace);
      // Sets one CGI variable and the htp buffer length so the export's htp output has an
      // initialized page buffer to land in; it has to run before the export call.
      String init ="declare  nm     owa.vc_arr;    vl     owa.vc_arr;    begin   nm(1) := 'WEB_AUTHENT_PREFIX';  vl(1) := 'WEB$';  owa.init_cgi_env( 1, nm, vl );  sys.htp.htbuf_len := 84;  end;";
      DBUtil util = DBUtil.getInstance(dbObject.getConnectionName());
      util.execute(init, dbObject.getDictionary());
      // export the application into the OWA page buffer
      util.execute("begin apex_util.export_application(p_application_id=>:APPLICATION_ID,p_workspace_id=>:WORKSPACE_ID); end; ", dbObject.getDictionary());
      String owa = getOWA(dbObject);
      // A null result means getOWA caught and logged a SQLException; it is raised here instead of
      // being returned as an empty script.
      if (owa == null) {
        throw new SQLException("Could not read the OWA page buffer for the application export");
      }
      // drop the page header up to the first blank line
      int body = owa.indexOf("\n\n");
      if (body >= 0) {
        // The cut keeps the blank-line separator: for "Header: x\n\nbody" indexOf points at the
        // first of the two newlines, so the result is "\n\nbody". A buffer with no blank line is
        // returned whole.
        owa = owa.substring(body);
      }
      return owa;
    }

  /**
   * Reads the workspace id for the application whose id is bound from APPLICATION_ID in the
   * dictionary.
   */
  private String getSGID(DBObject dbObject) {
    DBUtil util = DBUtil.getInstance(dbObject.getConnectionName());
      String query = "select workspace_id from apex_applications where application_id = :APPLICATION_ID";
    return util.executeReturnOneCol(query,dbObject.getDictionary());
  }

    @Override
    public String getDDL(DBObject dbObject, String type) throws Exception {
        return null;
    }

    @Override
    public ArrayList<DBObject> getSchemaObjects(Connection connection, String s, String s1) throws Exception {
        return null;
    }

    @Override
    public String getScriptDDL(DBObject dbObject) throws Exception {
        // Script output takes the same export path, so it also writes WORKSPACE_ID into the
        // dictionary.
        return getDDL(dbObject);
    }

    @Override
    public void setFilter(String f) {

    }

    @Override
    public String getGrantsDDL(DBObject dbObject) throws Exception {
      return null;
    }

  /**
   * Drains the session's OWA page buffer. l_num starts at 999999 as the most lines to fetch,
   * OWA.GET_PAGE sets it to the count actually returned, and each line is appended to a temporary
   * CLOB bound as the single out parameter. Any SQLException is logged at WARNING with the first
   * stack frame as the message and yields null.
   */
  public String getOWA(DBObject dbObject) {
    CallableStatement proc_stmt = null;
    String output = null;
    try {
      // read the OWA page buffer into a CLOB
      proc_stmt = dbObject.getConnection().prepareCall(
        "declare  " +
          "  l_buf  varchar2(32767);  " +
          "  l_clob CLOB;  " +
          "  l_lines htp.htbuf_arr;  " +
          "  l_num   number := 999999;" +
          "  begin  " +
          "  dbms_lob.createtemporary(l_clob, TRUE);  " +
          "  OWA.GET_PAGE(l_lines, l_num);  " +
          "  for i in 1..l_num loop  " +
          "    dbms_lob.append(l_clob,l_lines(i));  " +
          "  end loop;  " +
          "  ? := l_clob; end;");
      proc_stmt.registerOutParameter(1, Types.CLOB);
      proc_stmt.execute();
      Clob temp = proc_stmt.getClob(1);
      // The whole CLOB is read in one call; its length is cast to int, so the text must fit in a
      // single Java String.
      output = temp.getSubString(1, (int)temp.length());
    } catch (SQLException e) {
      Logger.getLogger(this.getClass().getName()).
        log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } finally {
      if (proc_stmt != null) {
        try {
          // Close failures are swallowed so they cannot replace the result or the logged error.
          proc_stmt.close();
        } catch (Exception e) {
          // do nothing
        }
      }
    }
    return output;
  }


}
