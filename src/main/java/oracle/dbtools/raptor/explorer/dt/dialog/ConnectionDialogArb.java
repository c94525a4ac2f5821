/*
 * One shared instance loads the named resource bundle with this class's loader, and the static
 * getString looks keys up through it.
 */
package oracle.dbtools.raptor.explorer.dt.dialog;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Texts of the connection dialog and its connection-type panels
 * (oracle/dbtools/raptor/explorer/dt/dialog/ConnectionDialogArb.properties).
 */
public class ConnectionDialogArb extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb"; //$NON-NLS-1$

    private static final ConnectionDialogArb INSTANCE = new ConnectionDialogArb();

    /**
     * Being private, the only instance is INSTANCE, made when the class loads.
     */
    private ConnectionDialogArb() {
        super(BUNDLE_NAME, ConnectionDialogArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
}
