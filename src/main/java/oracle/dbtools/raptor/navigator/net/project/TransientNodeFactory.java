/*
 * Creates IDE nodes behind transient URLs and saves the ones that turn dirty on a background
 * timer. findOrCreate builds a transient URL, finds or creates the node for it and attaches the
 * shared listener. That listener queues a node when it becomes dirty and drops it from the queue
 * when it becomes clean again. The first queued node starts a one-thread scheduled executor that,
 * every five seconds, takes a snapshot of the queue, empties it and calls save on each node. The
 * queue is guarded by its own monitor, and the executor is created under the class lock.
 */
package oracle.dbtools.raptor.navigator.net.project;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;

public final class TransientNodeFactory 
{
    /**
     * Stays null until the first dirty node; addNode creates it once, under the class lock, and
     * nothing in this class shuts it down.
     */
    private static ExecutorService s_service;
    /**
     * One listener is shared by every node from findOrCreate; a node saved by other means turns
     * clean and is taken off the queue before the timer saves it again.
     */
    private static NodeListener s_listener = new NodeListener()
    {
        public void nodeDirtyStateChanged(NodeEvent event, boolean isDirty)
        {
            final Node node = event.getNode();
            
            if (isDirty)
            {
                addNode(node);
            }
            else
            {
                removeNode(node);
            }
        }
    };
    /**
     * Pending saves. A list allows duplicates, and removeNode drops only the first matching entry.
     */
    private static Collection<Node> s_saveList = new ArrayList<Node>();
    
    static 
    {
        s_service = null;
    }

    private static void addNode(final Node node)
    {
        synchronized (s_saveList)
        {
            s_saveList.add(node);
        }
        
        // The class lock makes sure that two threads adding nodes at the same moment start only
        // one executor.
        synchronized (TransientNodeFactory.class)
        {
            if (s_service == null)
            {
                final ScheduledExecutorService s = Executors
                        .newScheduledThreadPool(1);
                // The first run is five seconds after the first dirty node, and later runs follow
                // every five seconds.
                s.scheduleAtFixedRate(new Runnable()
                { 
                    @Override
                    public void run()
                    {
                        final Collection<Node> nodes;
                        synchronized (s_saveList)
                        {
                            // Copying and clearing under the lock lets save run without holding
                            // it; nodes dirtied during a save are queued for the next run.
                            nodes = new ArrayList<Node>(s_saveList);
                            s_saveList.clear();
                        }
                        for (final Iterator<Node> iterator = nodes.iterator(); iterator
                                .hasNext();)
                        {
                            final Node node = iterator.next();
                            iterator.remove();
                            try
                            {
                                node.save();
                            }
                            catch (final IOException e)
                            {
                                // A failed save is only logged. The node is already off the queue,
                                // so it is not retried unless it turns dirty again.
                                TransientURLFileSystemHelper.LOGGER.severe(e
                                        .getLocalizedMessage());
                            }
                        }
                    }
                }, 5L, 5L, TimeUnit.SECONDS);
                s_service = s;
            }
        }
    }
    
    private static void removeNode(final Node node)
    {
        synchronized (s_saveList)
        {
            s_saveList.remove(node);
        }
    }
    
    /**
     * Reflection exceptions from NodeFactory.findOrCreate pass straight to the caller, and the
     * listener is added on every call.
     */
    public static <V extends Node> V findOrCreate(
            final Class<V> nodeClass, final String fileName)
            throws IllegalAccessException, InstantiationException
    {
        final URL url = TransientURLFileSystemHelper
                .createTransientURL(fileName);
        final V node = NodeFactory.findOrCreate(nodeClass, url);
        node.addNodeListener(s_listener);
        return node;
    }    
}
