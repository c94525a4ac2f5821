/*
 * Looks up localized strings for this package from one resource bundle, loaded when the class is
 * first used.
 */
package oracle.dbtools.raptor.plsql;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.plsql.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key comes back as the key wrapped in exclamation marks, so it shows up in
            // the UI instead of failing.
            return '!' + key + '!';
        }
    }
}
