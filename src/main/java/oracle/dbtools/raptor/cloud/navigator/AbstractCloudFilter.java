package oracle.dbtools.raptor.cloud.navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.cloud.auth.AuthenticationFailedException;
import oracle.dbtools.raptor.cloud.connection.CloudTask;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.DummyElement;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

/**
 * Base filter whose children load in a background task; a dummy placeholder stands in until the
 * task finishes. V is the type of the subject that owns the filter.
 */
public abstract class AbstractCloudFilter<V extends Subject> extends BaseRaptorFilter {

	private List<Element> m_children;
	
    /**
     * True only for an AuthenticationFailedException that reports itself cancelled; any other
     * throwable, including null, gives false.
     */
    protected static boolean isCancel(Throwable e) {
        // if authentication failed because the customer canceled it
        // we should not report an exception (just log it in the
        // background task window and get out)
        if( e instanceof AuthenticationFailedException) {
            return ((AuthenticationFailedException) e).isCancelled();
        } else {
            return false;
        }
    }
	
	/**
	 * Returns the subject for which this filter supports
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected final V getOwningElement() {
		// Unchecked cast: a subclass must only be attached to an owner whose data is a V, or
		// callers fail with ClassCastException.
		return (V) getOwner().getData();
	}

	
	@Override
	@SuppressWarnings("unchecked")
	public final Iterator<Element> getChildren() {
		// The task is started only once per load; later calls return the same list until
		// closeChildren resets it to null.
		if (m_children == null) {
			m_children = new ArrayList<Element>();
	        Subject elem = getOwningElement();
	        RaptorTask task = getTask();
			task.getDescriptor().addListener(new RaptorTaskAdapter() {
    			@Override
    			public void taskFailed(RaptorTaskEvent event) {
    			    // if the authentication fails because the customer has canceled the connection
    			    // we should not display an exception:
    			    final Throwable throwable = event.getThrowable();
    			    // A user cancel is not shown as an error, but cleanup below still runs for
    			    // both cases.
    			    if( !isCancel(throwable) ) {
        			    final Runnable runnable = new ExceptionDialogRunnable(DatabaseNavigatorResources.getString("CONNECTION_FILTER_CONNECT_ERROR"),
                                throwable); //$NON-NLS-1$
                        // The dialog must run on the event dispatch thread, so it runs directly
                        // there and is queued otherwise.
                        if( SwingUtilities.isEventDispatchThread() ) {
                            runnable.run();
                        } else {
                            try {
                                SwingUtilities.invokeLater(runnable);
                            } catch (Exception e1) {
                            }
                        }   			        
    			    }
    			    // Cleanup runs whether or not the failure was a cancel.
    			    cleanupOnError((V) elem);
                }

				@Override
                public void taskFinished(RaptorTaskEvent event) {
			        // remove the placeholder dummy element and add the loaded children
		            UpdateMessage.fireChildRemoved(elem, DummyElement.INSTANCE);

                    try {
                        // The task result replaces the dummy; if getting the result is interrupted
                        // or fails, the dummy is still removed and nothing is added.
                        List<Element> result = (List<Element>)task.getResult();
                        UpdateMessage.fireChildrenAdded(elem, result);
                    } catch (InterruptedException | ExecutionException e) {
                    }
                }
			});
            // The listener is attached before the task is queued, so a quick finish or failure is
            // not missed.
            RaptorTaskManager.getInstance().addTask(task);
            // The dummy is returned at once so the tree shows a placeholder while loading.
            m_children.add(DummyElement.INSTANCE);
		}      
        return m_children.iterator();
	}
	
	/**
	 * Cleanup when things go wrong.
	 * 
	 * Any change to the UI must be run with invokeLater
	 */
	protected void cleanupOnError(final V elem) {
        // Queued on the event dispatch thread because closing a node changes the UI.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A Node is closed directly; any other subject is only announced as closed.
                if (elem instanceof Node) {
                    Node node = (Node) elem;
                    try {
                        node.close();
                    } catch (Exception e) {
                    }
                } else if (elem instanceof Subject) {
                    UpdateMessage.fireObjectClosed(elem);
                }
            }
        });
	}
	
	
	protected abstract CloudTask<List<Element>> getTask();

	

	/**
	 * Adds the element to the children list
	 */
	protected final void addChild(Element element) {
		// Assumes getChildren has already run; with a null list this throws NullPointerException.
		m_children.add(element);
	}
	
	protected final void removeChild(Element element) {
		m_children.remove(element);
	}

	@Override
	public final void closeChildren() {
		if( m_children != null) {
			m_children.clear();
			m_children = null;
		}
		// Clearing the cache along with the list lets the next getChildren start a fresh load.
		clearCache();
	}

	@Override
	@SuppressWarnings("rawtypes")
    public TNode childrenAdded(UpdateMessage message, TNode node, TreeExplorer explorer) {
		for (Object child : message.getAddObjects()) {
		    Element element = (Element) child;
			// make sure we cache and map (all done in one place)
			TNode addChild = explorer.addChild((Element) child, node, explorer.getTreeModel());
			// The new TNode is cached here so childrenRemoved can later find it with lookup.
			cache(addChild);
			// Keeps the filter's child list in step with the tree.
			addChild( element);
			
			// get the new node's child filter so it is set up; getChildren is
			// called later by the explorer (on explorer thread)
            addChild.getChildFilter();
        }
		return node;
	}

	
	@Override
    @SuppressWarnings("rawtypes")
	public TNode childrenRemoved(UpdateMessage message, TNode node, TreeExplorer explorer) {
        for (Object o : message.getRemoveObjects()) {
            Element element = (Element) o;          
            // make sure we cache and map (all done in one place) unlike filter, tnode caching is TNode specific and not for element
            // so need to be able to allow same element as may appear in multiple places. only for filter should these ever be used they are in the context of a node
            TNode lookup = lookup(element);
            // A cache miss falls back to a breadth-first search under this node, since the same
            // element may appear in several places.
            if (lookup == null) {
                lookup = explorer.searchTNodeBreadthFirst((Element) o, node);
            }
            if( lookup != null) {
                explorer.removeChild(lookup, explorer.getTreeModel());
                uncache(lookup);
            }
            // The element is dropped from the list even when no tree node was found.
            removeChild(element);
        }
        return node;		
	}	
}
