/*
 * Stand-in for the IDE host: an explorer tree of elements in a JTree. A node's children are loaded
 * when it first expands, from the ChildFilter registered for its element's class (else from the
 * element itself); the explorer observes each loaded element and passes its child added/removed,
 * structure-changed and closed messages on to the filter or the tree.
 */
package oracle.ide.explorer;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.db.util.IconWithSmallOverlay;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ideimpl.explorer.ExplorerNode;

public class TreeExplorer {
    private static final List<WeakReference<TreeExplorer>> ALL = new ArrayList<WeakReference<TreeExplorer>>();
    private final DefaultTreeModel model;
    private final JTree tree;
    private final Function<Element, ChildFilter> filters;

    /** An explorer of root's children; filters gives the filter for an element (null for none). */
    public TreeExplorer(Element root, Function<Element, ChildFilter> filters) {
        this.filters = filters;
        ExplorerNode rootNode = new ExplorerNode(root, this);
        model = new DefaultTreeModel(rootNode);
        tree = new JTree(model);
        tree.setCellRenderer(new Renderer());
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                Object n = e.getPath().getLastPathComponent();
                if (n instanceof ExplorerNode) {
                    ((ExplorerNode) n).loadChildren();
                }
            }

            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
        rootNode.loadChildren();
        synchronized (ALL) {
            ALL.add(new WeakReference<TreeExplorer>(this));
        }
    }

    /** Creates the filter for a node's element, or null. */
    public ChildFilter createFilter(Element element) {
        return filters == null ? null : filters.apply(element);
    }

    public TNode getRoot() {
        return (TNode) model.getRoot();
    }

    public JTree getJTree() {
        return tree;
    }

    public DefaultTreeModel getTreeModel() {
        return model;
    }

    /** Adds a node for the element under parent, in the order of parent's filter comparator. */
    @SuppressWarnings("unchecked")
    public TNode addChild(Element element, TNode parent, DefaultTreeModel treeModel) {
        ExplorerNode child = new ExplorerNode(element, this);
        ChildFilter f = parent.getChildFilter();
        java.util.Comparator<Object> c = f == null ? null : f.getComparator();
        int i = parent.getChildCount();
        if (c != null) {
            i = 0;
            while (i < parent.getChildCount() && c.compare(parent.getChildAt(i), child) <= 0) {
                i++;
            }
        }
        treeModel.insertNodeInto(child, parent, i);
        return child;
    }

    public void removeChild(TNode child, DefaultTreeModel treeModel) {
        if (child.getParent() != null) {
            treeModel.removeNodeFromParent(child);
        }
        if (child instanceof ExplorerNode) {
            ((ExplorerNode) child).dispose();
        }
    }

    /** The loaded node at or under start whose element is element, nearest first; null if none. */
    public TNode searchTNodeBreadthFirst(Element element, TNode start) {
        if (start instanceof ExplorerNode) {
            Enumeration<?> e = ((ExplorerNode) start).breadthFirstEnumeration();
            while (e.hasMoreElements()) {
                TNode n = (TNode) e.nextElement();
                if (n.getData() != null && n.getData().equals(element)) {
                    return n;
                }
            }
        }
        return null;
    }

    /** Like searchTNodeBreadthFirst, and shows the found node; with no element it shows start. */
    public TNode searchTNode(Element element, TNode start) {
        TNode n = element == null ? start : searchTNodeBreadthFirst(element, start);
        if (n != null) {
            tree.makeVisible(pathOf(n));
        }
        return n;
    }

    public static TreePath pathOf(TreeNode node) {
        List<Object> path = new ArrayList<Object>();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path.add(0, n);
        }
        return new TreePath(path.toArray());
    }

    /** Loads the node's children again, keeping it expanded if it was. */
    public void refresh(TNode node) {
        if (node instanceof ExplorerNode) {
            boolean expanded = tree.isExpanded(pathOf(node));
            ((ExplorerNode) node).reload();
            if (expanded) {
                expand(node, false);
            }
        }
    }

    /** Expands the node (loading its children); with all, its whole loaded subtree too. */
    public void expand(TNode node, boolean all) {
        TreePath path = pathOf(node);
        tree.expandPath(path);
        if (all) {
            for (Enumeration<?> e = node.getChildTNodes(); e.hasMoreElements();) {
                expand((TNode) e.nextElement(), true);
            }
        }
    }

    /** Redraws every explorer tree (icons and overlays may have changed). */
    static void repaintAll() {
        synchronized (ALL) {
            for (WeakReference<TreeExplorer> r : ALL) {
                TreeExplorer x = r.get();
                if (x != null) {
                    x.tree.repaint();
                }
            }
        }
    }

    /** Shows each node's element: short label, icon with overlay, tool tip (the filter's if the element has none). */
    private static class Renderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            JLabel l = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if (value instanceof TNode && ((TNode) value).getData() != null) {
                Element el = ((TNode) value).getData();
                Icon icon = el.getIcon();
                Icon overlay = icon == null ? null : IconOverlayTracker.overlayIcon(el);
                l.setIcon(overlay == null ? icon : new IconWithSmallOverlay(icon, overlay));
                ChildFilter f = ((TNode) value).getChildFilter();
                String tip = el.getToolTipText();
                l.setToolTipText(tip == null && f instanceof DefaultFilter ? ((DefaultFilter) f).getToolTipText() : tip);
            }
            return l;
        }
    }
}
