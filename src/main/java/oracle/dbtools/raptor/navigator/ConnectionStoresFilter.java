/*
 * Presents the children of the ConnectionStores root in the navigator tree and keeps a node cache
 * in step with add and remove messages. Children come straight from the container. ConnectionOwner
 * elements are keyed by their own key, and other elements get a null key. StoreComparator sets the
 * sort order of the nodes.
 */
package oracle.dbtools.raptor.navigator;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/**
 * Filter for the connection storage locations for database connections, i.e.
 * Databases.
 */
public class ConnectionStoresFilter extends BaseRaptorFilter {

    public TNode childrenAdded(UpdateMessage message, TNode owner, TreeExplorer explorer) {
        final List<Element> adds = (List<Element>)(List)message.getAddObjects();
        for (Element elt : adds)
        {
            final TNode node = explorer.addChild(elt, owner, explorer.getTreeModel());
            // Each new node is cached so childrenRemoved can later find it by lookup.
            cache(node);
        }
        return owner;
    }

    public TNode childrenRemoved(UpdateMessage message, TNode owner, TreeExplorer explorer) {
        final Collection removes = message.getRemoveObjects();
        for (final Iterator iter = removes.iterator(); iter.hasNext();)
        {
            Element elt = (Element)iter.next();
            LOGGER.info("Removing child " + elt.getShortLabel());
            TNode node = lookup(elt);
            if (node == null) {
                // An element missing from the cache is searched breadth-first under the owner.
                node = explorer.searchTNodeBreadthFirst(elt, owner);
            }

            if (node != null)
            {
                try {
                    explorer.removeChild(node, explorer.getTreeModel());
                } catch (IllegalArgumentException ilEx) {
                    // the node is not parented under this owner in the tree
                    LOGGER.severe("child " + elt.getShortLabel() + " not properly parented");
                }
                // The node is uncached even when removing it from the tree failed.
                uncache(node);
            }

        }
        return owner;
    }

    /** 
     * @inheritDoc
     */
    public void closeChildren() {
        // do nothing
    }

    public Iterator<Element> getChildren() {
        return ((ConnectionStores)getOwner().getData()).getChildren();
    }

    /**
     * Comparator that orders connection owners before the other store items
     * and the remaining items by label.
     */
    public Comparator<TNode> getComparator() {
        return StoreComparator.INSTANCE;
    }

    /** 
     * @inheritDoc
     */
    protected Object getKey(Object forObj) {
        return (forObj instanceof ConnectionOwner) ? ((ConnectionOwner)forObj).getKey() : null;
    }

    private static class StoreComparator implements Comparator<TNode>
    {
        private static final StoreComparator INSTANCE = new StoreComparator();

        public int compare(TNode n1, TNode n2)
        {
            int result = 0;
            Element d1 = n1.getData();
            Element d2 = n2.getData();
            // Two owners are ordered by compareTo, and an owner placed against a non-owner gives
            // -1. A non-owner against a Databases gives 1. Any other pair compares short labels,
            // so Alpha sorts before Beta.
            if (d1 instanceof ConnectionOwner) {
                if (d2 instanceof ConnectionOwner) {
                    result = ((ConnectionOwner)d1).compareTo((ConnectionOwner)d2);
                } else {
                    result = -1;
                }
            } else if (d2 instanceof Databases) {
                result = 1;
            } else {
                result = d1.getShortLabel().compareTo(d2.getShortLabel());
            }
            return result;
        }
    }

}
