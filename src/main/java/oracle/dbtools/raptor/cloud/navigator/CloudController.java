/*
 * Handles the IDE commands for cloud connections and their deployment objects in the navigator.
 * handleEvent dispatches on the action's command id, and update decides whether each action is
 * enabled for the current selection. The deployment commands (status, log clearing, delete) call
 * SftpUtil with the object's connection name and its name as the deployment id, then refresh or
 * close the open editors whose node URL path contains the object's path. Create and edit go to
 * ConnectionEditor, close and remove go to CConnections, and open runs a background CloudTask that
 * connects and then expands the selected tree node.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.cloud.connection.CConnectionEvent;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.connection.CConnectionsAdapter;
import oracle.dbtools.raptor.cloud.connection.CloudConnectionType;
import oracle.dbtools.raptor.cloud.connection.CloudTask;
import oracle.dbtools.raptor.cloud.connection.ui.ConnectionEditor;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.sftp.SftpUtil;
import oracle.dbtools.util.Logger;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;

public class CloudController implements Controller {
    
    private static final String NEW_CLOUD_CONN_CMD = "Cloud.NewCloudConnection";
    /**
     * Each id comes from Ide.findOrCreateCmdID with the command's name, so every lookup of the
     * same name yields the same id; handleEvent and update compare the action's id against these
     * fields.
     */
    public static final int NEW_CLOUD_CONN_CMD_ID = Ide.findOrCreateCmdID(NEW_CLOUD_CONN_CMD); 

    private static final String OPEN_CMD = "Cloud.CONNECT";
    public static final int OPEN_CMD_ID = Ide.findOrCreateCmdID(OPEN_CMD);

    private static final String CLOSE_CMD = "Cloud.DISCONNECT";
    public static final int CLOSE_CMD_ID = Ide.findOrCreateCmdID(CLOSE_CMD);

    private static final String STATUS_CMD = "Cloud.DEPLOY_STATUS";
    public static final int STATUS_CMD_ID = Ide.findOrCreateCmdID(STATUS_CMD);

    private static final String LOG_CMD = "Cloud.DELETE_LOG";
    public static final int LOG_CMD_ID = Ide.findOrCreateCmdID(LOG_CMD);

    private static final String DELETE_CMD = "Cloud.DELETE_DEPLOY";
    public static final int DELETE_CMD_ID = Ide.findOrCreateCmdID(DELETE_CMD);
   
    private static CloudController s_instance;

    /**
     * Creates the controller on the first call and returns that same instance on every later call.
     */
    public static Controller getInstance() {
        if (s_instance == null ) {
            s_instance = new CloudController();
        }
        
        return s_instance;
    }
    
    private CloudController() {
        super();
        CConnections.getInstance().addListener(new CConnectionsAdapter() {
            @Override
            public void connectionAdded(CConnectionEvent obj) {
            }

        });
    }

    /**
     * The element from ctx.getElement() must have the type a branch expects, or that branch does
     * nothing. Returns true for new connection, open and close in every case, and for the
     * multi-selection delete branch only when at least one CloudConnection was selected. The
     * status, log, delete-deployment and edit branches leave handled false.
     */
    @Override
    public boolean handleEvent(IdeAction ideAction, Context ctx) {
        boolean handled = false;
        Element data = ctx.getElement();        
        int cmdid = ideAction.getCommandId();
        if (cmdid == STATUS_CMD_ID) {
            if (data instanceof CloudObject) {
                String cName = ((CloudObject)data).getConnectionName();
                String deployID = ((CloudObject)data).getName();
                SftpUtil sftpUtil = new SftpUtil();
                // Approval is a status update sent through SftpUtil, with the object's name used
                // as the deployment id.
                sftpUtil.updateDeploymentStatus(cName, deployID, "APPROVED");
                //Update any open views
                refreshEditors((CloudObject)data);
            }
        } else if (cmdid == LOG_CMD_ID) {
            if (data instanceof CloudObject) {
                String cName = ((CloudObject)data).getConnectionName();
                String deployID = ((CloudObject)data).getName();
                SftpUtil sftpUtil = new SftpUtil();
                // Clears the logs of this deployment only; the editors matched by path are
                // reloaded afterwards so they show the cleared state.
                sftpUtil.clearDeploymentLogs(cName, deployID);
                //Update any open views
                refreshEditors((CloudObject)data);
            }
        } else if (cmdid == DELETE_CMD_ID) {
            if (data instanceof CloudObject) {
                String cName = ((CloudObject)data).getConnectionName();
                String deployID = ((CloudObject)data).getName();
                SftpUtil sftpUtil = new SftpUtil();
                // Deleting a deployment is a status change to "DELETED". The folder node is
                // refreshed first, then any editors still showing the object are closed.
                sftpUtil.updateDeploymentStatus(cName, deployID, "DELETED");
                //Update parent/child tree.
                updateParent(ctx);
                //Close any open editors
                closeEditors((CloudObject)data);               
            }
        } else if (cmdid == NEW_CLOUD_CONN_CMD_ID) {
            createConnection();
            handled = true;
        } else if (cmdid == 56) {    
            // Edit data connection
            if (data instanceof CloudConnection) {
                // Only the connection name is passed on, and ConnectionEditor looks the connection
                // up by that name together with the cloud connection type.
                CloudConnection sel = (CloudConnection)data;
                editConnection(sel.getConnectionName());
            }
        } else if (cmdid == 20) {
            // Walks the whole selection rather than the single context element, so several
            // connections can be removed in one action, each with its own confirmation prompt.
            Element[] selection = ctx.getSelection();
            for (Element sel : selection) {
                if (sel instanceof CloudConnection) {
                    deleteConnection((CloudConnection)sel, true);
                    handled = true;
                }
            }
        } else if (cmdid == OPEN_CMD_ID) {      
            if (data instanceof CloudConnection) {
                CloudConnection sel = (CloudConnection)data;
                // expand node
                openConnection(sel,ctx);
            }
            // Set even when the element is not a CloudConnection and nothing was opened.
            handled = true;
        } else if (cmdid == CLOSE_CMD_ID) {      
            if (data instanceof CloudConnection) {
                CloudConnection sel = (CloudConnection)data;
              closeConnection(sel);
            }
            handled = true;
        }     
        return handled;
    }
    
    //Finds the TNode object based on the Element and tells it to refresh.
    private void updateParent(Context ctx) {
        TNode tn = findTNode(ctx);
        if (tn != null) {
            // Refreshes the nearest ancestor tree node whose data is a CloudFolder, so that
            // folder's children are listed again. findTNode returns a node only when the view is a
            // NavigatorWindow, which is what makes the cast below hold.
            TNode parentNode = tn.getAncestorTNode(CloudFolder.class, false);
            TreeExplorer explorer = ((NavigatorWindow) ctx.getView()).getTreeExplorer();
            explorer.refresh(parentNode);
            parentNode.getChildFilter();
        }
    }

    //Closes any open editors referencing the CloudObject.
    private void closeEditors(CloudObject cloudObj) {
        // Matching editors are first gathered into a separate list and then closed together in one
        // call. An editor matches when its node's URL path contains the object's URL path, so
        // editors on nodes below the object are closed as well.
        List<Editor> allEditors = EditorManager.getEditorManager().getAllEditors();
        List<Editor> closeEditors = new ArrayList<Editor>();
        for (Editor editor : allEditors) {
            Context context = editor.getContext();
            Node node = context != null ? context.getNode() : null;
            if (node != null && node.getURL().getPath().contains(cloudObj.getURL().getPath())) {
                closeEditors.add(editor);
            }
        }
        EditorManager.getEditorManager().closeEditors(closeEditors);
    }
    
    /**
     * Uses the same path-containment match as closeEditors, but sends OBJECT_RELOADED to each
     * matching editor instead of closing it.
     */
    private void refreshEditors(CloudObject cloudObj) {
        List<Editor> allEditors = EditorManager.getEditorManager().getAllEditors();
        for (Editor editor : allEditors) {
            Context context = editor.getContext();
            Node node = context != null ? context.getNode() : null;
            if (node != null && node.getURL().getPath().contains(cloudObj.getURL().getPath())) {
                editor.update(null, new UpdateMessage(UpdateMessage.OBJECT_RELOADED, null));
            }
        }
    }   
        
    
    /**
     * Tries ExplorerContext first. If it finds no node and exactly one non-null element is
     * selected, searches the navigator tree breadth-first from its root for that element. Returns
     * null when the view is not a NavigatorWindow.
     */
    private TNode findTNode(Context ctx) {
        TNode singleTNode = null;
        View view = ctx.getView();
        if (view instanceof NavigatorWindow) {
            singleTNode = ExplorerContext.getSingleTNode(ctx);
            if (singleTNode == null) {
                // otherwise try to search for it
                Element[] selection = ctx.getSelection();
                if (selection != null && selection.length == 1 && selection[0] != null) {
                    NavigatorWindow navigatorWindow = (NavigatorWindow)view;
                    TreeExplorer treeExplorer = navigatorWindow.getTreeExplorer();
                    TNode owner = treeExplorer.getRoot();
                    singleTNode = treeExplorer.searchTNodeBreadthFirst(selection[0], owner);
                }
            }
        }
        return singleTNode;
    }
    
    // open connection
    private void openConnection(CloudConnection sel, final Context ctx) {
        // doWork opens the connection through getConnection. An IOException is logged and rethrown
        // as a TaskException so the taskFailed listener below receives it.
        CloudTask<Void> task = new CloudTask<Void>(CloudBrowserResources.getString("TASK_CLOUD_CONNECT"), true, IRaptorTaskRunMode.TASKVIEWER) {
            @Override
            protected String getConnectionName() {
                return sel.getConnectionName();
            }
            @Override
            protected Void doWork() throws TaskException {                                           
                try {
                    sel.getConnection();
                } catch (IOException e) {
                    Logger.severe(CloudConnectionFilter.class,e);
                    throw new TaskException(e);
                }
                return null;
            }
        };
        task.getDescriptor().addListener((new RaptorTaskAdapter() {
            @Override
            public void taskFailed(RaptorTaskEvent event) {
                Throwable thr = event.getThrowable();               
                // Cancellations are not reported. Any other failure shows an error dialog on the
                // Swing event thread, run directly when the listener is already on that thread.
                if ((!AbstractCloudFilter.isCancel(thr))) {                 
                    Runnable runnable = new ExceptionDialogRunnable(DatabaseNavigatorResources.getString("CONNECTION_FILTER_CONNECT_ERROR"),thr);
                    if (SwingUtilities.isEventDispatchThread()) {
                        runnable.run();
                    } else {
                        try {
                            SwingUtilities.invokeLater(runnable);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            @Override
            public void taskFinished(RaptorTaskEvent event) {
                // Uses the context captured when the command ran and expands the node only if
                // exactly one tree node was selected there.
                TNode[] selection = ExplorerContext.getTNodes(ctx);
                if (selection.length == 1) {
                    selection[0].getOwner().expand(selection[0], false);
                }
            }
        }));
        // The task runs in the background, so handleEvent returns before the connection is
        // actually open.
        RaptorTaskManager.getInstance().addTask(task);
    }

    private void createConnection() {
        ConnectionEditor.getInstance().createConnection(CloudConnectionType.getInstance());
    }

    private void editConnection(String connName) {
        ConnectionEditor.getInstance().editConnection(connName, CloudConnectionType.getInstance());
    }


    // delete connection
    private void deleteConnection(CloudConnection sel, boolean prompt) {
        String connName = sel.getConnectionName();

        // When prompt is true, a declined confirmation returns before anything is closed or
        // removed.
        if (prompt) {
            String message = DatabaseNavigatorResources.format("MGR_CONFIRM_DEL", connName);
            boolean confirmed = MessageDialog.confirm(null, message, DatabaseNavigatorResources.getString("MGR_CONFIRM_TITLE"), null, true);
            if (!confirmed) {
                return;
            }
        }

        // The connection is removed from CConnections only if closing it succeeded, so one that
        // fails to close stays in the list.
        boolean closed = closeConnection(sel);
        if (closed) {
            CConnections cconns = CConnections.getInstance();
            cconns.removeConnection(connName);
        }

    }

    /**
     * Closes the connection by name through CConnections and returns whether that close succeeded.
     */
    private boolean closeConnection(CloudConnection sel) {
        String connName = sel.getConnectionName();
        CConnections cconns = CConnections.getInstance();
        return cconns.closeConnection(connName);
    }

    /**
     * New connection is always enabled. Delete and edit are enabled only when a single
     * CloudConnection is selected, and the method returns false for them otherwise. Open is
     * enabled only for a single connection that is not yet open, and close only for one that is
     * open; with two connections selected, singleSelection is false and both stay disabled. Open
     * and close return true even when the element is not a CloudConnection, leaving the enabled
     * state unchanged.
     */
    @Override
    public boolean update(IdeAction ideAction, Context ctx) {
        
        Element data = ctx.getElement();        
        boolean singleSelection = ctx.getSelection().length == 1;
        int id = ideAction.getCommandId();
        if (id == NEW_CLOUD_CONN_CMD_ID) {
            ideAction.setEnabled(true);
            return true;
        }        
        if (id == 20) {
            if (data instanceof CloudConnection) {
                ideAction.setEnabled(singleSelection);
                return true;
            }
        } else if (id == OPEN_CMD_ID) {
            if (data instanceof CloudConnection) {            
                ideAction.setEnabled(singleSelection && !((CloudConnection)data).isConnectionOpen());        
            }
            return true;
        } else if (id == CLOSE_CMD_ID) {
            if (data instanceof CloudConnection) {            
                ideAction.setEnabled(singleSelection && ((CloudConnection)data).isConnectionOpen());        
            }
            return true;
        } else if (id == 56) {
            if (data instanceof CloudConnection) {
                ideAction.setEnabled(singleSelection);
                return true;
            }        
        }
        return false;
    }    
}
