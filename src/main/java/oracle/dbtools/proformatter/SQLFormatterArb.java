package oracle.dbtools.proformatter;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * The formatter's messages and icons, from the bundle of the same name beside this class.
 */
public class SQLFormatterArb extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.proformatter.SQLFormatterArb"; //$NON-NLS-1$
    /**
     * One shared instance, made when the class is first used.
     */
    private static final SQLFormatterArb INSTANCE = new SQLFormatterArb();

    private SQLFormatterArb() {
        // This class's loader, so the bundle is found beside the class.
        super(BUNDLE_NAME, SQLFormatterArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }
}
