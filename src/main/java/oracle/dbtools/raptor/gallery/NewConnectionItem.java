/*
 * Gallery entry that opens the connection editor for the context's current connection store. When
 * the context gives no store, it uses the store name IdeConnections instead. The entry is always
 * available, and invoke always reports success.
 */
package oracle.dbtools.raptor.gallery;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.ide.Context;
import oracle.jdeveloper.db.DatabaseConnectionEditor;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

class NewConnectionItem
  extends GalleryItem {
  NewConnectionItem() {
    // The long label is never set, so getLongLabel returns null.
    setShortLabel(GalleryResources.getString("CONNECTION_NAME"));
    setToolTipText(GalleryResources.getString("CONNECTION_TOOLTIP"));
    setIcon(RaptorImagesArb.getIcon("DB"));
  }
  
  public boolean invoke(Context context) {
    DatabaseConnections dbConnections = 
      DatabaseConnectionStores.getInstance().getCurrentStore(context);
    DatabaseConnectionEditor.editConnection(
      dbConnections != null ? dbConnections.getStoreName() : "IdeConnections", 
      null);
    return true;
  }
  
  public boolean isAvailable(Context context) {
    return true;
  }
}
