/*
 * Looks up localized strings in a resource bundle that is loaded once, when the class initializes.
 */
package oracle.dbtools.proformatter;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "oracle.dbtools.proformatter.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    /**
     * A missing key returns the key wrapped in exclamation marks, e.g. !TITLE!, instead of
     * throwing.
     */
    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
