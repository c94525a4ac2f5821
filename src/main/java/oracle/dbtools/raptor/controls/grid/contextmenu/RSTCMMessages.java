package oracle.dbtools.raptor.controls.grid.contextmenu;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up strings in the grid context menu resource bundle. A missing key
 * comes back as the key surrounded by exclamation marks.
 */
public class RSTCMMessages {
	private static final String BUNDLE_NAME = "oracle.dbtools.raptor.controls.grid.contextmenu.rstmcmmessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private RSTCMMessages() {
	}

	/**
	 * Returns the text for key, or "!key!" when the bundle has no entry, so a missing key shows up
	 * visibly instead of throwing.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
