package oracle.dbtools.raptor.navigator;

import java.util.ArrayList;
import java.util.List;

import javax.ide.extension.ExtensionRegistry;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.CategoryFolder;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.ContextMenuListenersHook;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockingParam;
import oracle.ide.explorer.ChildFilter;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFilter;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;

/**
 * Building off the DefaultNavigatorManager, this enforces the intiailization
 * of the navigator window.
 */
public abstract class BaseNavigatorManager extends DefaultNavigatorManager {
    
    /**
     * Holds one addFilter call so managers created later can register it in initialize.
     */
    private static class FilterDesc {
        private Class<? extends Element> m_elemClass;
        private Class<? extends ChildFilter> m_filterClass;
        private URLFilter m_urlFilter;
        
        private FilterDesc(Class<? extends Element> elemClass, 
                           Class<? extends ChildFilter> filterClass, 
                           URLFilter urlFilter) {
            m_elemClass = elemClass;
            m_filterClass = filterClass;
            m_urlFilter = urlFilter;
        }
    }
    
    public static final String DB_NAV_MENU_TAG = "db_nav";
    
    private static List<BaseNavigatorManager> s_mgrs = new ArrayList<BaseNavigatorManager>();
    
    private static List<FilterDesc> s_filters = new ArrayList<FilterDesc>();
    
    protected static final String VIEW_CATEGORY = "ViewCategory";
    
    // Built-in filters for the standard navigator node types
    static {
        addFilter(DatabaseConnection.class, (Class<? extends ChildFilter>) (Class) ConnectionFilter.class, null);
        addFilter(ObjectFolder.class, (Class<? extends ChildFilter>) (Class) ObjectFilter.class, null);
        addFilter(ObjectNode.class, (Class<? extends ChildFilter>) (Class) ObjectNodeFilter.class, null);
        addFilter(OtherSchemasFolder.class, (Class<? extends ChildFilter>) (Class) OtherSchemasFilter.class, null);
        addFilter(CategoryFolder.class, (Class<? extends ChildFilter>) (Class) CategoryFilter.class, null);
        addFilter(SchemaFolder.class, (Class<? extends ChildFilter>) (Class) SchemaFilter.class, null);
        addFilter(CatalogFolder.class, (Class<? extends ChildFilter>) (Class) CatalogFilter.class, null);
        addFilter(ConnectionStores.class, (Class<? extends ChildFilter>) (Class) ConnectionStoresFilter.class, null);
    }
    
    
    /**
     * Applied at once to live managers and recorded for managers created later.
     */
    public static void addFilter(Class<? extends Element> elemClass, Class<? extends ChildFilter> filterClass, URLFilter urlFilter) {
        for (BaseNavigatorManager mgr:s_mgrs) {
            mgr.registerFilter(elemClass, filterClass, urlFilter);
        }
        s_filters.add(new FilterDesc(elemClass, filterClass, urlFilter));
    }
    
    /**
     * The type argument is unused; the class only gets the shared ObjectNodeFilter.
     */
    public static void registerObjectNodeClass(String type, 
                                               Class<? extends Element> elemClass) {
        addFilter(elemClass, (Class<? extends ChildFilter>) (Class) ObjectNodeFilter.class, null);
    }
    
    
    
    /**
     * Add a context menu listener.
     * 
     * @param listener    The context menu listener
     * @param context     The class the listener is registered for.
     */
    public void addContextMenuListener(ContextMenuListener listener, Class context) {
        NavWindow.getOrCreateContextMenu().addContextMenuListener(listener, context);
    }
    
    public ContextMenu getContextMenu() {
        return NavWindow.getOrCreateContextMenu();
    }
    
    
    /**
     * Unregister a context menu listener for the database object context menu.
     * @param listener    The context menu listener.
     */
    public void removeContextMenuListener(ContextMenuListener listener) {
        NavWindow.getOrCreateContextMenu().removeContextMenuListener(listener);
    }
    
    /**
     * Populate the context menu for the database navigator with the menu actions
     * registered for various name parts.
     *
     * @param menu      The context menu
     * @param extKeys   The name parts used to connect to the context menu registry
     */
    public static void populateDatabaseNavigatorContextMenu(ContextMenu menu, String... extKeys) {
        ContextMenuListenersHook hook = 
            (ContextMenuListenersHook)ExtensionRegistry.getExtensionRegistry().getHook(ContextMenuListenersHook.ELEMENT);
        if (hook != null) {
            for (String ext:extKeys) {
                menu.addContextMenuListener(hook.getListener(ext));
            }
        }
    }
    
    /**
     * Registered here, so addFilter calls made after construction still reach this manager.
     */
    protected BaseNavigatorManager() {
        s_mgrs.add(this);
    }
    

    /**
     * The menu weight of the toggle toolbar item.
     */
    protected float getToggleToolbarMenuWeight() {
        return MenuConstants.WEIGHT_VIEW_CONNECTION_NAVIGATOR;
    }

    /**
     * Get the file containing the accelerator mappings.
     * @return     The file containing the mappings.
     */
    @Override
    protected String getAcceleratorFile() {
        return super.getAcceleratorFile();
    }
    
    public static boolean isDatabaseNavigatorContext(Context ctx){
       if(ctx.getView() instanceof NavWindow){
           return true;
       }
       return false;
    }

    /**
     * @see oracle.ideri.navigator.DefaultNavigatorManager#createNavigatorWindow(oracle.ide.Context, oracle.ide.layout.ViewId)
     */
    @Override
    protected DefaultNavigatorWindow createNavigatorWindow(Context ctx, 
                                                           ViewId viewID) {
        return new NavWindow(ctx, viewID.getId(), getTabTitle());
    }

    /**
     * Configure the navigator window.
     * @param window    The navigator window to configure.
     */
    protected void configureNavigator(NavigatorWindow window) {
        NavWindow navWin = (NavWindow)window;
    }

    /**
     * Dock next to the workspace navigator if there is one, otherwise next
     * to the default explorer view.
     */
    protected DockingParam createNavigatorDockingParam() {
        DockingParam param = new DockingParam();  
        NavigatorManager mgr = NavigatorManager.getWorkspaceNavigatorManager();
        if (mgr != null && mgr.getNavigatorWindow() != null)
            param.setPosition(mgr.getNavigatorWindow(), 4, 0);
        else {
            ExplorerManager expMgr = ExplorerManager.getExplorerManager();
            ViewId viewId = null;
            Dockable dockable = null;
            if (expMgr != null) {
                viewId = expMgr.getDefaultViewId();
                dockable = DockStation.getDockStation().findDockable(viewId);
                
            }   
            // dockable stays null when there is no explorer manager.
            param.setPosition(dockable, 2, 0);
        }
        return param;
    }

    /**
     * Initialize the manager, run by the application framework.
     */
    @Override
    public void initialize() {
        super.initialize();
        
        Menubar mb = Ide.getMenubar();
        JMenu viewMenu = MenuManager.getJMenu("View");
                
        IdeAction showAction = getShowAction();
        JMenuItem menuItem =
            mb.createMenuItem(showAction, MenuConstants.WEIGHT_VIEW_CONNECTION_NAVIGATOR);
        
        String category = (String)showAction.getValue(VIEW_CATEGORY);
        JMenu catMenu = null;
        
        // With a category the item goes into a View submenu named for it, created on first use;
        // otherwise straight into the View add-ins section.
        if (category != null) {
            int catId = Ide.findOrCreateCmdID(category);
            
            JMenu catSubMenu = (JMenu)mb.getChildById(viewMenu, catId);
            
            if (catSubMenu == null) {
                // Assumes an action is already registered for the category id, since its name and
                // mnemonic build the submenu.
                IdeAction catMenuAction = IdeAction.find(catId);
                catSubMenu = mb.createSubMenu((String) catMenuAction.getValue(IdeAction.NAME),
                                              (Integer) catMenuAction.getValue(IdeAction.MNEMONIC_KEY));
                catSubMenu.setAction(catMenuAction);
                mb.add(catSubMenu, viewMenu,MenuConstants.SECTION_VIEW_ADDINS);
            }
            catMenu = catSubMenu; 
        }
      
        if (catMenu == null)
            mb.add(menuItem, viewMenu, MenuConstants.SECTION_VIEW_ADDINS);
        else
            mb.add(menuItem, catMenu);
        
        // Replays every recorded filter, including those added before this manager existed.
        for (FilterDesc desc:s_filters) {
            registerFilter(desc.m_elemClass, desc.m_filterClass, desc.m_urlFilter);
        }
        
    }

    /**
     * Get the help info to associate with the navigator window.
     */
    public HelpInfo getHelpInfo() {
        return new HelpInfo("f1_databaseconnections_html");
    }
    
    /**
     * Return the title of the navigation window tab.
     * @return  The name of the tab.
     */
    protected abstract String getTabTitle();
}
