/*
 * Holds the element names, attribute names and absolute paths used to read navigator descriptor
 * XML; implementing classes such as NavigatorDescriptor use them unqualified.
 */
package oracle.dbtools.raptor.navigator.xml;

/**
 * Interface with the Navigator XML strings.
 */
public interface NavigatorXmlElements {
    public static final String CURRENT_ELEMENT          = "";
    /**
     * Absolute paths from the document root; NavigatorDescriptor passes them to
     * XmlNavigatorUtils.getElements to find every objectType and categoryType element.
     */
    public static final String TYPE_ELEMENT_PATH        = "/navigator/objectType";
    public static final String CATEGORY_ELEMENT_PATH    = "/navigator/categoryType";
    public static final String ID_ATTRIBUTE             = "id";
    public static final String QUERY_ELEMENT            = "query";
    public static final String MIN_VERSION_ATTRIBUTE    = "minversion";
    public static final String MAX_VERSION_ATTRIBUTE    = "maxversion";
    public static final String CONSTRAINED_ATTRIBUTE    = "constrained";
    public static final String ARGUMENTS_ELEMENT        = "arguments";
    public static final String REQUIRED_VALUE_ELEMENT   = "requiredValue";
    public static final String RESULT_ELEMENT           = "result";
    public static final String OPTIONAL_VALUE_ELEMENT   = "optional";
    public static final String TYPE_ATTRIBUTE           = "type";
    public static final String FILTERABLE_ATTRIBUTE     = "filterable";
    public static final String SORTABLE_ATTRIBUTE       = "sortable";
    /**
     * Its value becomes the first part of each object type and category pair built by
     * NavigatorDescriptor.
     */
    public static final String TYPE_CATEGORY_ATTRIBUTE  = "category";
    public static final String LABEL_ELEMENT            = "label";
    public static final String ICON_ELEMENT             = "icon";
    public static final String QUERIES_ELEMENT          = "queries";

    public static final String RSKEY_ATTRIBUTE          = "RSKEY";
    public static final String PATH_ATTRIBUTE           = "PATH";
    public static final String CHILDTYPE_ELEMENT        = "childType";
    public static final String NAVIGATOR_ELEMENT        = "navigator";
    /**
     * Names the ResourceBundle; it is read from the navigator element first and from the document
     * node second.
     */
    public static final String RESFILE_ATTRIBUTE        = "RESOURCE_FILE";
    /**
     * Each such element directly under the document's first child becomes one connection type.
     */
    public static final String CONNECTION_ELEMENT       = "connection";
}
