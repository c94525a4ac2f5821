/*
 * Stand-in for the IDE host: a navigator window showing its manager's root element as an explorer
 * tree. Selecting nodes makes the context (view, selected elements, node); the right mouse button
 * shows the window's context menu for it, a double click or Enter runs the menu's default action
 * (else opens the selected node);
 * dragging gives the selected nodes (a TransferablesList of MultiTransferable).
 */
package oracle.ideri.navigator;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.util.dnd.TransferablesList;
import oracle.ideimpl.explorer.dnd.MultiTransferable;

public class DefaultNavigatorWindow extends NavigatorWindow {
    private final String windowKey;
    private Element root;
    private boolean rootVisible;
    private TreeExplorer explorer;
    private JScrollPane gui;

    public DefaultNavigatorWindow(Context context, String windowKey) {
        this.windowKey = windowKey;
    }

    void setup(DefaultNavigatorManager manager, Element root, boolean rootVisible) {
        setManager(manager);
        this.root = root;
        this.rootVisible = rootVisible;
    }

    @Override
    public String getId() {
        return windowKey;
    }

    @Override
    public Component getGUI() {
        if (gui == null) {
            DefaultNavigatorManager mgr = (DefaultNavigatorManager) getManager();
            explorer = new TreeExplorer(root, mgr == null ? null : mgr::createFilter);
            final JTree tree = explorer.getJTree();
            tree.setRootVisible(rootVisible);
            tree.setShowsRootHandles(true);
            tree.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    popup(e);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    popup(e);
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2 && !e.isPopupTrigger() && tree.getPathForLocation(e.getX(), e.getY()) != null) {
                        defaultAction(e);
                    }
                }
            });
            tree.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER && tree.getSelectionCount() > 0) {
                        defaultAction(e);
                    }
                }
            });
            tree.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    activate();
                }
            });
            tree.setDragEnabled(true);
            tree.setTransferHandler(new DragHandler(this));
            gui = new JScrollPane(tree);
        }
        return gui;
    }

    /** Drags the selected nodes as a list of tree node transferables and as the context of the selection. */
    private static class DragHandler extends TransferHandler {
        private final DefaultNavigatorWindow window;

        DragHandler(DefaultNavigatorWindow window) {
            this.window = window;
        }

        @Override
        public int getSourceActions(JComponent c) {
            return COPY;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Transferable createTransferable(JComponent c) {
            TreePath[] paths = ((JTree) c).getSelectionPaths();
            if (paths == null) {
                return null;
            }
            final TransferablesList list = new TransferablesList();
            for (TreePath p : paths) {
                list.add(new MultiTransferable((TreeNode) p.getLastPathComponent()));
            }
            final TransferableContext context = new TransferableContext(window.getContext(null));
            return new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] { TransferablesList.TRANSFERABLE_LIST_FLAVOR, TransferableContext.contextFlavor };
                }

                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return TransferablesList.TRANSFERABLE_LIST_FLAVOR.equals(flavor) || TransferableContext.contextFlavor.equals(flavor);
                }

                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                    if (TransferableContext.contextFlavor.equals(flavor)) {
                        return context;
                    }
                    if (!isDataFlavorSupported(flavor)) {
                        throw new UnsupportedFlavorException(flavor);
                    }
                    return list;
                }
            };
        }
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JTree tree = explorer.getJTree();
        TreePath p = tree.getPathForLocation(e.getX(), e.getY());
        if (p != null && !tree.isPathSelected(p)) {
            tree.setSelectionPath(p);
        }
        activate();
        ContextMenu menu = getContextMenu();
        if (menu != null) {
            menu.show(getContext(e));
        }
    }

    /** Lets the menu's listeners handle the default action; unhandled, a selected node is opened. */
    private void defaultAction(EventObject e) {
        Context ctx = getContext(e);
        ContextMenu menu = getContextMenu();
        if ((menu == null || !menu.handleDefaultAction(ctx)) && ctx.getNode() != null) {
            EditorManager.getEditorManager().openEditor(new OpenEditorOptions(ctx));
        }
    }

    /** The window's own controller: it handles no action, so a wrapping controller can defer to it. */
    @Override
    public Controller getController() {
        return BASE_CONTROLLER;
    }

    private static final Controller BASE_CONTROLLER = new Controller() {
        public boolean handleEvent(IdeAction action, Context context) {
            return false;
        }

        public boolean update(IdeAction action, Context context) {
            return false;
        }
    };

    /** The menu shown on the right mouse button; none by default. */
    public ContextMenu getContextMenu() {
        return null;
    }

    @Override
    public Component getDefaultFocusComponent() {
        return getTree();
    }

    @Override
    public TreeExplorer getTreeExplorer() {
        getGUI();
        return explorer;
    }

    public JTree getTree() {
        return getTreeExplorer().getJTree();
    }

    public void expand(TNode node, boolean all) {
        getTreeExplorer().expand(node, all);
    }

    /** The context of the selection: this view, the selected elements and, for one selected node, it. */
    @Override
    public Context getContext(EventObject event) {
        Context ctx = super.getContext(event);
        List<Element> selection = new ArrayList<Element>();
        TreePath[] paths = explorer == null ? null : explorer.getJTree().getSelectionPaths();
        for (TreePath p : paths == null ? new TreePath[0] : paths) {
            if (p.getLastPathComponent() instanceof TNode) {
                selection.add(((TNode) p.getLastPathComponent()).getData());
            }
        }
        ctx.setSelection(selection.toArray(new Element[0]));
        if (selection.size() == 1 && selection.get(0) instanceof Node) {
            ctx.setNode((Node) selection.get(0));
        }
        return ctx;
    }
}
