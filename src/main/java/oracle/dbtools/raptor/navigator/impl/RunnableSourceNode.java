/*
 * Base for source nodes that can be run and checked for staleness. getRunTarget returns the node
 * itself when the RUNNABLE property parses as true, which DatabaseSourceNode's getProperty
 * reports. getLatestTimeStamp reads the object's last DDL time from sys.all_objects, matching
 * owner, name and type through bind variables. isStale compares that value with the instance's
 * LAST_DDL_TIME property.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.jdeveloper.model.PackagedSource;

public abstract class RunnableSourceNode extends DatabaseSourceNode
  implements PackagedSource
{
  public static final String RUNNABLE_KEY = "RUNNABLE";

  public RunnableSourceNode getRunTarget()
  {
    RunnableSourceNode runTarget = null;
    if(Boolean.parseBoolean((String)getProperty(RUNNABLE_KEY))) {
		runTarget = this;
	}
    return runTarget;
  }

  protected RunnableSourceNode()
  {
  }

  public Object getLatestTimeStamp() {
    String owner = getSchemaName();
    String objectName = getObjectName();
    String objectType = getObjectType();

    // Nodes missing an owner, name or type, and nodes of BLOCK type, return null without querying.
    if ((owner == null) || (objectName == null) || (objectType == null) || ("BLOCK".equals(objectType))) {
      return null;
    }

    Map binds = new HashMap();
    binds.put("OWNER", owner);
    binds.put("OBJECT_NAME", objectName);
    binds.put("OBJECT_TYPE", objectType);

    ResultSetWrapper rsw = null;
    try {
      rsw = 
        DBUtil.getInstance(getConnectionName()).executeQuery(
        "select last_ddl_time from sys.all_objects where owner = :OWNER and object_name = :OBJECT_NAME and object_type = :OBJECT_TYPE", 
        binds);

      ResultSet rs = rsw.getResultSet();
      rs.next();
      return rs.getObject(1);
    } catch (SQLException e) {
      // SQL errors are logged at WARNING and the method returns null. The wrapper is closed in the
      // finally block whenever the query returned one.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    } finally {
      if (rsw != null) {
        rsw.close();
      }
    }
    return null;
  }

  public boolean isStale()
  {
    // Any inequality counts as stale, including a null latest timestamp.
    return !getProperty("LAST_DDL_TIME").equals(getLatestTimeStamp());
  }
}
