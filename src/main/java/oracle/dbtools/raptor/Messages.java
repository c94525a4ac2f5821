/*
 * Looks up localized text from the oracle.dbtools.raptor.messages bundle by key.
 */
package oracle.dbtools.raptor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.messages"; 

  private static final ResourceBundle RESOURCE_BUNDLE = 
    ResourceBundle.getBundle(BUNDLE_NAME);

  private Messages() {
  }

  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key comes back wrapped in exclamation marks, so "X" gives "!X!".
      return '!' + key + '!';
    }
  }
}
