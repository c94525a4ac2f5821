/*
 * Gives static access to the strings, images, icons, integers and formatted messages of the
 * StatusPanelArb resource bundle through one instance built when the class loads, using this
 * class's class loader. The constants are keys in that bundle; StatusPanel reads ORACLE_ONLY,
 * NOT_DBA and DB_DOWN through the equal literal strings.
 */
package oracle.dbtools.raptor.status;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class StatusPanelArb extends MessagesBase {
    public static final String ORACLE_ONLY = "ORACLE_ONLY";
    public static final String CURRENT_LABEL = "CURRENT_LABEL";
    public static final String MANAGE_DATABASE = "MANAGE_DATABASE";
    public static final String NOT_DBA = "NOT_DBA";
    public static final String SGA = "SGA";
    public static final String TARGET_LABEL = "TARGET_LABEL";
    public static final String DB_DOWN = "DB_DOWN";
    public static final String PGA = "PGA";
    public static final String CURRENT = "CURRENT";
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.status.StatusPanelArb";
    private static final StatusPanelArb INSTANCE;
    
    static {
        INSTANCE = new StatusPanelArb();
    }
    
    private StatusPanelArb() {
        super(BUNDLE_NAME, StatusPanelArb.class.getClassLoader());
    }
    
    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
    
    /**
     * Alias of getString with the same result for the same key.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static Image getImage(String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * Fills the keyed message pattern with values through the base class's formatImpl.
     */
    public static String format(String key, Object... values) {
        return INSTANCE.formatImpl(key, values);
    }
    
    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }
    
    public static Integer getInteger(String key) {
        return INSTANCE.getIntegerImpl(key);
    }  
}
