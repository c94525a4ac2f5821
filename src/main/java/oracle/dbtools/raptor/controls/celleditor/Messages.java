/*
 * Looks up localized strings in this package's messages bundle; a missing key returns the key
 * wrapped in exclamation marks instead of throwing, so "X.1" gives "!X.1!".
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String            BUNDLE_NAME     = "oracle.dbtools.raptor.controls.celleditor.messages"; //$NON-NLS-1$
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
