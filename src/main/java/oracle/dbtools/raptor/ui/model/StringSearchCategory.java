/*
 * Offers three case-insensitive string filters (contains, begins with, ends with) for a search
 * field. Each is an anonymous subclass that lowercases both strings before comparing. An empty
 * filter matches every text.
 */
package oracle.dbtools.raptor.ui.model;

import oracle.dbtools.raptor.ui.UiResources;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.util.ModelUtil;

public abstract class StringSearchCategory extends SearchCategory
{
  /**
   * For example, the filter "KEY" matches "mykey1" because both sides are lowercased.
   */
  private static final StringSearchCategory CONTAINS_CATEGORY = new StringSearchCategory(UiResources.getString("StringSearchCategory_FILTER_CONTAINS_LABEL"))
  {
    // A filter with no length accepts the text, so clearing the search shows everything.
    public boolean match(String filter, String text)
    {
      return 
        !ModelUtil.hasLength(filter) || 
          text.toLowerCase().contains(filter.toLowerCase());
    }
  };

  private static final StringSearchCategory BEGINS_CATEGORY = new StringSearchCategory(UiResources.getString("StringSearchCategory_FILTER_BEGINS_LABEL"))
  {
    public boolean match(String filter, String text)
    {
      return
        !ModelUtil.hasLength(filter) || 
          text.toLowerCase().startsWith(filter.toLowerCase());
    }
  };

  private static final StringSearchCategory ENDS_CATEGORY = new StringSearchCategory(UiResources.getString("StringSearchCategory_FILTER_ENDS_LABEL"))
  {
    public boolean match(String filter, String text)
    {
      return 
        !ModelUtil.hasLength(filter) ||
          text.toLowerCase().endsWith(filter.toLowerCase());
    }
  };

  /**
   * A new array is built on each call, but it always holds the same three shared instances.
   */
  public static final StringSearchCategory[] getCategories()
  {
    return 
      new StringSearchCategory[]
      { 
        CONTAINS_CATEGORY, 
        BEGINS_CATEGORY, 
        ENDS_CATEGORY
      };
  }
  
  /**
   * The private constructor keeps the three nested instances as the only subclasses.
   */
  private StringSearchCategory(String label)
  {
    super(label);
  }
  
  public abstract boolean match(String filter, String text);
}
