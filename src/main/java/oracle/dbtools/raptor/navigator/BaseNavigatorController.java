package oracle.dbtools.raptor.navigator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.utils.DeferUIOperationTask;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.util.objectpriv.PermissionRegistry;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.WaitCursor;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Subject;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectListener;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectProviderAdapter;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * Base implementation for the controller of the connection navigator
 */
public abstract class BaseNavigatorController implements Controller {
    /**
     * Simple Adapter base class for managing object being added.
     */
    protected abstract class ProviderAdapter extends DBObjectProviderAdapter {
        /**
         * Database to detach from once the first schemaObjectsAdded callback has run.
         */
        private final Database m_db;
        
        private final Context m_ctx;
        
        protected ProviderAdapter(Database db, Context ctx) {
            m_db = db;
            m_ctx = ctx;
        }
        
        protected Context getContext() {
            return m_ctx;
        }
        
        protected Database getDatabase() {
            return m_db;
        }
        
        
        /**
         * Unhook the listener after it was notified about the creation
         * of an object.
         */
        public final void schemaObjectsAdded(DBObjectProvider provider, Schema schema,SchemaObject[] objects) {
            schemaObjectsAddedImpl(objects);
            m_db.removeProviderListener(this);
        }
        
        protected abstract void schemaObjectsAddedImpl(SchemaObject[] objects);
    }
    
    
    private Controller m_parent;
    
    /** "DBObjectType" - the key used to retrieve the object type for an IdeAction. */
    protected static final String OBJECT_TYPE_KEY = "DBObjectType";
    
    /** "Database" - the key used to retrieve the Database object for an IdeAction. */
    protected static final String DATABASE_KEY = "Database";
    
    /** Cache of Databases by connection name. */
    protected static Map<String, Database> s_databases = new HashMap<String, Database>();

    /** 
     * The types of objects that can be edited.
     */
    public static final Set<String> EDITABLE_TYPES = new HashSet<String>();
    static {
        EDITABLE_TYPES.add("TABLE");
        EDITABLE_TYPES.add("VIEW");
        EDITABLE_TYPES.add("INDEX");
        EDITABLE_TYPES.add("SEQUENCE");
        EDITABLE_TYPES.add("MATERIALIZED VIEW");
        EDITABLE_TYPES.add("MATERIALIZED VIEW LOG");
        EDITABLE_TYPES.add("DATABASE LINK");
    }
    
    /**
     * Register an editable type.
     * 
     * @param type    The type name
     */
    public static void addEditableType(String type) {
        EDITABLE_TYPES.add(type);
    }
    
    /** DB Editor Factory Key */
    public static final String DB_EDITOR_FACTORY_KEY = "DBEditorFactory";
    
    /** Create a new database object command */
    public static final String NEW_OBJECT_CMD = "DatabaseNavigator.NewObject";
    
    /** The command id for the new database object command */
    public static final int NEW_OJBECT_CMD_ID =
        Ide.findOrCreateCmdID(NEW_OBJECT_CMD);
    
    /** Edit database object command */
    public static final String EDIT_OBJECT_CMD = "DatabaseNavigator.EditObject";
    
    /** The command id for the edit database object command */
    public static final int EDIT_OBJECT_CMD_ID =
        Ide.findOrCreateCmdID(EDIT_OBJECT_CMD);
    
    /** The command to filter the contents */
    public static final String FILTER_CMD = "DatabaseNavigator.FILTER";
    
    /** The ID for the command to filter contents */
    public static final int FILTER_CMD_ID = Ide.findOrCreateCmdID(FILTER_CMD);
       
    /**
     * Test to see if an object can be edited.
     * 
     * @param dn   The database node
     * @return true if the object can be edited.
     */
    protected static boolean canEditObject(DatabaseNode dn) {
        String type = (String)dn.getProperty("TYPE");
        
        if (EDITABLE_TYPES.contains(type)) {
            DBObject dbObj = new DBObject(dn);
            if (PermissionRegistry.canAlter(dbObj)){
                String conn  = (String)dn.getProperty("ConnectionName");
                Database db = getDatabase(conn);
                if (db != null) {
                    SchemaObject obj = dbObj.getSchemaObject();
                    if (obj != null) {
                        DBEditorFactory factory = DBEditorFactoryRegistry.getEditFactory(obj, db);
                        if (factory != null)
                            return true;
                    }
                }
            }
        }
        return false;
    }

    
    /**
     * Fill in an action to support the creation of a particular
     * type of database object.
     * 
     * @param action The action to update
     * @param obj    The database object the action applies to
     * @param db     The database onto which the object will be added
     * @param type   The type of the object to be created
     * @param factory    The factory used to create the dialog that runs the create object command
     */
    protected static void updateAction(IdeAction action, DBObject obj, Database db, String type, DBEditorFactory factory) {
        String label = factory.getCreateLabel(type);
        
        action.putValue(IdeAction.NAME, StringUtils.stripMnemonic(label));
        action.putValue(IdeAction.MNEMONIC_KEY, StringUtils.getMnemonicKeyCode(label));
        action.putValue(IdeAction.SMALL_ICON, DBTypeDisplayRegistry.getNodeIcon(type));
        action.putValueDirectly(OBJECT_TYPE_KEY, type);
        action.putValueDirectly(DATABASE_KEY, db);
        action.putValueDirectly(DB_EDITOR_FACTORY_KEY, factory);
        action.putValueDirectly("ObjectAction.DBOBJECT", obj);
    }
    
    
    /**
     * Open the code editor for the given node, reusing the context of an
     * already open editor on it if there is one.
     * 
     * @param node  The node.
     */
    public static void openCodeEditorForNode(Node node) {
        EditorManager manager = EditorManager.getEditorManager();
        // If several editors show this node, the last one found supplies the context.
        Context ctx = null;
        
        for (Editor edit:(List<Editor>)(List)manager.getAllEditors()) {
            Context _ctx = edit.getContext();
            Node _node = _ctx != null? _ctx.getNode() : null;
            if (_node == node)
                ctx = _ctx;
        }
        
        WaitCursor wait = null;
        // The wait cursor is shown only when a new context must be built.
        if (ctx == null){
            wait = Ide.getWaitCursor();
            ctx = Context.newIdeContext(node);
        }
        
        
        if (wait != null)
            wait.show();      
        try {
            // The cast assumes openEditor returns a CodeEditor for this class.
            CodeEditor edit = (CodeEditor)manager.openEditor(new OpenEditorOptions(ctx, CodeEditor.class));
            edit.setCaretPosition(0);
        }
        finally {
            if (wait != null)
                wait.hide();
        }
    }
    
    
    /**
     * Return the SchemaObject associated with this node.  Return null if it
     * does not exist.
     *
     * @return The schema object.
     * @throws DBException
     */
    private static SchemaObject getSchemaObject(Database db, DatabaseNode dn) throws DBException {
        // API_NAME is preferred over NAME when the node has it.
        String name = (String)dn.getProperty("API_NAME");
        if (name == null)
            name = (String)dn.getProperty("NAME");
        
        return db.getObject((String)dn.getProperty("TYPE"),
                            db.getSchema((String)dn.getProperty("SCHEMA")),
                            name);
    }
    
    
    /**
     * A DBException leaves the cache unchanged and returns null.
     */
    protected static Database getDatabase(String conn) {
        Database db = s_databases.get(conn);
        if (db == null) {
            try {
                db= Connections.getInstance().getDatabase(conn);
                s_databases.put(conn, db);
            }
            catch (DBException e) {
            }
        }
        return db;
    }
    
    protected BaseNavigatorController(Controller parent) {
        m_parent = parent;
    }
    
    protected abstract ProviderAdapter getProviderListener(Database db, Context ctx) ;
    
    /**
     * Run the operation for creating an object (fill in details etc.)
     * 
     * @param action
     * @param context
     */
    protected boolean createObject(IdeAction action, Context context) {
        boolean rc = false;
        
        String orig = (String)action.getValue(OBJECT_TYPE_KEY);
        
        // Drops the "PUBLIC" prefix plus one separator, so "PUBLIC SYNONYM" becomes "SYNONYM".
        final String type = orig.startsWith("PUBLIC")? orig.substring(7) : orig;
        final Database db = (Database)action.getValue(DATABASE_KEY);
        final DBEditorFactory factory = 
            (DBEditorFactory)action.getValue(DB_EDITOR_FACTORY_KEY);
        
        final ProviderAdapter listener = getProviderListener(db, context);
        final String connName = db.getQualifiedName();
        final DBObject dbObj = (DBObject)action.getValue("ObjectAction.DBOBJECT");
        // Without a factory nothing runs; either way this returns false, so handleEvent then
        // passes the command to the parent.
        if (factory != null) {
            
            DeferUIOperationTask run = new DeferUIOperationTask(DatabaseNavigatorResources.getString("CREATE_DATABASE_OBJECT")) {
                @Override
                public String getConnectionName() {
                    return connName;
                }
                @Override
                protected void invokeLater() {
                    // The listener must be attached before creation so the new object's event is
                    // not missed; if the dialog returns null nothing was created and it is removed
                    // here.
                    db.addProviderListener(listener);
                    String schema = dbObj != null ? dbObj.getSchemaName() : null;
                    SchemaObject schemaObj = factory.createDBObject(new Schema(schema), db, type);
                    if (schemaObj == null) {
                        db.removeProviderListener(listener);
                    }
                }
            };
            RaptorTaskManager.getInstance().addTask(run);
        }
        return rc;
    }

    /**
     * Edit a database object
     * 
     * @param action
     * @param ctx
     */
    protected boolean editObject(IdeAction action, Context ctx) {
        boolean rc = false;
        final Node node = ctx.getNode();
        if (node instanceof TextNode) {
            BaseNavigatorController.openCodeEditorForNode(node);
            rc = true;
        }
        else if (node instanceof DatabaseNode) {
            DatabaseNode dn = (DatabaseNode)node;
            if (canEditObject(dn)) {
                Database db = (Database)action.getValue(DATABASE_KEY);
                try {
                    SchemaObject obj = getSchemaObject(db, dn);
                    if (obj == null) {
                        // Turned into a DBException so the one handler below reports a missing
                        // object.
                        throw new DBException(null, "Cannot load object");
                    }
                    DBEditorFactory factory = DBEditorFactoryRegistry.getEditFactory(obj, db);
                    
                    obj.addObjectListener(new DBObjectListener() {
                        public void objectUpdated(DBObjectChange change) {
                            // Each edit adds another listener to the object; every change fires a
                            // structure-changed update on the context element.
                            UpdateMessage.fireStructureChanged((Subject)ctx.getElement());
                        }
                        });
                    
                    rc = factory.editDBObject(obj,db);
                    if (rc)
                        refreshParent(ctx);
                }
                catch (DBException e) {
                    ExceptionHandler.handleException(e);
                }
            }
        }
        
        return rc;
    }
    
    /**
     * @see oracle.ide.controller.Controller#handleEvent(oracle.ide.controller.IdeAction, oracle.ide.Context)
     */
    @Override
    public boolean handleEvent(IdeAction action, Context ctx) {
        boolean handled = false;
        
        final int cmdID = action.getCommandId();
        // 51 is the IDE's refresh command
        if (cmdID == 51) {
            handled = true;
            refreshParent(ctx);
        }
        else if (cmdID == EDIT_OBJECT_CMD_ID) {
            handled = editObject(action, ctx);
        }
        else if (cmdID == NEW_OJBECT_CMD_ID) {
            if (handled = createObject(action, ctx)) {
                refreshParent(ctx);
            }
        }
        // Anything not handled here falls through to the parent controller.
        return handled || m_parent.handleEvent(action, ctx);
    }
    
    /**
     * Refresh the part of the tree headed by the node specified by the context.
     * @param ctx   The context indicating the part of the tree to refresh.
     */
    public abstract void refreshParent(Context ctx);
    
    /**
     * Refresh the part of the tree headed by the node specified by the context.
     * @param ctx   The context indicating the part of the tree to refresh.
     */
    public abstract void refreshNode(Context ctx);
     
    /**
     * @see oracle.ide.controller.Controller#update(oracle.ide.controller.IdeAction, oracle.ide.Context)
     */
    public boolean update(IdeAction action, Context ctx) {
        boolean handled = false;
        Element element = ctx.getElement();
        
        final int cmdID = action.getCommandId();
        // Only the edit command is decided here; a TextNode is always editable.
        if (cmdID == EDIT_OBJECT_CMD_ID) {
            if (element instanceof TextNode) {
                action.setEnabled(true);
            }
            else if (element instanceof DatabaseNode) {
                action.setEnabled(canEditObject((DatabaseNode)element));
            }
            handled = true;
        }
        
        return handled || m_parent.update(action, ctx);
    }
}
