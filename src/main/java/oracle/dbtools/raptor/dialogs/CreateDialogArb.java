package oracle.dbtools.raptor.dialogs;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Texts of the connection, proxy, password and rename dialogs
 * (oracle/dbtools/raptor/dialogs/CreateDialogArb.properties). Some callers name an entry by its
 * number; that number is the entry's key.
 */
public class CreateDialogArb extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.dialogs.CreateDialogArb"; //$NON-NLS-1$

    /**
     * Built once when the class loads; every static lookup goes through this one instance.
     */
    private static final CreateDialogArb INSTANCE = new CreateDialogArb();

    private CreateDialogArb() {
        super(BUNDLE_NAME, CreateDialogArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * Numbered entries are looked up by the decimal text of the number, so entry 5 reads key "5".
     */
    public static String getString(int key) {
        return INSTANCE.getStringImpl(Integer.toString(key));
    }

    public static String format(String key, Object... args) {
        return INSTANCE.formatImpl(key, args);
    }
}
