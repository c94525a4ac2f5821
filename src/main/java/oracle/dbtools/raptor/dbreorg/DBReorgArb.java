/*
 * Gives static access to localized strings, images, icons, integers and formatted messages for the
 * reorg wizard, all taken from one resource bundle named by BUNDLE_NAME and loaded through this
 * class's own class loader. Each static method forwards to one shared instance made when the class
 * loads. The string constants are the keys the wizard panels pass in.
 */
package oracle.dbtools.raptor.dbreorg;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DBReorgArb extends MessagesBase {

  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.dbreorg.DBReorgArb"; 

  /**
   * Each key constant's value equals its name, and it has to match a key in the bundle.
   */
  public static final String GOTO_SUMMARY = "GOTO_SUMMARY";
  public static final String STEP4 = "STEP4";
  public static final String ERROR_CONNECTION = "ERROR_CONNECTION";
  public static final String STEP3 = "STEP3";
  public static final String STEP2 = "STEP2";
  public static final String NO_DEST_CONNECTION = "NO_DEST_CONNECTION";
  public static final String STEP1 = "STEP1";
  public static final String SCHEMA = "SCHEMA";
  public static final String MAIN_TITLE = "MAIN_TITLE";
  public static final String D_CON_LABEL = "D_CON_LABEL";
  public static final String NO_SOURCE_CONNECTION = "NO_SOURCE_CONNECTION";
  public static final String SCHEMA_OBJECT = "SCHEMA_OBJECT";
  public static final String ERROR_LICENSING = "ERROR_LICENSING";
  public static final String S_CON_LABEL = "S_CON_LABEL";
  public static final String WIZ_IMAGE = "WIZ_IMAGE";
  public static final String TYPE_TITLE = "TYPE_TITLE";
  public static final String TABLESPACE = "TABLESPACE";
  public static final String STEP5 = "STEP5";

  /**
   * Created eagerly when the class initializes, so the static helpers need no null check or lazy
   * setup.
   */
  private static final DBReorgArb INSTANCE = new DBReorgArb(); 

  private DBReorgArb() {
    super(BUNDLE_NAME, DBReorgArb.class.getClassLoader());
  } 


  public static String getString(String key) 
  {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Alias of getString that returns the same result.
   */
  public static String get(String key) 
  {
    return getString(key);
  }

  public static Image getImage(String key) 
  {
    return INSTANCE.getImageImpl(key);
  }

  public static String format(String key, Object... args)
  {
    return INSTANCE.formatImpl(key, args);
  }

  public static Icon getIcon(String key) 
  {
    return INSTANCE.getIconImpl(key);
  }

  public static Integer getInteger(String key) 
  {
    return INSTANCE.getIntegerImpl(key);
  }
}
