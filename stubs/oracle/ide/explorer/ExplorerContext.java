/*
 * Stand-in for the IDE host: the explorer tree nodes a context refers to (the selection of the
 * navigator window that is the context's view), and saving/restoring which nodes are expanded and
 * selected across a refresh. States are kept as element paths, so they survive nodes being rebuilt.
 */
package oracle.ide.explorer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorWindow;

public final class ExplorerContext {
    private ExplorerContext() {
    }

    /** The selected nodes of the context's navigator window (none for other views). */
    public static TNode[] getTNodes(Context context) {
        List<TNode> nodes = new ArrayList<TNode>();
        if (context != null && context.getView() instanceof NavigatorWindow) {
            TreeExplorer x = ((NavigatorWindow) context.getView()).getTreeExplorer();
            TreePath[] paths = x == null ? null : x.getJTree().getSelectionPaths();
            if (paths != null) {
                for (TreePath p : paths) {
                    if (p.getLastPathComponent() instanceof TNode) {
                        nodes.add((TNode) p.getLastPathComponent());
                    }
                }
            }
        }
        return nodes.toArray(new TNode[0]);
    }

    public static TNode getFirstTNode(Context context) {
        TNode[] nodes = getTNodes(context);
        return nodes.length > 0 ? nodes[0] : null;
    }

    /** The selected node when exactly one is selected, else null. */
    public static TNode getSingleTNode(Context context) {
        TNode[] nodes = getTNodes(context);
        return nodes.length == 1 ? nodes[0] : null;
    }

    private static List<Element> elementPath(TNode node) {
        List<Element> path = new ArrayList<Element>();
        for (TNode n = node; n != null; n = (TNode) n.getParent()) {
            path.add(0, n.getData());
        }
        return path;
    }

    /** The loaded node reached from root by following the elements of path after root's. */
    private static TNode find(TNode root, List<Element> path) {
        int start = path.indexOf(root.getData());
        if (start < 0) {
            return null;
        }
        TNode n = root;
        for (int i = start + 1; i < path.size() && n != null; i++) {
            TNode next = null;
            for (Enumeration<?> e = n.getChildTNodes(); e.hasMoreElements();) {
                TNode c = (TNode) e.nextElement();
                if (c.getData() != null && c.getData().equals(path.get(i))) {
                    next = c;
                    break;
                }
            }
            n = next;
        }
        return n;
    }

    /** The element paths of the expanded nodes at and under node. */
    public static List<List<Element>> storeExpansionState(TNode node, TreeExplorer explorer) {
        List<List<Element>> state = new ArrayList<List<Element>>();
        JTree tree = explorer.getJTree();
        Enumeration<TreePath> e = tree.getExpandedDescendants(TreeExplorer.pathOf(node));
        while (e != null && e.hasMoreElements()) {
            state.add(elementPath((TNode) e.nextElement().getLastPathComponent()));
        }
        state.sort((a, b) -> a.size() - b.size());
        return state;
    }

    /**
     * Expands the nodes of a stored state that are loaded under root (expanding loads the next
     * level, so a deferred load needs another call); with no state it expands root.
     */
    public static void restoreExpansionState(TNode root, TreeExplorer explorer, List<?> state) {
        if (state == null) {
            explorer.expand(root, false);
            return;
        }
        for (Object o : state) {
            @SuppressWarnings("unchecked")
            TNode n = find(root, (List<Element>) o);
            if (n != null) {
                explorer.expand(n, false);
            }
        }
    }

    public static List<List<Element>> storeSelectionState(TreeExplorer explorer) {
        List<List<Element>> state = new ArrayList<List<Element>>();
        TreePath[] paths = explorer.getJTree().getSelectionPaths();
        for (TreePath p : paths == null ? new TreePath[0] : paths) {
            state.add(elementPath((TNode) p.getLastPathComponent()));
        }
        return state;
    }

    public static void restoreSelectionState(TreeExplorer explorer, List<?> state) {
        List<TreePath> paths = new ArrayList<TreePath>();
        for (Object o : state == null ? Arrays.asList() : state) {
            @SuppressWarnings("unchecked")
            TNode n = find(explorer.getRoot(), (List<Element>) o);
            if (n != null) {
                paths.add(TreeExplorer.pathOf(n));
            }
        }
        if (!paths.isEmpty()) {
            explorer.getJTree().setSelectionPaths(paths.toArray(new TreePath[0]));
        }
    }
}
