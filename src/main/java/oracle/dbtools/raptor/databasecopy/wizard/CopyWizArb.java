/*
 * Gives the copy wizard static, key-based access to its localized strings, images, icons and
 * integers. A single instance, created when the class is initialized, binds MessagesBase to a
 * resource bundle named after this class and loaded through this class's loader, and each static
 * accessor forwards its key to that instance's matching Impl method. The constants name the keys,
 * and each constant's value equals its own name, so passing the constant or the same literal
 * string, as the option panels do, looks up the same entry.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class CopyWizArb extends MessagesBase
{
    

	   /**
	    * Keys are plain strings; using a constant lets the compiler catch a misspelled name in
	    * callers, but the lookup itself still needs a bundle entry with exactly this text.
	    */
	   public static final String SELECT_SCHEMA_DESC  = "SELECT_SCHEMA_DESC";

	   public static final String SUMMARY_NODE_DESTINATION_CONN  = "SUMMARY_NODE_DESTINATION_CONN";
	   
	   public static final String DO_REPLACE_DESC  = "DO_REPLACE_DESC";
	   
	   public static final String NO_DEST_CONNECTION  = "NO_DEST_CONNECTION";
	   
	   public static final String NO_SCHEMA_SELECTED  = "NO_SCHEMA_SELECTED";
	   
	   public static final String SOURCE_TABLESPACE_LABEL  = "SOURCE_TABLESPACE_LABEL";
	   
	   public static final String COPY_DATA_OPTION  = "COPY_DATA_OPTION";
	   
	   public static final String SUMMARY_ACTIONS  = "SUMMARY_ACTIONS";
	   
	   public static final String WIZ_IMAGE  = "WIZ_IMAGE";
	   
	   public static final String STEP_OBJECTTYPES  = "STEP_OBJECTTYPES";
	   
	   public static final String DO_NOT_REPLACE_DEST_DESC  = "DO_NOT_REPLACE_DEST_DESC";
	   
	   public static final String D_CON_LABEL  = "D_CON_LABEL";
	   
	   public static final String SELECTED_SCHEMA_DESC  = "SELECTED_SCHEMA_DESC";
	   
	   public static final String MAIN_TITLE  = "MAIN_TITLE";
	   
	   public static final String TRUNCATE_DATA_COPY_DESC  = "TRUNCATE_DATA_COPY_DESC";
	   
	   public static final String SAME_CONNECTION  = "SAME_CONNECTION";
	   
	   public static final String NO_SOURCE_TABLESPACE  = "NO_SOURCE_TABLESPACE";
	   
	   public static final String COPY_DDL_OPTION_PREF  = "COPY_DDL_OPTION_PREF";
	   
	   public static final String CONSOLIDATE_SCHEMA  = "CONSOLIDATE_SCHEMA";
	   
	   public static final String TABLESPACE_DESC  = "TABLESPACE_DESC";
	   
	   public static final String SAME_DATABASE_SRC_DEST  = "SAME_DATABASE_SRC_DEST";
	   
	   public static final String STEP_SPECIFY_OBJECTS  = "STEP_SPECIFY_OBJECTS";
	   
	   public static final String NO_SCHEMAS_TITLE  = "NO_SCHEMAS_TITLE";
	   
	   public static final String SUMMARY_NODE_DATABASE_CONN  = "SUMMARY_NODE_DATABASE_CONN";
	   
	   public static final String MOVE_DATA_MESSAGE  = "MOVE_DATA_MESSAGE";
	   
	   public static final String TRUNCATE_DATA_COPY  = "TRUNCATE_DATA_COPY";
	   
	   public static final String DB_CONN_DESC  = "DB_CONN_DESC";
	   
	   public static final String COPY_OPTIONS  = "COPY_OPTIONS";
	   
	   public static final String MAINTAIN_SCHEMAS  = "MAINTAIN_SCHEMAS";
	   
	   public static final String TABLESPACE_INFO  = "TABLESPACE_INFO";
	   
	   public static final String SUMMARY_NODE_SOURCE_CONN  = "SUMMARY_NODE_SOURCE_CONN";
	   
	   public static final String DATABASECOPY_OPTIONS  = "DATABASECOPY_OPTIONS";
	   
	   public static final String TABLESPACE_COPY  = "TABLESPACE_COPY";
	   
	   public static final String NO_SCHEMAS_AVAILABLE  = "NO_SCHEMAS_AVAILABLE";
	   
	   public static final String STEP_SUMMARY  = "STEP_SUMMARY";
	   
	   public static final String SCHEMAS_COPY  = "SCHEMAS_COPY";
	   
	   public static final String STEP_TABLESPACE_SELECTOR  = "STEP_TABLESPACE_SELECTOR";
	   
	   public static final String GOTO_SUMMARY  = "GOTO_SUMMARY";
	   
	   public static final String NO_DEST_TABLESPACE  = "NO_DEST_TABLESPACE";
	   
	   public static final String INSUFFICIENT_PRIVILEGES_DEST  = "INSUFFICIENT_PRIVILEGES_DEST";
	   
	   public static final String COPY_DDL_OPTION  = "COPY_DDL_OPTION";
	   
	   public static final String NOTHING_TO_DO  = "NOTHING_TO_DO";
	   
	   public static final String INSUFFICIENT_PRIVILEGES_SRC  = "INSUFFICIENT_PRIVILEGES_SRC";
	   
	   public static final String OBJECTS_COPY  = "OBJECTS_COPY";
	   
	   public static final String DESTINATION_TABLESPACE_LABEL  = "DESTINATION_TABLESPACE_LABEL";
	   
	   public static final String STEP_SCHEMA_SELECTOR  = "STEP_SCHEMA_SELECTOR";
	   
	   public static final String S_CON_LABEL  = "S_CON_LABEL";
	   
	   public static final String NO_SOURCE_CONNECTION  = "NO_SOURCE_CONNECTION";
	   
	   public static final String ERROR_CONNECTION  = "ERROR_CONNECTION";
	   
	   public static final String SCHAMES_INFO  = "SCHAMES_INFO";
	   
	   public static final String STEP_SOURCE_DESTINATION  = "STEP_SOURCE_DESTINATION";
	   
	   public static final String DO_REPLACE_DEST  = "DO_REPLACE_DEST";
	   
	   public static final String STEP_SPECIFY_DATA  = "STEP_SPECIFY_DATA";
	   
	   public static final String DO_NOT_REPLACE_DEST  = "DO_NOT_REPLACE_DEST";
	   
	   public static final String SOURCE_SCHEMA_DESC  = "SOURCE_SCHEMA_DESC";
	   
	   public static final String DATABASECOPY_SUMMARY  = "DATABASECOPY_SUMMARY";
	   

    /**
     * Equal to this class's fully qualified name; every accessor's lookup goes through the bundle
     * with this base name.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.databasecopy.wizard.CopyWizArb";
    /**
     * Created during class initialization, so the first static call on this class sets up the
     * bundle, and an exception thrown by the constructor would surface as a class-initialization
     * error.
     */
    private static final CopyWizArb INSTANCE = new CopyWizArb();

    /**
     * Private, so INSTANCE is the only instance; the bundle is resolved through the same class
     * loader that loaded this class.
     */
    private CopyWizArb()
    {
        super(BUNDLE_NAME, CopyWizArb.class.getClassLoader());
    }

    /**
     * The panels call this with literal keys such as "OBJECTS_COPY" and then strip a mnemonic
     * marker from the result, so the bundle text may carry one.
     */
    public static String getString(String key)
    {
        return INSTANCE.getStringImpl(key);
    }
    
    /**
     * Alias that behaves exactly like getString.
     */
    public static String get(String key)
    {
        return getString(key);
    }
    

    public static Image getImage(String key)
    {
        return INSTANCE.getImageImpl(key);
    }

     /**
      * Passes the arguments array unchanged to formatImpl; a call with no arguments passes an
      * empty array, not null.
      */
     public static String format(String key, Object... arguments)
    {
        return INSTANCE.formatImpl(key, arguments);
    }

    /**
     * The parameter is a bundle key like the others, resolved by getIconImpl.
     */
    public static Icon getIcon(String icon)
    {
        return INSTANCE.getIconImpl(icon);
    }
    
    /**
     * Returns Integer rather than int, so a caller assigning the result to an int unboxes it and
     * would get a NullPointerException if it were null.
     */
    public static Integer getInteger(String key)
    {
        return INSTANCE.getIntegerImpl(key);
    }
}
