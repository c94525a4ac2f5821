package oracle.dbtools.raptor.dialogs.file;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

// a wrapper over resource management
@SuppressWarnings("serial")
public class SqlFileRes extends MessagesBase {
    /**
     * Each value is also the bundle key; keep it in step with the properties file.
     */
    public final static String SQLFILE_TITLE="SQLFILE_TITLE";
    public final static String UNTITLED="UNTITLED";
    public final static String SQLFILE_TYPE="SQLFILE_TYPE";
   
    /**
     * Fully qualified base name of the bundle, loaded through this class's loader.
     */
    private final static String BUNDLE_NAME = "oracle.dbtools.raptor.dialogs.file.SqlFileRes";

    /**
     * Built eagerly at class load; a missing bundle shows up on first use of any accessor.
     */
    private final static SqlFileRes INSTANCE = new SqlFileRes();

    private SqlFileRes() {
        super(BUNDLE_NAME, SqlFileRes.class.getClassLoader());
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
        // Alias of getString kept with the same behavior.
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
