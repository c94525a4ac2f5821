/*
 * Gives static access to one localized resource bundle for the schema copy panel. Each public
 * constant is a key whose value equals its own name, and every static getter forwards to a single
 * private instance created with the bundle name and this class's loader when the class is
 * initialized. Callers never construct it, and the private constructor keeps that instance the
 * only one.
 */
package oracle.dbtools.raptor.schemacopy;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class CopyPanelArb extends MessagesBase {
    // how to get image, icon and integer:
    // Integer tmp = CopyPanelArb.getInteger("...");
    // String tmp = CopyPanelArb.getString("...");
    // String tmp = CopyPanelArb.format("...", param1, param2, ...);
    // Image tmp = CopyPanelArb.getImage("...");
    // Icon tmp = CopyPanelArb.getIcon("...");
  public static final String DISABLE_FK = "DISABLE_FK";
  public static final String SOURCE_ERROR_MESS = "SOURCE_ERROR_MESS";
  public static final String DATA_INSERT_ERROR = "DATA_INSERT_ERROR";
  public static final String INSERTED_ROWS_INTO = "INSERTED_ROWS_INTO";
  public static final String LOG_WINDOW_NAME = "LOG_WINDOW_NAME";
  public static final String LOG_WINDOW_TITLE = "LOG_WINDOW_TITLE";
  public static final String DATA_ERROR_CONNECT = "DATA_ERROR_CONNECT";
  public static final String ENABLE_FK = "ENABLE_FK";
  public static final String ERROR = "ERROR";
  public static final String RADIO_CREATE = "RADIO_CREATE";
  public static final String DEST_ERROR_TITLE = "DEST_ERROR_TITLE";
  public static final String LOG_WINDOW_TOOLTIP = "LOG_WINDOW_TOOLTIP";
  public static final String PROGRESS_MESSAGE = "PROGRESS_MESSAGE";
  public static final String SOURCE_ERROR_TITLE = "SOURCE_ERROR_TITLE";
  public static final String FROM_LABEL = "FROM_LABEL";
  public static final String MOVING_DATA_MESSAGE = "MOVING_DATA_MESSAGE";
  public static final String COPY_CANCELED = "COPY_CANCELED";
  public static final String NO_DETAILS = "NO_DETAILS";
  public static final String MENU_TEXT = "MENU_TEXT";
  public static final String PROGRESS_TITLE = "PROGRESS_TITLE";
  public static final String TO_LABEL = "TO_LABEL";
  public static final String SAME_CONN = "SAME_CONN";
  public static final String DIALOG_TITLE = "DIALOG_TITLE";
  public static final String RADIO_DROP = "RADIO_DROP";
  public static final String RADIO_TRUNC = "RADIO_TRUNC";
  public static final String DEST_ERROR_MESS = "DEST_ERROR_MESS";
  /**
   * Fully qualified bundle base name, handed to MessagesBase together with this class's loader.
   */
  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.schemacopy.CopyPanelArb";
  /**
   * Built during class initialization, so the bundle is bound once before any static getter can
   * run.
   */
  private static final CopyPanelArb INSTANCE = new CopyPanelArb();

  private CopyPanelArb() {
    super(BUNDLE_NAME, CopyPanelArb.class.getClassLoader());
  }

  public static String getString(String key) {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Alias for getString with the same result.
   */
  public static String get(String key) {
    return getString(key);
  }

  public static Image getImage(String key) {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Forwards the pattern and the argument array unchanged to formatImpl.
   */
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
