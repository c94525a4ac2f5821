/*
 * Static front for the schema copy wizard's resource bundle. The public constants are keys equal
 * to their own names, and every getter delegates to one private instance bound to the bundle name
 * and this class's loader at class initialization. get is an alias for getString, and format hands
 * its pattern and arguments straight to formatImpl.
 */
package oracle.dbtools.raptor.schemacopy.wizard;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class CopyWizArb extends MessagesBase {
    // how to get image, icon and integer:
    // Integer tmp = CopyWizArb.getInteger("...");
    // String tmp = CopyWizArb.getString("...");
    // String tmp = CopyWizArb.format("...", param1, param2, ...);
    // Image tmp = CopyWizArb.getImage("...");
    // Icon tmp = CopyWizArb.getIcon("...");
  public static final String SUMMARY = "SUMMARY";
  public static final String NO_DEST_CONNECTION = "NO_DEST_CONNECTION";
  public static final String SAME_CONNECTION = "SAME_CONNECTION";
  public static final String S_CON_LABEL = "S_CON_LABEL";
  public static final String NO_SOURCE_CONNECTION = "NO_SOURCE_CONNECTION";
  public static final String ERROR_CONNECTION = "ERROR_CONNECTION";
  public static final String WIZ_IMAGE = "WIZ_IMAGE";
  public static final String MOVE_DATA_MESSAGE = "MOVE_DATA_MESSAGE";
  public static final String MAIN_TITLE = "MAIN_TITLE";
  public static final String D_CON_LABEL = "D_CON_LABEL";
  public static final String STEP1 = "STEP1";
  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.schemacopy.wizard.CopyWizArb";
  /**
   * Created once when the class initializes; the private constructor prevents any other instance.
   */
  private static final CopyWizArb INSTANCE = new CopyWizArb();

  private CopyWizArb() {
    super(BUNDLE_NAME, CopyWizArb.class.getClassLoader());
  }

  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  public static String get(String key) {
    return getString(key);
  }

  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  public static String format(String pattern, Object... arguments) {
    return INSTANCE.formatImpl(pattern, arguments);
  }

  public static Icon getIcon(String key) {
    return INSTANCE.getIconImpl(key);
  }

  public static Integer getInteger(String key) {
    return INSTANCE.getIntegerImpl(key);
  }
}
