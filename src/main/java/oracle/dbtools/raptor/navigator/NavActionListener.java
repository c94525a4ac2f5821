/*
 * Reacts to object actions by refreshing parts of the navigator tree and then restoring the
 * expansion and selection. Each callback is passed to invokeUI to run on the Swing event thread.
 * It finds the tree node for the DBObject, and the parent variants climb from there to the nearest
 * RefreshableFolder. refresh records the selection and expansion state and refreshes the node;
 * expandNextLevel then chains background tasks, each restoring expansion on the event thread, with
 * a final step that restores the selection. notify does nothing.
 */
package oracle.dbtools.raptor.navigator;

import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.navigator.impl.RefreshableFolder;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.navigator.NavigatorManager;
import oracle.ideimpl.explorer.ExplorerNode;

public class  NavActionListener implements IObjectActionListener {
    /**
     * May be null; getTree then returns null and every callback returns without doing anything.
     */
    private NavigatorManager _navigator = null;
    
    public NavActionListener(NavigatorManager nm){
        _navigator = nm;
    }

    @Override
    public void notify(String connName, ObjectAction action, Map<String, Object> daBase, List<String> executedSQL, DBObject dbObject) {
        
    }
    
    @Override
    public void reload(final String connName, final ObjectAction action, final Map<String, Object> daBase, final List<String> executedSQL, final DBObject dbObject) {
        Runnable rtn = new Runnable(){
            public void run() {
                TreeExplorer te = getTree();
                if(te == null) {
                    return;
                }
                TNode tn = getTnode(dbObject, te);
                refresh(te, tn, connName);
            }
        };
        invokeUI(rtn);
    }

    @Override
    public void reloadParent(final String connName, final ObjectAction action, final Map<String, Object> daBase, final List<String> executedSQL, final DBObject dbObject) {
        Runnable rtn = new Runnable(){
            public void run() {
                TreeExplorer te = getTree();
                if(te == null) {
                    return;
                }
                TNode tn = getTnode(dbObject, te);
                tn = getParentTNode(tn);
                refresh(te, tn, connName);
            }
        };
        invokeUI(rtn);
    }

    @Override
    public void removedFromParent(final String connName, final ObjectAction action, final Map<String, Object> daBase, final List<String> executedSQL, final DBObject dbObject) {
        Runnable rtn = new Runnable(){
            public void run() {
                TreeExplorer te = getTree();
                if(te == null) {
                    return;
                }
                //  eg drop column, drop constraint - remove from parent, may also need to refresh siblings which may have cascaded onto
                TNode tn = getTnode(dbObject, te);                
                tn = getParentTNode(tn);
                refresh(te, tn, connName);
                // Besides the parent folder, this refreshes the following Indexes and Triggers
                // folders when the executed SQL includes a cascade-constraints clause.
                refreshParentSiblings(te, tn, connName, executedSQL);               
            }
        };
        invokeUI(rtn);
    }
    
    
    private TreeExplorer getTree(){
        TreeExplorer te = null;
        if(_navigator != null){
            te = _navigator.getNavigatorWindow().getTreeExplorer();
        } 
        return te;      
    }
    
    private void refreshParentSiblings(TreeExplorer te, TNode parentTNode, String connName, List<String> executedSQL){
        TNode tnode = parentTNode;
        boolean fullRefresh = false;        
        if(executedSQL != null) {
            List<String> clausesList = executedSQL;
            for(String clause: clausesList) {
                if(clause != null) {
                    // Each entry must equal the clause as a whole, ignoring case. An entry such as
                    // "DROP TABLE t CASCADE CONSTRAINTS" does not match; only an entry that is
                    // exactly "cascade constraints" does.
                    if (clause.equalsIgnoreCase("cascade constraints")) {
                        fullRefresh = true;
                        break;
                    }               
                }
            }
        }
        if((fullRefresh == true) && (tnode != null)) {
                TNode prev = null;
                // Walks only the siblings after the parent folder and casts each one to
                // ExplorerNode. It refreshes those whose label is Indexes or Triggers, ignoring
                // case.
                while ((prev = (ExplorerNode)((ExplorerNode) tnode).getNextSibling()) != null) {
                    String name = prev.toString();
                    tnode = (ExplorerNode) prev;
                    if (name.equalsIgnoreCase("Indexes") || name.equalsIgnoreCase("Triggers")) {                       
                        refresh(te, prev, connName);
                    }
                }
            }
    }
    
    public static TNode getTnode(DBObject dbObject, TreeExplorer te) {
        
        // Searches breadth-first from the root for the node that holds the object's element. It
        // returns null when there is no tree.
        return te == null? null : te.searchTNodeBreadthFirst(dbObject.getElement(), te.getRoot());      
    }
    
    public static TNode getParentTNode(TNode tn) {
        
        return tn == null? null : tn.getAncestorTNode(RefreshableFolder.class, true);      
    }
    
    
    public static void refresh(TreeExplorer te, TNode tn, String connName) {
        if(tn != null) {
            // Selection and expansion are captured before the refresh, so they can be put back
            // once the node has been rebuilt.
            List<?> selection = ExplorerContext.storeSelectionState(te);    
            List<?> expandedNodes = ExplorerContext.storeExpansionState(tn, te);                
            te.refresh(tn); 
            int i = 1;
            expandNextLevel(i, tn, te, expandedNodes, selection, connName);
        }
    }
    
    private static void expandNextLevel(int loops, TNode root, TreeExplorer tree, List<?> restoreExpansionState, List<?> storeSelectionState, String connName) {
        // Worked case: with two recorded expansions, loop 1 restores expansion (1 < 2), loop 2
        // restores the selection, and loop 3 stops. With none recorded, it stops at once and the
        // selection is never restored.
        if (loops > restoreExpansionState.size()) {
            return;
        }
        final TNode toExpand = root;
        final List<?> expandVal = restoreExpansionState;
        final List<?> selectVal = storeSelectionState;
        final int loopsVal = loops;
        final String fqConnName = connName;
        
        invokeUI(new Runnable() {
            public void run() {
            String name = "NavActionListener.expandNextLevel-"+loopsVal;
            DatabaseQueryTask<Void> task = new DatabaseQueryTask<Void>(name, IRaptorTaskRunMode.IDE_STATUSBAR, false, true, true) {
                @Override
                protected Void doWork() throws TaskException {
                    try {
                    // invokeAndWait blocks the task thread until the tree work is done. This means
                    // taskFinished, which starts the next level, fires only after this level's
                    // changes. Failures are rethrown as TaskException.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            tree.searchTNode(null, toExpand); // expand all the nodes along the search path
                            if (loopsVal < expandVal.size()) {
                                ExplorerContext.restoreExpansionState(toExpand, tree, expandVal);
                            } else {
                                ExplorerContext.restoreSelectionState(tree, selectVal);
                            }
                        }
                    }); 
                    } catch (Exception e) {
                        throw new TaskException(e);
                    }
                    return null;
                }
                @Override
                public String getConnectionName() {
                    return fqConnName;                
                }
                
                @Override
                public String getQuery() {
                    return "";
                }
                
            };
            RaptorTaskAdapter l = new RaptorTaskAdapter() {
                @Override
                public void taskFinished(RaptorTaskEvent event) {
                    // Each finished task starts the next level, so the levels run one after
                    // another instead of all at once.
                    expandNextLevel(loopsVal+1, toExpand, tree, expandVal, selectVal, fqConnName);
                }
            };

            task.getDescriptor().addListener(l);
            RaptorTaskManager.getInstance().addTask(task);
            }
        });
    }
    
    public static void invokeUI(Runnable r){
       
        // On the event thread the runnable runs at once and synchronously; from any other thread
        // it is queued with invokeLater.
        if(SwingUtilities.isEventDispatchThread()){
            r.run();
        }
        else{
            SwingUtilities.invokeLater(r);
        }
        
    }
    

}
