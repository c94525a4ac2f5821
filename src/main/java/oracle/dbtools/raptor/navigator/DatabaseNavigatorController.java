/*
 * Turns navigator menu commands into connection work. handleEvent sends each command id it knows
 * to a helper, and update decides whether each of those commands is enabled. Both pass any other
 * id on to the base class. Connecting runs in a background task whose listener refreshes and
 * expands the selected tree node when the task ends. Disconnect, delete, clear filter and import
 * or export run inline in the calling thread. Commands that work on a whole store find it through
 * storeOf, and every refresh goes through the private refresh, which attaches the node's qualified
 * connection name when the node is a connection node.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.dbtools.raptor.connections.ImportExportPanel;
import oracle.dbtools.raptor.navigator.filter.FilterCommand;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionEditor;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;

/**
 * The controller of the connections navigator: new, import and export of connections, connect,
 * disconnect, reconnect and delete, filter and clear filter, and (through the base class) new and
 * edit object and refresh.
 */
public class DatabaseNavigatorController extends BaseNavigatorController {
    /**
     * Each command id is found or created by its name, so any code asking for the same name gets
     * the same id.
     */
    public static final int NEW_CONN_CMD_ID = Ide.findOrCreateCmdID("DatabaseNavigator.NEW_CONNECTION");
    public static final int IMP_CONN_CMD_ID = Ide.findOrCreateCmdID("DatabaseNavigator.IMPORT_CONNECTIONS");
    public static final int EXP_CONN_CMD_ID = Ide.findOrCreateCmdID("DatabaseNavigator.EXPORT_CONNECTIONS");
    public static final int CONNECT_CMD_ID = Ide.findOrCreateCmdID("DatabaseNavigator.CONNECT");
    public static final int DISCONNECT_CMD_ID = Ide.findOrCreateCmdID("DatabaseNavigator.DISCONNECT");
    public static final int RECONNECT_CMD_ID = Ide.findOrCreateCmdID("DatabaseNavigator.RECONNECT");
    public static final int CLEAR_FILTER_CMD_ID = Ide.findOrCreateCmdID("DatabaseNavigator.CLEAR_FILTER");
    /** The host's Properties command, which the connection node's menu offers. */
    private static final int PROPERTIES_CMD_ID = 56;
    /** The host's Delete command, which the connection node's menu offers. */
    private static final int DELETE_CMD_ID = 20;

    /**
     * Each action is built once, when the class loads, with its label read from the extension's
     * resources under the given key; only the filter action is given a command class.
     */
    public static final IdeAction ACTION_NEW_CONN = action(NEW_CONN_CMD_ID, null, "NAVIGATOR_NEW_CONN_LABEL");
    public static final IdeAction ACTION_IMP_CONN = action(IMP_CONN_CMD_ID, null, "NAVIGATOR_IMPORT_CONNECTIONS_LABEL");
    public static final IdeAction ACTION_EXP_CONN = action(EXP_CONN_CMD_ID, null, "NAVIGATOR_EXPORT_CONNECTIONS_LABEL");
    public static final IdeAction ACTION_CONNECT = action(CONNECT_CMD_ID, null, "CONNECTIONS_CBR_CONNECT");
    public static final IdeAction ACTION_DISCONNECT = action(DISCONNECT_CMD_ID, null, "CONNECTIONS_CBR_DISCONNECT");
    public static final IdeAction ACTION_RECONNECT = action(RECONNECT_CMD_ID, null, "RECONNECT_TITLE");
    public static final IdeAction ACTION_FILTER = action(FILTER_CMD_ID, FilterCommand.class.getName(), "NAVIGATOR_FILTER_LABEL");
    public static final IdeAction ACTION_CLEAR_FILTER = action(CLEAR_FILTER_CMD_ID, null, "NAVIGATOR_CLEAR_FILTER_LABEL");
    public static final IdeAction ACTION_NEWOBJECT = IdeAction.get(NEW_OJBECT_CMD_ID);
    public static final IdeAction ACTION_EDITOBJECT =
        IdeAction.get(EDIT_OBJECT_CMD_ID, DatabaseNavigatorResources.getString(DatabaseNavigatorResources.OPEN_OBJECT_MENU), null);

    /**
     * Shared by every controller instance and returned by getCreateActionProvider; it starts as
     * the default provider.
     */
    private static CreateActionProvider s_createProvider = new DefaultCreateActionProvider();

    /**
     * Wraps IdeAction.get with a label looked up by key in DBDevExtensionResource; the nulls and
     * the trailing true are the same for every action built here.
     */
    private static IdeAction action(int id, String commandClass, String labelKey) {
        return IdeAction.get(id, commandClass, DBDevExtensionResource.getString(labelKey), null, null, null, null,
                             true);
    }

    public static CreateActionProvider getCreateActionProvider() {
        return s_createProvider;
    }

    public DatabaseNavigatorController(Controller parent) {
        super(parent);
    }

    @Override
    public boolean handleEvent(IdeAction action, Context ctx) {
        int id = action.getCommandId();
        Element el = ctx.getElement();
        // A handled command returns true, so the base class never sees it. Connect, disconnect,
        // reconnect, properties and delete also need the selected element to be a
        // DatabaseConnection; on any other element they fall through to super.handleEvent. A new
        // connection refreshes the selected node only when the dialog returns something other than
        // null.
        if (id == NEW_CONN_CMD_ID) {
            if (ConnectionDialog.launch(storeOf(el), null) != null) {
                refreshNode(ctx);
            }
            return true;
        } else if (id == IMP_CONN_CMD_ID || id == EXP_CONN_CMD_ID) {
            // Import and export share one helper; the flag is true only for import.
            importExport(storeOf(el), id == IMP_CONN_CMD_ID);
            return true;
        } else if (id == CONNECT_CMD_ID && el instanceof DatabaseConnection) {
            connect(ctx, (DatabaseConnection)el, false);
            return true;
        } else if (id == DISCONNECT_CMD_ID && el instanceof DatabaseConnection) {
            disconnect(ctx, (DatabaseConnection)el);
            return true;
        } else if (id == RECONNECT_CMD_ID && el instanceof DatabaseConnection) {
            // Reconnect reuses connect with reconnect set to true, which first closes the open
            // connection.
            connect(ctx, (DatabaseConnection)el, true);
            return true;
        } else if (id == PROPERTIES_CMD_ID && el instanceof DatabaseConnection) {
            DatabaseConnection conn = (DatabaseConnection)el;
            DatabaseConnectionEditor.editConnection(conn.getStoreName(), conn.getConnectionName());
            return true;
        } else if (id == DELETE_CMD_ID && el instanceof DatabaseConnection) {
            delete(ctx, (DatabaseConnection)el);
            return true;
        } else if (id == CLEAR_FILTER_CMD_ID) {
            // The selected node is refreshed only when a filter was actually cleared.
            if (clearFilter(ctx)) {
                refreshNode(ctx);
            }
            return true;
        }
        return super.handleEvent(action, ctx);
    }

    @Override
    public boolean update(IdeAction action, Context ctx) {
        int id = action.getCommandId();
        Element el = ctx.getElement();
        // Connect is enabled only on a closed connection, and disconnect and reconnect only on an
        // open one; on anything that is not a DatabaseConnection all three are disabled. For
        // example, with an open connection selected, open is true, so CONNECT gets false and
        // DISCONNECT gets true.
        if (id == CONNECT_CMD_ID || id == DISCONNECT_CMD_ID || id == RECONNECT_CMD_ID) {
            boolean open = el instanceof DatabaseConnection && ((DatabaseConnection)el).isConnectionOpen();
            action.setEnabled(el instanceof DatabaseConnection && (id == CONNECT_CMD_ID ? !open : open));
            return true;
        } else if (id == NEW_CONN_CMD_ID || id == IMP_CONN_CMD_ID || id == EXP_CONN_CMD_ID
                   || id == FILTER_CMD_ID || id == CLEAR_FILTER_CMD_ID) {
            action.setEnabled(true);
            return true;
        } else if ((id == PROPERTIES_CMD_ID || id == DELETE_CMD_ID) && el instanceof DatabaseConnection) {
            action.setEnabled(ctx.getSelection().length == 1);
            return true;
        }
        return super.update(action, ctx);
    }

    /**
     * Gives the store a new, imported or exported connection belongs to: the store of the selected
     * Databases or connection node, otherwise DatabaseConnections.DEFAULT_STORE.
     */
    private static String storeOf(Element el) {
        if (el instanceof Databases) {
            return ((Databases)el).getStoreName();
        } else if (el instanceof DatabaseConnection) {
            return ((DatabaseConnection)el).getStoreName();
        }
        return DatabaseConnections.DEFAULT_STORE;
    }

    /** Opens (or closes and opens again) the connection in a background task, then expands its node. */
    private void connect(final Context ctx, final DatabaseConnection node, final boolean reconnect) {
        // The task reports the qualified name as its connection, and closeConnection takes the
        // same name; messages show the plain connection name.
        final String name = node.getQualifiedConnectionName();
        // On reconnect, a failed close shows an error and returns before any task is queued.
        if (reconnect && !Connections.getInstance().closeConnection(name)) {
            MessageDialog.error(null, DatabaseNavigatorResources.getString("CONTROLLER_CANNOT_DISCONNECT"), node.getConnectionName(), null);
            return;
        }
        // The task runs no query, since getQuery is empty; its only work is node.getConnection(),
        // which opens the connection inside the background task.
        DatabaseQueryTask<Void> task = new DatabaseQueryTask<Void>(node.getConnectionName(), IRaptorTaskRunMode.IDE_STATUSBAR, false, true, true) {
            @Override
            protected Void doWork() throws TaskException {
                try {
                    node.getConnection();
                } catch (IOException e) {
                    // as ConnectionFilter does, the task reports the cause a WrappedException carries
                    throw new TaskException(e instanceof WrappedException ? e.getCause() : e);
                }
                return null;
            }

            @Override
            public String getConnectionName() {
                return name;
            }

            @Override
            public String getQuery() {
                return "";
            }
        };
        // The listener is attached before addTask, so it is in place for the task's finish or
        // failure.
        task.getDescriptor().addListener(new RaptorTaskAdapter() {
            @Override
            public void taskFinished(RaptorTaskEvent event) {
                // Tree work is handed to NavActionListener.invokeUI. The first selected tree node,
                // if there is one, is refreshed so its children reflect the new connection, and
                // then expanded.
                NavActionListener.invokeUI(new Runnable() {
                    public void run() {
                        TNode tn = ExplorerContext.getFirstTNode(ctx);
                        if (tn != null) {
                            tn.getOwner().refresh(tn);
                            tn.getOwner().expand(tn, false);
                        }
                    }
                });
            }

            @Override
            public void taskFailed(RaptorTaskEvent event) {
                // as ConnectionFilter does, a cancelled password prompt shows no error
                Throwable cause = event.getThrowable();
                // Unwraps nested DBException layers until it reaches a cause that is not a
                // DBException, or a DBException with no cause. A ConnectionCanceledException
                // wrapped inside them is therefore still recognised.
                while (cause instanceof DBException && cause.getCause() != null) {
                    cause = cause.getCause();
                }
                if (!(cause instanceof ConnectionCanceledException)) {
                    // The dialog shows the original throwable, not the unwrapped cause.
                    NavActionListener.invokeUI(new TypeContainerFilter.ExceptionDialogRunnable(
                        DatabaseNavigatorResources.getString("CONNECTION_FILTER_CONNECT_ERROR"), event.getThrowable())); //$NON-NLS-1$
                }
            }
        });
        // Queued last; connect returns without waiting for the connection to open.
        RaptorTaskManager.getInstance().addTask(task);
    }

    /**
     * Returns whether the connection was closed, and delete relies on that result. On false it
     * shows an error and leaves both the node and s_databases unchanged.
     */
    static boolean disconnect(Context ctx, DatabaseConnection node) {
        String name = node.getQualifiedConnectionName();
        if (Connections.getInstance().closeConnection(name)) {
            // Removes this connection's entry from s_databases, which is keyed by the same
            // qualified name.
            s_databases.remove(name);
            // the node lets go of the closed connection and its tree drops the children (a
            // refresh would open it again)
            node.closeConnection(false);
            // Tells listeners that the node was closed, only after the node has let go of its
            // connection.
            UpdateMessage.fireObjectClosed(node);
            return true;
        } else {
            MessageDialog.error(null, DatabaseNavigatorResources.getString("CONTROLLER_CANNOT_DISCONNECT"), node.getConnectionName(), null);
            return false;
        }
    }

    /**
     * Once confirmed, disconnects and removes the connection from its store; the store's change
     * takes the node out of the navigator.
     */
    private void delete(Context ctx, DatabaseConnection node) {
        String name = node.getConnectionName();
        String message = DatabaseNavigatorResources.format("MGR_CONFIRM_DEL", name);
        String title = DatabaseNavigatorResources.getString("MGR_CONFIRM_TITLE");
        // Nothing happens unless the user confirms and disconnect succeeds; when disconnect fails
        // it has already shown its error.
        if (!oracle.javatools.dialogs.MessageDialog.confirm(null, message, title, null, true) || !disconnect(ctx, node)) {
            return;
        }
        try {
            // Removes the connection by its plain name from the node's own store; a
            // ConnectionException goes to ExceptionHandler.
            DatabaseConnectionStores.getInstance().getStore(node.getStoreName()).removeConnection(name);
        } catch (ConnectionException e) {
            ExceptionHandler.handleException(e);
        }
    }

    /** Clears the filter of the selected folder or schema; true when there was one to clear. */
    private boolean clearFilter(Context ctx) {
        // Three kinds of filter are handled. A folder filter clears its folder instance. A
        // connection or schema filter clears the instance it holds, but only when that instance is
        // a DBSchemaInstance. Anything else, including no selected node, returns false, so no
        // refresh follows.
        TNode node = ExplorerContext.getFirstTNode(ctx);
        ChildFilter filter = node != null ? node.getChildFilter() : null;
        if (filter instanceof AbstractDatabaseFilter) {
            ((AbstractDatabaseFilter)filter).getFolderInstance().clearFilter();
            return true;
        }
        DBItemInstance item = null;
        if (filter instanceof ConnectionFilter) {
            item = ((ConnectionFilter)filter).getItemInstance();
        } else if (filter instanceof SchemaFilter) {
            item = ((SchemaFilter)filter).getSchemaInstance();
        }
        if (item instanceof DBSchemaInstance) {
            ((DBSchemaInstance)item).clearFilter();
            return true;
        }
        return false;
    }

    /** Copies the chosen connections from a file into the store, or from the store into a file. */
    private void importExport(String store, boolean isImport) {
        // One panel serves both directions; its mode string and the dialog title follow isImport.
        ImportExportPanel panel = new ImportExportPanel(store);
        panel.setMode(isImport ? "IMPORT" : "EXPORT");
        String title = ConnectionArb.getString(isImport ? ConnectionArb.IMPORT_TITLE : ConnectionArb.EXPORT_TITLE);
        JEWTDialog dlg = JEWTDialog.createDialog(Ide.getMainWindow(), title,
                                                 JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
        dlg.setContent(panel);
        dlg.setInitialFocus(panel.getDefaultFocus());
        // Cancelling leaves both the store and the file untouched.
        if (!dlg.runDialog()) {
            return;
        }
        URL url = panel.getSelectedURL();
        // The file at the chosen URL is opened as a private DatabaseConnections. The flag then
        // picks the side that is read and the side that is written: import copies from the file
        // into the store, export from the store into the file.
        DatabaseConnections file = DatabaseConnections.getPrivateInstance(url);
        DatabaseConnections from = isImport ? file : DatabaseConnectionStores.getInstance().getStore(store);
        DatabaseConnections to = isImport ? DatabaseConnectionStores.getInstance().getStore(store) : file;
        try {
            for (Object o : panel.getSelectedValues()) {
                String name = (String)o;
                Properties props = from.getProperties(name);
                // A selected name with no properties on the source side is skipped.
                if (props == null) {
                    continue;
                }
                // A name that already exists on the target side is replaced: on import only after
                // the user confirms, on export without asking.
                if (to.connectionExists(name)) {
                    if (isImport && !MessageDialog.confirm(null, ConnectionArb.format(ConnectionArb.CONFIRM_REPLACE_CTN, name),
                                                           title, null)) {
                        continue;
                    }
                    to.removeConnection(name);
                }
                // The target gets its own clone of the properties rather than the source's
                // Properties object.
                to.addConnection(name, (Properties)props.clone());
            }
            // Saved once, after the loop. A ConnectionException from any name skips the remaining
            // names and the save.
            to.saveConnections();
        } catch (ConnectionException e) {
            ExceptionHandler.handleException(e);
        }
    }

    @Override
    protected ProviderAdapter getProviderListener(Database db, final Context ctx) {
        // Whenever schema objects are added, the listener's context node is refreshed later
        // through SwingUtilities.invokeLater.
        return new ProviderAdapter(db, ctx) {
            @Override
            protected void schemaObjectsAddedImpl(SchemaObject[] objects) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        refreshNode(getContext());
                    }
                });
            }
        };
    }

    /** Refreshes the nearest refreshable folder holding the selected node. */
    @Override
    public void refreshParent(Context ctx) {
        TNode tn = ExplorerContext.getFirstTNode(ctx);
        // Falls back to the node itself when NavActionListener finds no parent for it.
        TNode parent = NavActionListener.getParentTNode(tn);
        refresh(parent != null ? parent : tn);
    }

    /** Refreshes the selected node itself. */
    @Override
    public void refreshNode(Context ctx) {
        refresh(ExplorerContext.getFirstTNode(ctx));
    }

    /**
     * Does nothing for a null node. It passes the qualified connection name only for connection
     * nodes, and null for any other node such as a folder.
     */
    private static void refresh(TNode tn) {
        if (tn != null) {
            Element el = tn.getData();
            String conn = el instanceof AbstractConnectionNode ?
                          ((AbstractConnectionNode)el).getQualifiedConnectionName() : null;
            NavActionListener.refresh(tn.getOwner(), tn, conn);
        }
    }
}
