/*
 * Gives static access to a resource bundle of UI text, images, icons and integers for the data
 * type cell editors. Every accessor delegates to one shared MessagesBase subclass instance. The
 * public constants are bundle keys for the large binary editor's tabs and buttons.
 */
package oracle.dbtools.raptor.datatypes.ui;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class DatatypesUiArb extends MessagesBase
{

  public static final String LargeBinaryCustomCellEditor_Text_Tab_Title = "LargeBinaryCustomCellEditor.Text.Tab.Title"; //$NON-NLS-1$

  public static final String LargeBinaryCustomCellEditor_Hex_Tab_Title = "LargeBinaryCustomCellEditor.Hex.Tab.Title"; //$NON-NLS-1$

  public static final String LargeBinaryCustomCellEditor_Save_Button = "LargeBinaryCustomCellEditor.Save.Button"; //$NON-NLS-1$

  public static final String LargeBinaryCustomCellEditor_Load_Button = "LargeBinaryCustomCellEditor.Load.Button"; //$NON-NLS-1$

  public static final String LargeBinaryCustomCellEditor_Image_Tab_NotImage = "LargeBinaryCustomCellEditor.Image.Tab.NotImage"; //$NON-NLS-1$

  public static final String LargeBinaryCustomCellEditor_ExternalEdit_Button = "LargeBinaryCustomCellEditor.ExternalEdit.Button"; //$NON-NLS-1$

  public static final String LargeBinaryCustomCellEditor_Image_Tab_Title = "LargeBinaryCustomCellEditor.Image.Tab.Title"; //$NON-NLS-1$

  /**
   * The bundle base name equals this class's fully qualified name, so the resources sit in the
   * same package.
   */
  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.datatypes.ui.DatatypesUiArb";

  /**
   * Created eagerly when the class loads, before any static accessor can run.
   */
  private static final DatatypesUiArb INSTANCE = new DatatypesUiArb();

  private DatatypesUiArb()
  {
    // Passes this class's own class loader for locating the bundle.
    super(BUNDLE_NAME, DatatypesUiArb.class.getClassLoader());
  }

  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }

  /**
   * Alias of getString with the same lookup.
   */
  public static String get(String key)
  {
    return getString(key);
  }

  public static Image getImage(String key)
  {
    return INSTANCE.getImageImpl(key);
  }

  /**
   * Formats the keyed text with args through the shared instance.
   */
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
