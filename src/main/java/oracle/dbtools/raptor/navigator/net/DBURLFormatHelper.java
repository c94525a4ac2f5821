package oracle.dbtools.raptor.navigator.net;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import oracle.ide.net.URLFactory;
import oracle.javatools.util.ModelUtil;

/**
 * Base class for formatting helpers that will create and interpret URLs for the Navigator model.
 *
 * URL names must be encoded using DBURLFormatHelper.encode();
 *
 */
public abstract class DBURLFormatHelper {

  /**
   * Maps each protocol to its helper; the static block registers the navigator helper for
   * DB_PROTOCOL.
   */
  private static final Map<String,DBURLFormatHelper>  s_helpers =
      new HashMap<String,DBURLFormatHelper> ();

  static {
   registerFormatHelper( DBURLFileSystemHelper.DB_PROTOCOL, new NavigatorFormatHelper() );
  }

  /**
   * @param protocol protocol identifying the helper
   * @return DBURLFormatHelper
   */
  public static DBURLFormatHelper getHelper ( String protocol ) {
    return s_helpers.get(protocol);
  }

  private static DBURLFormatHelper getHelper ( URL url ) {
    assert url != null;
    return getHelper(url.getProtocol());
  }

  /**
   * Register a database url format helper under a protocol.
   *
   * @param protocol unique identifier for a url for the format helper protocol
   * @param helper Format helper
   */
  public static void registerFormatHelper ( String protocol , DBURLFormatHelper helper ) {
    // A second registration for the same protocol replaces the first.
    s_helpers.put( protocol, helper );
  }

  /**
   * Get a given URL.
   *
   * @param protocol
   * @param object
   * @return URL corresponding to the query database object.
   */
  public static URL getURL ( String protocol , String object ) {
    DBURLFormatHelper helper = getHelper(protocol);

    // Unknown protocols give null here, while the other getURL overloads assert that a helper
    // exists.
    return (helper != null) ? helper.getURLImpl(object) : null;
  }

  /**
   * Get a URL for the connection identified by <b>connectionName</b>.
   * @param connectionName identifies the database connection
   * @return URL corresponding to the connection.
   */
  public static URL getURL(
      String protocol , String connectionName ,
      String catalog , String schema ,
      String objectType) {
    DBURLFormatHelper helper = getHelper(protocol);
    assert helper != null;
    return helper.getURLImpl( connectionName , catalog , schema , objectType);
  }

  /**
   * Get a URL
   * @param baseURL the base URL.
   * @param objectName identifies the name of the object.
   * @return URL with the object name appended to the path.
   */
  public static URL getURL( URL baseURL, String objectName ) {
    DBURLFormatHelper helper = getHelper(baseURL);
    assert helper != null;
    return helper.getURLImpl( baseURL, objectName );
  }

  /**
   * Get a child URL to a given URL. The child will use the same file system scheme as the
   * parent URL.
   *
   * @param baseURL The base URL.
   * @param objectType The object type of the child.
   * @param objectName The object name of the child.
   * @return URL child URL
   */
  public static URL getChildURL(URL baseURL, String objectType , String objectName) {
    DBURLFormatHelper helper = getHelper(baseURL);
    assert helper != null;
    return helper.getChildURLImpl( baseURL, objectType , objectName);
  }


  /**
   * @param url
   * @return true if the url uses a registered protocol.
   */
  public static boolean isDBURL (URL url) {
    return ((url != null) && s_helpers.containsKey(url.getProtocol()));
  }

    /**
     * Get the database connection name
     *
     * @param url The URL
     * @return java.lang.String The name of the connection identified by the URL.
     */
    public static String getConnectionName(URL url) {
        DBURLFormatHelper helper = getHelper(url);
        return (helper != null) ? helper.getConnectionNameImpl(url) : null;
    }

    /**
     * @param url
     * @return the catalog part of the url.
     */
    public static String getCatalog (URL url) {
        DBURLFormatHelper helper = getHelper(url);
        return (helper != null) ? helper.getCatalogImpl(url) : null;
    }

    /**
     * Get the schema name.
     *
     * @param url The URL
     * @return java.lang.String The schema name.
     *
     */
    public static String getSchema (URL url) {
        DBURLFormatHelper helper = getHelper(url);
        return (helper != null) ? helper.getSchemaImpl(url) : null;
    }
    
    /**
     * Returns the schema, or "schema_catalog" when the catalog is not empty; a null catalog would
     * throw.
     */
    public static String getCatalogSchema(URL url) {
        String schema = null,
               catalog = null;
        DBURLFormatHelper helper = getHelper(url);
        if (helper != null) {
            schema = helper.getSchemaImpl(url);
            catalog = helper.getCatalogImpl(url);
            if (catalog.length() == 0)
                return schema;
            else
                return schema + "_" + catalog; 
        } else
            return null;
    }
    /**
     * Get the object type.
     *
     * @param url URL
     * @return java.lang.String The type of the URL.
     *
     */
    public static String getBaseType (URL url) {
        DBURLFormatHelper helper = getHelper(url);

        return (helper != null) ? helper.getBaseTypeImpl(url) : null;
    }

    public static String getName(URL url) {
        DBURLFormatHelper helper = getHelper(url);
        return (helper != null) ? helper.getNameImpl(url) : null;
    }

/**
     * Get the object icon.
     *
     * @param url
     * @return the icon for the URL.
     */
    public static Icon getIcon (URL url) {
        DBURLFormatHelper helper = getHelper(url);
        return (helper != null) ? helper.getIconImpl(url) : null;
    }

    /**
     * Get the type of child nta
     *
     * @param  baseURL The parent URL.
     * @return java.lang.String The type that the child is identified by.
     */
    public static String getChildType ( URL baseURL ) {
      DBURLFormatHelper helper = getHelper(baseURL);
      return (helper != null) ? helper.getChildTypeImpl(baseURL) : null; 
    }

    public static String getChildName(URL baseURL) {
      DBURLFormatHelper helper = getHelper(baseURL);
      return (helper != null) ? helper.getChildNameImpl(baseURL) : null; 
    }


  private String m_protocol;

  protected DBURLFormatHelper ( String protocol ) {
    assert protocol != null;

    m_protocol = protocol;
  }

  protected final String getProtocol () {
    return m_protocol;
  }

  protected abstract String getConnectionNameImpl ( URL url );

  protected abstract String getCatalogImpl ( URL url );

  protected abstract String getSchemaImpl ( URL url );

  protected abstract String getBaseTypeImpl ( URL url );

  protected abstract String getNameImpl ( URL url );

  protected abstract Icon getIconImpl(URL url);

  protected abstract String getChildTypeImpl ( URL url );
  
  protected abstract String getChildNameImpl ( URL url );

  /**
   * The connection name alone makes a URL that has only a connection.
   */
  protected URL getURLImpl ( String connName ) {
    return URLFactory.newURL(m_protocol, encode(connName));
  }

  protected URL getURLImpl ( String connName, String catName, String owner, String objectType ) {
    // A missing catalog or owner is encoded as an empty segment, so the segments keep their place:
    // for example conn//HR/TABLE.
    String ref = encode(connName) + "/" + encode(catName != null ? catName : "") + "/" +
                                         encode(owner != null ? owner : "" );

    if ( objectType != null ) {
        // An already encoded package body type is appended as is
        if ( objectType.equals( "PACKAGE+BODY" ) )
            ref += "/" + objectType;
        else
            ref += "/" + encode( objectType );
    }

    return URLFactory.newURL( m_protocol, ref );
  }


  protected URL getURLImpl ( URL baseURL, String objectName ) {
    assert baseURL != null;
    assert baseURL.getPath() != null;

    String basePath = baseURL.getPath();
    // Adds a '/' only when the path lacks one, so a path ending in '/' does not get "//".
    if (!basePath.endsWith("/")) {
      basePath += '/';
    }
    return URLFactory.replacePathPart( baseURL, basePath + encode(objectName) );
  }

  protected URL getChildURLImpl ( URL baseURL , String objectType , String objectName ) {
    assert baseURL != null;
    assert objectType != null;

    // With no object name the child ref holds only the encoded type.
    String child = ModelUtil.hasLength( objectName ) ? encode(objectType) + '/' + encode(objectName) : encode(objectType);
    return URLFactory.replaceRefPart( baseURL, child );
  }

  /**
   * @param rawString
   * @return URL encoded String.
   */
  public static String encode (  String rawString ) {
    String encodedString = rawString;
    try {
      encodedString = URLEncoder.encode(rawString, "utf-8");
    } catch (UnsupportedEncodingException e) {
      // Should never happen
    }
    return encodedString;
  }

  /**
   * Reverses encode; the input is returned unchanged if decoding throws.
   */
  protected static String decode (  String encodedString ) {
    String rawString = encodedString;
    try {
      rawString = URLDecoder.decode(encodedString, "utf-8");
    } catch (UnsupportedEncodingException e) {
      // Should never happen
    }
    return rawString;
  }
}
