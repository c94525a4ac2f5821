/*
 * Holds the JSON member names and viewer style values used by the cloud navigator;
 * CloudConnectionFilter reads items, type, uri and $ref from a service response to build its
 * folders.
 */
package oracle.dbtools.raptor.cloud.navigator;

public interface CloudConstants {

    // standard tags
    public static final String REF_TAG = "$ref";
    public static final String URI_TAG = "uri";
    public static final String TYPE_TAG = "type";
    public static final String ITEMS_TAG = "items";
    public static final String VIEWER_TAG = "viewer";
    public static final String STYLE_TAG = "style";
    public static final String OBJECT_NAME_TAG = "object_name";

    // Viewers
    public static final String STYLE_TABLE = "TABLE";
    public static final String STYLE_VTABLE = "VTABLE";
    public static final String STYLE_CODE = "CODE";

    // non viewer fields
    
    /**
     * For DDL
     */
    public static final String DDL_TAG = "ddl";

}
