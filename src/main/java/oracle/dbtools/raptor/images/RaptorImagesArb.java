/*
 * Static front end to the image and text resource bundle named by BUNDLE_NAME. Each static
 * accessor forwards its key to one private instance, built at class initialization with this
 * class's class loader. The public constants are lookup keys, and each holds a string equal to its
 * own name, so callers may pass either the constant or the literal.
 */
package oracle.dbtools.raptor.images;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class RaptorImagesArb extends MessagesBase {
  /**
   * Like every key here, TRIGGER_DISBALED holds a value spelled exactly as its name, so a lookup
   * by literal string must copy this spelling letter for letter.
   */
  public static final String TRIGGER_DISBALED = "TRIGGER_DISBALED";
  public static final String EDIT_PKG = "EDIT_PKG";
  public static final String JAVA_FOLDER = "JAVA_FOLDER";
  public static final String EDIT_CODE_WRITE = "EDIT_CODE_WRITE";
  public static final String APEX_ICON_64 = "APEX_ICON_64";
  public static final String NOT_CONVERTED = "NOT_CONVERTED";
  public static final String GENERATED_TABLE = "GENERATED_TABLE";
  public static final String SQL_TUNING_ADVISOR = "SQL_TUNING_ADVISOR";
  /**
   * Folder keys such as SEQUENCE_FOLDER are independent keys. Nothing in this class derives
   * FUNCTION_FOLDER from FUNCTION or the reverse, so each key needs its own bundle entry.
   */
  public static final String SEQUENCE_FOLDER = "SEQUENCE_FOLDER";
  public static final String MATERIALIZED_VIEW_FOLDER = "MATERIALIZED_VIEW_FOLDER";
  public static final String EXC = "EXC";
  public static final String APEX_PAGE_ICON = "APEX_PAGE_ICON";
  public static final String STRING = "STRING";
  public static final String CASE = "CASE";
  public static final String FUNCTION = "FUNCTION";
  public static final String JOB_FOLDER = "JOB_FOLDER";
  public static final String PROCEDURE = "PROCEDURE";
  /**
   * The *_ENA keys, from NEXT_ENA to PREV_ENA, are scattered rather than grouped. The whole list
   * follows no alphabetical or other visible order, so find a key by its name rather than its
   * position.
   */
  public static final String NEXT_ENA = "NEXT_ENA";
  public static final String PRODUCT = "PRODUCT";
  public static final String FUNCTION_FOLDER = "FUNCTION_FOLDER";
  public static final String PACKAGE = "PACKAGE";
  public static final String MVIEW_LOG = "MVIEW_LOG";
  public static final String SORTDESCENDING_ENA = "SORTDESCENDING_ENA";
  public static final String CREATERTS = "CREATERTS";
  public static final String PARTITIONED_TABLE = "PARTITIONED_TABLE";
  public static final String DB_W_PLUG = "DB_W_PLUG";
  public static final String USERS = "USERS";
  public static final String CONNECTIONS_FOLDER = "CONNECTIONS_FOLDER";
  public static final String RECYCLE_BIN_FULL = "RECYCLE_BIN_FULL";
  public static final String TYPE_FOLDER = "TYPE_FOLDER";
  public static final String PRIVATE_FUNCTION = "PRIVATE_FUNCTION";
  public static final String ERASER = "ERASER";
  public static final String SORTNONE_ENA = "SORTNONE_ENA";
  public static final String APEX_ICON = "APEX_ICON";
  public static final String COPY = "COPY";
  public static final String SQLDEV_LARGE = "SQLDEV_LARGE";
  public static final String FILES = "FILES";
  public static final String PUB_DBLINKS = "PUB_DBLINKS";
  public static final String PUB_SYNONYM = "PUB_SYNONYM";
  public static final String SIGMA = "SIGMA";
  public static final String EDIT_PROC = "EDIT_PROC";
  public static final String BUG_OVERLAY = "BUG_OVERLAY";
  public static final String DATABASELINK_FOLDER = "DATABASELINK_FOLDER";
  public static final String SCHEMA = "SCHEMA";
  public static final String PACKAGE_FOLDER = "PACKAGE_FOLDER";
  public static final String EXTERNAL_TABLE = "EXTERNAL_TABLE";
  public static final String EDIT_FUNCTION = "EDIT_FUNCTION";
  public static final String MY_DOCUMENTS = "MY_DOCUMENTS";
  public static final String EDIT = "EDIT";
  public static final String INVALID = "INVALID";
  public static final String EDIT_CODE = "EDIT_CODE";
  public static final String DBMS_OUTPUT = "DBMS_OUTPUT";
  public static final String SQLDEV_HEADER = "SQLDEV_HEADER";
  public static final String DELETE = "DELETE";
  public static final String INDEX_FOLDER = "INDEX_FOLDER";
  public static final String COMPILE_DEBUG = "COMPILE_DEBUG";
  public static final String REPORT = "REPORT";
  public static final String CUT = "CUT";
  public static final String RUNTABLE = "RUNTABLE";
  public static final String RUN = "RUN";
  public static final String SCHEMA_FOLDER = "SCHEMA_FOLDER";
  public static final String PASTE = "PASTE";
  public static final String APEX_FOLDER = "APEX_FOLDER";
  public static final String JOB = "JOB";
  public static final String UNSHAREDWORKSHEET = "UNSHAREDWORKSHEET";
  public static final String BOOLEAN = "BOOLEAN";
  public static final String SHUTTLE_UP = "SHUTTLE_UP";
  public static final String SPEECHBUBBLE = "SPEECHBUBBLE";
  public static final String TEMPORARY_TABLE = "TEMPORARY_TABLE";
  public static final String IOT = "IOT";
  public static final String DATE = "DATE";
  public static final String RECENTACTIVITIES_QUALIFIER = "RECENTACTIVITIES_QUALIFIER";
  public static final String TRIGGER_FOLDER = "TRIGGER_FOLDER";
  public static final String XML_SCHEMAS = "XML_SCHEMAS";
  public static final String SHUTTLE_DOWN_ALL = "SHUTTLE_DOWN_ALL";
  /**
   * NewConnectionItem passes the literal "DB", which equals this constant, to getIcon for its
   * connection icon.
   */
  public static final String DB = "DB";
  public static final String PINNED = "PINNED";
  public static final String TELESCOPE = "TELESCOPE";
  public static final String PROCEDURE_FOLDER = "PROCEDURE_FOLDER";
  public static final String TABLE_FOLDER = "TABLE_FOLDER";
  public static final String PUB_SYNONYM_FOLDER = "PUB_SYNONYM_FOLDER";
  public static final String SQLWORKSHEET = "SQLWORKSHEET";
  public static final String VIEW_FOLDER = "VIEW_FOLDER";
  public static final String OTHER_TABLES = "OTHER_TABLES";
  public static final String EDIT_CODE_BROKEN = "EDIT_CODE_BROKEN";
  public static final String PARTITION = "PARTITION";
  public static final String OWA_OUTPUT = "OWA_OUTPUT";
  public static final String PRIVATE_PROCEDURE = "PRIVATE_PROCEDURE";
  public static final String SHUTTLE_DOWN = "SHUTTLE_DOWN";
  public static final String EXCLAMATION = "EXCLAMATION";
  public static final String AUTOTRACE = "AUTOTRACE";
  public static final String SORTASCENDING_ENA = "SORTASCENDING_ENA";
  public static final String RECYCLE_BIN = "RECYCLE_BIN";
  public static final String LAST_ENA = "LAST_ENA";
  public static final String SQLDEV = "SQLDEV";
  public static final String TASK_PROGRESS = "TASK_PROGRESS";
  public static final String SHUTTLE_UP_ALL = "SHUTTLE_UP_ALL";
  public static final String COMPILE = "COMPILE";
  public static final String FIRST_ENA = "FIRST_ENA";
  public static final String COLUMN = "COLUMN";
  public static final String PREV_ENA = "PREV_ENA";
  public static final String DESKTOP = "DESKTOP";
  public static final String OBJECT_FOLDER = "OBJECT_FOLDER";
  public static final String SYNONYM_FOLDER = "SYNONYM_FOLDER";
  public static final String SNIPPET = "SNIPPET";
  public static final String PLUG_OVERLAY = "PLUG_OVERLAY";
  public static final String CURSOR = "CURSOR";

  /**
   * Because this is a compile-time constant, the compiler inlines it, so the constructor can use
   * it while INSTANCE is still being built.
   */
  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.images.RaptorImagesArb";
  /**
   * Reading a key constant alone does not initialize this class, because those constants are
   * inlined where they are used. The first call to a static method is what builds INSTANCE.
   */
  private static final RaptorImagesArb INSTANCE =
    new RaptorImagesArb();

  /**
   * Private, so INSTANCE is the only object; it hands the bundle name and this class's loader to
   * MessagesBase.
   */
  private RaptorImagesArb() {
    super(BUNDLE_NAME, RaptorImagesArb.class.getClassLoader());
  }
  /**
   * getString, getImage, format, getIcon and getInteger each forward the key to the matching
   * inherited Impl method on INSTANCE. Their handling of unknown or null keys is therefore decided
   * entirely by MessagesBase.
   */
  public static String getString(String aString) {
    return INSTANCE.getStringImpl(aString);
  }
  /**
   * Alias for getString, giving the same result for every key.
   */
  public static String get(String aString) {
    return getString(aString);
  }
  public static Image getImage(String aString) {
    return INSTANCE.getImageImpl(aString);
  }
  /**
   * The varargs array is passed on as one array. For example, format("X") hands formatImpl an
   * empty Object array, not null.
   */
  public static String format(String aString, Object... someObject) {
    return INSTANCE.formatImpl(aString, someObject);
  }
  public static Icon getIcon(String aString) {
    return INSTANCE.getIconImpl(aString);
  }
  public static Integer getInteger(String aString) {
    return INSTANCE.getIntegerImpl(aString);
  }

} // end of class RaptorImagesArb
