package oracle.dbtools.raptor.navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

/**
 * Loads the children of owner in the background. Holds the loaded children in
 * memory until it is refreshed.
 */
abstract class DeferredLoadingFilter extends BaseRaptorFilter {

    // all the children of the owner; null until requested, holds a
    // placeholder while loading and is kept in sync once loaded.
    private List<Element> m_children;
    // the task loading children
    private volatile RaptorTask<List<Element>> m_task;

    @Override
    protected Object getKey(Object owner) {
        return (owner != null ? owner.toString() : null);
    }

    /**
     * Handles fully or partially loaded cases. The dynamically added nodes
     * are added to the owner's children, if they are not yet already present.
     *
     * @param msg
     * @param node owner
     * @param tx
     * @return owner
     */
    public final TNode childrenAdded(final UpdateMessage msg, final TNode node,
                                     final TreeExplorer tx) {
        // Before the first getChildren there is nothing to merge; duplicates already present are
        // skipped.
        if (m_children != null) {
            List<?> data = msg.getAddObjects();
            // add result to list of children
            for (Element elem : (List<Element>)data) {
                if (!m_children.contains(elem)) {
                    m_children.add(elem);
                    cache(tx.addChild(elem, node, tx.getTreeModel()));
                }
            }
        }
        return node;
    }

    public final TNode childrenRemoved(final UpdateMessage msg,
                                       final TNode node, final TreeExplorer tx) {
        if (m_children != null) {
            List<?> data = msg.getRemoveObjects();
            // remove the matching nodes from the tree
            for (Element elem : (List<Element>)data) {
                m_children.remove(elem);
                TNode child = lookup(elem);
                if (child != null) {
                    tx.removeChild(child, tx.getTreeModel());
                    uncache(child);
                }
            }
        }
        return node;
    }

    @Override
    public final void closeChildren() {
        // Dropping the list makes the next getChildren start a new load.
        if (m_children != null) {
            m_children = null;
        }
        // Cancelling triggers taskCancelled, which puts the owner through cleanupOnError.
        synchronized (this) {
            if (m_task != null) {
                m_task.requestCancel();
                m_task = null;
            }
        }
        super.closeChildren();
    }

    /**
     * The subclass must define this method and return a task loading
     * the children. The task runs on the background task execution thread.
     * Once a task has been returned in a getChildren call, no further task
     * is requested until the children are closed or refreshed.
     *
     * @return task that will load the children
     */
    protected abstract FilterLoadTask getLoadTask();

    public final Iterator<?> getChildren() {
        if (m_children == null) {
            // get a reference to the owner/parent of the children
            final Element parent = getOwner().getData();
            // The placeholder is shown at once and the iterator returns it before the task has
            // run.
            m_children = new ArrayList<Element>();
            m_children.add(DummyElement.INSTANCE);
            // Only one load may be in flight; m_task is null whenever m_children was null.
            assert(m_task == null);
            m_task = getLoadTask();
            m_task.getDescriptor().addListener(new RaptorTaskAdapter() {
                @Override
                public void taskCancelled(RaptorTaskEvent event) {
                    // the task is cancelled when the children are closed
                    synchronized (DeferredLoadingFilter.this) {
                        m_task = null;
                    }
                    // handle cancels as errors, otherwise the dummy node will
                    // remain stuck
                    cleanupOnError(parent);
                }

                @Override
                public void taskFailed(RaptorTaskEvent event) {
                    // handle failures like cancels, otherwise the dummy node
                    // will remain stuck
                    synchronized (DeferredLoadingFilter.this) {
                        m_task = null;
                    }
                    cleanupOnError(parent);
                }

                @Override
                public void taskFinished(RaptorTaskEvent event) {
                    RaptorTask<List<Element>> task = null;
                    synchronized (DeferredLoadingFilter.this) {
                        // Taking and clearing m_task under the lock means a result is published at
                        // most once, and not after closeChildren cleared it.
                        task = m_task;
                        m_task = null;
                    }
                    if (task != null) {
                        Subject data = (Subject)parent;
                        UpdateMessage.fireChildRemoved(data,
                                DummyElement.INSTANCE);

                        try {
                            // publish the result to the UI; since the task
                            // is finished, there is no need to synchronize anything
                            List<Element> result = task.getResult();
                            UpdateMessage.fireChildrenAdded(data, result);
                        } catch (InterruptedException e) {
                        } catch (ExecutionException e) {
                        }
                    }
                }
            });
            RaptorTaskManager.getInstance().addTask(m_task);
        }
        return m_children.iterator();
    }

    /**
     * Utility task for loading the children of the owner.
     */
    protected static abstract class FilterLoadTask extends DatabaseQueryTask<List<Element>> {
        private volatile Thread m_execThread;

        FilterLoadTask(String connId, String fqn) {
            // Runs in the status bar; the fully qualified connection name replaces the base one.
            super(connId, IRaptorTaskRunMode.IDE_STATUSBAR, false, true);
            _fqConnName = fqn;
        }

        /**
         * Returns the fully qualified connection name.
         */
        @Override
        public String getConnectionName() {
            return _fqConnName;
        }

        String _fqConnName;
        /**
         * No query; the work is done in doWorkImpl.
         */
        @Override
        public String getQuery() {
            return "";
        }

        @Override
        protected List<Element> doWork() {
            // Records the worker thread so cancel can stop its statement; cleared in finally so a
            // finished task is never interrupted.
            m_execThread = Thread.currentThread();
            try {
                return doWorkImpl();
            } finally {
                m_execThread = null;
            }
        }

        protected abstract List<Element> doWorkImpl();

        @Override
        public final boolean cancel() {
            Thread thread = m_execThread;
            if (thread != null) {
                // cancel the running statement, then interrupt the thread
                DBUtil.cancelExecution(thread);
                thread.interrupt();
            }
            return true;
        }
    }

    public void refresh(TNode[] path) {
        if (m_children != null) {
            m_children = null;
        }
        synchronized (this) {
            if (m_task != null) {
                m_task.requestCancel();
                m_task = null;
            }
        }
    }

    protected final void cleanupOnError(final Element elem) {
        // Closing is done on the event thread; failures while closing are dropped.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (elem instanceof Node) {
                    Node node = (Node)elem;
                    try {
                        node.close();
                    } catch (Exception ignored) {}
                } else if (elem instanceof Subject) {
                    // generally only needed for close, but just in case it
                    // was opened, this would remove the children as well
                    UpdateMessage.fireObjectClosed((Subject)elem);
                }
            }
        });
    }
}
