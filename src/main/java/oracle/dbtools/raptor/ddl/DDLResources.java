/*
 * Maps the string keys declared below to text, images, icons, integers and formatted messages held
 * in the resource bundle named after this class. Each public static accessor forwards its key to
 * one private instance, which is created once during class initialization and keeps the bundle
 * name and class loader given to the inherited constructor. Callers never build an instance
 * themselves: they pass one of the key constants, or any other key string, to a static method. The
 * inherited implementation methods decide what comes back for a key the bundle lacks.
 */
package oracle.dbtools.raptor.ddl;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Extends the shared message base so that the lookup, image, icon, integer and formatting logic
 * stays in one place, while this class only supplies the bundle and the key names.
 */
public class DDLResources extends MessagesBase {

	  /**
	   * The value of each key constant is the same text as its name, such as SAVE_AS_CLIPBOARD
	   * holding "SAVE_AS_CLIPBOARD". The constant a caller passes and the entry looked up in the
	   * bundle must therefore match letter for letter, and changing a value without changing the
	   * bundle entry breaks that lookup. The order of the constants carries no meaning.
	   */
	  public static final String SAVE_AS_CLIPBOARD = "SAVE_AS_CLIPBOARD";
	  /**
	   * Keys ending in ICON sit beside keys ending in LABEL for the same kind of object, such as
	   * FUNCTION_FOLDER_ICON and FUNCTION_FOLDER_LABEL, so each kind has one key for a picture and
	   * one for text.
	   */
	  public static final String FUNCTION_FOLDER_ICON = "FUNCTION_FOLDER_ICON";
	  public static final String QUEUE_TABLE_FOLDER_LABEL = "QUEUE_TABLE_FOLDER_LABEL";
	  public static final String GEN_SCRIPT = "GEN_SCRIPT";
	  public static final String SYNONYM_FOLDER_LABEL = "SYNONYM_FOLDER_LABEL";
	  public static final String FORCE = "FORCE";
	  public static final String PRETTY = "PRETTY";
	  public static final String MAINTAIN_SCHEMA = "MAINTAIN_SCHEMA";
	  public static final String OVERWRITE_DIR = "OVERWRITE_DIR";
	  public static final String PACKAGE_FOLDER_ICON = "PACKAGE_FOLDER_ICON";
	  public static final String UNABLE_TO_DELETE_FILE = "UNABLE_TO_DELETE_FILE";
	  public static final String OPEN_FILE = "OPEN_FILE";
	  public static final String TYPE_FOLDER_LABEL = "TYPE_FOLDER_LABEL";
	  public static final String REF_CON = "REF_CON";
	  public static final String APEX_PAGE_FOLDER_LABEL = "APEX_PAGE_FOLDER_LABEL";
	  public static final String CREATE_DIRS = "CREATE_DIRS";
	  public static final String DDL_GEN_OPTIONS = "DDL_GEN_OPTIONS";
	  public static final String QUEUE_FOLDER_LABEL = "QUEUE_FOLDER_LABEL";
	  public static final String SCHEMA = "SCHEMA";
	  public static final String INVALID_FILE = "INVALID_FILE";
	  public static final String DEPS = "DEPS";
	  public static final String IGN_STG = "IGN_STG";
	  public static final String TRIGGER_FOLDER_ICON = "TRIGGER_FOLDER_ICON";
	  public static final String INDEX_FOLDER_ICON = "INDEX_FOLDER_ICON";
	  public static final String COMPARISON_OPTIONS = "COMPARISON_OPTIONS";
	  public static final String GEN_PASS = "GEN_PASS";
	  public static final String DB_LINK_FOLDER_ICON = "DB_LINK_FOLDER_ICON";
	  public static final String SEQUENCE_FOLDER_ICON = "SEQUENCE_FOLDER_ICON";
	  public static final String GENERAL_GROUP = "GENERAL_GROUP";
	  public static final String DEFAULT_DIR_NOT_WRITABLE = "DEFAULT_DIR_NOT_WRITABLE";
	  public static final String NOT_WRITABLE = "NOT_WRITABLE";
	  public static final String FILE_TYPE = "FILE_TYPE";
	  public static final String ENCODING = "ENCODING";
	  public static final String CONFIRM_CREATE_DIR = "CONFIRM_CREATE_DIR";
	  public static final String DIR_FOUND = "DIR_FOUND";
	  public static final String CONSOLIDATE_SCHEMA = "CONSOLIDATE_SCHEMA";
	  public static final String NO_DIR = "NO_DIR";
	  public static final String SAVE_AS_SEP_DIRS = "SAVE_AS_SEP_DIRS";
	  public static final String TERM = "TERM";
	  public static final String MATERIALIZED_VIEW_FOLDER_LABEL = "MATERIALIZED_VIEW_FOLDER_LABEL";
	  public static final String PHYSICAL_GROUP = "PHYSICAL_GROUP";
	  public static final String DIR_REQUIRED = "DIR_REQUIRED";
	  public static final String SAVE_AS_BY_TYPE = "SAVE_AS_BY_TYPE";
	  public static final String FUNCTION_FOLDER_LABEL = "FUNCTION_FOLDER_LABEL";
	  public static final String CONFIRM_OVERWRITE = "CONFIRM_OVERWRITE";
	  public static final String PACKAGE_BODY_FOLDER_ICON = "PACKAGE_BODY_FOLDER_ICON";
	  public static final String APEX_PAGE_FOLDER_ICON = "APEX_PAGE_FOLDER_ICON";
	  public static final String VIEW_FOLDER_ICON = "VIEW_FOLDER_ICON";
	  public static final String MATERIALIZED_VIEW_LOG_FOLDER_LABEL = "MATERIALIZED_VIEW_LOG_FOLDER_LABEL";
	  public static final String TRIG = "TRIG";
	  public static final String SAVE_AS_MULTIPLE_FILES = "SAVE_AS_MULTIPLE_FILES";
	  public static final String SYNONYM_FOLDER_ICON = "SYNONYM_FOLDER_ICON";
	  public static final String FILE_FOUND = "FILE_FOUND";
	  public static final String IGN_PARTITIONING = "IGN_PARTITIONING";
	  public static final String PROCEDURE_FOLDER_LABEL = "PROCEDURE_FOLDER_LABEL";
	  public static final String STATS = "STATS";
	  public static final String TRIGGER_FOLDER_LABEL = "TRIGGER_FOLDER_LABEL";
	  public static final String CONNECTION_FOLDER_ICON = "CONNECTION_FOLDER_ICON";
	  public static final String TYPE_FOLDER_ICON = "TYPE_FOLDER_ICON";
	  public static final String IGN_TBL_COL_POS = "IGN_TBL_COL_POS";
	  public static final String ALTER = "ALTER";
	  public static final String TABLE_FOLDER_ICON = "TABLE_FOLDER_ICON";
	  public static final String PROCEDURE_FOLDER_ICON = "PROCEDURE_FOLDER_ICON";
	  public static final String DEPLOY_OPT_TITLE_PREF = "DEPLOY_OPT_TITLE_PREF";
	  public static final String QUEUE_TABLE_FOLDER_ICON = "QUEUE_TABLE_FOLDER_ICON";
	  public static final String MATCH_CONS_BY_NAME = "MATCH_CONS_BY_NAME";
	  public static final String MATERIALIZED_VIEW_FOLDER_ICON = "MATERIALIZED_VIEW_FOLDER_ICON";
	  public static final String GEN_SCHEMA = "GEN_SCHEMA";
	  public static final String DIRECTORY_FOLDER_ICON = "DIRECTORY_FOLDER_ICON";
	  public static final String GEN_REF_CON = "GEN_REF_CON";
	  public static final String PACKAGE_SPEC_FOLDER_LABEL = "PACKAGE_SPEC_FOLDER_LABEL";
	  public static final String GEN_CON = "GEN_CON";
	  public static final String GEN_SQL_TERM = "GEN_SQL_TERM";
	  public static final String IGN_HIGH_VALUES = "IGN_HIGH_VALUES";
	  public static final String DEFAULT_DEPLOY_FILENAME = "DEFAULT_DEPLOY_FILENAME";
	  public static final String DIRECTORY_FOLDER_LABEL = "DIRECTORY_FOLDER_LABEL";
	  public static final String DEFAULT_CART_FILENAME = "DEFAULT_CART_FILENAME";
	  public static final String QUEUE_FOLDER_ICON = "QUEUE_FOLDER_ICON";
	  public static final String NO_SAVE_AS = "NO_SAVE_AS";
	  public static final String PACKAGE_FOLDER_LABEL = "PACKAGE_FOLDER_LABEL";
	  public static final String DATABASE_LINK_FOLDER_ICON = "DATABASE_LINK_FOLDER_ICON";
	  public static final String MATCH_CONS_BY_DEF = "MATCH_CONS_BY_DEF";
	  public static final String APEX_FOLDER_LABEL = "APEX_FOLDER_LABEL";
	  public static final String GRANT = "GRANT";
	  public static final String LOG_COMPARE = "LOG_COMPARE";
	  public static final String STORAGE = "STORAGE";
	  public static final String IGN_PHYS = "IGN_PHYS";
	  public static final String SEQUENCE_FOLDER_LABEL = "SEQUENCE_FOLDER_LABEL";
	  public static final String OVERWRITE_FILE = "OVERWRITE_FILE";
	  public static final String DIFF_DDL_GEN_OPTIONS = "DIFF_DDL_GEN_OPTIONS";
	  public static final String CON = "CON";
	  public static final String CONFIRM_DEFAULT_DIR = "CONFIRM_DEFAULT_DIR";
	  public static final String VIEW_FOLDER_LABEL = "VIEW_FOLDER_LABEL";
	  public static final String DDL_OPTIONS = "DDL_OPTIONS";
	  public static final String MATERIALIZED_VIEW_LOG_FOLDER_ICON = "MATERIALIZED_VIEW_LOG_FOLDER_ICON";
	  public static final String TABLE_FOLDER_LABEL = "TABLE_FOLDER_LABEL";
	  public static final String IGN_TABLESPACE = "IGN_TABLESPACE";
	  public static final String DEFAULT_EXPORT = "DEFAULT_EXPORT";
	  public static final String PACKAGE_SPEC_FOLDER_ICON = "PACKAGE_SPEC_FOLDER_ICON";
	  public static final String FILE_REQUIRED = "FILE_REQUIRED";
	  public static final String INDEX_FOLDER_LABEL = "INDEX_FOLDER_LABEL";
	  public static final String TARGET_OPTIONS = "TARGET_OPTIONS";
	  public static final String SAVE_AS_SINGLE = "SAVE_AS_SINGLE";
	  public static final String DB_LINK_FOLDER_LABEL = "DB_LINK_FOLDER_LABEL";
	  public static final String GEN_CON_IDX = "GEN_CON_IDX";
	  public static final String DIR_LABEL = "DIR_LABEL";
	  public static final String INVALID_DIR = "INVALID_DIR";
	  public static final String TRUNCATE = "TRUNCATE";
	  public static final String COMPRESSION = "COMPRESSION";
	  public static final String DATABASE_LINK_FOLDER_LABEL = "DATABASE_LINK_FOLDER_LABEL";
	  public static final String APEX_FOLDER_ICON = "APEX_FOLDER_ICON";
	  public static final String FILE_NOT_FOUND = "FILE_NOT_FOUND";
	  public static final String CASCADE = "CASCADE";
	  public static final String RPT_CONS_NAME_DIFF = "RPT_CONS_NAME_DIFF";
	  public static final String MATCH_CONS_GROUP = "MATCH_CONS_GROUP";
	  public static final String IGN_SEG_ATTR = "IGN_SEG_ATTR";
	  public static final String PACKAGE_BODY_FOLDER_LABEL = "PACKAGE_BODY_FOLDER_LABEL";
	  public static final String BYTE = "BYTE";
	  public static final String INVALID_DEFAULT_DIR = "INVALID_DEFAULT_DIR";
	  public static final String SAVE_AS_WORKSHEET = "SAVE_AS_WORKSHEET";
	  public static final String SAVE_AS = "SAVE_AS";
	  public static final String FILE_LABEL = "FILE_LABEL";
	  public static final String DROP = "DROP";
	  public static final String GEN_COMMENTS = "GEN_COMMENTS";
	  public static final String NO_DEFAULT_DIR = "NO_DEFAULT_DIR";
	  public static final String DEFAULT_EXPORT_FILENAME = "DEFAULT_EXPORT_FILENAME";
	  public static final String SCHEMA_GROUP = "SCHEMA_GROUP";
	
			/**
			 * The bundle base name equals this class's fully qualified name, so the bundle files
			 * must sit in the same package under the same base name for the lookup to resolve.
			 */
			private static final String BUNDLE_NAME = "oracle.dbtools.raptor.ddl.DDLResources"; //$NON-NLS-1$
			/**
			 * The instance is created eagerly while the class initializes, so the constructor has
			 * run before any static accessor can use it. Class initialization in the JVM happens
			 * once, so every thread sees the same instance without extra locking.
			 */
			private static final DDLResources INSTANCE = new DDLResources();
			/**
			 * A private constructor keeps the single instance above as the only one, so every
			 * lookup goes through the same bundle settings.
			 */
			private DDLResources() {
				// The loader that loaded this class is passed along, so the bundle is searched on
				// the same class path as the class itself and not on whatever loader the calling
				// thread happens to use.
				super(BUNDLE_NAME, DDLResources.class.getClassLoader());
			}
			/**
			 * Returns the text stored under the key by delegating to the shared instance. What a
			 * missing key yields is decided by the inherited implementation.
			 */
			public static String getString(String key) {
		     	return INSTANCE.getStringImpl(key);
			}

			/**
			 * Short alias that goes through getString, so both names always give the same result
			 * for the same key.
			 */
			public static String get(String key) {
				return getString(key);
			}

			/**
			 * Returns the image stored under the key, resolved by the inherited image lookup of
			 * the shared instance.
			 */
			public static Image getImage(String key) {
				return INSTANCE.getImageImpl(key);
			}

			/**
			 * Looks up the pattern under the key and fills in the given arguments through the
			 * inherited formatter. With no arguments the varargs parameter arrives as an empty
			 * array, not as null.
			 */
			public static String format(String key, Object... args) {
				return INSTANCE.formatImpl(key, args);
			}
			
			/**
			 * Returns the icon for the key through the shared instance, so image and icon keys
			 * such as TABLE_FOLDER_ICON can be read in either form, depending on which accessor
			 * the caller uses.
			 */
			public static Icon getIcon(String key) {
				return INSTANCE.getIconImpl(key);
			}

			/**
			 * Returns the value under the key as a boxed Integer through the inherited parser, so
			 * callers must unbox it with care.
			 */
			public static Integer getInteger(String key) {
				return INSTANCE.getIntegerImpl(key);
			}
	

}
