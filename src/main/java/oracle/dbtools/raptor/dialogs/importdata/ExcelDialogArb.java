/*
 * Holds the fixed strings of the Excel import dialogs as an ArrayResourceBundle read by integer
 * key. Each public constant is a position in the contents array. The static getters and format
 * methods all delegate to one bundle that BundleLoader loads once, from this class's name and
 * class loader.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ExcelDialogArb extends ArrayResourceBundle
{
  /**
   * Created during class initialization, so getInstance and every static helper share this one
   * instance.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(ExcelDialogArb.class.getName(),
                                                        ExcelDialogArb.class.getClassLoader());

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  protected Object[] getContents()
  {
    return contents;
  }

  public static String getString(int key)
  {
    return resources.getStringImpl(key);
  }

  public static char getChar(int key)
  {
    return resources.getCharImpl(key);
  }

  public static Integer getInteger(int key)
  {
    return resources.getIntegerImpl(key);
  }

  /**
   * Each key must equal its string's index in contents: BUTTON_INSERT is 5, which selects the
   * sixth entry, "Insert". A new string is therefore appended to contents and given the next key,
   * 19.
   */
  public final static int EXCEL_CREATE_DIALOG_TITLE = 0;
  public final static int EXCEL_IMPORT_DIALOG_TITLE = 1;
  public final static int DATA_PREVIEW = 2;
  public final static int NEW_TABLE_NAME = 3;
  public final static int TABLE_NAME_PREFIX = 4;
  public final static int BUTTON_INSERT = 5;
  public final static int BUTTON_CANCEL = 6;
  public final static int CHOOSE_DATA_TYPE = 7;
  public final static int ENSURE_XLS_COLUMN_MATCH = 8;
  public final static int DATA_TYPE_SELECTION_ERROR = 9;
  public final static int DATA_TYPE_FORMAT_CHECK = 10;
  public final static int IMPORT_ERRORS = 11;
  public final static int EXCEL_IMPORT_DATA_ERROR = 12;
  public final static int IMPORTING_EXCEL = 13;
  public final static int EXCEL_COLUMN = 14;
  public final static int EXCEL_TAB_COLUMNS = 15;
  public final static int EXCEL_TAB_DATA_TYPES = 16;
  public final static int EXCEL_TAB_DDL = 17;
  public final static int EXCEL_TAB_DML = 18;

  /**
   * Order is the key mapping, with 19 entries for keys 0 to 18. Entries with a {0} slot, such as
   * IMPORT_ERRORS, are the ones meant for the format methods.
   */
  private static final Object[] contents=
  {
    "Create table from Excel",
    "Excel Import into ",
    "Data Preview",
    "New Table Name",
    "TABLE",
    "Insert",
    "Cancel",
    "Choose Data Type",
    "Ensure XLS columns are matched to {0} table columns. Please check DML tab for correct syntax",
    "Data Type Selection Error ",
    "Ensure format is entered for datatypes 'DATE' and 'TIMESTAMP' on data type pane",
    "Import had {0} errors. Please review Error Log",
    "Excel Import Data Error",
    "Importing Excel into {0}",
    "Column",
    "Columns",
    "Data Types",
    "DDL",
    "DML"
  };

  /**
   * These overloads pass one, two, three or an array of arguments for the given key to the shared
   * bundle's formatImpl.
   */
  public static String format(int key, Object[] arguments)
  {
    return resources.formatImpl( key, arguments );
  }

  public static String format(int key, Object argument)
  {
    return resources.formatImpl( key, argument );
  }

  public static String format(int key, Object argument0, Object argument1)
  {
    return resources.formatImpl( key, argument0, argument1 );
  }

  public static String format(int key, Object argument0, Object argument1, Object argument2)
  {
    return resources.formatImpl( key, argument0, argument1, argument2 );
  }
}
