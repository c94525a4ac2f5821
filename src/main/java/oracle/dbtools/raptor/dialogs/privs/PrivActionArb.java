/*
 * Gives static, keyed access to the privilege dialog's localized strings, images, icons and
 * integers from the PrivActionArb resource bundle. One private instance, created when the class
 * loads and using this class's loader, serves every static accessor. The public constants are the
 * keys PrivAction passes to getString.
 */
package oracle.dbtools.raptor.dialogs.privs;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class PrivActionArb extends MessagesBase {
    /**
     * Each key's value equals its constant name, so the bundle must define entries under these
     * exact names.
     */
    public static final String OBJECT_LABEL = "OBJECT_LABEL";
    public static final String SCHEMA_LABEL = "SCHEMA_LABEL";
    public static final String GRANT_TITLE = "GRANT_TITLE";
    public static final String GRANT_LABEL = "GRANT_LABEL";
    public static final String GRANT_ALL = "GRANT_ALL";
    public static final String PRIV_TITLE = "PRIV_TITLE";
    public static final String REVOKE_ALL = "REVOKE_ALL";
    public static final String USER_LABEL = "USER_LABEL";
    public static final String REVOKE_TITLE = "REVOKE_TITLE";
    public static final String REVOKE_LABEL = "REVOKE_LABEL";
    public static final String WITH_GRANT_LABEL = "WITH_GRANT_LABEL";
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.dialogs.privs.PrivActionArb";
    private static final PrivActionArb INSTANCE = new PrivActionArb();

    private PrivActionArb() {
        super(BUNDLE_NAME, PrivActionArb.class.getClassLoader());
    }

    public static String getString(String key) { return INSTANCE.getStringImpl(key); }
    /**
     * Alias of getString.
     */
    public static String get(String key) { return getString(key); }
    public static Image getImage(String key) { return INSTANCE.getImageImpl(key); }
    public static String format(String key, Object... args) { return INSTANCE.formatImpl(key, args); }
    public static Icon getIcon(String key) { return INSTANCE.getIconImpl(key); }
    public static Integer getInteger(String key) { return INSTANCE.getIntegerImpl(key); }
}
