/*
 * Gives static access to the localized strings, images, icons, integers and formatted messages of
 * the resource bundle named by BUNDLE_NAME. One private instance is created when the class loads
 * and passes that name and this class's loader to MessagesBase. Each static method delegates to
 * the matching MessagesBase implementation method, and the public constants are keys for such
 * lookups.
 */
package oracle.dbtools.raptor.plsql;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/** Messages for {@link oracle.dbtools.raptor.plsql} */
public class CompileArb
  extends MessagesBase
{

  public static final String COMPILECODEBUG_ICON = "COMPILECODEBUG_ICON";
  
    public static final String	COMPILECODE_ICON = "COMPILECODE_ICON";

    public static final String	OPENLABEL = "OPENLABEL";
    
    public static final String PROFILE_MENU_LABEL = "PROFILE_MENU_LABEL";
    
    public static final String	MAKE_ICON = "MAKE_ICON";

  private static final String BUNDLE_NAME =
    "oracle.dbtools.raptor.plsql.CompileArb";

  private static final CompileArb INSTANCE = new CompileArb();

  private CompileArb()
  {
    super(BUNDLE_NAME, CompileArb.class.getClassLoader());
  }

  public static String getString(final String id)
  {
    return INSTANCE.getStringImpl(id);
  }

  /** Same as {@link #getString} */
  public static String get(final String id)
  {
    return getString(id);
  }

  public static Image getImage(final String id)
  {
    return INSTANCE.getImageImpl(id);
  }
  
  public static String format(final String id, final Object... parameters)
  {
      return INSTANCE.formatImpl(id, parameters);
    }

    public static Icon getIcon(final String id)
    {
      return INSTANCE.getIconImpl(id);
    }
    
    public static Integer getInteger(final String id)
    {
      return INSTANCE.getIntegerImpl(id);
    }
}
