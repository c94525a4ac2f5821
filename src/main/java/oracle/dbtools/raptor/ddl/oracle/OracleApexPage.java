/*
 * Exports one page of an APEX application as script text. getDDL stores the application's
 * workspace id in the object's bind dictionary and initializes the OWA CGI environment. It then
 * runs apex_util.export_application_page into the OWA page buffer, reads the buffer back through
 * getOWA and trims the header. APPLICATION_ID and PAGE_ID must already be in the dictionary. The
 * remaining IObjectDDL methods return null or ignore their input.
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

public class OracleApexPage implements IObjectDDL {
  public OracleApexPage() {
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
      // Added to the DBObject's own dictionary, so it persists there and is what :WORKSPACE_ID in
      // the export call binds to.
      dbObject.getDictionary().put("WORKSPACE_ID",workspace);
      String init ="declare  nm     owa.vc_arr;    vl     owa.vc_arr;    begin   nm(1) := 'WEB_AUTHENT_PREFIX';  vl(1) := 'WEB$';  owa.init_cgi_env( 1, nm, vl );  sys.htp.htbuf_len := 84;  end;";
      DBUtil util = DBUtil.getInstance(dbObject.getConnectionName());
      // The OWA environment must be set up before the export so its htp output goes into a page
      // buffer that getOWA can read.
      util.execute(init, dbObject.getDictionary());
      util.execute("begin apex_util.export_application_page(p_application_id=>:APPLICATION_ID,p_workspace_id=>:WORKSPACE_ID,p_page_id=>:PAGE_ID); end; ", dbObject.getDictionary());
      String owa = getOWA(dbObject);
      // drop the page header up to the first blank line
      int body = owa == null ? -1 : owa.indexOf("\n\n");
      if (body >= 0) {
        // Keeps the blank-line separator: "Header: x\n\nbody" becomes "\n\nbody"; a buffer with no
        // blank line is returned whole.
        owa = owa.substring(body);
      }
      return owa;
    }

  private String getSGID(DBObject dbObject) {
    DBUtil util = DBUtil.getInstance(dbObject.getConnectionName());
    String query = "select workspace_id from apex_applications where application_id = :APPLICATION_ID";
    return util.executeReturnOneCol(query, dbObject.getDictionary());
  }

    @Override
    public String getGrantsDDL(DBObject dbObject) throws Exception {
      return null;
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
        // Same path as getDDL, including the dictionary update.
        return getDDL(dbObject);
    }

    @Override
    public void setFilter(String f) {

    }

  /**
   * Reads the session's OWA page buffer into one string. Up to 999999 lines are requested,
   * OWA.GET_PAGE sets l_num to the number returned, and the lines are concatenated into a
   * temporary CLOB passed back through the single out parameter. A SQLException is logged at
   * WARNING and yields null.
   */
  public String getOWA(DBObject dbObject) {
    CallableStatement proc_stmt = null;
    String output = null;
    try {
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
      output = temp.getSubString(1, (int)temp.length());
    } catch (SQLException e) {
      Logger.getLogger(this.getClass().getName()).
        log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } finally {
      if (proc_stmt != null) {
        try {
          // Errors on close are ignored so they do not replace the result.
          proc_stmt.close();
        } catch (Exception e) {
          // do nothing
        }
      }
    }
    return output;
  }


}
