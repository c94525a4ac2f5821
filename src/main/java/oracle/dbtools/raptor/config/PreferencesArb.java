/*
 * Gives static access to one resource bundle of preference texts, images, icons, integers and
 * formatted messages, looked up by the string key constants declared here. Class initialization
 * creates a single private instance. Each static accessor hands its key unchanged to that
 * instance's inherited lookup method, for example getString(SQLPLUS_HINT_TEXT). The two chooser
 * panels in this package read their tooltip, label and button texts this way, and one of them also
 * uses a key as a config setting name.
 */
package oracle.dbtools.raptor.config;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Raptor message properties.
 */
public  class PreferencesArb extends MessagesBase 
{
	
	/**
	 * Private so that INSTANCE below is the only object. The bundle base name and this class's own
	 * class loader are passed to the base class, which performs every lookup.
	 */
	private PreferencesArb()
	{
		// BUNDLE_NAME is a compile-time constant, so it is inlined here and already has its value
		// while INSTANCE is still being built during class initialization.
		super(BUNDLE_NAME, PreferencesArb.class.getClassLoader());
	}
	
	public static String getString(String aKey)
	{
		// What an unknown or null key yields is decided by getStringImpl in the base class, not
		// here.
		return INSTANCE.getStringImpl(aKey);
	}
	// Shorthand for getString.
	public static String get(String aKey)
	{
		return getString(aKey);
	}
	
	public static Image getImage(final String aKey)
	{
		// Delegates like getString, so an image key follows the same lookup rules as a text key.
		return INSTANCE.getImageImpl(aKey);
	}

	public static String format(final String aKey, final Object... args)
	{
		// The varargs always arrive as an array, so format(key) with no arguments passes an empty
		// array to formatImpl rather than null.
		return INSTANCE.formatImpl(aKey, args);
	}
	/**
	 * Every constant from here down holds a string equal to its own name, and that string is the
	 * key looked up in the bundle. They are compile-time constants, so their values are copied
	 * into the classes that use them. Changing one therefore means recompiling those classes and
	 * updating the matching bundle entry as well.
	 */
	public static final String LICENSING_YES_BUTTON = "LICENSING_YES_BUTTON"; 
	public static final String DEFAULT_TRANSFER_DIRECTORY = "DEFAULT_TRANSFER_DIRECTORY"; 
	public static final String IMPORT_ORA_DISCARD_FILE_DIR = "IMPORT_ORA_DISCARD_FILE_DIR"; 
	public static final String LAST_CR_BUFFER_GETS = "LAST_CR_BUFFER_GETS"; 
	public static final String DISPLAY_STRUCT_VALUE_IN_GRID = "DISPLAY_STRUCT_VALUE_IN_GRID"; 
	/**
	 * Several DND_ keys have a separate tooltip key, such as DND_TABLE with DND_TABLE_TIP, but
	 * DND_INDIVIDUAL_STATEMENTS pairs with DND_INDIV_TIP, whose name breaks that pattern.
	 */
	public static final String DND_TABLE = "DND_TABLE"; 
	public static final String AUTO_COMMIT_CHANGE_TEXT = "AUTO_COMMIT_CHANGE_TEXT"; 
	public static final String SQL_FILE_TYPE = "SQL_FILE_TYPE"; 
	public static final String SQLHISTORY_LIMIT = "SQLHISTORY_LIMIT"; 
	public static final String REINIT_ON_EXIT = "REINIT_ON_EXIT"; 
	public static final String LICENSING_CHANGE_MGMT_PACK = "LICENSING_CHANGE_MGMT_PACK"; 
	public static final String PROJECTION = "PROJECTION"; 
	public static final String EXTERNAL_EDITOR = "EXTERNAL_EDITOR"; 
	public static final String IMPORT_USE_LOG = "IMPORT_USE_LOG"; 
	public static final String EXPORT_DIR = "EXPORT_DIR"; 
	public static final String IMPORT_ENCODING = "IMPORT_ENCODING"; 
	public static final String LICENSING_CONNECTION_NAME = "LICENSING_CONNECTION_NAME"; 
	/**
	 * Plain and AUTO_ forms of a name, such as OTHER_XML and AUTO_OTHER_XML or COST and AUTO_COST,
	 * are distinct keys that each need their own bundle entry.
	 */
	public static final String AUTO_OTHER_XML = "AUTO_OTHER_XML"; 
	public static final String TP_PATH_LABEL = "TP_PATH_LABEL"; 
	public static final String DND_SELECT = "DND_SELECT"; 
	public static final String DND_JOIN = "DND_JOIN"; 
	public static final String LICENSING_DEFAULT_LABEL = "LICENSING_DEFAULT_LABEL"; 
	public static final String NULLDISPLAY = "NULLDISPLAY"; 
	public static final String CODEADVISOR_BASIC = "CODEADVISOR_BASIC"; 
	public static final String LAST_ELAPSED_TIME = "LAST_ELAPSED_TIME"; 
	public static final String CODEADVISOR_ENVIRONMENT = "CODEADVISOR_ENVIRONMENT"; 
	public static final String POST_EDITS_ROW_CHANGE_TEXT = "POST_EDITS_ROW_CHANGE_TEXT"; 
	public static final String DIFF_OPTIONS = "DIFF_OPTIONS"; 
	public static final String CARDINALITY = "CARDINALITY"; 
	public static final String IMPORT_GEN_ENCODING = "IMPORT_GEN_ENCODING"; 
	public static final String TP_INFO = "TP_INFO"; 
	public static final String DDL_SCHEMA = "DDL_SCHEMA"; 
	public static final String DND_PROMPT = "DND_PROMPT"; 
	public static final String SAVEBINDS = "SAVEBINDS"; 
	public static final String LICENSING_EDITOR = "LICENSING_EDITOR"; 
	public static final String CODEADVISOR_ENABLE = "CODEADVISOR_ENABLE"; 
	public static final String IMPORT_ORA_LOG_FILE_DIR = "IMPORT_ORA_LOG_FILE_DIR"; 
	public static final String IMPORT_LOG_DIR = "IMPORT_LOG_DIR"; 
	public static final String OPTIONS = "OPTIONS"; 
	public static final String AUTO_OPTIONS = "AUTO_OPTIONS"; 
	public static final String MAXSCRIPTLINES = "MAXSCRIPTLINES"; 
	public static final String NLS_LANG = "NLS_LANG"; 
	public static final String OBJECT_NAME = "OBJECT_NAME"; 
	public static final String IMPORT_GEN_FILES = "IMPORT_GEN_FILES"; 
	/**
	 * SQLPlusFileChooser puts this one text on its panel, its label and its path field as the
	 * shared tooltip.
	 */
	public static final String SQLPLUS_HINT_TEXT = "SQLPLUS_HINT_TEXT"; 
	public static final String DDL_PRETTY = "DDL_PRETTY"; 
	public static final String NLS_SORT = "NLS_SORT"; 
	public static final String KERBEROS_CONFIG = "KERBEROS_CONFIG"; 
	public static final String DND_INSERT = "DND_INSERT"; 
	public static final String REPORTCLOSE = "REPORTCLOSE"; 
	public static final String IMPORT_USE_BAD = "IMPORT_USE_BAD"; 
	public static final String ARRAYFETCHSIZE = "ARRAYFETCHSIZE"; 
	public static final String AUTOPIN_RESULTS_TAB = "AUTOPIN_RESULTS_TAB"; 
	public static final String DND_INDIV_TIP = "DND_INDIV_TIP"; 
	public static final String PROMPTWHENCLOSE = "PROMPTWHENCLOSE"; 
	public static final String MAXSCRIPTROWS = "MAXSCRIPTROWS"; 
	public static final String PREDICATES = "PREDICATES"; 
	public static final String COST = "COST"; 
	public static final String SQL_FILE_TITLE = "SQL_FILE_TITLE"; 
	public static final String IMPORT_ORA_FILE_DIR = "IMPORT_ORA_FILE_DIR"; 
	public static final String OTHER_XML = "OTHER_XML"; 
	public static final String UNSHAREDWORKSHEETOPEN = "UNSHAREDWORKSHEETOPEN"; 
	public static final String LICENSING_NO_BUTTON = "LICENSING_NO_BUTTON"; 
	public static final String DDL_FORCE = "DDL_FORCE"; 
	public static final String NLS_CAL = "NLS_CAL"; 
	public static final String WORKSHEETOPEN = "WORKSHEETOPEN"; 
	public static final String MYSTAT = "MYSTAT"; 
	public static final String MYSTATLEGACY = "MYSTATLEGACY"; 
	public static final String LICENSING_EDITOR_DES = "LICENSING_EDITOR_DES"; 
	public static final String NLS_DATE_LANG = "NLS_DATE_LANG"; 
	public static final String TNS_NAMES_DIR_TEXT = "TNS_NAMES_DIR_TEXT"; 
	public static final String UTILITY_INSTR2 = "UTILITY_INSTR2"; 
	public static final String UTILITY_INSTR1 = "UTILITY_INSTR1"; 
	public static final String DND_OBJNAME = "DND_OBJNAME"; 
	public static final String LAST_STARTS = "LAST_STARTS"; 
	public static final String AUTO_CARDINALITY = "AUTO_CARDINALITY"; 
	public static final String CLEAR_SETTINGS_LABEL_TEXT = "CLEAR_SETTINGS_LABEL_TEXT"; 
	public static final String DEPLOY_OPTIONS = "DEPLOY_OPTIONS"; 
	public static final String DND_UPDATE = "DND_UPDATE"; 
	public static final String DND_INDIVIDUAL_STATEMENTS = "DND_INDIVIDUAL_STATEMENTS"; 
	public static final String IMPORT_GEN_LINE_TERMINATOR = "IMPORT_GEN_LINE_TERMINATOR"; 
	public static final String DATAEDITOR_OPTIONS_TITLE = "DATAEDITOR_OPTIONS_TITLE"; 
	/**
	 * Both chooser panels use this for their Browse button. The mnemonic marker is stripped for
	 * the visible text and read from the unstripped text for the key code.
	 */
	public static final String SQLPLUS_BROWSE_TEXT = "SQLPLUS_BROWSE_TEXT"; 
	public static final String DND_INSERT_TIP = "DND_INSERT_TIP"; 
	public static final String EXT_WARN = "EXT_WARN"; 
	public static final String AUTO_OBJECT_NAME = "AUTO_OBJECT_NAME"; 
	public static final String DND_TABLE_TIP = "DND_TABLE_TIP"; 
	public static final String TNS_NAMES_BROWSE = "TNS_NAMES_BROWSE"; 
	public static final String EXPORT_OPTIONS = "EXPORT_OPTIONS"; 
	public static final String LAST_OUTPUT_ROWS = "LAST_OUTPUT_ROWS"; 
	public static final String DND_TITLE = "DND_TITLE"; 
	public static final String CODEADVISOR_DETAILED = "CODEADVISOR_DETAILED"; 
	public static final String AUTOFORMAT_TEXT = "AUTOFORMAT_TEXT"; 
	public static final String NLS_TERR = "NLS_TERR"; 
	public static final String AUTOTRACE_INFO = "AUTOTRACE_INFO"; 
	public static final String NLS_INFO = "NLS_INFO"; 
	public static final String IMPORT_DISCARD_DIR = "IMPORT_DISCARD_DIR"; 
	public static final String DND_SELECT_TIP = "DND_SELECT_TIP"; 
	public static final String CODEADVISOR_ADVICEGROUPS = "CODEADVISOR_ADVICEGROUPS"; 
	public static final String SINGLE_CLICK_TREE = "SINGLE_CLICK_TREE"; 
	public static final String ZEBRA_ROWS = "ZEBRA_ROWS"; 
	public static final String DND_PROMPT_TIP = "DND_PROMPT_TIP"; 
	public static final String IMPORT_ORA_DIR = "IMPORT_ORA_DIR"; 
	public static final String DDL_LABEL = "DDL_LABEL"; 
	public static final String DND_UPDATE_TIP = "DND_UPDATE_TIP"; 
	public static final String EXISTING_IMPORT_MODE = "EXISTING_IMPORT_MODE"; 
	public static final String IMPORT_BAD_DIR = "IMPORT_BAD_DIR"; 
	public static final String EXPORT_PREF = "EXPORT_PREF"; 
	public static final String IMPORT_ORA_STAGING_SUFFIX_LABEL = "IMPORT_ORA_STAGING_SUFFIX_LABEL"; 
	public static final String USE_SCN = "USE_SCN"; 
	public static final String NLS_DATE_FORM = "NLS_DATE_FORM"; 
	public static final String DND_JOIN_TIP = "DND_JOIN_TIP"; 
	public static final String AUTO_PIN = "AUTO_PIN"; 
	public static final String DDL_BYTE = "DDL_BYTE"; 
	public static final String DDL_TERMINATOR = "DDL_TERMINATOR"; 
	/**
	 * SQLPlusFileChooser uses this as the label text tied to its path field.
	 */
	public static final String SQLPLUS_EXECUTABLE = "SQLPLUS_EXECUTABLE"; 
	public static final String AUTO_COST = "AUTO_COST"; 
	public static final String OBJECTVIEWER_INFO = "OBJECTVIEWER_INFO"; 
	public static final String CODE_TEMPLATE_INFO = "CODE_TEMPLATE_INFO"; 
	public static final String NLS_CHAR = "NLS_CHAR"; 
	public static final String IMPORT_GEN_DIR = "IMPORT_GEN_DIR"; 
	public static final String CODEADVISOR_INACTIVITYDELAY = "CODEADVISOR_INACTIVITYDELAY"; 
	public static final String WORKSHEET_INFO = "WORKSHEET_INFO"; 
	public static final String CLEAR_SETTINGS_BUTTON_TEXT = "CLEAR_SETTINGS_BUTTON_TEXT"; 
	public static final String DND_DELETE_TIP = "DND_DELETE_TIP"; 
	public static final String AUTO_PROJECTION = "AUTO_PROJECTION"; 
	public static final String WORKSHEETCLOSE = "WORKSHEETCLOSE"; 
	public static final String NULLCOLOR = "NULLCOLOR"; 
	public static final String COMMIT_OPTIONS_TITLE = "COMMIT_OPTIONS_TITLE"; 
	public static final String DND_LABEL = "DND_LABEL"; 
	public static final String AUTOFORMAT_TITLE = "AUTOFORMAT_TITLE"; 
	public static final String OPEN_FILE_OPTIONS = "OPEN_FILE_OPTIONS"; 
	public static final String EXTEDITOR_DES = "EXTEDITOR_DES"; 
	public static final String ADVANCED_INFO = "ADVANCED_INFO"; 
	public static final String CODEADVISOR_REFRESHDELAY = "CODEADVISOR_REFRESHDELAY"; 
	public static final String EXT_INFO = "EXT_INFO"; 
	public static final String DATABASE_INFO = "DATABASE_INFO"; 
	public static final String LICENSING_TUNING_PACK = "LICENSING_TUNING_PACK"; 
	public static final String SCRIPT_DIR = "SCRIPT_DIR"; 
	public static final String IMPORT_USE_DISCARD = "IMPORT_USE_DISCARD"; 
	public static final String IMPORT_ORA_BAD_FILE_DIR = "IMPORT_ORA_BAD_FILE_DIR"; 
	public static final String DND_DELETE = "DND_DELETE"; 
	public static final String CONFIRM_TO_LOG = "CONFIRM_TO_LOG"; 
	public static final String LICENSING_DIAGNOSTICS_PACK = "LICENSING_DIAGNOSTICS_PACK"; 
	public static final String USE_THICK_DRIVER = "USE_THICK_DRIVER"; 
	public static final String DDL_SEGMENTS = "DDL_SEGMENTS"; 
	public static final String KERBEROS_CACHE = "KERBEROS_CACHE"; 
	public static final String NEW_IMPORT_MODE = "NEW_IMPORT_MODE"; 
	public static final String DDL_ALTER = "DDL_ALTER"; 
	/**
	 * Besides being a bundle key, this string is also a DBConfig setting name in
	 * SQLPlusFileChooser. onEntry appends that setting's value to the path, and onExit resets it
	 * to empty.
	 */
	public static final String SQL_PATH_OVERRIDE = "SQL_PATH_OVERRIDE"; 
	public static final String AUTOCOMMIT = "AUTOCOMMIT"; 
	public static final String DFAULT_DIR = "DFAULT_DIR"; 
	public static final String SEARCH_AUTO_WILDCARD = "SEARCH_AUTO_WILDCARD"; 
	public static final String KERBEROS_THIN_CONFIG = "KERBEROS_THIN_CONFIG"; 
	public static final String DEPLOY_FILE_OPTIONS = "DEPLOY_FILE_OPTIONS"; 
	public static final String AUTO_PREDICATES = "AUTO_PREDICATES";
	
	/**
	 * Base name of the bundle. It is the same as this class's fully qualified name.
	 */
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.config.PreferencesArb";
	
	/**
	 * Built when the class is initialized, so the first call to any static accessor triggers
	 * construction. Reading a key constant alone does not, because those values are inlined at
	 * compile time.
	 */
	private static final PreferencesArb INSTANCE = new PreferencesArb();
	/**
	 * Icon and Integer lookups use the same single-instance delegation as the text accessors.
	 */
	public static Icon getIcon(final String aKey) {
		return INSTANCE.getIconImpl(aKey);
	}
	public static Integer getInteger(final String aKey) {
		return INSTANCE.getIntegerImpl(aKey);
	}
}
