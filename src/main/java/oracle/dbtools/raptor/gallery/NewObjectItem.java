/*
 * Gallery entry that creates a database object of one fixed type. invoke takes the connection of
 * the object selected in the context, or asks the user to pick one. It then asks the create-editor
 * factory registered for that database and type to build the object.
 */
package oracle.dbtools.raptor.gallery;

import javax.swing.Icon;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;

class NewObjectItem
  extends GalleryItem {
  private String m_type;
  
  NewObjectItem(String type, String label, String longLabel, 
      String tooltip, Icon icon) {
    this.m_type = type;
    
    setShortLabel(label);
    setLongLabel(longLabel);
    setToolTipText(tooltip);
    setIcon(icon);
  }
  
  public boolean invoke(Context context) {
    boolean result = false;
    DBObject lastTarget = (DBObject)context.getProperty("ObjectAction.DBOBJECT");    
    // A selected object whose connection name is null also falls through to the selector.
    String connName = lastTarget != null ? lastTarget.getConnectionName() : null;      
    if (connName==null){
      connName= ConnectionSelectorUI.getConnection(ConnectionArb.getString("SQL_VIEWER_CONNECTION_CHOICE_TITLE"),
          ConnectionArb.getString("SQL_VIEWER_CONNECTION_CHOICE_LABEL"), null, true, true);
    }
    // The result stays false if any step yields null: no connection name, no Database, no factory,
    // or no created object.
    if(connName!=null)
    {
      try{
        Database db = Connections.getInstance().getDatabase(connName);
       
        if (db != null){
          DBEditorFactory factory = DBEditorFactoryRegistry.getCreateFactory(db,m_type);
          if (factory!=null){
            result = factory.createDBObject(null, db, m_type) != null;    
          }
        }
      } catch (DBException e) {
          // A DBException is reported through the shared handler, and invoke then returns false.
          ExceptionHandler.handleException(e);
      }
        
    }
    return result;
  }
  
  public boolean isAvailable(Context context) {
    // Uses the same key as GalleryItem.GALLERY_KEY.
    if (context.getBoolean("SQLDeveloper.GALLERY"))
      return true;
    return false;
  }
}
