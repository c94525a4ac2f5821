/*
 * Gives static access to the CopyPanelArb resource bundle. A single instance wraps MessagesBase
 * with the bundle name and this class's loader, and each static method passes its call to the
 * matching lookup on that instance. The public constants are key names, each equal to its own
 * text, for callers that would rather use a constant than a literal.
 */
package oracle.dbtools.raptor.databasecopy;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

@SuppressWarnings("serial")
public class CopyPanelArb extends MessagesBase
{

  /**
   * Each value equals its constant name, so getString(NO_SEGMENT_CLAUSE_MSG) and
   * getString("NO_SEGMENT_CLAUSE_MSG") look up the same entry.
   */
  public static final String NO_SEGMENT_CLAUSE_MSG = "NO_SEGMENT_CLAUSE_MSG";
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
  public static final String QUERY_CANCELLED = "QUERY_CANCELLED";
  public static final String NO_ROLLBACK = "NO_ROLLBACK";
  public static final String MOVING_DATA_MESSAGE = "MOVING_DATA_MESSAGE";
  public static final String COPY_CANCELED = "COPY_CANCELED";
  public static final String NO_DETAILS = "NO_DETAILS";
  public static final String MENU_TEXT = "MENU_TEXT";
  public static final String FILE_CREATION_ERROR = "FILE_CREATION_ERROR";
  public static final String PROGRESS_TITLE = "PROGRESS_TITLE";
  public static final String TO_LABEL = "TO_LABEL";
  public static final String SAME_CONN = "SAME_CONN";
  public static final String DIALOG_TITLE = "DIALOG_TITLE";
  public static final String RADIO_DROP = "RADIO_DROP";
  public static final String RADIO_TRUNC = "RADIO_TRUNC";
  public static final String DEST_ERROR_MESS = "DEST_ERROR_MESS";

  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.databasecopy.CopyPanelArb";


  /**
   * Created when the class loads, with this class's own loader; the private constructor keeps it
   * the only instance.
   */
  private static final CopyPanelArb INSTANCE = new CopyPanelArb();


  private CopyPanelArb()
  {
    super(BUNDLE_NAME, CopyPanelArb.class.getClassLoader());
  }

  public static String getString( String key)
  {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Alias of getString.
   */
  public static String get(String key)
  {
    return getString(key);
  }



  public static Image getImage( String key)
  {
    return INSTANCE.getImageImpl(key);
  }




  /**
   * Looks up the pattern for key and fills in params.
   */
  public static String format( String key, Object... params)
  {
    return INSTANCE.formatImpl(key, params);
  }




  public static Icon getIcon( String key)
  {
    return INSTANCE.getIconImpl(key);
  }




  /**
   * Returns the value for key as an Integer, through MessagesBase.
   */
  public static Integer getInteger( String key)
  {
    return INSTANCE.getIntegerImpl(key);
  }

}
