/*
 * Supplies the shared new-object and edit-object actions for navigator nodes. getDefaultNewAction
 * returns ACTION_NEWOBJECT, updated for the folder type, only when the type is not a synonym type,
 * the connection has a Database and a create factory is registered; otherwise it returns null.
 * getEditAction returns ACTION_EDITOBJECT for database text nodes other than XML SCHEMA, or for
 * other database nodes the controller allows editing, and in that second case it stores the object
 * type, Database and URL on the action.
 */
package oracle.dbtools.raptor.navigator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.controller.IdeAction;
import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.model.Element;
import oracle.ide.model.TextNode;
import oracle.javatools.db.Database;

/**
 * Default provider of the new and edit actions for database navigator nodes.
 */
public final class DefaultCreateActionProvider implements CreateActionProvider {   
    
    /**
     * Folder types that never get a new action, whatever factories are registered.
     */
    private static Set<String> s_unsupportedTypes = new HashSet<String>(Arrays.asList(
            new String[] { "SYNONYM","PUBLIC_SYNONYM"}));    
    
    public static IdeAction getDefaultNewAction(DBObject dbo) {
        IdeAction newAction = null;
        String internalType = dbo.getObjectFolderType();
        if( !s_unsupportedTypes.contains(internalType) )
        {
            Database db = DatabaseNavigatorController.getDatabase(dbo.getConnectionName());
            if( db != null)
            {
                DBEditorFactory factory = DBEditorFactoryRegistry.getCreateFactory(db,
                        internalType);
                
                if( factory != null ) {
                    // The returned action is a shared static instance, so updateAction
                    // reconfigures it in place for each request.
                    newAction = DatabaseNavigatorController.ACTION_NEWOBJECT;
                    DatabaseNavigatorController.updateAction(newAction, dbo, db, internalType, factory);                               
                }                   
            }
        }
        return newAction;
    }
        

    /**
     * @see CreateActionProvider#getNewAction(Element)
     */
    public IdeAction getNewAction(Element context) {
        // The cast means that any context other than an ObjectFolder throws ClassCastException.
        ObjectFolder of = (ObjectFolder) context;
        DBObject dbo = new DBObject(of);
        return getDefaultNewAction( dbo );
    }

    @Override
    public IdeAction getEditAction(Element context) {
        IdeAction editAction = null;
        // An XML SCHEMA text node falls through to the second branch and is edited only if
        // canEditObject allows it. The first branch sets no values on the action.
        if (context instanceof TextNode &&
            context instanceof DatabaseNode &&
            !((DatabaseNode)context).getObjectType().equals("XML SCHEMA")) {
            editAction = DatabaseNavigatorController.ACTION_EDITOBJECT;
        } else if (context instanceof DatabaseNode) {
            DatabaseNode databaseNode = (DatabaseNode)context;            
            String connectionName = (String)databaseNode.getProperty("ConnectionName");
            String dbObjectType = (String)databaseNode.getProperty("TYPE");
            Database db = DatabaseNavigatorController.getDatabase(connectionName);
            if( db != null) {
                if (DatabaseNavigatorController.canEditObject(databaseNode)) {
                    editAction = DatabaseNavigatorController.ACTION_EDITOBJECT;
                    // These values are written onto the shared action and stay there until the
                    // next edit request overwrites them.
                    editAction.putValue("DBObjectType",dbObjectType);
                    editAction.putValue("Database",db);
                    editAction.putValue("URL",databaseNode.getURL());                    
                }
            }
        }
        return editAction;
    }
}
