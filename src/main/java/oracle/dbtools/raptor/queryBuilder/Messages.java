/*
 * Looks up query builder strings in the messages resource bundle, which is loaded once when the
 * class initializes. A missing key does not throw: key x comes back as !x!, so the gap shows in
 * the UI.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.queryBuilder.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
