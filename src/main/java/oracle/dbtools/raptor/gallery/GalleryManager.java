/*
 * Holds the fixed catalog of gallery items, grouped under three category keys. One shared instance
 * builds its category-to-items map lazily on the first getItems call and reuses it for later
 * calls. getCategories lists the keys in the order connection, object, file.
 */
package oracle.dbtools.raptor.gallery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.navigator.OracleNavigatorResource;
import oracle.javatools.icons.OracleIcons;

public final class GalleryManager {
  public static GalleryManager getInstance() {
    return INSTANCE;
  }
  
  private static final GalleryManager INSTANCE = new GalleryManager();
  
  private GalleryManager() {}
  
  public String[] getCategories() {
    return new String[] { CATEGORY_CONN, CATEGORY_OBJECT, CATEGORY_FILE };
  }
  
  /**
   * Returns a new array copied from the category's list, so callers cannot change the stored lists
   * through it. An unknown or null category gives an empty array. For example, getItems("OBJECT")
   * returns six items, from TABLE through TRIGGER.
   */
  public GalleryItem[] getItems(String category) {
    if (this.m_items == null) {
      loadItems();
    }
    List<? extends GalleryItem> items = (List)this.m_items.get(category);
    return items != null ? items
      .toArray(new GalleryItem[0]) : 
      new GalleryItem[0];
  }
  
  private void loadItems() {
    this.m_items = new HashMap<String, List<? extends GalleryItem>>();
    
    // The connection category holds exactly one item, in an immutable list.
    this.m_items.put(CATEGORY_CONN, Collections.singletonList(new NewConnectionItem()));
    List<GalleryItem> objects = new ArrayList<GalleryItem>();
    // Object items are added in display order. Each passes a null long label and its object type
    // string, which NewObjectItem later hands to the editor factory.
    objects.add(new NewObjectItem("TABLE", 
        GalleryResources.getString("TABLE_NAME"), null, 
        GalleryResources.getString("TABLE_TOOLTIP"), OracleIcons.getIcon("table.png")));
    
    objects.add(new NewObjectItem("VIEW", GalleryResources.getString("VIEW_NAME"), null, 
        GalleryResources.getString("VIEW_TOOLTIP"), OracleIcons.getIcon("view.png")));
    
    // From PACKAGE on, labels come from the shared Messages bundle rather than GalleryResources.
    // PROCEDURE and FUNCTION take their icons from the navigator resources.
    objects.add(new NewObjectItem("PACKAGE", Messages.getString("Navigator.Package"), null, 
        GalleryResources.getString("PACKAGE_TOOLTIP"), OracleIcons.getIcon("plsql_package.png")));
    
    objects.add(new NewObjectItem("PROCEDURE", Messages.getString("Navigator.Procedure"), null, 
        GalleryResources.getString("PROCEDURE_TOOLTIP"), OracleNavigatorResource.getIcon("PROCEDURE_ICON")));
    
    objects.add(new NewObjectItem("FUNCTION", Messages.getString("Navigator.Function"), null, 
        GalleryResources.getString("FUNCTION_TOOLTIP"), OracleNavigatorResource.getIcon("FUNCTION_ICON")));
    
    objects.add(new NewObjectItem("TRIGGER", Messages.getString("Navigator.Trigger"), null, 
        GalleryResources.getString("TRIGGER_TOOLTIP"), OracleIcons.getIcon("trigger.png")));
    
    this.m_items.put(CATEGORY_OBJECT, objects);
    List<GalleryItem> files = new ArrayList<GalleryItem>();
    files.add(new NewFileItem());
    
    this.m_items.put(CATEGORY_FILE, files);
  }

  private static final String CATEGORY_CONN = "CONNECTION";
  private static final String CATEGORY_OBJECT = "OBJECT";
  private static final String CATEGORY_FILE = "FILE";
  private Map<String, List<? extends GalleryItem>> m_items;
}
