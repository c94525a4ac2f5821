/*
 * Resolves localized strings, images, icons, integers and formatted messages for the export wizard
 * from the resource bundle named by BUNDLE_NAME, through one shared instance. Callers pass one of
 * the String key constants, and every constant holds a string equal to its own name, which is used
 * as the bundle key. Each static accessor delegates to the matching ...Impl method inherited from
 * MessagesBase, which performs the lookup.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Extends MessagesBase only to bind its lookup methods to this bundle; all public access goes
 * through the static methods.
 */
public class ExportWizArb extends MessagesBase
{
/**
 * The constant's value, not its Java name, is what gets looked up, so changing a value needs a
 * bundle entry under the new key.
 */
public static final String SAVE_QUERY = "SAVE_QUERY";
public static final String ALL_VIEW = "ALL_VIEW";
/**
 * ExportFormatOptionsPanel uses this as the text of the separate-data-file checkbox.
 */
public static final String SEPARATE_DATA_FILE = "SEPARATE_DATA_FILE";
public static final String DELIMITER = "DELIMITER";
public static final String ALL_SYN = "ALL_SYN";
public static final String ALL_PROC = "ALL_PROC";
public static final String TYPE = "TYPE";
public static final String PACKSPEC_FOLDER = "PACKSPEC_FOLDER";
public static final String NO_DETAILS = "NO_DETAILS";
public static final String ALL_MAT = "ALL_MAT";
public static final String SELECTED_DATA_TABLES = "SELECTED_DATA_TABLES";
public static final String ALL_TRIG = "ALL_TRIG";
public static final String GOTO_SUMMARY = "GOTO_SUMMARY";
public static final String MATVIEW_FOLDER = "MATVIEW_FOLDER";
public static final String STEP5 = "STEP5";
public static final String STEP4 = "STEP4";
public static final String STEP3 = "STEP3";
public static final String ENCLOSURE_RIGHT = "ENCLOSURE_RIGHT";
public static final String STEP2 = "STEP2";
public static final String STEP1 = "STEP1";
/**
 * Supplies both the table name label text and its mnemonic key in the options panel.
 */
public static final String TABLE_NAME = "TABLE_NAME";
public static final String DDLUseInternalGen = "DDLUseInternalGen";
public static final String ALL_IND = "ALL_IND";
public static final String CONS = "CONS";
public static final String SYNONYM_FOLDER = "SYNONYM_FOLDER";
public static final String UNLOADING = "UNLOADING";
/**
 * Label text for the PDF keywords field.
 */
public static final String KEYWORDS = "KEYWORDS";
public static final String SELECTED_DATA_MATVIEWS = "SELECTED_DATA_MATVIEWS";
public static final String DIRECTORY_FOLDER = "DIRECTORY_FOLDER";
public static final String ALL_DBL = "ALL_DBL";
public static final String WIZ_LOGO = "WIZ_LOGO";
public static final String HEADER = "HEADER";
public static final String TYPE_FOLDER = "TYPE_FOLDER";
public static final String DEP = "DEP";
public static final String OBJ_TITLE = "OBJ_TITLE";
public static final String FILTER_LABEL = "FILTER_LABEL";
public static final String ALL_SEQ = "ALL_SEQ";
public static final String NO_DATA = "NO_DATA";
public static final String SELECTED_DATA_VIEWS = "SELECTED_DATA_VIEWS";
public static final String TAB_DEPS = "TAB_DEPS";
public static final String CONSTRAINT_FOLDER = "CONSTRAINT_FOLDER";
public static final String FILE_TYPE = "FILE_TYPE";
public static final String NO_FORMAT = "NO_FORMAT";
public static final String ENCODING = "ENCODING";
public static final String ALL_QT = "ALL_QT";
public static final String VIEW = "VIEW";
public static final String ALL_MAT_LOG = "ALL_MAT_LOG";
public static final String EDO_COLUMNS = "EDO_COLUMNS";
public static final String EDO_TITLE_WHERE = "EDO_TITLE_WHERE";
public static final String NO_FILE = "NO_FILE";
/**
 * Used as the text of the save-query checkbox, not of a separate label.
 */
public static final String QUERY_NAME = "QUERY_NAME";
public static final String REFCONSTRAINT_FOLDER = "REFCONSTRAINT_FOLDER";
public static final String PROC = "PROC";
/**
 * Label for the data name field, shown with the mnemonic marker stripped and the mnemonic key
 * taken from the same string.
 */
public static final String WORKSHEET_NAME = "WORKSHEET_NAME";
public static final String SEQUENCE_FOLDER = "SEQUENCE_FOLDER";
public static final String TASK_SHORT_NAME = "TASK_SHORT_NAME";
public static final String ALL_DATA_MATVIEWS = "ALL_DATA_MATVIEWS";
public static final String EDO_WHERE = "EDO_WHERE";
public static final String TRIG = "TRIG";
public static final String MAT_VIEW_LOG = "MAT_VIEW_LOG";
public static final String NO_CONNECTION = "NO_CONNECTION";
public static final String DBLINK_FOLDER = "DBLINK_FOLDER";
public static final String NO_DATA_VIEWS = "NO_DATA_VIEWS";
public static final String RECORD_TERMINATOR = "RECORD_TERMINATOR";
public static final String VIEW_DDL = "VIEW_DDL";
public static final String SAVE_AS_NOT_SUPPORTED_FOR_FMT_WITH_MULT_OBJS = "SAVE_AS_NOT_SUPPORTED_FOR_FMT_WITH_MULT_OBJS";
public static final String ALL_DATA_TABLES = "ALL_DATA_TABLES";
public static final String TAB = "TAB";
/**
 * Label text for the PDF subject field.
 */
public static final String SUBJECT = "SUBJECT";
public static final String ALL_PS = "ALL_PS";
public static final String EDO_TITLE_COLUMNS = "EDO_TITLE_COLUMNS";
public static final String ALL_DATA_VIEWS = "ALL_DATA_VIEWS";
public static final String DEPLOY_OPT_TITLE_PREF = "DEPLOY_OPT_TITLE_PREF";
public static final String EDO_URL_TIP = "EDO_URL_TIP";
public static final String ALL_Q = "ALL_Q";
public static final String ENCLOSURES = "ENCLOSURES";
public static final String FUNCTION_FOLDER = "FUNCTION_FOLDER";
public static final String QUEUE_TABLE = "QUEUE_TABLE";
public static final String EDO_URL = "EDO_URL";
public static final String SYN = "SYN";
public static final String NO_TYPE = "NO_TYPE";
public static final String MATVIEWLOG_FOLDER = "MATVIEWLOG_FOLDER";
public static final String PROCEDURE_FOLDER = "PROCEDURE_FOLDER";
public static final String EDO_COLUMNS_TIP = "EDO_COLUMNS_TIP";
public static final String DATA_LABEL = "DATA_LABEL";
public static final String FILES_CREATED = "FILES_CREATED";
public static final String ALL_PB = "ALL_PB";
/**
 * Supplies the initial text of the table name field.
 */
public static final String DEFAULT_EXPORT_NAME = "DEFAULT_EXPORT_NAME";
public static final String FUN = "FUN";
public static final String OPT_TITLE_DATA = "OPT_TITLE_DATA";
public static final String PACKBODY_FOLDER = "PACKBODY_FOLDER";
public static final String QUEUE = "QUEUE";
public static final String SINGLE_FILE_NOT_SUPPORTED = "SINGLE_FILE_NOT_SUPPORTED";
public static final String ENCLOSURE_LEFT = "ENCLOSURE_LEFT";
public static final String IND = "IND";
public static final String NO_CONN = "NO_CONN";
public static final String DDL_OPTIONS = "DDL_OPTIONS";
public static final String EDO_WHERE_TIP = "EDO_WHERE_TIP";
public static final String EXCEEDS_AUTO_OPEN_SIZE = "EXCEEDS_AUTO_OPEN_SIZE";
public static final String ALL_TABS = "ALL_TABS";
public static final String NO_DATA_MATVIEWS = "NO_DATA_MATVIEWS";
public static final String ALL_DEP = "ALL_DEP";
public static final String QUEUE_FOLDER = "QUEUE_FOLDER";
/**
 * Label text for the PDF title field.
 */
public static final String TITLE = "TITLE";
public static final String QUEUETABLE_FOLDER = "QUEUETABLE_FOLDER";
public static final String EXPORT_SUMMARY = "EXPORT_SUMMARY";
public static final String ALL_TYPE = "ALL_TYPE";
public static final String DATA = "DATA";
public static final String SEQ = "SEQ";
public static final String VIEW_FOLDER = "VIEW_FOLDER";
public static final String SAVE_AS_NOT_SUPPORTED_FOR_FMT_WITH_OPT = "SAVE_AS_NOT_SUPPORTED_FOR_FMT_WITH_OPT";
public static final String COLUMNS = "COLUMNS";
public static final String OPT_TITLE_PREF = "OPT_TITLE_PREF";
public static final String SAVE_AS_NOT_SUPPORTED_FOR_FMT = "SAVE_AS_NOT_SUPPORTED_FOR_FMT";
public static final String TABLE_FOLDER = "TABLE_FOLDER";
/**
 * Label for the format combo; the panel strips the mnemonic marker from it for display and reads
 * the mnemonic key from the same string.
 */
public static final String FORMAT = "FORMAT";
public static final String SQL = "SQL";
public static final String MAT_VIEW = "MAT_VIEW";
public static final String MAIN_TITLE = "MAIN_TITLE";
public static final String ALL_FUNC = "ALL_FUNC";
public static final String CON_LABEL = "CON_LABEL";
public static final String DB_LINK = "DB_LINK";
public static final String DROP_FOLDER = "DROP_FOLDER";
public static final String ALL_CONS = "ALL_CONS";
public static final String ENCLOSURE_RIGHT_DOUBLE = "ENCLOSURE_RIGHT_DOUBLE";
public static final String PACKS = "PACKS";
public static final String CONTROL_PREFIX = "CONTROL_PREFIX";
public static final String OPT_TITLE = "OPT_TITLE";
public static final String INDEX_FOLDER = "INDEX_FOLDER";
public static final String WIZ_IMAGE = "WIZ_IMAGE";
public static final String FILTER = "FILTER";
public static final String TRIGGER_FOLDER = "TRIGGER_FOLDER";
public static final String PACKB = "PACKB";
public static final String NOTHING_TO_DO = "NOTHING_TO_DO";

	/**
	 * Matches this class's fully qualified name and is handed to MessagesBase together with this
	 * class's loader.
	 */
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.export.wizard.ExportWizArb";
	
	/**
	 * Created eagerly when the class initializes, and shared by every static accessor below.
	 */
	private static final ExportWizArb INSTANCE = new ExportWizArb();

	/**
	 * Private, so INSTANCE is the only object. The bundle is resolved through this class's own
	 * class loader.
	 */
	private ExportWizArb()
	{
		super(BUNDLE_NAME, ExportWizArb.class.getClassLoader());
	}
	/**
	 * Get a string from the messages file with the specified
	 * key.
	 * @param key
	 * @return
	 */
	public static String getString(final String key)
	{
		// Returns whatever getStringImpl yields for the key. Every string lookup in the options
		// panel comes through here.
		return INSTANCE.getStringImpl(key);
	}

	/**
	 * Get a string from the messages file with the specified
	 * key.
	 * @param key
	 * @return
	 */
	public static String get(final String key)
	{
		// Alias of getString; both return the same result for the same key.
		return getString(key);
	}    
	
	/**
	 * Get a image from the messages file with the specified
	 * key.
	 * @param key
	 * @return
	 */
	public static Image getImage(final String key)
	{
		// Image lookup for a key, delegated to the shared instance.
		return INSTANCE.getImageImpl(key);
	}
	
	/** Get a format from the messages file with the specified
	 *  key.
	 *  */
	public static String format(final String key, Object ...arguments)
	{
		// The varargs arguments arrive as one array and are passed unchanged to formatImpl
		// together with the key.
		return INSTANCE.formatImpl(key, arguments);
	}
	
	/**
	 * Get a icon from the messages file with the specified
	 * key.
	 * @param key
	 * @return
	 */
	public static Icon getIcon(final String key)
	{
		// Icon lookup for a key, delegated to the shared instance.
		return INSTANCE.getIconImpl(key);
	}
	
	/**
	 * Get a integer from the messages file with the specified
	 * key.
	 * @param key
	 * @return
	 */
	public static Integer getInteger(final String key)
	{
		// Returns the boxed Integer from getIntegerImpl for the key.
		return INSTANCE.getIntegerImpl(key);
	}
}
