package oracle.dbtools.raptor.utils;

/**
 * Static front to the utils bundle; UtilsResources_ja beside it holds the Japanese entries.
 */
public class UtilsResources extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.utils.UtilsResources"; //$NON-NLS-1$
    /**
     * This is the single instance; the static methods delegate to it, so callers never hold an
     * object.
     */
    private static final UtilsResources INSTANCE = new UtilsResources();

    private UtilsResources() {
        // The bundle is looked up with this class's own class loader.
        super(BUNDLE_NAME, UtilsResources.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }
}
