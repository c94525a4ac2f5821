/*
 * Looks up localized strings in the oracle.dbtools.parser.plsql.messages resource bundle, which is
 * loaded once when the class initializes.
 */
package oracle.dbtools.parser.plsql;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  private static final String BUNDLE_NAME = "oracle.dbtools.parser.plsql.messages";
  
  private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
      .getBundle(BUNDLE_NAME);
  
  private Messages() {
  }
  
  public static String getString(String key) {
    try {
      return RESOURCE_BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // A missing key returns the key wrapped in exclamation marks, such as !foo!, instead of
      // throwing.
      return '!' + key + '!';
    }
  }
}
