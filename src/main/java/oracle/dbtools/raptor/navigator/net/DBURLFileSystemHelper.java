/*
 * Backs navigator URLs with file-system behavior for source objects held in the database. Seven
 * base types count as source: PACKAGE, PACKAGE BODY, TYPE, TYPE BODY, FUNCTION, PROCEDURE and
 * TRIGGER; canWrite, exists and lastModified each test for that same list. Reading fetches the
 * object's source into memory and serves it through CharBufferReader, falling back to the base
 * helper. Write access comes from a session privilege query run under the connection lock and
 * cached per database user name. isReadOnly simply negates that result.
 */
package oracle.dbtools.raptor.navigator.net;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.net.URLFileSystemHelper;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.util.Log;

public class DBURLFileSystemHelper extends URLFileSystemHelper {

  /**
   * DBURLFormatHelper registers its navigator format helper under this protocol, so URLs using it
   * count as DB URLs.
   */
  public static final String DB_PROTOCOL = "sqldev.nav";
  public static final String EDITOR_PROTOCOL = "sqldev.worksheet";

  @Override
  public Icon getDefaultIcon(URL url) {
    return super.getDefaultIcon(url);
  }

  @Override
  public Icon getSystemIcon(URL url) {
    return super.getSystemIcon(url);
  }

  /**
   * Each call goes through canWrite and may run its privilege query.
   */
  @Override
  public boolean isReadOnly(URL url) {
    //prevent editing if you don't have CREATE [ANY] or ALTER [ANY]
    return !canWrite(url);
  }

  @Override
  public boolean canRead(URL url) {
    return true;
  }
  /**
   * Maps a database user name to the last computed write permission. The key ignores schema and
   * object type, so the first answer for a user is reused for every later source URL of that user.
   * Entries are only added, never removed.
   */
  private Map<String,Boolean> writeableSchemas = new HashMap<String,Boolean>();
 
  
  /**
   * Checks for CREATE [ANY] or ALTER [ANY] privilege on source objects and caches the result per user.
   */
  @Override
  public boolean canWrite(URL url) {
    // Stays false when the database is missing, the lock is not obtained or the query throws; none
    // of these outcomes is cached.
    boolean writeable = false;
   
    String baseType = DBURLFormatHelper.getBaseType(url);
    if ("PACKAGE".equals(baseType) ||
       "PACKAGE BODY".equals(baseType) ||
       "TYPE".equals(baseType) ||
       "TYPE BODY".equals(baseType) ||
       "FUNCTION".equals(baseType) ||
       "PROCEDURE".equals(baseType) ||
       "TRIGGER".equals(baseType)) {
        String schema = DBURLFormatHelper.getSchema(url);
        // Privilege object type: TRIGGER for triggers, TYPE for types and type bodies, and
        // PROCEDURE for packages, package bodies, functions and procedures.
        String objectType ="PROCEDURE";
        if ("TRIGGER".equals(baseType)) objectType ="TRIGGER";
        else if ("TYPE".equals(baseType)||"TYPE BODY".equals(baseType)) objectType ="TYPE";
        Connection conn = null;
        Database db = getDatabase(url);
        if (db != null) {
          conn = db.getConnection();
          //lock the connection while the query executes
          {
            ResultSetWrapper rsw = null;
            // If the lock is refused, the check is skipped and the result stays false.
            boolean lock = Connections.getInstance().lock(conn);
            if (lock) {
              // unlock is in the finally block
              try {
                  
                String  userName = db.getUserName();
                Boolean value = writeableSchemas.get(userName);
                if (value!=null){
                  // Returning here still runs the finally block, so the connection is unlocked.
                  return value;
                }
                // Example: user HR opening a trigger in schema SCOTT gives editOther true, so the
                // query looks for CREATE ANY TRIGGER or ALTER ANY TRIGGER; opening HR's own
                // procedure looks for CREATE PROCEDURE or ALTER PROCEDURE. The name comparison is
                // exact and case-sensitive.
                boolean editOther = ! schema.equals(userName);
                String sql = "SELECT 1 FROM session_privs \n"+
                             "WHERE privilege = 'CREATE"+(editOther?" ANY ":" ")+objectType+"' \n"+
                             "OR privilege = 'ALTER"+(editOther?" ANY ":" ")+objectType+"'";

                HashMap<String, Object> bindVars= new HashMap<String, Object>();
                rsw = DBUtil.getInstance(conn).executeQuery(sql, bindVars); 
                ResultSet rs =rsw.getResultSet();
                // A single row for either privilege is enough to allow writing.
                if (rs.next()) {
                    writeable = true;
                }
                writeableSchemas.put(userName, writeable);
              } catch (Exception e) {
                //Log error but go on  
                Log.error(e.getMessage());
              }finally {  
                if (rsw!=null){
                  rsw.close();
                }
                // Runs even when the query throws, so the lock is never left held.
                Connections.getInstance().unlock(conn);
              }
            }
          } 
        }
    } else {
        // Non-source types are always writeable, without any database call.
        writeable = true;
    }
    return writeable;
  }
  
  /**
   * Null when the connection's database cannot be obtained.
   */
  private static Database getDatabase(URL url) {
      Database db = null;
      try{
        db = Connections.getInstance().getDatabase(DBURLFormatHelper.getConnectionName(url), false);
      }catch (DBException e){
       
      }
      return db;
  }

  @Override
  public boolean exists(URL url) {
    String baseType = DBURLFormatHelper.getBaseType(url);
    // Only the seven source types can exist; every other type reports false.
    if ("PACKAGE".equals(baseType) ||
        "PACKAGE BODY".equals(baseType) ||
        "TYPE".equals(baseType) ||
        "TYPE BODY".equals(baseType) ||
        "FUNCTION".equals(baseType) ||
        "PROCEDURE".equals(baseType) ||
        "TRIGGER".equals(baseType)) {
    } else {
      return false;
    }
    //for now just check that the connection exists
    String connectionName = DBURLFormatHelper.getConnectionName(url);
    // A source URL counts as existing when its connection can be obtained; the object itself is
    // not looked up.
    boolean exists = true;
    try {
      exists = Connections.getInstance().getConnection(connectionName, false)!= null;
    } catch (DBException e) {
      exists = false;
    }
    return exists;
  }

  @Override
  public Reader createReader(URL url, String encoding) throws IOException {
    Reader reader = null;
    
    // Source is fetched only for Oracle or TimesTen source URLs; a null fetch falls through to the
    // base helper's reader.
    if (DBURLStreamHandlerFactory.isOracleSource(url) ||
        DBURLStreamHandlerFactory.isOracleTimesTenSource(url)){
      char[] src = DBURLStreamHandlerFactory.fetchSource(url);
      if (src != null) {
        reader = new CharBufferReader(src);
      }
    }
    
    return (reader != null) ? reader : super.createReader(url, encoding);
  }
    
  @Override
  public String toDisplayString(URL url) {
    return super.toDisplayString(url);
  }

  public String getPlatformPathName(URL url) {
    // The URL's default long display text serves as its platform path.
    return ObjectNode.getDefaultLongDisplay(url,null);
  }

   @Override
   public long lastModified(URL url) {
     // Standalone mode never reports a modification time.
     if (RaptorExtensionConstants.isStandAlone()){
       return -1;
     }
     // -1 means unknown: a non-source type, no database, no timestamp, or a DBException.
     long lastModified =  -1;
     String baseType = DBURLFormatHelper.getBaseType(url);

     if ("PACKAGE".equals(baseType) ||
         "PACKAGE BODY".equals(baseType) ||
         "TYPE".equals(baseType) ||
         "TYPE BODY".equals(baseType) ||
         "FUNCTION".equals(baseType) ||
         "PROCEDURE".equals(baseType) ||
         "TRIGGER".equals(baseType)) {
       // get the lastModified from the database provider
       String schemaName = DBURLFormatHelper.getSchema(url);
       String objectName = DBURLFormatHelper.getName(url);
       Database db = getDatabase(url);
       if (db != null) {
         try {
           Long timestamp = db.getTimestamp(baseType, db.getSchema(schemaName), objectName);
           if (timestamp == null) {
             // Not found
             lastModified = -1;
           } else {
             lastModified = timestamp.longValue();
           }
         } catch (DBException e) {
           lastModified = -1;
         }
       }
     }
     return lastModified;
   }
   
   
   /**
    * Serves an in-memory char array fetched from the database as a Reader.
    */
   private static class CharBufferReader extends Reader {
     
     private char[] m_buf;
     /**
      * Index of the next char to read; -1 marks the reader closed.
      */
     private int m_pos;
     
     private CharBufferReader(char[] buf) {
       assert buf != null;
       m_buf = buf;
     }
     
     
    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
      if (m_pos == -1) {
        throw new IOException("Reader closed");
      }
      
      // Copies at most the chars that remain. Example: a 10-char buffer read with len 4 returns 4,
      // 4, 2 and then -1. A len of 0 also returns -1, because rem is then 0.
      int rem = Math.min(len, m_buf.length - m_pos);
      if (rem == 0) {
        return -1;
      }
      System.arraycopy(m_buf, m_pos, cbuf, off, rem);
      m_pos += rem;
      return rem;
    }

    @Override
    public void close() {
      // Sets the closed sentinel, so later reads throw IOException; close can be called
      // repeatedly.
      m_pos = -1;
    }
         
   }



}
