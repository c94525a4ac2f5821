/*
 * Looks up localized text for the export package in the messages resource bundle, which is loaded
 * once when the class initializes.
 */
package oracle.dbtools.raptor.export;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.export.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields the key between exclamation marks, so "FOO" returns "!FOO!".
            return '!' + key + '!';
        }
    }
}
