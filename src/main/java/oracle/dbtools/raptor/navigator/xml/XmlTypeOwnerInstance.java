/*
 * Wraps a navigator descriptor with a mutable property map and lazily builds the folder and
 * category children that the factory lists for this owner's category. On the first call,
 * listTypeFolders and listCategories each build and cache their list, and each child gets a copy
 * of every property present at that moment. Properties set after a list is built do not reach
 * children already in it. Subclasses choose what is listed by overriding getCategory.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBTypeOwnerInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.javatools.util.ModelUtil;

abstract class XmlTypeOwnerInstance implements DBTypeOwnerInstance {
  private DatabaseItem m_impl;
  private XmlObjectFactory m_factory;
  /**
   * Filled by callers through setProperty, read by the typed getters, and copied into every child
   * instance when the child lists are built.
   */
  private Map<String, Object> m_props;
  private List<DBFolderInstance> m_folders;
  private List<CategoryInstance> m_categories;
  
  XmlTypeOwnerInstance(XmlObjectFactory mgr, DatabaseItem impl) {
    m_props = new HashMap<String, Object>();
    m_factory = mgr;
    m_impl = impl;
  }
  
  public DatabaseItem getDescriptor() {
    return m_impl;
  }
  
  public Object getProperty(String key) {
    return m_props.get(key);
  }

  /**
   * The cast is unchecked, so a non-String value under the key raises ClassCastException; a
   * missing key gives null.
   */
  protected final String getStringProperty(String key) {
    return (String) getProperty(key);
  }

  /**
   * Returns true only when the stored value is a Boolean true; a missing key or a value of any
   * other type reads as false.
   */
  protected final boolean getBooleanProperty(String key) {
    Object bool = getProperty(key);
    if (bool instanceof Boolean) {
      return (Boolean) bool;
    }
    return false;
  }

  public void setProperty(String key, Object value) {
    m_props.put(key, value);
  }
  
  public Set<String> getPropertyKeys() {
    return m_props.keySet();
  }
  
  public ObjectFactory getObjectFactory() {
    return m_factory;
  }
  
  /**
   * The default of null is passed as-is to the factory's listTypes and listCategories; subclasses
   * return their own category.
   */
  protected String getCategory() {
    return null;
  }
  
  public List<DBFolderInstance> listTypeFolders() {
    // Built once; later calls return the same list even after properties change.
    if (m_folders == null) {
      boolean nontree = getBooleanProperty("NONTREE_UI");
      m_folders = new ArrayList<DBFolderInstance>();
      for (ObjectType ot : m_factory.listTypes(getCategory())) {
        // Tree-only types are left out of non-tree UIs
        if (nontree && ot.isTreeOnly()) {
          continue;
        }
        String folderType = ot.getType();
        for (DatabaseFolder folder : ot.getFolders()) {
          // Current-schema-only folders need the factory's schema, unless in a non-tree UI
          if (nontree || !folder.isCurrentSchemaOnly() ||
              ModelUtil.areEqual(getProperty("SCHEMA"), m_factory.getSchema())) {
            DBFolderInstance instance = m_factory.createFolderInstance(folderType, folder);
            // A folder for which the factory returns no instance is dropped from the list.
            if (instance != null) {
              // Each child inherits a snapshot of this owner's properties, including SCHEMA and
              // NONTREE_UI.
              for (String key : this.getPropertyKeys()) {
                instance.setProperty(key, getProperty(key));
              }
              m_folders.add(instance);
            }
          }
        }
      }
    }
    return m_folders;
  }
  
  public List<CategoryInstance> listCategories() {
    // Cached in the same way as the folder list, but categories get no tree-only or schema
    // filtering.
    if (m_categories == null) {
      m_categories = new ArrayList<CategoryInstance>();
      for (ObjectCategory cat : m_factory.listCategories(getCategory()))
      {
        CategoryInstance instance = m_factory.createCategoryInstance(cat);
        if (instance != null) {
          for (String key : this.getPropertyKeys()) {
            instance.setProperty(key, getProperty(key));
          }
          m_categories.add(instance);
        }
      }
    }
    return m_categories;
  }
}
