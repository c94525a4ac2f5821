/*
 * Holds the message keys for the data import feature and offers static lookups that turn a key
 * into a string, a formatted string, an image, an icon or an integer. Each key constant's value is
 * the same as its field name, and callers pass one of these constants, or any other string, to a
 * static method. Every static method forwards to the one instance created when the class
 * initializes, and that instance calls the matching inherited implementation on a base class built
 * with this class's bundle name. Apart from that instance no state is kept here, and no call order
 * is needed.
 */
package oracle.dbtools.raptor.data;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Extends the shared messages base, so the lookup logic lives in the parent. This subclass only
 * supplies the bundle name through its constructor and the static entry points. Code outside the
 * class cannot create instances because the constructor is private.
 */
public class DataImportArb extends MessagesBase {
	/***************************************************
	 ****            DataImport strings             ****
	 ***************************************************/
	public final static String RECORD_TERM_TITLE = "RECORD_TERM_TITLE";
	public final static String METHOD_SEND_TO_WORKSHEET = "METHOD_SEND_TO_WORKSHEET";
	public final static String DATA_MAPPING_TGT_COLUMNS = "DATA_MAPPING_TGT_COLUMNS";
	public final static String WIZARD_ROWS = "WIZARD_ROWS";
	public final static String DATA_FORMAT_TITLE = "DATA_FORMAT_TITLE";
	public final static String COLUMN_SCALE_LABEL = "COLUMN_SCALE_LABEL";
	public final static String TABLE_NAME_ERROR = "TABLE_NAME_ERROR";
	public final static String METHOD_STAGING_EXTERNAL_TABLE = "METHOD_STAGING_EXTERNAL_TABLE";
	public final static String VERIFY_DATA_SIZE_AGAINST_READER = "VERIFY_DATA_SIZE_AGAINST_READER";
	public final static String BAD_FILE_NAME = "BAD_FILE_NAME";
	public final static String MATCH_BY_POSITION = "MATCH_BY_POSITION";
	public final static String DUPLICATE_COLUMNS_MAPPED_ERROR = "DUPLICATE_COLUMNS_MAPPED_ERROR";
	public final static String DATA_FORMAT_EXCEPTION_FILE = "DATA_FORMAT_EXCEPTION_FILE";
	/**
	 * LITTLE is only a key string here, not a byte-order setting. Its text is looked up from the
	 * bundle like every other key.
	 */
	public final static String LITTLE = "LITTLE";
	public final static String SERVER_SIDE_PATH = "SERVER_SIDE_PATH";
	public final static String MATCH_BY_LABEL = "MATCH_BY_LABEL";
	public final static String SAVE_IN_GEN_DIR = "SAVE_IN_GEN_DIR";
	public final static String BYTES = "BYTES";
	public final static String ENTERNEWDIR = "ENTERNEWDIR";
	public final static String NO_CHECK = "NO_CHECK";
	public final static String WIZARD_PREVIEW_SKIP_ROWS = "WIZARD_PREVIEW_SKIP_ROWS";
	public final static String VERIFY_DATE_MASK = "VERIFY_DATE_MASK";
	public final static String COLUMNS_NOT_MAPPED_ERROR = "COLUMNS_NOT_MAPPED_ERROR";
	public final static String FILTER_DESCRIPTION = "FILTER_DESCRIPTION";
	public final static String MATCH_BY_GO = "MATCH_BY_GO";
	public final static String MAPPING_FILE_LABEL = "MAPPING_FILE_LABEL";
	public final static String SHUTTLE_INFO = "SHUTTLE_INFO";
	public final static String DATA_FILE_INFO = "DATA_FILE_INFO";
	public final static String METHOD_SQLLDR = "METHOD_SQLLDR";
	public final static String MISSING_STAGING_TABLE_NAME = "MISSING_STAGING_TABLE_NAME";
	public final static String COLUMN_SIZE_ERROR = "COLUMN_SIZE_ERROR";
	public final static String DATA_MAPPING_CREATE_INFO = "DATA_MAPPING_CREATE_INFO";
	public final static String STAGING_TABLE_NAME_EXISTS_ERROR = "STAGING_TABLE_NAME_EXISTS_ERROR";
	public final static String DATA_FILE_IMPORT_LABEL = "DATA_FILE_IMPORT_LABEL";
	public final static String FORMAT_DATA_FOUR_DIGIT_YEARS = "FORMAT_DATA_FOUR_DIGIT_YEARS";
	public final static String DISCARD_FILE_NAME = "DISCARD_FILE_NAME";
	public final static String CREATE_DIRS = "CREATE_DIRS";
	public final static String SCRIPT_FORMAT_ERRORS = "SCRIPT_FORMAT_ERRORS";
	public final static String DATA_FORMAT_EXCEPTION_LINE = "DATA_FORMAT_EXCEPTION_LINE";
	public final static String FORMAT_DATA_CURRENCY_SYMBOL = "FORMAT_DATA_CURRENCY_SYMBOL";
	public final static String TASK_PROGRESS_INS_FAIL = "TASK_PROGRESS_INS_FAIL";
	public final static String NLS_LENGTH = "NLS_LENGTH";
	public final static String INVALID_PRECISION = "INVALID_PRECISION";
	public final static String FILE_EXISTS_OVERWRITE = "FILE_EXISTS_OVERWRITE";
	/**
	 * NULL is the key string "NULL", not a Java null. Passing this constant to getString looks up
	 * that key; it does not mean that a value is absent.
	 */
	public final static String NULL = "NULL";
	public final static String NOT_A_DIR = "NOT_A_DIR";
	public final static String COLUMN_COMMENT_LABEL = "COLUMN_COMMENT_LABEL";
	public final static String MATCH_BY_NONE = "MATCH_BY_NONE";
	public final static String BIG = "BIG";
	public final static String BAD_FILE_DIR = "BAD_FILE_DIR";
	public final static String BYTE_ORDER_MARK = "BYTE_ORDER_MARK";
	public final static String TASK_SUCCEEDED_AND_COMMITTED = "TASK_SUCCEEDED_AND_COMMITTED";
	public final static String TASK_STARTED = "TASK_STARTED";
	public final static String WIZARD_INVALID_COLUMN_NAME = "WIZARD_INVALID_COLUMN_NAME";
	public final static String FORMAT_DATA_FIRST_ROW = "FORMAT_DATA_FIRST_ROW";
	public final static String TASK_PROGRESS_CONTINUE = "TASK_PROGRESS_CONTINUE";
	public final static String FORMAT_DATA_DATE_DELIMITER = "FORMAT_DATA_DATE_DELIMITER";
	public final static String FORMAT_DATA_LEADING_ZEROS = "FORMAT_DATA_LEADING_ZEROS";
	public final static String WIZARD_HEADER_LABEL = "WIZARD_HEADER_LABEL";
	public final static String COLUMN_DATA_TYPE_ERROR = "COLUMN_DATA_TYPE_ERROR";
	public final static String WIZARD_LOAD_LIMIT = "WIZARD_LOAD_LIMIT";
	public final static String WIZARD_COLUMN_DETAILS = "WIZARD_COLUMN_DETAILS";
	public final static String TABLE_NAME_LABEL = "TABLE_NAME_LABEL";
	public final static String WIZARD_LOAD_METHOD = "WIZARD_LOAD_METHOD";
	public final static String SUMMARY_INFO = "SUMMARY_INFO";
	public final static String LOCALE = "LOCALE";
	public final static String VERIFY_COLUMN_NAME = "VERIFY_COLUMN_NAME";
	public final static String PREREQ_VERIFY_INFO = "PREREQ_VERIFY_INFO";
	public final static String TASK_PROGRESS_INS2 = "TASK_PROGRESS_INS2";
	public final static String FORMAT_DATA_THOUSAND_SEPARATOR = "FORMAT_DATA_THOUSAND_SEPARATOR";
	public final static String METHOD_DROP_STAGING_TIP = "METHOD_DROP_STAGING_TIP";
	public final static String WIZARD_NO_FILE_CHOSEN = "WIZARD_NO_FILE_CHOSEN";
	public final static String GENERATED_FILE_NEWLINE = "GENERATED_FILE_NEWLINE";
	public final static String WIZARD_PREVIEW_LIMIT = "WIZARD_PREVIEW_LIMIT";
	public final static String COLUMN_NAMES_INVALID_ERROR = "COLUMN_NAMES_INVALID_ERROR";
	public final static String PREREQ_VERIFY_BUTTON = "PREREQ_VERIFY_BUTTON";
	public final static String COLUMN_DELIMITER = "COLUMN_DELIMITER";
	public final static String COLUMN_SIZE_ERROR_IN_DATA = "COLUMN_SIZE_ERROR_IN_DATA";
	public final static String FORMAT_DATA_FILE_LOC = "FORMAT_DATA_FILE_LOC";
	public final static String DATA_FILE_BROWSE = "DATA_FILE_BROWSE";
	public final static String COLUMN_DEFAULT_LABEL = "COLUMN_DEFAULT_LABEL";
	public final static String TASK_SHORT_NAME = "TASK_SHORT_NAME";
	public final static String INVALID_TABLE_NAME = "INVALID_TABLE_NAME";
	public final static String FORMAT_DATA_DECIMAL_SYMBOL = "FORMAT_DATA_DECIMAL_SYMBOL";
	public final static String METHOD_INSERT_SCRIPT = "METHOD_INSERT_SCRIPT";
	public final static String DATA_TABLE_INFO = "DATA_TABLE_INFO";
	public final static String GEN_FILE_CHARSET = "GEN_FILE_CHARSET";
	public final static String VERIFY_COLUMNS_MAPPED = "VERIFY_COLUMNS_MAPPED";
	public final static String DEFAULT_COLUMN_PREFIX = "DEFAULT_COLUMN_PREFIX";
	public final static String FILE_CHARSET = "FILE_CHARSET";
	public final static String ORACLE_DIRECTORY_NAME = "ORACLE_DIRECTORY_NAME";
	public final static String SAVE_IN_GEN_DIR_TIP = "SAVE_IN_GEN_DIR_TIP";
	public final static String COLUMN_NAME_LABEL = "COLUMN_NAME_LABEL";
	public final static String MATCH_BY_NAME = "MATCH_BY_NAME";
	public final static String DATA_MAPPING_SRC_COLUMNS = "DATA_MAPPING_SRC_COLUMNS";
	public final static String IMPORT_CANCELLED = "IMPORT_CANCELLED";
	public final static String PLATFORM = "PLATFORM";
	public final static String REJECT_LIMIT = "REJECT_LIMIT";
	public final static String TASK_CANCELLED = "TASK_CANCELLED";
	public final static String TASK_FAILED = "TASK_FAILED";
	public final static String COMMIT_ROWS_INTERVAL = "COMMIT_ROWS_INTERVAL";
	public final static String TABLE_NAME_EXISTS_ERROR = "TABLE_NAME_EXISTS_ERROR";
	public final static String METHOD_STAGING_SUFFIX = "METHOD_STAGING_SUFFIX";
	public final static String WIZARD_DEFINE_COLUMNS = "WIZARD_DEFINE_COLUMNS";
	public final static String TASK_SUCCEEDED = "TASK_SUCCEEDED";
	public final static String WIZARD_CHOOSE_COLUMNS = "WIZARD_CHOOSE_COLUMNS";
	public final static String INVALID_STAGING_TABLE_NAME = "INVALID_STAGING_TABLE_NAME";
	public final static String MAX_SIZE_NOT_SET = "MAX_SIZE_NOT_SET";
	public final static String PREREQ_TEST_FAIL = "PREREQ_TEST_FAIL";
	public final static String TASK_PROGRESS_INS_FAIL2 = "TASK_PROGRESS_INS_FAIL2";
	public final static String TASK_PROGRESS_INS_SCRIPT_FAIL = "TASK_PROGRESS_INS_SCRIPT_FAIL";
	public final static String LOG_FILE_DIR = "LOG_FILE_DIR";
	public final static String INSERT_ERRORS = "INSERT_ERRORS";
	public final static String INVALID_SCALE = "INVALID_SCALE";
	/**
	 * These short keys are plain strings, so two fields could hold the same value without any
	 * compile error. Keeping each value unique is what keeps the lookups apart, because duplicates
	 * would name the same entry.
	 */
	public final static String ROW = "ROW";
	public final static String IMPORT_MAX_LENGTH = "IMPORT_MAX_LENGTH";
	public final static String NO_DIR = "NO_DIR";
	public final static String PREREQ_TEST_SUCCESS = "PREREQ_TEST_SUCCESS";
	public final static String METHOD_LABEL = "METHOD_LABEL";
	public final static String METHOD_INSERT_EXEC = "METHOD_INSERT_EXEC";
	public final static String DATA_FORMAT_EXCEPTION = "DATA_FORMAT_EXCEPTION";
	public final static String VALIDATION_FAILED = "VALIDATION_FAILED";
	public final static String DATE_MASK_ERROR = "DATE_MASK_ERROR";
	public final static String INPUT_FILE_NEWLINE = "INPUT_FILE_NEWLINE";
	public final static String COLUMN_PRECISION_LABEL = "COLUMN_PRECISION_LABEL";
	public final static String EXISTING_IMPORT_MODE = "EXISTING_IMPORT_MODE";
	public final static String WIZARD_NO_READER_AVAILABLE = "WIZARD_NO_READER_AVAILABLE";
	public final static String VERIFY_COLUMN_DATA_TYPES = "VERIFY_COLUMN_DATA_TYPES";
	public final static String TASK_PROGRESS_GEN = "TASK_PROGRESS_GEN";
	public final static String SQLLDR_OPTIONS = "SQLLDR_OPTIONS";
	public final static String SHUTTLE_AVAIL_COLUMNS = "SHUTTLE_AVAIL_COLUMNS";
	public final static String TASK_FAILED_ROLLBACK = "TASK_FAILED_ROLLBACK";
	public final static String PREREQ_CHECK_HEADING_TESTNAME = "PREREQ_CHECK_HEADING_TESTNAME";
	public final static String GEN_FILES_LOCATION = "GEN_FILES_LOCATION";
	public final static String WIZARD_DATA_IMPORT_TITLE = "WIZARD_DATA_IMPORT_TITLE";
	public final static String PREREQ_TEST_STARTED = "PREREQ_TEST_STARTED";
	public final static String TASK_CANCELLED_ROLLBACK = "TASK_CANCELLED_ROLLBACK";
	public final static String INVALID_DIR = "INVALID_DIR";
	public final static String COLUMN_DATATYPE_LABEL = "COLUMN_DATATYPE_LABEL";
	public final static String VERIFY_TYPE_SUPPORTED = "VERIFY_TYPE_SUPPORTED";
	public final static String PREREQ_CHECK_HEADING_STATUS = "PREREQ_CHECK_HEADING_STATUS";
	public final static String PREVIEW_ERROR = "PREVIEW_ERROR";
	public final static String SAVE_IN_INPUT_DIR_TIP = "SAVE_IN_INPUT_DIR_TIP";
	public final static String DATA_FILE_REJECT_LABEL = "DATA_FILE_REJECT_LABEL";
	public final static String VERIFY_DATA_SIZE = "VERIFY_DATA_SIZE";
	public final static String DIR_NOT_WRITABLE = "DIR_NOT_WRITABLE";
	public final static String TASK_PROGRESS_SCRIPT_CONTINUE = "TASK_PROGRESS_SCRIPT_CONTINUE";
	public final static String WIZARD_INVALID_COLUMN_PREFIX = "WIZARD_INVALID_COLUMN_PREFIX";
	public final static String DATA_FORMAT_EXCEPTION_SUMMARY = "DATA_FORMAT_EXCEPTION_SUMMARY";
	public final static String EXTERNAL_TABLE_OPTIONS = "EXTERNAL_TABLE_OPTIONS";
	public final static String PREREQ_CHECK_HEADING_INFORMATION = "PREREQ_CHECK_HEADING_INFORMATION";
	public final static String FORMAT_DATA_DATE_ORDER = "FORMAT_DATA_DATE_ORDER";
	public final static String METHOD_EXTERNAL_TABLE = "METHOD_EXTERNAL_TABLE";
	public final static String WIZARD_PREVIEW_DATA = "WIZARD_PREVIEW_DATA";
	public final static String METHOD_CREATE_INFO = "METHOD_CREATE_INFO";
	public final static String FORMAT_DATA_LAST_ROW = "FORMAT_DATA_LAST_ROW";
	public final static String METHOD_EXISTING_INFO = "METHOD_EXISTING_INFO";
	public final static String FORMAT_DATA_TIME_DELIMITER = "FORMAT_DATA_TIME_DELIMITER";
	public final static String SHUTTLE_CHOSEN_COLUMNS = "SHUTTLE_CHOSEN_COLUMNS";
	public final static String NUMBER_OF_CHARACTERS = "NUMBER_OF_CHARACTERS";
	public final static String GENERIC_OPTIONS = "GENERIC_OPTIONS";
	public final static String METHOD_DROP_STAGING = "METHOD_DROP_STAGING";
	public final static String DATA_TYPE_NOT_SUPPORTED = "DATA_TYPE_NOT_SUPPORTED";
	public final static String FORMAT_DATA_TIME_TITLE = "FORMAT_DATA_TIME_TITLE";
	public final static String LOG_FILE_NAME = "LOG_FILE_NAME";
	public final static String LANGUAGE = "LANGUAGE";
	public final static String MAX_SIZE_SET = "MAX_SIZE_SET";
	public final static String COLUMN_NAME_WHITESPACE_ERROR = "COLUMN_NAME_WHITESPACE_ERROR";
	public final static String NOT_USED = "NOT_USED";
	public final static String TABLE_NAME_WHITESPACE_ERROR = "TABLE_NAME_WHITESPACE_ERROR";
	public final static String TERRITORY = "TERRITORY";
	public final static String CHARACTERS = "CHARACTERS";
	public final static String TASK_PROGRESS_INS = "TASK_PROGRESS_INS";
	public final static String ENCODING_ERROR = "ENCODING_ERROR";
	public final static String TASK_FULL_NAME = "TASK_FULL_NAME";
	/**
	 * ENDIAN is a key separate from LITTLE and BIG, and each resolves on its own. Nothing here
	 * joins them into a single phrase.
	 */
	public final static String ENDIAN = "ENDIAN";
	public final static String USE_EXISTING_MAP = "USE_EXISTING_MAP";
	public final static String NLS_SETTING = "NLS_SETTING";
	public final static String GENERATED_FILES_IN = "GENERATED_FILES_IN";
	/**
	 * Nothing here ties this key to getImage or getIcon. Any key can be passed to any of the
	 * static lookups, and the caller picks the one that suits the entry it reads.
	 */
	public final static String WIZARD_IMAGE = "WIZARD_IMAGE";
	public final static String CHECK = "CHECK";
	public final static String NOT_WRITABLE = "NOT_WRITABLE";
	public final static String FORMAT_DATA_LOGICAL_VALUES = "FORMAT_DATA_LOGICAL_VALUES";
	public final static String STAGING_TABLE_NAME_LABEL = "STAGING_TABLE_NAME_LABEL";
	public final static String NEW_IMPORT_MODE = "NEW_IMPORT_MODE";
	public final static String DISCARD_FILE_DIR = "DISCARD_FILE_DIR";
	public final static String CONFIRM_CREATE_DIR = "CONFIRM_CREATE_DIR";
	public final static String DATA_MAPPING_EXISTING_INFO = "DATA_MAPPING_EXISTING_INFO";
	public final static String SAVE_IN_INPUT_DIR = "SAVE_IN_INPUT_DIR";
	public final static String VERIFY_TABLE_NAME = "VERIFY_TABLE_NAME";
	public final static String RECORD_TERM_INFO = "RECORD_TERM_INFO";
	public final static String REJECTS_UNLIMITED = "REJECTS_UNLIMITED";
	

	/**
	 * The fully qualified name handed to the base class as the bundle name. It matches this
	 * class's own package and simple name, so moving or renaming the class without editing this
	 * string leaves the two out of step. Because it is a compile-time constant, it already holds
	 * its value when the constructor below runs during static initialization, even though INSTANCE
	 * is created in the same initialization.
	 */
	private final static String BUNDLE_NAME = "oracle.dbtools.raptor.data.DataImportArb"; //$NON-NLS-1$
	/**
	 * The only instance, created eagerly while the class initializes. JVM class-initialization
	 * locking therefore ensures it is built once, even when several threads touch the class for
	 * the first time together. Every static method dereferences it, and it is final, so it is
	 * never reassigned.
	 */
	private final static DataImportArb INSTANCE = new DataImportArb();
	
	/**
	 * Private, so INSTANCE is the only object of this type. Subclasses elsewhere cannot call this
	 * constructor either.
	 */
	private DataImportArb(){
		// Passes the bundle name and the class loader that loaded DataImportArb to the base
		// constructor, rather than the current thread's context loader.
		super(BUNDLE_NAME,DataImportArb.class.getClassLoader());
	}
	/**
	 * Fetch a String value for a given key.
	 * @param key Key to fetch
	 * @return Value for the key
	 */
	public static String getString(String key) {
		// Delegates to the inherited implementation on the singleton. No check is made here, so
		// handling of a null or unknown key is whatever getStringImpl does.
		return INSTANCE.getStringImpl(key);
	}

	/**
	 * Fetch a String value for a given key.
	 * @param key Key to fetch
	 * @return Value for the key
	 */
	public static String get(String key) {
		// Short alias that routes through getString. Both names therefore give the same result for
		// the same key, and a change to getString applies to this method too.
		return getString(key);
	}

	/**
	 * Fetch an Image
	 * @param key path of Image
	 * @return Image
	 */
	public static Image getImage(String key){
		// Per the parameter doc, the key here is a path to an image rather than a message key. It
		// is handed unchanged to the inherited image lookup on the singleton.
		return INSTANCE.getImageImpl(key);
	}

    /**
     * Format the value for the named key
     * @param key Key to find
     * @param args List of Ojects to Format the value
     * @return Formatted String
     */
	public static String format(String key, Object ... args) {
		// The varargs array is passed on as it is. A call with no extra arguments gives formatImpl
		// an empty array, not null, while an explicit (Object[]) null reaches it as null. Example:
		// format(TASK_FAILED, name) forwards the key "TASK_FAILED" and a one-element array holding
		// name.
		return INSTANCE.formatImpl(key,args);
	}
	/**
	 * Return an Icon for given key
	 * @param key
	 * @return Icon
	 */
	public static Icon getIcon(String key) {
		// Same delegation as getImage, but the result is a Swing Icon. Turning the key into an
		// Icon is left entirely to getIconImpl.
		return INSTANCE.getIconImpl(key);
	}
	/**
	 * Fetch an int value from property file.
	 * @param key
	 * @return Integer value for the key
	 */
	public static Integer getInteger(String key) {
		// Returns the boxed Integer from getIntegerImpl unchanged. If that result is null, a
		// caller that assigns it to an int gets a NullPointerException when it is unboxed.
		return INSTANCE.getIntegerImpl(key);

	}
}
