/*
 * Gives UI code one shared place to look up localized strings, formatted messages, images, icons
 * and integers by key. The string constants are the keys, and each holds its own name as its
 * value, so callers pass a constant such as ERROR_TITLE to one of the static lookup methods. Every
 * static method forwards to a single instance that is built when the class is initialized. That
 * instance is set up through MessagesBase, with this class's fully qualified name as the bundle
 * name and this class's loader, and the matching Impl method on it does the actual lookup.
 */
package oracle.dbtools.raptor.ui;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * The private constructor means outside code cannot create another instance, so every lookup goes
 * through the one shared INSTANCE.
 */
public class UiResources extends MessagesBase {

    /**
     * Only the string value reaches a lookup, never the field name, so renaming a field alone
     * changes nothing at run time; changing its value changes which bundle entry is read.
     */
    public final static String SELECTED_SCHEMA_DESC = "SELECTED_SCHEMA_DESC"; //$NON-NLS-1$
    
    public final static String EO_TITLE_COLUMNS = "EO_TITLE_COLUMNS"; //$NON-NLS-1$
    
    public static final String PERFORM_ACTION= "PERFORM_ACTION";
    
    public static final String TYPE_REQUIRED = "TYPE_REQUIRED";

    public static final String DelayedLoadingComboBox_LOADING_MSG = "DelayedLoadingComboBox_LOADING_MSG";

    public static final String TYPES_INSTRUCTIONS = "TYPES_INSTRUCTIONS";

    /**
     * The SIZE_ keys cover units from SIZE_BYTE up to SIZE_YOTTA_BYTE, but they are scattered
     * through this list rather than grouped, so search for the prefix when editing them.
     */
    public static final String SIZE_EXA_BYTE = "SIZE_EXA_BYTE";
	public static final String EO_COLUMNS_TIP = "EO_COLUMNS_TIP";
	public static final String EO_URL = "EO_URL";
	public static final String TYPE = "TYPE";
	public static final String SQL_FAILURE = "SQL_FAILURE";
	public static final String SIZE_ZETTA_BYTE = "SIZE_ZETTA_BYTE";
	public static final String SQL_SUCCESS = "SQL_SUCCESS";
    public static final String GOTO_SUMMARY = "GOTO_SUMMARY";

	public static final String TOGGLE = "TOGGLE";
	public static final String StringSearchCategory_FILTER_ENDS_LABEL = "StringSearchCategory_FILTER_ENDS_LABEL";
	public static final String CONS = "CONS";
	public static final String REMOVE_SELECTED = "REMOVE_SELECTED";
	public static final String SIZE_YOTTA_BYTE = "SIZE_YOTTA_BYTE";
	public static final String DEP = "DEP";
	public static final String OBJ_TITLE = "OBJ_TITLE";
	public static final String NULL_DESELECT_TOOLTIP = "NULL_DESELECT_TOOLTIP";
	public static final String VIEW = "VIEW";
	public static final String SEARCH_ALL_OBJECTS = "SEARCH_ALL_OBJECTS";
	public static final String SIZE_GIGA_BYTE = "SIZE_GIGA_BYTE";
	public static final String PROC = "PROC";
	public static final String EO_WHERE_TIP = "EO_WHERE_TIP";
	public static final String SOURCE_TABLESPACE_DESC = "SOURCE_TABLESPACE_DESC";
	public static final String SIZE_MEGA_BYTE = "SIZE_MEGA_BYTE";
	public static final String SUCCESS_TITLE = "SUCCESS_TITLE";
	public static final String TRIG = "TRIG";
	public static final String SELECT_OPEN_DIALOG_TITLE = "SELECT_OPEN_DIALOG_TITLE";
	public static final String SELECT_TABLESPACE_DESC = "SELECT_TABLESPACE_DESC";
	public static final String MAT_VIEW_LOG = "MAT_VIEW_LOG";
	public static final String SIZE_PETA_BYTE = "SIZE_PETA_BYTE";
	public static final String DIRECTORY = "DIRECTORY";
	public static final String PROPERTIES_TAB = "PROPERTIES_TAB";
	public static final String SELECT_LABEL = "SELECT_LABEL";
	public static final String SQL_TAB = "SQL_TAB";
	public static final String TAB = "TAB";
	public static final String SELECTIONS_TAB = "SELECTIONS_TAB";
	public static final String SELECT_SAVE_DIALOG_TITLE = "SELECT_SAVE_DIALOG_TITLE";
	public static final String SIZE_KILO_BYTE = "SIZE_KILO_BYTE";
	public static final String QUEUE_TABLE = "QUEUE_TABLE";
	public static final String SYN = "SYN";
	public static final String SELECT_SCHEMA_DESC = "SELECT_SCHEMA_DESC";
	public static final String NULL_LABEL = "NULL_LABEL";
	public static final String EO_COLUMNS = "EO_COLUMNS";
	public static final String NO_PROPS_LABEL = "NO_PROPS_LABEL";
	public static final String SEARCH_ALL = "SEARCH_ALL";
	public static final String FUN = "FUN";
	public static final String SELECTED_TABLESPACE_DESC = "SELECTED_TABLESPACE_DESC";
	public static final String EO_WHERE = "EO_WHERE";
	public static final String QUEUE = "QUEUE";
	public static final String SIZE_TERA_BYTE = "SIZE_TERA_BYTE";
	public static final String IND = "IND";
	public static final String REMOVE_ALL = "REMOVE_ALL";
	public static final String SIZE_BYTE = "SIZE_BYTE";
	public static final String ALL_DEP = "ALL_DEP";
	public static final String EO_URL_TIP = "EO_URL_TIP";
	public static final String ADD_SELECTED = "ADD_SELECTED";
	public static final String DATA = "DATA";
	public static final String NULL_SELECT_TOOLTIP = "NULL_SELECT_TOOLTIP";
	public static final String SEQ = "SEQ";
	public static final String ADD_BUTTON_LABEL = "ADD_BUTTON_LABEL";
	public static final String ERROR_TITLE = "ERROR_TITLE";
	public static final String USE_DEFAULT_LABEL = "USE_DEFAULT_LABEL";
	public static final String USE_DEFAULT_SELECT_TOOLTIP = "USE_DEFAULT_SELECT_TOOLTIP";
    public static final String USE_DEFAULT_DESELECT_TOOLTIP = "USE_DEFAULT_DESELECT_TOOLTIP";
    public static final String ACCESS_ERROR = "ACCESS_ERROR";
    public static final String MAT_VIEW = "MAT_VIEW";
    public static final String DB_LINK = "DB_LINK";
    public static final String PACKS = "PACKS";
    public static final String StringSearchCategory_FILTER_CONTAINS_LABEL = "StringSearchCategory_FILTER_CONTAINS_LABEL";
    public static final String StringSearchCategory_FILTER_BEGINS_LABEL = "StringSearchCategory_FILTER_BEGINS_LABEL";
    public static final String LIST_ACCESS = "LIST_ACCESS";
    public static final String EO_TITLE_WHERE = "EO_TITLE_WHERE";
    public static final String SOURCE_SCHEMA_DESC = "SOURCE_SCHEMA_DESC";
    public static final String ADD_ALL = "ADD_ALL";
    public static final String FILTER_LIST_ACCESS = "FILTER_LIST_ACCESS";
    public static final String PACKB = "PACKB";

    /**
     * Taking the name from the class means a rename or package move changes the bundle name along
     * with it, and the resource must move to match.
     */
    private final static String BUNDLE_NAME =  UiResources.class.getName(); //$NON-NLS-1$
    /**
     * Static fields are initialized in textual order, and BUNDLE_NAME is computed by a method call
     * rather than being a compile-time constant, so it must stay above INSTANCE; if it were moved
     * below, the constructor would pass null. If the super constructor throws, the whole class
     * fails to initialize.
     */
    private static final UiResources INSTANCE = new UiResources();

    private UiResources() {
        super(BUNDLE_NAME, UiResources.class.getClassLoader());
    }
    
    public static String getString(String key) {
    	return INSTANCE.getStringImpl(key);
    }
    
    /**
     * Alias for getString with identical behaviour.
     */
    public static String get(String key) {
        return getString(key);
    }
    
    public static Image getImage(String key) {
    	return INSTANCE.getImageImpl(key);
    }
    
    /**
     * Varargs reach formatImpl as one array, so a call with no arguments passes an empty array
     * rather than null.
     */
    public static String format(String key, Object ... args) {
    	return INSTANCE.formatImpl(key, args);
    }
    
    public static Icon getIcon(String key) {
    	return  INSTANCE.getIconImpl(key);
    }
    
    /**
     * The result is a boxed Integer, whatever getIntegerImpl returns, so callers that unbox it
     * should check it first.
     */
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }

}
