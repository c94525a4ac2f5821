/*
 * Gathers the input of an export in one of two modes: database objects (DBO) or a query result
 * table (QUERY). The DBO constructors fill an input list and, unless multi-select is off, a
 * sub-list of tables, views and materialized views whose data can be exported. They then take
 * connection settings from the first input object. The list of ExportDataObject entries is built
 * lazily on first access and rebuilt once the allow-LOBs flag changes. Every entry receives this
 * object, so it can read the connection name and flags held here.
 */
package oracle.dbtools.raptor.export;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTable;

import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.datatools.core.ExportDataObject;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

public class ExportObjects {
    
  /**
   * The two values of _dataObjectType; isDataObjectTypeDBO and isDataObjectTypeQuery test against
   * them.
   */
  private static final int DBO = 0;
  private static final int QUERY = 1;  
  
  public static String VIEW = "VIEW";
  public static String EDITION_VIEW = "EDITION_VIEW";
  public static String TYPE = "TYPE";
  public static String TRIGGER = "TRIGGER";
  public static String TABLE = "TABLE";
  public static String SEQUENCE = "SEQUENCE";
  public static String PROCEDURE = "PROCEDURE";
  public static String PACKBODY = "PACKAGE BODY";
  public static String PACKSPEC = "PACKAGE";
  public static String MATVIEW = "MATERIALIZED VIEW";
  public static String INDEX = "INDEX";
  public static String FUNCTION = "FUNCTION";
  public static String DBLINK = "DATABASE LINK";
  public static String SYNONYM = "SYNONYM";
  public static String MATVIEWLOG = "MATERIALIZED VIEW LOG";
  public static String DIRECTORY = "DIRECTORY";
  public static String QUEUE = "QUEUE";
  public static String CONSTRAINT = "CONSTRAINT";
  public static String REFCONSTRAINT = "REFCONSTRAINT";
  public static String QUEUETABLE = "QUEUE TABLE";
  public static String APEX = "APEX";
  public static String APEX_PAGE = "APEX_PAGE";
  public static String DATA = "DATA";
  public static String DROP = "DROP";
  /**
   * Only returned by getDataObjectTypes; the check that fills the data lists is isDataObject,
   * which matches TABLE, VIEW and MATVIEW.
   */
  public static String[] DATA_OBJECT_TYPES =
    new String[] { TABLE, VIEW, MATVIEW, EDITION_VIEW };
  public static String[] DATA_OBJECT_URL_TYPES =
    new String[] { TABLE, VIEW, EDITION_VIEW, "MATERIALIZED+VIEW" };
    
  private int _dataObjectType; // the data object type

  private List<DBObject> _inputDBObjectList; //the input DB objects
  /**
   * Filled only when multi-select is not off, and only with objects that pass isDataObject.
   */
  private List<DBObject> _inputDataDBObjectList; //input DB objects that can have their data exported
  private ArrayList<URL> _exportDBObjectList = new ArrayList<URL>(); //objects selected for export
  private String _schema = null;
  private String _connName = ""; //current connection name
  private boolean _isOracle = true;
  private boolean _isTimesTen = false;
  private boolean _isAllowLobs = true;
  /**
   * In QUERY mode the constructor puts the single table entry here; in DBO mode setEDOList adds
   * one entry per exportable input object.
   */
  private List<ExportDataObject> _EDOList = new LinkedList<ExportDataObject>(); //a list of objects we can export data from
  private boolean _isEDOListInit = false; //whether _EDOList has been populated
  /**
   * Set when isAllowLobs changes the flag; getExportDataObjectList then re-initializes every entry
   * and clears it.
   */
  private boolean _isGenEDOListReq = false;
  
  /**
   * Leaves both input lists null, so isAnyInput is false and setEDOList adds nothing.
   */
  public ExportObjects() {
    this._dataObjectType = ExportObjects.DBO;
  }
  
  public ExportObjects(JTable resultTable) {
    this(resultTable, ((IResultSetTableModel)resultTable.getModel()).getConnectionName());
  }
  
  /**
   * The table entry is created here but only initialized later, when setEDOList runs on first
   * access.
   */
  public ExportObjects(JTable resultTable, String connName) {
    this._dataObjectType = ExportObjects.QUERY;
    this.initConnectionProperties(connName);
    this._EDOList.add(new ExportDataObject(resultTable, this));
  }
  
  public ExportObjects(DBObject dbObject) {
    this(dbObject, false);
  }
  
  /**
   * With isMultiSelectOff true the object still becomes input, but the data list stays empty, so
   * no data export entries are built for it.
   */
  public ExportObjects(DBObject dbObject, boolean isMultiSelectOff) {
    this.initForDBOExport(dbObject, isMultiSelectOff);
  }
  
  public ExportObjects(List<DBObject> dbObjectList) {
    this(dbObjectList, false);
  }
  
  public ExportObjects(List<DBObject> dbObjectList, boolean isMultiSelectOff) {
    this.initForDBOExport(dbObjectList, isMultiSelectOff);
  }
  
  public ExportObjects(DBObject[] dbObjectArr) {
    this(dbObjectArr, false);
  }
  
  public ExportObjects(DBObject[] dbObjectArr, boolean isMultiSelectOff) {
    this.initForDBOExport(dbObjectArr, isMultiSelectOff);
  }
  
  public boolean isAnyInput() {
    return this._inputDBObjectList != null && !this._inputDBObjectList.isEmpty();
  }
  
  public boolean isAnyInputDataExportable() {
    return this._inputDataDBObjectList != null && !this._inputDataDBObjectList.isEmpty();
  }
  
  private void initForDBOExport(DBObject dbObject, boolean isMultiSelectOff) {
    this.initForDBOExport(isMultiSelectOff);
    this._inputDBObjectList.add(dbObject);
    if (!isMultiSelectOff) {
      this.addToInputDataList(dbObject);
    }
    this.initConnectionProperties();
  }
  
  /**
   * Null array slots are skipped; the list overload below does no such check.
   */
  private void initForDBOExport(DBObject[] dbObjectArr, boolean isMultiSelectOff) {
    this.initForDBOExport(isMultiSelectOff);
    for (DBObject dbObject : dbObjectArr) {
      if (dbObject != null) {
        this._inputDBObjectList.add(dbObject);
        if (!isMultiSelectOff) {
          this.addToInputDataList(dbObject);
        }
      }  
    }
    this.initConnectionProperties();
  }
  
  private void initForDBOExport(List<DBObject> dbObjectList, boolean isMultiSelectOff) {
    this.initForDBOExport(isMultiSelectOff);
    // The caller's list itself becomes the input list, replacing the empty one just created, so
    // later changes to that list show here.
    this._inputDBObjectList = dbObjectList;
    if (!isMultiSelectOff) {
      for (DBObject dbObject : dbObjectList) {
        this.addToInputDataList(dbObject);
      }
    }
    this.initConnectionProperties();
  }
  
  /**
   * Must run first in each overload, because it creates the lists they add to and sets DBO mode.
   */
  private void initForDBOExport(boolean isMultiSelectOff) {
    this._dataObjectType = ExportObjects.DBO;
    this._inputDBObjectList = new LinkedList<DBObject>();
    this._inputDataDBObjectList = new LinkedList<DBObject>();
  }
  
  private void addToInputDataList(DBObject dbObject) {
    if (this.isDataObject(dbObject)) {
      this._inputDataDBObjectList.add(dbObject);
    }
  }
  
  private boolean isDataObject(DBObject dbObject) {
    return ExportObjects.TABLE.equals(dbObject.getObjectType()) 
          || ExportObjects.VIEW.equals(dbObject.getObjectType()) 
          || ExportObjects.MATVIEW.equals(dbObject.getObjectType());
  }
  
  public String[] getDataObjectTypes() {
    return ExportObjects.DATA_OBJECT_TYPES;
  }
  
  public String[] getDataObjectURLTypes() {
    return ExportObjects.DATA_OBJECT_URL_TYPES;
  }
  
  public boolean isDataObjectTypeDBO() {
    return this._dataObjectType == ExportObjects.DBO;
  }
  
  public boolean isDataObjectTypeQuery() {
    return this._dataObjectType == ExportObjects.QUERY;
  }
  
  public int getDataObjectType() {
    return this._dataObjectType;
  }
  
  /**
   * Builds the list if needed and returns null when it is empty; unlike getExportDataObjectList it
   * does not re-initialize entries after an allow-LOBs change.
   */
  public ExportDataObject getFirstExportDataObject() {
    if (!this._isEDOListInit) {
      this.setEDOList();
    }
    return this._EDOList.size() > 0 ? this._EDOList.get(0) : null;
  }
 
  public List<ExportDataObject> getExportDataObjectList() {
    if (!this._isEDOListInit) {
      this.setEDOList();
    }
    // Re-initializes existing entries in place rather than creating new ones.
    if (this._isGenEDOListReq) {
      this.reGenEDOList();
    }
    return this._EDOList;
  }
  
  public void setExportDataObjectList(List<ExportDataObject> edoList) {
    this._EDOList = edoList;
  }
  
  public void addExportDataObject(ArrayList<URL> urlObjectArr) {
    for (URL urlObject : urlObjectArr) {
      this.addExportDataObject(urlObject);
    }  
  }
  
  public void addExportDataObject(Object[] urlObjectArr) {
    for (Object obj : urlObjectArr) {
      URL urlObject = (URL)obj;
      this.addExportDataObject(urlObject);
    }  
  }
  
  /**
   * Returns null when the URL is already listed. Otherwise it returns the new entry, even when
   * that entry is not a table, view or materialized view and so is left out of the list.
   */
  public ExportDataObject addExportDataObject(URL urlObject) {
    ExportDataObject edo = null;
    if (this.getEDOIndex(urlObject) == -1) {
       edo = new ExportDataObject(urlObject, this);
       if (isDataObject(edo.getDBObject())) {
          this._EDOList.add(edo);
       }
    }
    return edo;
  }
  
  private void reGenEDOList() {
    for (ExportDataObject exportDataObject : this._EDOList) {
      exportDataObject.init();
    }
    this._isGenEDOListReq = false;
  
  } 
  
  public List<DBObject> getInputDBObjectList() {
    return this._inputDBObjectList;
  }
  
  public DBObject getInputDBObject(URL url) {
    if (this._inputDBObjectList != null) {
      for (DBObject dbObject : this._inputDBObjectList) {
        if (dbObject.getURL().equals(url)) {
          return dbObject;
        }
      }
    }  
    return null;
  }
  
  public ArrayList<URL> getInputURLList() {
    return this.getObjectListURL(this._inputDBObjectList);
  }
  
  public ArrayList<URL> getExportURLList() {
    return this._exportDBObjectList;
  }
  
  public void setExportURLList(ArrayList<URL> exportURLList) {
    this._exportDBObjectList = exportURLList;
  }
  
  public ArrayList<URL> getExportDataURLList() {
    ArrayList<URL> exportDataURLList = new ArrayList<URL>();
    for (ExportDataObject exportDataObject : this.getExportDataObjectList()) {
      exportDataURLList.add(exportDataObject.getUrl());
    }
    return exportDataURLList;
  }
  
  public boolean isGenListRequired() {
    return this._isGenEDOListReq;
  }
  
  public void isGenListRequired(boolean isGenListRequired) {
    this._isGenEDOListReq = isGenListRequired;
  }
  
  /**
   * Derived only once the data object list has been built: the schema of the first entry is
   * cached, so a later setSchema or first derivation sticks until changed again.
   */
  public String getSchema() {
    if (this._schema == null && this._isEDOListInit) {
      if (this.getFirstExportDataObject() != null && this.getFirstExportDataObject().getDBObject() != null) {
        this._schema = this.getFirstExportDataObject().getDBObject().getSchemaName();
      }
    }
    return this._schema;
  }
  
  public void setSchema(String schema) {
    this._schema = schema;
  }
  
  public String getConnName() {
    return this._connName;
  }
  
  public void setConnName(String connName) {
    this._connName = connName;
  }
  
  public boolean isAllowLobs() {
    return this._isAllowLobs;
  }
    
  /**
   * The flag is raised only on a real change: with the current value true, passing false gives
   * !true == false, which is true, so a rebuild is requested; passing true again gives false and
   * leaves the flag as it was.
   */
  public void isAllowLobs(boolean isAllowLobs) {
    if (!this._isAllowLobs == isAllowLobs) {
      this._isGenEDOListReq = true;
    }
    this._isAllowLobs = isAllowLobs; 
  }
  
  public boolean isOracle() {
    return this._isOracle;
  }
  
  public void isOracle(boolean isOracle) {
    this._isOracle = isOracle;
  }
  
  public boolean isTimesTen() {
    return this._isTimesTen;
  }
    
  public void isTimesTen(boolean isTimesTen) {
    this._isTimesTen = isTimesTen;
  }
  
  /**
   * Connection settings come from the first input object only; with no input the defaults (empty
   * name, Oracle true, TimesTen false) remain.
   */
  private void initConnectionProperties() {
    if (this.isAnyInput()) {
      this.initConnectionProperties(this._inputDBObjectList.get(0).getConnectionName());
    }
  }
  
  /**
   * Asks the Connections registry whether the named connection is Oracle or TimesTen and stores
   * both answers for the entries to read.
   */
  public void initConnectionProperties(String connName) {
    this._connName = connName;
    this._isOracle = Connections.getInstance().isOracle(this._connName);
    this._isTimesTen = Connections.getInstance().isTimesTen(this._connName);
  }
  
  private ArrayList<URL> getObjectListURL(List<DBObject> dbObjectList) {
    ArrayList<URL> urlList = new ArrayList<URL>(); 
    if (dbObjectList != null && !dbObjectList.isEmpty()) {
      for (DBObject dbObject : dbObjectList) {
        urlList.add(dbObject.getURL());
      }
    }
    return urlList;
  }
  
  /**
   * Keeps, in input order, the non-null URLs whose base type exactly equals the given type, for
   * example TABLE.
   */
  public List<URL> getURLListForType(ArrayList<URL> inURLList, String type) {
    List<URL> outURLList = new ArrayList<URL>();
    for (URL url : inURLList) {
      if (url != null && DBURLFormatHelper.getBaseType(url).equals(type)) {
        outURLList.add(url);  
      }
    }
    return outURLList;
  }
  
  /**
   * In DBO mode one entry is created from each data object's URL; in QUERY mode the entry added by
   * the constructor is initialized. Either way the list now counts as fresh, so a pending rebuild
   * request is dropped.
   */
  private void setEDOList() {
    if (this._dataObjectType == ExportObjects.DBO && this._inputDataDBObjectList != null) {
      for (DBObject dataDBObject : this._inputDataDBObjectList) {
        ExportDataObject exportDataObject = new ExportDataObject(dataDBObject.getURL(), this);
        this._EDOList.add(exportDataObject);
      }   
    } else if (this._dataObjectType == ExportObjects.QUERY){
      this._EDOList.get(0).init();
    }
    this._isEDOListInit = true;
    this._isGenEDOListReq = false;
  }
  
  /**
   * Linear search by URL equality; the URL must not be null, since equals is called on it.
   */
  public int getEDOIndex(URL url) {
    for (int ri=0; ri<this._EDOList.size(); ri++) {
      if (url.equals(this._EDOList.get(ri).getUrl())) {
        return ri;
      }
    }
    return -1;    
  } 
  
}
