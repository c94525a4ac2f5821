package oracle.dbtools.raptor.dialogs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the object dialogs (oracle/dbtools/raptor/dialogs/messages.properties).
 */
public class Messages {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.dialogs.messages"; //$NON-NLS-1$

    private static ResourceBundle s_bundle;

    private Messages() {
    }

    /**
     * A missing key (or bundle) returns the key wrapped in '!' instead of throwing.
     */
    public static synchronized String getString(String key) {
        try {
            // Loaded on first use and kept; synchronized stops two threads loading it at once. If
            // loading fails, the next call tries again.
            if (s_bundle == null) {
                s_bundle = ResourceBundle.getBundle(BUNDLE_NAME);
            }
            return s_bundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
