/*
 * Stand-in for the IDE host: a node of an explorer tree. It loads its element's children when first
 * expanded (from its ChildFilter, else from the element), observes its element while loaded, and
 * keeps its children in step with the element's update messages.
 */
package oracle.ideimpl.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.explorer.ChildFilter;
import oracle.ide.model.DefaultFilter;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

public class ExplorerNode extends DefaultMutableTreeNode implements TNode {
    private final TreeExplorer owner;
    private ChildFilter filter;
    private boolean filterMade;
    private boolean loaded;
    private Subject observed;
    /** The node was expanded when a message took its last child; it opens again when children come. */
    private boolean reopen;
    private final Observer observer = new Observer() {
        public void update(Object subject, UpdateMessage message) {
            if (SwingUtilities.isEventDispatchThread()) {
                handle(message);
            } else {
                SwingUtilities.invokeLater(() -> handle(message));
            }
        }
    };

    public ExplorerNode(Element data, TreeExplorer owner) {
        super(data);
        this.owner = owner;
        if (data instanceof Subject) {
            // a shown node follows its element (renamed, changed) before its children are loaded
            observed = (Subject) data;
            observed.attach(observer);
        }
    }

    public Element getData() {
        return (Element) getUserObject();
    }

    public TreeExplorer getOwner() {
        return owner;
    }

    public synchronized ChildFilter getChildFilter() {
        if (!filterMade) {
            filterMade = true;
            filter = getData() == null ? null : owner.createFilter(getData());
            if (filter != null) {
                filter.setOwner(this);
            }
        }
        return filter;
    }

    public Enumeration getChildTNodes() {
        return children();
    }

    public TNode getAncestorTNode(Class type, boolean includeSelf) {
        for (TNode n = includeSelf ? this : (TNode) getParent(); n != null; n = (TNode) n.getParent()) {
            if (type.isInstance(n.getData())) {
                return n;
            }
        }
        return null;
    }

    public Element getAncestor(Class type, boolean includeSelf) {
        TNode n = getAncestorTNode(type, includeSelf);
        return n == null ? null : n.getData();
    }

    @Override
    public boolean isLeaf() {
        if (loaded) {
            return getChildCount() == 0;
        }
        Element e = getData();
        return e == null || (getChildFilter() == null && !e.mayHaveChildren());
    }

    @Override
    public String toString() {
        Element e = getData();
        ChildFilter f = e == null ? null : getChildFilter();
        String label = f instanceof DefaultFilter ? ((DefaultFilter) f).getShortLabel() : null;
        if (label != null) {
            return label;
        }
        return e == null ? "" : e.getShortLabel();
    }

    /** Loads the children once (again after reload or close). */
    public void loadChildren() {
        if (loaded || getData() == null) {
            return;
        }
        loaded = true;
        if (getData() instanceof Subject && observed == null) {
            observed = (Subject) getData();
            observed.attach(observer);
        }
        ChildFilter f = getChildFilter();
        Iterator<?> it = f != null ? f.getChildren() : getData().getChildren();
        List<ExplorerNode> nodes = new ArrayList<ExplorerNode>();
        while (it != null && it.hasNext()) {
            Object o = it.next();
            if (o instanceof Element) {
                nodes.add(new ExplorerNode((Element) o, owner));
            }
        }
        @SuppressWarnings("unchecked")
        Comparator<Object> c = f == null ? null : f.getComparator();
        if (c != null) {
            Collections.sort(nodes, c);
        }
        for (ExplorerNode n : nodes) {
            add(n);
        }
        owner.getTreeModel().nodeStructureChanged(this);
    }

    /** Drops the children (and what the filter loaded) and loads them again. */
    public void reload() {
        ChildFilter f = getChildFilter();
        if (f != null) {
            TNode[] self = { this };
            if (f.canRefresh(self)) {
                f.refresh(self);
            }
        }
        close();
        loadChildren();
    }

    private void close() {
        ChildFilter f = getChildFilter();
        if (f != null) {
            f.closeChildren();
        }
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ((ExplorerNode) getChildAt(i)).dispose();
        }
        removeAllChildren();
        loaded = false;
        owner.getTreeModel().nodeStructureChanged(this);
    }

    /** Stops observing this node's subtree. */
    public void dispose() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ExplorerNode) getChildAt(i)).dispose();
        }
        if (observed != null) {
            observed.detach(observer);
            observed = null;
        }
    }

    private void handle(UpdateMessage message) {
        if (message == null) {
            return;
        }
        int id = message.getMessageID();
        if (id == UpdateMessage.OBJECT_CLOSED) {
            owner.getJTree().collapsePath(TreeExplorer.pathOf(this));
            close();
            return;
        }
        if (id == UpdateMessage.STRUCTURE_CHANGED || id == UpdateMessage.OBJECT_RELOADED) {
            if (loaded) {
                owner.refresh(this);
            }
            owner.getTreeModel().nodeChanged(this);
            return;
        }
        boolean expanded = reopen || owner.getJTree().isExpanded(TreeExplorer.pathOf(this));
        boolean wasEmpty = getChildCount() == 0;
        List<?> removed = message.getRemoveObjects();
        List<?> added = message.getAddObjects();
        if (loaded && removed != null && !removed.isEmpty()) {
            ChildFilter f = getChildFilter();
            if (f != null) {
                f.childrenRemoved(message, this, owner);
            }
            for (int i = getChildCount() - 1; i >= 0; i--) {
                ExplorerNode n = (ExplorerNode) getChildAt(i);
                if (removed.contains(n.getData())) {
                    owner.removeChild(n, owner.getTreeModel());
                }
            }
        }
        if (loaded && added != null && !added.isEmpty()) {
            ChildFilter f = getChildFilter();
            if (f != null) {
                f.childrenAdded(message, this, owner);
            } else {
                for (Object o : added) {
                    if (o instanceof Element) {
                        owner.addChild((Element) o, this, owner.getTreeModel());
                    }
                }
            }
        }
        owner.getTreeModel().nodeChanged(this);
        reopen = expanded && getChildCount() == 0;
        if (expanded && getChildCount() > 0) {
            TreePath path = TreeExplorer.pathOf(this);
            if (wasEmpty && owner.getJTree().isExpanded(path)) {
                // the tree drew this expanded node as a leaf: have its view open it again
                owner.getJTree().fireTreeExpanded(path);
            } else {
                owner.getJTree().expandPath(path);
            }
        }
    }
}
