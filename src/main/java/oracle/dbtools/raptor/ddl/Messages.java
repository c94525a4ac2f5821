/*
 * Reads text from the messages bundle, which is loaded once when the class initializes and uses
 * the default locale.
 */
package oracle.dbtools.raptor.ddl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.ddl.messages"; //$NON-NLS-1$

    /**
     * If the bundle cannot be found, getBundle throws while the class initializes, so the first
     * call to getString fails.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
		try {
		    return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
		    // A missing key does not throw; it comes back wrapped in exclamation marks, so key FOO
		    // yields "!FOO!" and the gap shows in the output.
		    return '!' + key + '!';
		}
    }
}
