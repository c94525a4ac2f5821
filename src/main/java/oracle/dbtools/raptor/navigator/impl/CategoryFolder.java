/*
 * Folder for an object category whose category, object type and label all come from the wrapped
 * instance's descriptor.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;

public class CategoryFolder extends AbstractDatabaseFolder<CategoryInstance>
{
  public CategoryFolder(URL url, CategoryInstance instance) {
    super(url, instance);
  }

  public CategoryInstance getCategoryInstance() {
    return getInstance();
  }

  public String getCategory() {
    return getDescriptor().getType();
  }

  @Override
  public String getShortLabel() {
    // The descriptor must be an ObjectCategory, otherwise this cast throws.
    return ((ObjectCategory)getDescriptor()).getLabel();
  }

  @Override
  public Icon getIcon() {
    return getDescriptor().getIcon();
  }

  @Override
  public String getObjectType() {
    return getCategory();
  }

  /**
   * Unlike the base folder, which returns null, this reads the schema from the wrapped instance's
   * SCHEMA property.
   */
  public String getSchemaName() {
    return (String)getProperty(SCHEMA_KEY);
  }
}
