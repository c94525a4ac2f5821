/*
 * Static access to the filter UI's message bundle: every accessor delegates to one private
 * instance that MessagesBase builds from the bundle name and this class's loader. The public
 * constants are the keys that callers pass in.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class FilterResources
  extends MessagesBase
{
  public static final String TOOLTIP_ADD_CRITERIA = "TOOLTIP_ADD_CRITERIA";
  public static final String NAME_UPPER_BOUND = "NAME_UPPER_BOUND";
  public static final String NAME_LOWER_BOUND = "NAME_LOWER_BOUND";
  public static final String MSG_BOUNDS_REQUIRED = "MSG_BOUNDS_REQUIRED";
  public static final String LABEL_MATCH_ANY = "LABEL_MATCH_ANY";
  public static final String NAME_PREDICATE = "NAME_PREDICATE";
  public static final String NAME_CRITERIA = "NAME_CRITERIA";
  public static final String NAME_VALUE = "NAME_VALUE";
  public static final String TOOLTIP_MOVE_CRITERIA_DOWN = "TOOLTIP_MOVE_CRITERIA_DOWN";
  public static final String LABEL_FILTER_INSTRUCTIONS = "LABEL_FILTER_INSTRUCTIONS";
  public static final String LABEL_OVERRIDE_FILTER = "LABEL_OVERRIDE_FILTER";
  public static final String TOOLTIP_REMOVE_CRITERIA = "TOOLTIP_REMOVE_CRITERIA";
  public static final String LABEL_CASE_SENSITIVE = "LABEL_CASE_SENSITIVE";
  public static final String LABEL_INCLUDE_SYNS = "LABEL_INCLUDE_SYNS";
  public static final String TOOLTIP_MOVE_CRITERIA_UP = "TOOLTIP_MOVE_CRITERIA_UP";
  public static final String LABEL_AND = "LABEL_AND";
  public static final String LABEL_MATH_ALL = "LABEL_MATH_ALL";
  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.navigator.filter.FilterResources";
  /**
   * Created eagerly at class load, so the bundle is bound before the first lookup.
   */
  private static final FilterResources INSTANCE = new FilterResources();
  
  private FilterResources()
  {
    // The base name matches BUNDLE_NAME, and loading through this class's loader finds the bundle
    // next to the class.
    super("oracle.dbtools.raptor.navigator.filter.FilterResources", FilterResources.class.getClassLoader());
  }
  
  public static String getString(String key)
  {
    return INSTANCE.getStringImpl(key);
  }
  
  /**
   * Short alias with the same result as getString.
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
   * Looks up the keyed pattern and fills it with the arguments in order.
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
