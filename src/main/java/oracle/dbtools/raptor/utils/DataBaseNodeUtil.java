/*
 * Opens navigator database nodes for editing. editNodeWizard wraps the node in a DBObject, finds
 * its schema object and the create factory registered for its database and type, and runs the edit
 * dialog. While the dialog runs, a listener fires structure-changed events on the node. openEditor
 * opens the node in an editor under a wait cursor.
 */
package oracle.dbtools.raptor.utils;

import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectListener;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;

public class DataBaseNodeUtil
{
  public DataBaseNodeUtil()
  {
  }

  public static void editNodeWizard(DatabaseNode dbNode)
  {
    Context context = Context.newIdeContext(dbNode);
    final DBObject dbo = new DBObject(dbNode);
    final SchemaObject so = dbo.getSchemaObject();
    context.setProperty("ParentObject", so);
    Database db = dbo.getDatabase();
    // A null factory means no editor exists for this database and type, and nothing happens.
    DBEditorFactory f =  DBEditorFactoryRegistry.getCreateFactory(db,dbo.getObjectType());
    if( f != null){
      dbo.getNode().getURL();
      if(so !=null){
          // The listener is registered only for the duration of editDBObject and removed as soon
          // as it returns, so any update made in the dialog refreshes the node.
          DBObjectListener listener = new DBObjectListener() {
                public void objectUpdated(DBObjectChange evt) {
                    UpdateMessage.fireStructureChanged((DatabaseNode)dbo.getNode());
                                            }
                                        };
          so.addObjectListener(listener);                                    
      f.editDBObject(so, db);
          so.removeObjectListener(listener);
      }

    }
  } 

  public static void openEditor(DatabaseNode dbNode)
  {
    Context context = Context.newIdeContext(dbNode);
    // Open an editor for the selected node
    OpenEditorOptions optn = new OpenEditorOptions(context);
    // (flags) control how editor opens.
    optn.setFlags(1);
    WaitCursor wc = Ide.getWaitCursor();
    try
    {
      // The wait cursor is hidden in finally, so it is cleared even when openEditor throws.
      wc.show();
      // force the source file to be loaded into an editor
      EditorManager mgr = EditorManager.getEditorManager();
      mgr.openEditor(optn);
    } finally
    {
      wc.hide();
    }
  }
}
