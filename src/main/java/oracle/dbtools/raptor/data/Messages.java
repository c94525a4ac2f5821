package oracle.dbtools.raptor.data;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.data.messages"; //$NON-NLS-1$

	/**
	 * The bundle is loaded when this class is initialised; if it cannot be found, getBundle throws
	 * and the class cannot be used.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns the key wrapped in exclamation marks, e.g. "!x!", instead of
			// throwing.
			return '!' + key + '!';
		}
	}
}
