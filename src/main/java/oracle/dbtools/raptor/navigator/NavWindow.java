/*
 * Builds the database navigator window, a tree view whose GUI is created once, on first request.
 * That first build attaches a pluggable context support, keeps the top tree node open in
 * standalone mode, and expands the connection roots. All windows share the configured support
 * class, the lazily created support instance, and one context menu filled on first use. Every
 * Context the window hands out passes through the shared support and, when its node has a
 * recognizable database URL, gets a suggested .sql save location. Static getProject and
 * getWorkspace go through the same support, so they need no window.
 */
package oracle.dbtools.raptor.navigator;

import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;

import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.cloud.navigator.CloudConnections;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.util.MnemonicSolver;
import oracle.ideri.navigator.DefaultNavigatorWindow;

public class NavWindow extends DefaultNavigatorWindow implements ViewableSelectionComponentProvider {

    /**
     * Read only when getContextSupport first builds the instance, so setting it after that has no
     * effect on the cached support.
     */
    private static Class<? extends ContextSupport> s_supportClass = null;
    /**
     * Created lazily by getContextSupport; getContext reads this field directly and relies on
     * getGUI having created it.
     */
    private static ContextSupport s_ctxSupport = null;
    private static ContextMenu s_contextMenu = null;

	private String m_title;
    private Controller m_controller;
    /**
     * Base folder for the suggested save-as URL, set to the user's home directory on first use in
     * getContext.
     */
    private URL m_lastSaveAsLocation;
    
    protected Component _gui = null;


    /**
     * Used when no support class is set or it cannot be instantiated: attach and updateContext do
     * nothing, and lookups fall back from the active project or workspace to the IDE default; the
     * project name is ignored.
     */
    private static class DefaultContextSupport implements ContextSupport {

        public void attach(NavWindow window) { }
        public void updateContext(Context context) { }
        public Project getProject(String name) {
            Project proj = Ide.getActiveProject();
            if (proj == null) {
                proj = Ide.getDefaultProject();
            }
            return proj;
        }
        public Workspace getWorkspace() {
            Workspace wrk = Ide.getActiveWorkspace();
            if (wrk == null) {
                wrk = Ide.getDefaultWorkspace();
            }
            return wrk;
        }
    }

    public static interface ContextSupport {
        public void attach(NavWindow window);
        public void updateContext(Context context);
        public Project getProject(String name);
        public Workspace getWorkspace();
    }

    public static void setContextSupportClass(Class<? extends ContextSupport> supportClass) {
        s_supportClass = supportClass;
    }

    /**
     * Synchronized so concurrent first calls build and populate the shared menu only once.
     */
    protected static synchronized ContextMenu getOrCreateContextMenu() {
        if (s_contextMenu == null) {
            s_contextMenu = new ContextMenu(new MnemonicSolver());
            BaseNavigatorManager.populateDatabaseNavigatorContextMenu(s_contextMenu, "db_nav");
        }
        return s_contextMenu;
    }

    protected NavWindow(Context ctx, String windowKey, String title) {
        super(ctx, windowKey);
        m_title = title;
    }

    public String getTitleName() {
        return m_title;
    }

    public String getTabName() {
        return m_title;
    }

    public ContextMenu getContextMenu() {
        return getOrCreateContextMenu();
    }

    protected Controller createController(Controller base) {
        return new DatabaseNavigatorController(base);
    }
        
    @Override
    public Controller getController() {
        // Wraps the base controller once and caches the wrapper, so createController runs at most
        // once per window.
        if (m_controller == null) {
            m_controller = createController(super.getController());
        }
        return m_controller;
    }

	@Override
	public Component getViewableSelectionComponent() {
		Component comp2 =null;
		// Called for its side effect of building the GUI and tree, so getTree has something to
		// return.
		this.getGUI();
	    comp2 = this.getTree();
		return (comp2);
	}

    @Override
    public Context getContext(EventObject data) {
        Context ctx = super.getContext(data);
        s_ctxSupport.updateContext(ctx);
        Node node = ctx.getNode();
        if (node != null && node.getURL() != null) {
            String dispName = DBURLFormatHelper.getName(node.getURL());
            if (dispName != null) {
                try {
                    // Example: a node whose URL yields the display name EMP gets selectedURL set
                    // to EMP.sql relative to the home directory; if building the URL fails, the
                    // property is simply left unset.
                    if (m_lastSaveAsLocation == null) {
                        m_lastSaveAsLocation = URLFactory.newFileURL(System.getProperty("user.home"));
                    }
                    ctx.setProperty("selectedURL", URLFactory.newURL(m_lastSaveAsLocation, (dispName + ".sql")));
                }
                catch (Exception ignored) { }
            }
        }
        return ctx;
    }

    @Override
    public Component getGUI() {
        // Order matters: attach receives this window only after super.getGUI has built the
        // component, and expansion needs the explorer tree in place.
        if (_gui == null) {
            _gui = super.getGUI();
            getContextSupport().attach(this);
			TreeExplorer explorer = this.getTreeExplorer(); 
			if (RaptorExtensionConstants.isStandAlone()) {
			  JTree tree = explorer.getJTree();
			  //hide root handles
			  tree.setShowsRootHandles(false);
			  specifyTreeWillExpandListener(tree);
			}
			expandVisibleRoot(explorer);
        }
        return _gui;
    }

    /**
     * Prevents the first child node of the root from being collapsed.
     */
    protected void specifyTreeWillExpandListener(final JTree tree) {
      tree.addTreeWillExpandListener(new TreeWillExpandListener() {
      
        /**
         * Vetoes collapsing the first child node of the root.
         */
        @Override
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
          // The collapsing node is compared by reference with the root's first child at the moment
          // of collapse; a root with no children vetoes nothing.
          TreeModel model = tree.getModel();
          TNode rootNode = (TNode)model.getRoot();
          TNode firstChildNode = null;
          if (model.getChildCount(rootNode) > 0) {
            firstChildNode = (TNode)model.getChild(rootNode, 0);
          }
          if (firstChildNode == event.getPath().getLastPathComponent()) {
            throw new ExpandVetoException(event);
          }
        }

        @Override
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        }
      });
    }

    /** Expand visible root nodes.
     */
    protected void expandVisibleRoot(TreeExplorer explorer) {
      TNode rootNode = explorer.getRoot();
      // Saved expansion state is restored first, and the forced expansions below add to it.
      ExplorerContext.restoreExpansionState( rootNode, explorer, null );
      Enumeration children = rootNode.getChildTNodes();
      while(children.hasMoreElements()) {
        TNode child = (TNode)children.nextElement();
        Element el = child.getData();
        // Only the databases node backed by the IdeConnections store and any cloud connections
        // node are forced open.
        if (el instanceof Databases) {
          if ("IdeConnections".equals(((Databases)el).getStoreId())) {
            expand(child, false);
          }
        } else if(el instanceof CloudConnections) {
          expand(child, false);
        }
      }
    }
    
    protected static ContextSupport getContextSupport() {
        // If reflective instantiation fails, the first stack frame and the message are logged at
        // severe level and the default support is used, so this never returns null.
        if (s_ctxSupport == null) {
            if (s_supportClass != null) {
                try {
                    s_ctxSupport = s_supportClass.newInstance();
                }
                catch (Exception ex) {
                    Logger.getLogger(NavWindow.class.getName()).severe(ex.getStackTrace()[0] + ex.getLocalizedMessage());
                }
            }
            if (s_ctxSupport == null) s_ctxSupport = new DefaultContextSupport();
        }
        return s_ctxSupport;
    }

    public static Project getProject(String name) {
        return getContextSupport().getProject(name);
    }

    public static Workspace getWorkspace() {
        return getContextSupport().getWorkspace();
    }
}
