package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.db.model.ConnectionStoreNode;
import oracle.ide.db.model.DBObjectTypeNode;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

/**
 * Navigator element whose attributes are read and written as string-keyed properties, named by the
 * constants below.
 */
public interface DatabaseElement extends Element, Locatable, DBObjectTypeNode,
                                         ConnectionStoreNode
{
  // Database Element Properties
  
  /** Object Name */
  public static final String NAME_KEY = "NAME";
  /** Unqualified Object Name (i.e. does not include Parent/Schema info) */
  public static final String SHORT_NAME = "SHORT_NAME";
  /** Fully Qualified Object Name (i.e. includes Parent/Schema) */
  public static final String LONG_NAME = "LONG_NAME";
  /** Tooltip text */
  public static final String TOOLTIP = "TOOLTIP";
  /** Object Schema */
  public static final String SCHEMA_KEY = "SCHEMA";
  /** Element Type */
  public static final String TYPE_KEY = "TYPE";
  /** Connection Name */
  public static final String CONNECTION_NAME_KEY = "ConnectionName";
  /** Connection Type */
  public static final String CONNECTION_TYPE_KEY = "ConnectionType";
  /** Flag for Invalid Objects */
  public static final String INVALID_KEY = "INVALID";
  /** Flag for Non Converted Objects */
  public static final String NOT_CONVERTED_KEY = "NOT_CONVERTED";
  /** Catalog Name */
  public static final String CATALOG_KEY = "CATALOG";
  /** Offset of Object Code/Source */
  public static final String CODE_OFFSET_KEY = "CODE_OFFSET";
  /** Length of Object Code/Source */
  public static final String CODE_LENGTH_KEY = "CODE_LENGTH";
  /** Public API Name */
  public static final String API_KEY = "API_NAME";
  /** Flag for PLSQL Debug */
  public static final String PLSQL_DEBUG_KEY = "PLSQL_DEBUG";
  /** Internal OBJECT Name */
  public static final String INTERNAL_NAME_KEY = "INTERNAL_NAME";  
  /** Flag for whether Body is allowed */
  public static final String BODY_ALLOWED = "BODY_ALLOWED";
  /** Date for Last Object Modification */
  public static final String LAST_MODIFIED = "LAST_MODIFIED";
  /** String Value for Member Type */
   public static final String MEMBER_TYPE_KEY = "MEMBER_TYPE";
  /** Boolean Value for Member Private Visibility */
   public static final String MEMBER_PRIVATE_VISIBILITY_KEY = "MEMBER_PRIVATE_VISIBILITY_KEY";
  /** Overloading Type */
  public static final String OVERLOAD = "OVERLOAD";
  





  /**
   * Folders answer ConnectionName (and CatalogFolder also answers CATALOG) from their URL, so
   * setting those keys does not change what getProperty returns.
   */
  public void setProperty(String name, Object value);
  /**
   * Callers cast the result. An empty LONG_LABEL or TOOLTIP is treated as absent.
   */
  public Object getProperty(String name);
}
