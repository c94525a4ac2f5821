/*
 * Gives static access to one localized message bundle. Each method passes its key to a single
 * private instance built on the named bundle and this class's loader, and MessagesBase performs
 * the string lookup, formatting, or image and icon loading. The constants name keys in that bundle
 * so callers need not write them as literals. DatabaseConnection, for example, calls format with
 * "PING_TIME" and the ping time to build its tooltip line.
 */
package oracle.dbtools.raptor.navigator;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Cannot be instantiated from outside; all access goes through the static methods, which share
 * INSTANCE.
 */
public class DatabaseNavigatorResources extends MessagesBase {

  /**
   * Each constant's value is its own name, and it is the value, not the field name, that is looked
   * up in the bundle.
   */
  public static final String EXPORT_DDL_TO_FILE = "EXPORT_DDL_TO_FILE"; //$NON-NLS-1$
  public static final String CONNECTION_FILTER_OPEN = "CONNECTION_FILTER_OPEN"; //$NON-NLS-1$
  public static final String FILTER_MISSING_BOUNDS = "FILTER_MISSING_BOUNDS"; //$NON-NLS-1$
  public static final String EDIT_TABLE_MENU = "EDIT_TABLE_MENU"; //$NON-NLS-1$
  public static final String ERROR_OPENING = "ERROR_OPENING"; //$NON-NLS-1$
  public static final String FILTER_DATE_TODAY = "FILTER_DATE_TODAY"; //$NON-NLS-1$
  public static final String STANDALONE_NAVIGATOR_LABEL = "STANDALONE_NAVIGATOR_LABEL"; //$NON-NLS-1$
  public static final String PLSQLNODE_CONN_SELECT_PROMPT = "PLSQLNODE_CONN_SELECT_PROMPT"; //$NON-NLS-1$
  public static final String OBJECT_FILTER_LOAD = "OBJECT_FILTER_LOAD"; //$NON-NLS-1$
  public static final String MGR_CONFIRM_DEL = "MGR_CONFIRM_DEL"; //$NON-NLS-1$
  public static final String PACKAGED_TAB_NAME = "PACKAGED_TAB_NAME"; //$NON-NLS-1$
  public static final String CONNECTIONS_CBR_CONNECT = "CONNECTIONS_CBR_CONNECT"; //$NON-NLS-1$
  public static final String STANDALONE_NAVIGATOR_MENU = "STANDALONE_NAVIGATOR_MENU"; //$NON-NLS-1$
  public static final String FILTER_FORMAT = "FILTER_FORMAT"; //$NON-NLS-1$
  public static final String PLSQLNODE_WARNINGS = "PLSQLNODE_WARNINGS"; //$NON-NLS-1$
  public static final String EXPORT_DDL_TO_CLIPBOARD = "EXPORT_DDL_TO_CLIPBOARD"; //$NON-NLS-1$
  public static final String CONNECTION_FILTER_CONNECT_ERROR = "CONNECTION_FILTER_CONNECT_ERROR"; //$NON-NLS-1$
  public static final String OBJECT_FILTER_RS_CLOSED = "OBJECT_FILTER_RS_CLOSED"; //$NON-NLS-1$
  public static final String CONNECTIONS_NEW_DB = "CONNECTIONS_NEW_DB"; //$NON-NLS-1$
  public static final String PACKAGED_NAVIGATOR_MENU = "PACKAGED_NAVIGATOR_MENU"; //$NON-NLS-1$
  public static final String ERROR_CLOSING = "ERROR_CLOSING"; //$NON-NLS-1$
  public static final String CREATE_DATABASE_OBJECT = "CREATE_DATABASE_OBJECT"; //$NON-NLS-1$
  public static final String OTHER_USERS_LABEL = "OTHER_USERS_LABEL"; //$NON-NLS-1$
  public static final String LOADING_OBJECTS = "LOADING_OBJECTS"; //$NON-NLS-1$
  public static final String DUMMY_LABEL = "DUMMY_LABEL"; //$NON-NLS-1$
  public static final String CONNECTIONS_CBR_DISCONNECT = "CONNECTIONS_CBR_DISCONNECT"; //$NON-NLS-1$
  public static final String OQI_ELAPSED_TIME_MSG = "OQI_ELAPSED_TIME_MSG"; //$NON-NLS-1$
  /**
   * This is a bundle key, separate from DatabaseConnection.LAST_PING_ERROR, which names a
   * connection property spelled differently.
   */
  public static final String LAST_PING_ERROR = "LAST_PING_ERROR"; //$NON-NLS-1$
  public static final String OTHER_SCHEMAS_LOAD_MSG = "OTHER_SCHEMAS_LOAD_MSG"; //$NON-NLS-1$
  public static final String QUICK_DDL = "QUICK_DDL"; //$NON-NLS-1$
  public static final String EXPORT_DDL_TO_WORKSHEET = "EXPORT_DDL_TO_WORKSHEET"; //$NON-NLS-1$
  public static final String LOADING_OBJECT_TYPE = "LOADING_OBJECT_TYPE"; //$NON-NLS-1$
  public static final String PLSQLNODE_COMPILED = "PLSQLNODE_COMPILED"; //$NON-NLS-1$
  public static final String PLSQL_TRANSLATOR_MSGS_EXCEEDED = "PLSQL_TRANSLATOR_MSGS_EXCEEDED"; //$NON-NLS-1$
  public static final String PACKAGED_NAVIGATOR_LABEL = "PACKAGED_NAVIGATOR_LABEL"; //$NON-NLS-1$
  public static final String CONTROLLER_CANNOT_DISCONNECT = "CONTROLLER_CANNOT_DISCONNECT"; //$NON-NLS-1$
  public static final String PLSQLNODE_ERRORS = "PLSQLNODE_ERRORS"; //$NON-NLS-1$
  public static final String UnusedEXPORT_DDL = "UnusedEXPORT_DDL"; //$NON-NLS-1$
  public static final String ICON_FILTER_BUTTON = "ICON_FILTER_BUTTON"; //$NON-NLS-1$
  public static final String PING_TIME = "PING_TIME"; //$NON-NLS-1$
  public static final String CONNECTION_FILTER_CONNECTED_MSG = "CONNECTION_FILTER_CONNECTED_MSG"; //$NON-NLS-1$
  public static final String OBJECT_FILTER_ROW_FETCHED = "OBJECT_FILTER_ROW_FETCHED"; //$NON-NLS-1$
  public static final String PLSQLNODE_ERRORS_AND_WARNINGS = "PLSQLNODE_ERRORS_AND_WARNINGS"; //$NON-NLS-1$
  public static final String OQI_LOAD_MSG = "OQI_LOAD_MSG"; //$NON-NLS-1$
  public static final String USER = "USER"; //$NON-NLS-1$
  public static final String LOAD_CHILDREN_TASK_NAME = "LOAD_CHILDREN_TASK_NAME"; //$NON-NLS-1$
  public static final String CONTROLLER_ACTIVE_DEBUGGER_MSG = "CONTROLLER_ACTIVE_DEBUGGER_MSG"; //$NON-NLS-1$
  public static final String MGR_CONFIRM_TITLE = "MGR_CONFIRM_TITLE"; //$NON-NLS-1$
  public static final String FILTER_SCHEMAS = "FILTER_SCHEMAS"; //$NON-NLS-1$
  public static final String OPEN_OBJECT_MENU = "OPEN_OBJECT_MENU"; //$NON-NLS-1$
  public static final String CATALOGS_LOAD_MSG = "CATALOGS_LOAD_MSG"; //$NON-NLS-1$
  public static final String NEW_TABLE_MENU = "NEW_TABLE_MENU"; //$NON-NLS-1$
  public static final String STANDALONE_TAB_NAME = "STANDALONE_TAB_NAME"; //$NON-NLS-1$
  /**
   * Name of the <i>PropertyResourceBundle</i> scoped to instances of this or 
   * subclass.  
   * @see MessagesBase
   */
  private static final String BUNDLE_NAME = 
          "oracle.dbtools.raptor.navigator.DatabaseNavigatorResources";
  /**
   * An instance of this class scoped to any type of this or subclass.
   * @see MessagesBase
   */
  private static final DatabaseNavigatorResources INSTANCE = 
          new DatabaseNavigatorResources();
  
  /**
   * Private so INSTANCE stays the only instance; the loader passed is the one that loaded this
   * class, and MessagesBase receives it along with the bundle name.
   */
  private DatabaseNavigatorResources() {
      super(BUNDLE_NAME, 
              DatabaseNavigatorResources.class.getClassLoader());
  }
  
  public static String getString(String key) {
      return INSTANCE.getStringImpl(key);
  }

  	/**
  	 * Shorter alias that returns exactly what getString returns for the same key.
  	 */
  	public static String get(String key){ return getString(key); }

  public static Image getImage(String key) {
      return INSTANCE.getImageImpl(key);
  }
  
  /**
   * The params fill the placeholders of the message stored under key, in order.
   */
  public static String format(String key, Object... params) {
      return INSTANCE.formatImpl(key, params);
  }

  public static Icon getIcon(String key) {
      return INSTANCE.getIconImpl(key);
  }  
  
  /**
   * Integer-valued entries go through the same single instance as the strings and images.
   */
  public static Integer getInteger(String key) {
      return INSTANCE.getIntegerImpl(key);
  }  

}
