/*
 * Looks up display strings in this package's message bundle, which is loaded once when the class
 * initializes.
 */
package oracle.dbtools.raptor.diff;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.diff.messages"; //$NON-NLS-1$

  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {
  }

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key yields "!key!" in place of an exception.
      return '!' + key + '!';
    }
  }
}
