/*
 * Lazily creates one shared instance and, on that first creation, registers the SQL coding style
 * preferences with the IDE settings. It also installs the coding style manager that
 * SQLFormatCommand reads. getInstance serializes callers on LOCK, so this setup runs once.
 */
package oracle.dbtools.proformatter;

import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManagerImpl;
import oracle.dbtools.proformatter.treePreferences.style.preferences.CodingStyleSQLPreferences;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;

public class SQLFormatter {

  private static SQLFormatter m_instance = null;
  private static Object LOCK = new Object();

  private SQLFormatter() {
  }

  public static SQLFormatter getInstance() {
    synchronized (LOCK) {
      if (m_instance == null) {
        m_instance = new SQLFormatter();
        // Runs inside the lock, so a concurrent caller waits until the manager is installed.
        initializeTree();
      }
    }
    return m_instance;
  }

  private static void initializeTree() {
    //
    // initialize the tree
    //
      Ide.getSettings().putLegacyData("CodingStyleSQLPreferences",
                                      CodingStyleSQLPreferences.getInstance(Preferences.getPreferences()));

      // coding style manager needs to be set so it can be used by the
      // formatter
      CodingStyleManager.setCodingStyleManager(new CodingStyleManagerImpl());
  }

  static final String FORMAT_STR_ID = "oracle.dbtools.proformatter"; // No I18N
}
