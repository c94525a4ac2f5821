package oracle.dbtools.raptor.dialogs.databasecopy;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

// a wrapper over resource management
@SuppressWarnings("serial")
public class DatabaseCopyArb extends MessagesBase {
    /**
     * Each constant is both the Java name and the bundle key, so renaming the string value breaks
     * lookup unless the properties file changes too.
     */
    public final static String OPTION_APPEND_ROWS="OPTION_APPEND_ROWS";
    public final static String OPTION_TRUNC="OPTION_TRUNC";
    public final static String TRUNC_OBJ="TRUNC_OBJ";
    public final static String DISABLE_CONST="DISABLE_CONST";
    public final static String OBJECT_EXISTS="OBJECT_EXISTS";
    public final static String CHOOSE_ACTION="CHOOSE_ACTION";
    public final static String DIALOG_TITLE="DIALOG_TITLE";
    public final static String MOVING_DATA="MOVING_DATA";
    public final static String COPY_START="COPY_START";
    public final static String CREATING_OBJ="CREATING_OBJ";
    public final static String ENABLE_CONST="ENABLE_CONST";
    public final static String DROP_OBJ="DROP_OBJ";
    public final static String OPTION_DROP="OPTION_DROP";
    public final static String COPY_GEN="COPY_GEN";

    
    /**
     * Must match the fully qualified base name of the properties bundle, resolved through this
     * class's own class loader.
     */
    private final static String BUNDLE_NAME = "oracle.dbtools.raptor.dialogs.databasecopy.DatabaseCopyArb";

    /**
     * Created eagerly at class load, so a missing bundle surfaces the first time any static
     * accessor is touched.
     */
    private final static DatabaseCopyArb INSTANCE = new DatabaseCopyArb();

    private DatabaseCopyArb() {
        super(BUNDLE_NAME, DatabaseCopyArb.class.getClassLoader());
    }

    /**
     * Get the <code>String</code> value for the resource key.
     * @param key the String resource key.
     * @return the resource value for the key.
     */
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

  
    /**
     * Get the <code>String</code> value for the resource key.
     * @param key the String resource key.
     * @return the resource value for the key.
     */
    public static String get(String key) {
        // Same lookup as getString under a shorter name; both must stay in step.
        return getString(key);
    }

    /**
     * Get the <code>Image</code> value for the resource key.
     * @param key the Image resource key.
     * @return the Image value for the key.
     */
    public static Image getImage(String key){
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Replace all occurrences of the zero-based indexed
        * placeholders with values from the given argument array.
        * @param key the String resource key.
        * @param args the values for the placeholders.
        * @return Formated String.
        */

    public static String format(String key, Object ... args){
        // Placeholders are zero-based, so "{0}" takes args[0].
        return INSTANCE.formatImpl(key,args);
    }
    
    /**
     * Get the <code>Icon</code> value for the resource key.
     * @param key the Icon resource key.
     * @return the Icon value for the key.
     */
    public static Icon getIcon(String key){
        return INSTANCE.getIconImpl(key);
    }
    
    /**
     * Get the <code>Integer</code> value for the resource key.
     * @param key the Integer resource key.
     * @return the Integer value for the key.
     */
    
    public static Integer getInteger(String key){
        return INSTANCE.getIntegerImpl(key);
    }

}
