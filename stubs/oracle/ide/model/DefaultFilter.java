/*
 * Stand-in for the IDE host: the base child filter of an explorer tree node. It lists the owner
 * element's children, keeps no order of its own and lets the explorer update on every message.
 */
package oracle.ide.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;

public abstract class DefaultFilter implements ChildFilter {
    private TNode owner;

    protected DefaultFilter() {
    }

    public void setOwner(TNode owner) {
        this.owner = owner;
    }

    public TNode getOwner() {
        return owner;
    }

    /** The owner node's label; the explorer shows the filter's label for the node. */
    public String getShortLabel() {
        Element e = owner != null ? owner.getData() : null;
        return e != null ? e.getShortLabel() : null;
    }

    /** The owner node's tool tip; the explorer uses the filter's tool tip only when the node gives none. */
    public String getToolTipText() {
        Element e = owner != null ? owner.getData() : null;
        return e != null ? e.getToolTipText() : null;
    }

    public Iterator getChildren() {
        return owner != null && owner.getData() != null ? owner.getData().getChildren()
            : Collections.emptyIterator();
    }

    public void closeChildren() {
    }

    /** A filter's hint that its children are slow to list; this host lists them when a node expands. */
    protected boolean loadInThread() {
        return false;
    }

    public Comparator getComparator() {
        return null;
    }

    public TNode childrenAdded(UpdateMessage message, TNode owner, TreeExplorer explorer) {
        return owner;
    }

    public TNode childrenRemoved(UpdateMessage message, TNode owner, TreeExplorer explorer) {
        return owner;
    }

    public boolean canRefresh(TNode[] nodes) {
        return true;
    }

    public boolean canUpdate(TNode node, UpdateMessage message) {
        return true;
    }

    public void refresh(TNode[] nodes) {
    }
}
