/*
 * Produces DDL text for DBObjects by looking up an IObjectDDL implementation in DDLRegistry and
 * delegating to it. A single shared instance holds the formatting options, an output writer and a
 * target file name with its encoding. Callers must call setFile then openFile, or setWriter,
 * before closeFile. The DDL methods share one pattern: ensure a default format, normalise the
 * object's key, fetch a fresh implementation, then log and rethrow any failure.
 */
package oracle.dbtools.raptor.ddl;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.util.IdeUtil;

public class DDLGenerator {
  /**
   * Guards the lazy creation in getInstance so that concurrent first calls create a single
   * instance.
   */
  private static final Object LOCK = new Object();
  private static DDLGenerator _generator;
  DDLFormat _format;
  Writer _out = null;
  String _file = null;
  String _enc = null;
  ArrayList<DDLMetaObject> _objects = new ArrayList<DDLMetaObject>(); 

  private DDLGenerator() {
  }

  /**
   * Every caller receives the same object, so its format, writer and file settings are shared
   * state.
   */
  public static DDLGenerator getInstance() {
    synchronized (LOCK) {
      if (_generator == null)
        _generator = new DDLGenerator();
    }
    return _generator;
  }

  public void setFormating(DDLFormat format) {
    _format = format;
  }

  public DDLFormat getFormating() {
    return _format;
  }

  /**
   * A null encoding falls back to the IDE encoding, so after this call _enc holds either the given
   * encoding or the IDE's.
   */
  public void setFile(String file, String enc) {
    _file = file;
    if (enc != null) {
      _enc = enc;
    } else {
      _enc = IdeUtil.getIdeEncoding();
    }
  }

  /**
   * Opens a FileOutputStream on _file, which replaces any existing file, and wraps it in a
   * buffered writer using _enc. Without a file name it only logs a warning and returns false.
   */
  public boolean openFile() throws Exception {
    if (_file != null && _enc != null) {
      FileOutputStream fos = new FileOutputStream(_file);
      BufferedOutputStream bw = new BufferedOutputStream(fos);
      _out = new OutputStreamWriter(bw, _enc);
      return true;
    } else
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, Messages.getString("DDLGenerator.0"));
      return false;
  }

  /**
   * _out must already be set by openFile or setWriter. It is flushed before being closed so that
   * buffered text reaches the file.
   */
  public void closeFile() throws IOException {
    _out.flush();
    _out.close();
  }

  /**
   * Gives the DDL methods a default DDLFormat when no format was set.
   */
  private void checkFormat() {
    if (_format == null)
      _format = new DDLFormat();
  }

  public void setWriter(Writer wrt) {
    _out = wrt;
  }

  public Writer getWriter() {
    return _out;
  }

  /**
   * The connection is locked through Connections for the duration of the lookup. A failed lock
   * yields null. So does any exception, including one caused by a key with no registered
   * implementation.
   */
  public ArrayList<DBObject> getSchemaObjects(Connection c, String schema, String type, String key) {
    boolean locked = false;
    Connections cons = Connections.getInstance();
    try {
    if ((locked = cons.lock(c)) == true) {
    IObjectDDL obj = DDLRegistry.getInstanceFor(key);
    return obj.getSchemaObjects(c, schema, type);
    }
    } catch (Exception e) {
      // failures yield no objects
    }
    finally {
      // Unlocks only when the lock was actually acquired, so a failed lock is never released.
      if (locked) {
        cons.unlock(c);
      }
    }
    return null;
  }

  /**
   * Uses the same lookup as getDDL and passes any failure up after logging its message.
   */
  public String getGrants(DBObject obj) throws Exception {
    try {
      checkFormat();
      IObjectDDL ddlObj = getRegistry(obj);
      return ddlObj.getGrantsDDL(obj);
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "getGrantsDDL - " + e.getMessage());
      throw e;
    }
  }

  public String getDDL(DBObject obj) throws Exception {
    try {
      checkFormat();
      IObjectDDL ddlObj = getRegistry(obj);
      return ddlObj.getDDL(obj);
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "getDDL - " + e.getMessage());
      throw e;
    }
  }


  public String getDDL(DBObject obj, String options) throws Exception {
    try {
      checkFormat();
      IObjectDDL ddlObj = getRegistry(obj);
      return ddlObj.getDDL(obj, options);
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "getDDL - " + e.getMessage());
      throw e;
    }
  }
  
  private IObjectDDL getRegistry(DBObject obj) {
    return DDLRegistry.getInstanceFor(getKey(obj));
  }
  
  /**
   * Spaces become underscores first, then public variants reuse the private type's key. For
   * example, "Oracle#PUBLIC SYNONYM" becomes "Oracle#PUBLIC_SYNONYM" and then "Oracle#SYNONYM".
   */
  private String getKey(DBObject obj) {
    String ret = obj.getKey().replace(" ", "_");
    // Public synonyms and database links share the private types' implementation
    if ("Oracle#PUBLIC_SYNONYM".equals(ret)) {
      ret = "Oracle#SYNONYM";
    } else if ("Oracle#PUBLIC_DATABASE_LINK".equals(ret)) {
      ret = "Oracle#DATABASE_LINK";
    }
    return ret;
  }

  // generate copy ddl
  public String getCopyDDL(DBObject obj) throws Exception {
    try {
      checkFormat();
      IObjectDDL ddlObj = getRegistry(obj);
      return ddlObj.getCopyDDL(obj);
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "getDDL - " + e.getMessage());
      throw e;
    }
  }

  // generate script ddl
  public String getScriptDDL(DBObject obj) throws Exception {
    try {
      checkFormat();
      IObjectDDL ddlObj = getRegistry(obj);
      return ddlObj.getScriptDDL(obj);
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "getDDL - " + e.getMessage());
      throw e;
    }
  }
  
}
