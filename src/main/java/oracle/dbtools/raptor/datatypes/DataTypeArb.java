package oracle.dbtools.raptor.datatypes;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Static accessors for the data type message bundle.
 */
public class DataTypeArb extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.datatypes.DataTypeArb"; //$NON-NLS-1$
    /**
     * Created eagerly and loaded with this class's loader, so the bundle is found from this
     * class's classpath.
     */
    private static final DataTypeArb INSTANCE = new DataTypeArb();

    private DataTypeArb() {
        super(BUNDLE_NAME, DataTypeArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * This is the same as getString.
     */
    public static String get(String key) {
        return getString(key);
    }

    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }
}
