/*
 * Builds database-object context menus and dropdown menus from XML action definitions. A single
 * lazily created instance owns the default dropdown IdeAction and maps keyed by connection type
 * and object type. loadXML fills these maps once, or on every call in dev mode, by feeding
 * registered packages, registered URLs and user files through the nested XMLParser: its folder
 * callbacks create JMenus and its item callbacks create ObjectActions. Public entry points such as
 * getMenu, addToMenu and checkActionVersions each load first, then look up the key for a DBObject
 * and enable or hide items by checking each ObjectAction against that object. DefaultController
 * shows the dropdown when the default command fires, then hands the event to any controller set
 * through setController.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.format.ui.ExportContextMenuListener;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.AbstractFolderedXml;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.FileUtils;
import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.dbtools.util.Logger;
import oracle.dbtools.util.Resource;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.editor.EditorManager;
import oracle.ide.net.URLFactory;
import oracle.ide.util.MnemonicSolver;
import oracle.javatools.icons.OracleIcons;

import org.w3c.dom.Node;

public class XMLBasedObjectAction {
	
    /**
     * Class used as the logging source for the static registration methods.
     */
    private static Class<?> clazz = XMLBasedObjectAction.class;

    /**
     * Singleton built on the first getInstance call under LOCK.
     */
    private static XMLBasedObjectAction _instance=null;

    /**
     * LOCK guards both singleton creation and loading in loadXML. REGISTEREDPACKAGESLOCK guards
     * the package list while it is changed or scanned.
     */
    private static Object LOCK = new Object();
    private static Object REGISTEREDPACKAGESLOCK = new Object();
  
    /**
     * Extra XML sources read on every load, after the registered packages; nothing in this class
     * removes entries.
     */
    private static List<URL> _registeredContextMenus = new ArrayList<URL>();
    /**
     * Java package names scanned for .xml files on each load; registerPackage rejects duplicates.
     */
    private static List<String> _registeredPackages = new ArrayList<String>();
    
    public static synchronized void registerContextMenus(URL file) {
        _registeredContextMenus.add(file);
    }

    /**
     * A string that fails URL parsing is treated as a file path, so a plain path such as
     * menus/extra.xml becomes a file URL.
     */
    public static synchronized void registerContextMenus(String file) {
        URL url = null;
        try {
            url = new URL(file);
        } catch (MalformedURLException e) {
            url = URLFactory.newFileURL(new File(file));
        }
        if (url != null) {
            _registeredContextMenus.add(url);            
        } else {
            Logger.info(clazz, Messages.getString("XMLBasedObjectAction.0") + file); //$NON-NLS-1$
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later registrations.
     */
    public static synchronized List<URL> getRegisterContextMenus() {
        return _registeredContextMenus;
    }

    /**
     * Holds both the class monitor and REGISTEREDPACKAGESLOCK, so adds cannot interleave with
     * addPackages iterating the list.
     */
    public static synchronized void registerPackage(String pakage) {
    	synchronized (REGISTEREDPACKAGESLOCK) {
	        if (!_registeredPackages.contains(pakage)) {
	            _registeredPackages.add(pakage);
	        }
		}
    }

    public static synchronized List<String> getRegisteredPackages() {
        return _registeredPackages;
    }

    private DefaultController _controller = null;
    /**
     * Map key that joins connection type and object type into one string, so the action and menu
     * maps can be looked up from an ObjectAction, a type pair or a prebuilt key string.
     */
    private static final class ActionKey {
    	
		private String m_key;
		
		private ActionKey(ObjectAction action) {
			this(action.getConnType(), action.getType());
		}
		
		/**
		 * Takes an already combined string as is; a lookup only matches when this string equals
		 * one built by the two-part constructor, as with the DBObject.getKey value used in
		 * getMenu.
		 */
		private ActionKey(String actionKey) {
			m_key = actionKey;
		}
		
		/**
		 * Joins the parts with '#': ("Oracle", "TABLE") gives "Oracle#TABLE", and a null connType
		 * gives "null#TABLE".
		 */
		private ActionKey(String connType, String objectType) {
			if (connType =="") {
				connType  = null;
			}
			
			m_key = connType+"#"+objectType; //$NON-NLS-1$
		}
		
		/**
		 * Equality and hash rest on the combined string only, so keys built in different ways
		 * match whenever their strings match.
		 */
		public boolean equals(Object object) {
			return object instanceof ActionKey && m_key.equals(((ActionKey)object).m_key);
		}
		
		public String toString() {
			return m_key;
		}
		
		public int hashCode() {
			return m_key.hashCode();
		}		
    }
	
	/**
	 * Loose actions, meaning items declared outside any folder, grouped by key.
	 */
	private Map<ActionKey, List<ObjectAction>> m_actionMap = new HashMap<ActionKey, List<ObjectAction>>();
	/**
	 * Top-level folder menus by key; one key can hold several folders from different XML sources.
	 */
	private Map<ActionKey, List<JMenu>> m_menus = new HashMap<ActionKey, List<JMenu>>();
	/**
	 * Every action created during the current load, in creation order; findCurrentAction searches
	 * it. It stays null until loadXML first runs.
	 */
	private List<ObjectAction> m_actions;
	/**
	 * Links each menu item created inside a folder back to its ObjectAction, so enabling and
	 * visibility checks can reach the action from the Swing component.
	 */
	private Map<Component, ObjectAction> m_menusToActions = new HashMap<Component, ObjectAction>();
    private IdeAction defaultAction = null;
    /**
     * Only getInstance can construct this. The constructor registers the built-in action XML
     * package so that package is scanned on the first load.
     */
    private XMLBasedObjectAction()
    {
    	defaultAction = IdeAction.get(
                DEFAULT_CMD_ID,
                null,
                Messages.getString("XMLBasedObjectAction.3"), //$NON-NLS-1$
                null,
                null,
                OracleIcons.getIcon("extras/dropdown.png"), null, //$NON-NLS-1$
                true);
        
        _controller = new DefaultController();        	
        defaultAction.addController(_controller);
        registerPackage("oracle.dbtools.raptor.dialogs.actions.xml");
    }
    
    public static XMLBasedObjectAction getInstance()
    {
    	// The null check sits inside LOCK so two threads cannot each build an instance.
    	synchronized (LOCK) {
	      	if (_instance==null)
	    	   _instance = new XMLBasedObjectAction();
    	}
    	return _instance;
    }
    
    /**
     * Linear scan that stops at the first action whose id equals the IdeAction's command id, and
     * returns null when none matches. It needs a prior load, since m_actions is null before then.
     */
    public ObjectAction findCurrentAction(IdeAction ideAction) {
    	ObjectAction current = null;
    	for (int i=0; current == null && i < m_actions.size(); i++) {
    		if (m_actions.get(i).getId() == ideAction.getCommandId()) {
    			current = m_actions.get(i);
    		}
    	}
    	return current;
    }
    
    public IdeAction getIdeAction()
    {
    	return defaultAction;
    }
    
    public void setController(Controller controller) {
    	_controller.setController(controller);
    }
        
    /**
     * Builds a standalone popup with the key's folders first, then loose actions. Each direct item
     * of a folder is tagged with the DBObject under "ObjectAction.DBOBJECT". Enabling is updated
     * through checkActionVersions before the items are added, and a key with no entries yields an
     * empty popup.
     */
    public JPopupMenu getMenu(DBObject dbObject) {
        loadXML();
    	ActionKey key = new ActionKey(dbObject.getKey());
       	List<ObjectAction> actions = getActionList(key, false);
       	List<JMenu> menus = m_menus.get(key);
       	checkActionVersions(dbObject, false);
    	JPopupMenu popupMenu = new JPopupMenu(Messages.getString("XMLBasedObjectAction.7")); //$NON-NLS-1$
    	for (int i=0; menus != null &&  i < menus.size(); i++) {
    		JMenu menu = menus.get(i);
    		popupMenu.add(menu);
    		JPopupMenu childPopup = menu.getPopupMenu();
    		int count = childPopup.getComponentCount();
    		for (int ic=0; ic < count; ic++ ) {
    			Component comp = childPopup.getComponent(ic);
    			if (comp instanceof JMenuItem) {
    				((JMenuItem)comp).putClientProperty("ObjectAction.DBOBJECT", dbObject); //$NON-NLS-1$
    			}
    		}
    	}
       	for (int i=0; actions != null && i < actions.size(); i++) {
    		ObjectAction action = actions.get(i);
    		popupMenu.add(action.getMenuItem());
    	}
    	
    	return popupMenu;
    }
    
    /**
     * When multiple is set the key gets a "MULTI_" prefix, for example "MULTI_Oracle#TABLE", which
     * keeps multi-selection entries apart. An action is enabled only when it is valid for the
     * object's version and the object allows actions; otherwise both its Swing action and its menu
     * item are disabled.
     */
    public void checkActionVersions(final DBObject dbObject,final boolean  multiple) {
        loadXML();
    	ActionKey key = multiple ? new ActionKey("MULTI_"+dbObject.getKey()) : new ActionKey(dbObject.getKey());  //$NON-NLS-1$
    	List<ObjectAction> actions = m_actionMap.get(key);
    	List<JMenu> menus = m_menus.get(key);
    	
    	for (ObjectAction action : (actions != null ? actions : new ArrayList<ObjectAction>())) {
    		if (action.isValidForVersion(dbObject) && dbObject.isActionAllowed()) {
    			action.getAction().setEnabled(true);
    			action.getMenuItem().setEnabled(true);
    		} else {
    			action.getAction().setEnabled(false);
    			action.getMenuItem().setEnabled(false);
    		}
    	}
    	
    	// Folder items get two passes. setEnabled first sets each recorded component by version
    	// alone, then the loop below applies isActionAllowed as well, through the ObjectAction's
    	// own action and item.
    	for (int i=0; menus != null && i < menus.size(); i++) {
    		JMenu menu = menus.get(i);
    		setEnabled(menu.getPopupMenu(), dbObject);
    		for (int j=0; j < menu.getPopupMenu().getComponentCount(); j++) {
    			Component comp = menu.getPopupMenu().getComponent(j);
    		   	if (comp instanceof JMenuItem && !(comp instanceof JMenu))  {
    		   		JMenuItem item = (JMenuItem)comp;
    		   		// Nested folders are skipped; every other item is assumed to wrap an IdeAction
    		   		// carrying an ObjectAction under "ObjectAction.KEY"; any other item here throws.
    		   		IdeAction act = (IdeAction)item.getAction();
    		   		ObjectAction objectAction = (ObjectAction)act.getValue("ObjectAction.KEY"); //$NON-NLS-1$
    	    		if (objectAction.isValidForVersion(dbObject) && dbObject.isActionAllowed()) {
    	    			objectAction.getAction().setEnabled(true);
    	    			objectAction.getMenuItem().setEnabled(true);
    	    		} else {
    	    			objectAction.getAction().setEnabled(false);
    	    			objectAction.getMenuItem().setEnabled(false);
    	    		}	    		
    			}
    		}
    	}
    }
    

	
	/**
	 * Filters loose actions by selection mode: multi-select callers get MULTI_SELECT and
	 * BOTH_SELECT actions, and single-select callers get SINGLE_SELECT and BOTH_SELECT ones. The
	 * key here carries no "MULTI_" prefix.
	 */
	private List<ObjectAction> getActions(String objectKey, boolean multiple) {
        loadXML();
		List<ObjectAction> actions = m_actionMap.get(new ActionKey(objectKey));
		List<ObjectAction> list = new ArrayList<ObjectAction>();
		for (ObjectAction action : (actions != null ? actions : new ArrayList<ObjectAction>())) {
			if (multiple && action.getSelectionMode() == ObjectAction.MULTI_SELECT)	{
				list.add(action);		
			} else if (!multiple && action.getSelectionMode() == ObjectAction.SINGLE_SELECT) {
				list.add(action);
			} else if (action.getSelectionMode() == ObjectAction.BOTH_SELECT) {
				list.add(action);
			}
		}
		return list;		
	}
	
	/**
	 * Keeps a folder only if at least one recorded item is selectable for the mode. Each item's
	 * visibility is first set from selectability and then set again by the version check, so the
	 * version result decides whether the item shows.
	 */
	private List<JMenu> getMenus(DBObject dbObject, boolean multiple) {
        String objectKey = dbObject.getKey();
        loadXML();
		List<JMenu> fullMenuList = m_menus.get(new ActionKey(objectKey));
		List<JMenu> list = new ArrayList<JMenu>();
		for (  JMenu menu : (fullMenuList != null ? fullMenuList : new ArrayList<JMenu>())) {
			boolean selectable = false;
			for (Component item : menu.getPopupMenu().getComponents()) {
			   // Components recorded by newItem are checked; a component not in the map, such as
			   // a nested folder, is skipped.
			   ObjectAction action = m_menusToActions.get(item);
			   if (action == null) {
				   continue;
			   }
			   
			   if (action.isSelectable(multiple ? ObjectAction.MULTI_SELECT :  ObjectAction.SINGLE_SELECT) ) {
				   item.setVisible(true);
				   selectable = true;
			   } else {
				   item.setVisible(false);
			   }
			   if (action.isValidForVersion(dbObject)) {
				   item.setVisible(true);
			   } else {
				   item.setVisible(false);
			   }
			}
			if (selectable) {
				list.add(menu);
			}
		}	
		return list;		
	}
	
	

	/**
	 * Adds the filtered folders, then the loose items, to the IDE context menu. Each entry's
	 * section comes from its "menu-section-id" client property when present; otherwise the last
	 * section found is reused, so an entry without one follows the previous entry's section. Each
	 * folder's popup carries the menu Context under "ContextMenuContext".
	 */
	public void addToMenu(ContextMenu contextMenu, final DBObject dbObject, final boolean multiple)
	{
	    loadXML();
		checkActionVersions(dbObject, multiple);
		List<ObjectAction> actions = getActions(dbObject.getKey(), multiple);
		List<JMenu> menus = getMenus(dbObject, multiple);
		float sectionID = MenuConstants.SECTION_TOOLS_CTXT_MENU;
		Context ctxt = contextMenu.getContext();
		for (int i=0; menus != null && i < menus.size(); i++) {
			
			JMenu menu = menus.get(i);
			Float sectionFloat = (Float)menu.getClientProperty("menu-section-id"); //$NON-NLS-1$
			if (sectionFloat!= null) {
				sectionID = sectionFloat.floatValue();
				
			}
			JPopupMenu popmenu = menu.getPopupMenu();
			if (popmenu != null) {
				popmenu.putClientProperty("ContextMenuContext", ctxt); //$NON-NLS-1$
			}
			contextMenu.add(menu, sectionID);
		}

		
		for (int i=0; actions != null && i < actions.size(); i++) {
    		ObjectAction action = actions.get(i);
    		// Asks the action for an item built for this particular context menu, not the shared
    		// item used in getMenu.
    		JMenuItem item =  action.getMenuItem(contextMenu);
			Float sectionFloat = (Float)item.getClientProperty("menu-section-id"); //$NON-NLS-1$
			if (sectionFloat!= null) {
				sectionID = sectionFloat.floatValue();
				
			}
    		contextMenu.add(item, sectionID);
    	}
	}

    
    /**
     * Enables or disables, by version alone, only the components recorded in m_menusToActions;
     * other components are left unchanged.
     */
    public void setEnabled(JPopupMenu popup, DBObject dbObject) {
        Component[] components = popup.getComponents();
        for (int i=0; i < components.length; i++) {
          Component component = components[i];
          ObjectAction action = m_menusToActions.get(component);
           if (action != null) {
              if (action.isValidForVersion(dbObject)) {
                  component.setEnabled(true);
              } else {
                  component.setEnabled(false);
              }
          }
        }
    } 

    /**
	 * @param aXML - reader
	 */
 
	private void addPackages(AbstractFolderedXml aXML) {
		// Reads every .xml file in each registered package through the given parser. A failure on
		// one file is logged and the remaining files continue; a failure while listing a package
		// is logged and the next package is tried.
		synchronized (REGISTEREDPACKAGESLOCK) {
			List<String> aRegisteredPackages = getRegisteredPackages();
            for (String aPkg : aRegisteredPackages) {
                try {
                    List<URL> aFiles = FileUtils.getFilesInPackage(aPkg, "xml"); //$NON-NLS-1$
                    for (URL url : aFiles) {
                        try {
                            InputStream aInput = url.openStream();
                            aXML.processXML(aInput, url);
                        } catch (Exception e) {
                            Logger.info(getClass(), Messages.getString("XMLBasedObjectAction.10"), e); //$NON-NLS-1$
                        }
                    }
                } catch (Exception e) {
                    Logger.info(getClass(), Messages.getString("XMLBasedObjectAction.11"), e); //$NON-NLS-1$
                }
    		}
		}
	}


	/**
	 * Set once a full load finishes. In dev mode it is ignored, so every call reloads.
	 */
	private boolean _loaded = false;
    /**
     * Sources load in this order: config extensions registered as URLs, user files named in the
     * raptor.user.contextmenu system property separated by ':' or ';', registered packages, then
     * registered URLs. All sources add to the same maps, so for a loose item title repeated under
     * one key, the first one parsed is kept. The method runs under LOCK, so concurrent callers
     * wait for the first load.
     */
    private void loadXML() {
    	synchronized (LOCK) {
    		if (!_loaded || Resource.DEV_MODE) {
    			// Dev mode starts from empty maps, so edited XML replaces earlier definitions
    			// instead of adding to them.
    			if (Resource.DEV_MODE) {
    				m_actionMap = new HashMap<ActionKey, List<ObjectAction>>();
    				m_menus = new HashMap<ActionKey, List<JMenu>>();
    				m_actions = new ArrayList<ObjectAction>();
    				m_menusToActions = new HashMap<Component, ObjectAction>();
    			}
    	                         
    	                if (DBConfig.getInstance() != null && DBConfig.getInstance().getExtensions("ACTION") != null) { //$NON-NLS-1$
    	                       List<String> extensions = DBConfig.getInstance().getExtensions("ACTION"); //$NON-NLS-1$
    	                       if (extensions != null) {
    	                             for (String s : extensions) {
    	                                   XMLBasedObjectAction.registerContextMenus(s);
    	                             }
    	                       }
    	                }
    	               
    	     
                    AbstractFolderedXml aXML = new XMLParser();
                // Reset on every load, so findCurrentAction sees only actions from this pass.
                m_actions = new ArrayList<ObjectAction>();

                if (System.getProperty("raptor.user.contextmenu") != null) {
                    String[] contexts = System.getProperty("raptor.user.contextmenu").split("[:;]");
                    
                    for (int i =0; i< contexts.length; i++) {
                        // Paths that do not exist are skipped without logging.
                        File fIn = new File(contexts[i]);
                        if (fIn.exists()) {
                            try {
                                aXML.processXML(new FileInputStream(fIn));
                            } catch (Exception e) {
                                Logger.info(getClass(), Messages.getString("XMLBasedObjectAction.15"), e);
                            }
                        }
    
                    }

                }
                                      				
    			addPackages(aXML);

    			List<URL> aContextMenus = getRegisterContextMenus();
                for (URL url : aContextMenus) {
                	try {
                        InputStream aInput = url.openStream();
                		aXML.processXML(aInput, url);
                    } catch (Exception e) {
                        Logger.info(getClass(), Messages.getString("XMLBasedObjectAction.17"), e);
                    }
    			}
    			// Mnemonics are solved for each top-level folder only after every source has been
    			// parsed.
    			Iterator<List<JMenu>> iterator = m_menus.values().iterator();
    			while (iterator.hasNext()) {
    				List<JMenu> menus = iterator.next();
    				for ( JMenu menu : menus) {
    					MnemonicSolver mnemonicSolver = new MnemonicSolver(menu);
    					mnemonicSolver.solve();
    				}
    			}
    			_loaded = true;
    		}    		
		}
    } 
    
    /**
     * Adds a loose action under its own key and creates the list on first use.
     */
    public void addAction(ObjectAction objectAction) {
    	List<ObjectAction> actions = getActionList(new ActionKey(objectAction), true);
     	actions.add(objectAction);    	
    }
    
    /**
     * Registers a single folder for a key. It throws when the key already has folders, so it
     * cannot replace folders loaded from XML.
     */
    public void addAction(JMenu menu, String connType, String objectType) throws Exception {
    	ActionKey key = new ActionKey(connType, objectType);
    	if (m_menus.containsKey(key)) {
    		throw new Exception("Menu Exists"); //$NON-NLS-1$
    	}
    	m_menus.put(key, new ArrayList<JMenu>(Collections.singletonList(menu)));	
    }
    
    /**
     * Adds the action's Swing action to each folder under the action's key whose component name
     * matches menuName, ignoring case. It throws when the key has no folders.
     */
    public void addAction(String menuName, ObjectAction objectAction) throws Exception {
    	ActionKey key = new ActionKey(objectAction);
    	List<JMenu> menu = m_menus.get(key);
    	if (menu == null) {
    		throw new Exception(Messages.getString("XMLBasedObjectAction.18")); //$NON-NLS-1$
    	}
    	Iterator<JMenu> it = menu.iterator();
    	while (it.hasNext()) {
    		JMenu aMenu = it.next();
    		if (aMenu.getName().equalsIgnoreCase(menuName)) {
    			aMenu.add((objectAction.getAction()));
    		}
    	}
    }
    
	/**
	 * Command id of the default dropdown action; DefaultController checks it before showing the
	 * menu.
	 */
	static final int DEFAULT_CMD_ID = Ide.findOrCreateCmdID("DEFAULT_XML_ACTION_ID"); //$NON-NLS-1$
    // creates the action for an xml node and records it
    private ObjectAction processNode(Node node, XLIFFHelper xliff) {
		ObjectAction objectAction = new ObjectAction(node,xliff);
    	m_actions.add(objectAction);
    	return objectAction;
    } 
      
	// process findOrCreate List
	private List<ObjectAction> getActionList(ActionKey key, boolean findOrCreate) {
		// With findOrCreate false a missing key returns null, which callers must handle. With
		// true, an empty list is stored and returned.
		List<ObjectAction> actionList = m_actionMap.get(key);
		if (actionList == null && findOrCreate) {
			actionList = new ArrayList<ObjectAction>();
			m_actionMap.put(key, actionList);
		}
		return actionList;		
	}
	
	// xml parser
	private final class XMLParser extends AbstractFolderedXml  {
		
		/**
		 * Stack of open top-level folders; newItem adds into the top one. Only top-level folders
		 * are pushed in openFolder.
		 */
		private Stack<JMenu> folders = new Stack<JMenu>();
		
		@Override
		public void openFolder(String name, String description, String NMTOKEN,
				Node node) {
			// Weight defaults to 1 and section to the tools context-menu section, and a bad value
			// is logged while the default is kept. A missing connType becomes "Oracle", so type
			// "TABLE" without connType keys as "Oracle#TABLE".
			String objectType = XMLHelper.getAttributeNode(node, "type"); //$NON-NLS-1$
			String connectionType = XMLHelper.getAttributeNode(node, "connType"); //$NON-NLS-1$
			float weight = 1f;
			String weightStr = XMLHelper.getAttributeNode(node, "weight"); //$NON-NLS-1$
			if (weightStr != null) {
				try {
					weight = resolveFloatValue(weightStr);
				} catch (NumberFormatException e) {
					Logger.info(getClass(), "Menu Weight", e); //$NON-NLS-1$
				}
			}
			float sectionId = MenuConstants.SECTION_TOOLS_CTXT_MENU;
			String sectionStr = XMLHelper.getAttributeNode(node, "section"); //$NON-NLS-1$
			if (sectionStr != null) {
				try {
					sectionId = resolveFloatValue(sectionStr);
				} catch (NumberFormatException e) {
					Logger.severe(getClass(), "Menu Section", e); //$NON-NLS-1$
				}
			}

			if (connectionType == null) {
				 connectionType = "Oracle"; //$NON-NLS-1$
			}
			// An empty stack means a top-level folder: it gets weight and section, is pushed, and
			// is appended to its key's folder list. Otherwise the folder becomes a submenu of the
			// current top folder and gets a weight only.
			if (folders.size() == 0) {
     			JMenu menu = new JMenu(name);
     			menu.getAccessibleContext().setAccessibleName(name+Messages.getString("XMLBasedObjectAction.24")); //$NON-NLS-1$
     			menu.putClientProperty("menu-weight", weight); //$NON-NLS-1$
     			menu.putClientProperty("menu-section-id", sectionId); //$NON-NLS-1$
     			folders.push(menu);
 				ActionKey key = new ActionKey(connectionType, objectType);
     			List<JMenu> listOfMenus = m_menus.get(key);
     			if (listOfMenus == null) {
     				listOfMenus = new ArrayList<JMenu>();
     				m_menus.put(key, listOfMenus);
    			}
     			listOfMenus.add(menu);
			} else {
     			JMenu menu = new JMenu(name);
     			menu.getAccessibleContext().setAccessibleName(name+Messages.getString("XMLBasedObjectAction.25")); //$NON-NLS-1$
     			menu.putClientProperty("menu-weight", weight); //$NON-NLS-1$
    			(folders.peek()).add(menu);
			}			
		}
        /**
         * Accepts a number or a "Class.field" reference. "2.5" parses directly, while
         * "a.b.C.SECTION" splits at the last dot into class "a.b.C" and field "SECTION". That
         * static value is used when it is a Float, and Float.MAX_VALUE is returned otherwise.
         * Reflection errors are logged and the original NumberFormatException is rethrown.
         */
        private Float resolveFloatValue(String weightStr) throws NumberFormatException {
            if (null == weightStr) { return null; }
            
            Float toReturn = Float.MAX_VALUE;
            try {
                // Try parsing a float
                toReturn = Float.valueOf(weightStr);
            } catch (NumberFormatException nfe) { 
                // Try Class.field
                String className = weightStr.substring(0, weightStr.lastIndexOf("."));
                String fieldName = weightStr.substring(weightStr.lastIndexOf(".") + 1);
                try {
                    Class<?> clss = Class.forName(className);
                    java.lang.reflect.Field field = clss.getDeclaredField(fieldName);
                    Object value = field.get(null);
                    if (value instanceof Float) {
                        toReturn = (Float) value;
                    }
                } catch (Exception e) {
                    Logger.warn(getClass(), e);
                    throw nfe; 
                }
            }
            return toReturn;
        }

    
		@Override
		public void newItem(Node node) {
    		// Every item creates an ObjectAction that is recorded in m_actions, whether or not it
    		// ends up listed.
    		ObjectAction action = processNode(node, xliff);
    		if (folders.size() > 0) {
       			// Inside a folder, the item goes into the current top folder, is tagged with its
       			// weight and is mapped back to its action.
       			JMenuItem item = folders.peek().add(action.getAction());
       			item.putClientProperty("menu-weight", action.getWeight()); //$NON-NLS-1$
				m_menusToActions.put(item, action);
    		} else {
    			// Outside a folder, a second "Drop" item for "Oracle#TABLE" is created but not
    			// listed, because an action with an equal title is already there.
    			ActionKey key = new ActionKey(action);
    			List<ObjectAction> list = getActionList(key, true);
       			// only add if not already in the object menu
    			boolean foundit =true;
    			for (ObjectAction listAction: list) {
    				if (listAction.getTitle().equals(action.getTitle())) {
    					foundit = false;
    				}
    			}
    			if (foundit) {
    				list.add(action);
    			}
    		}
		}

		@Override
		public void closeFolder() {
    		// Removes the top folder so later items go to the folder beneath it, or become loose
    		// items once the stack is empty.
    		folders.pop();
		}
		
	}
	
	

	/**
	 * Controller installed on the default action: it shows the dropdown for the default command,
	 * then delegates to any outer controller.
	 */
	private class DefaultController implements Controller {
		
		private Controller _controller;
		public void setController(Controller controller) {
			_controller = controller;
		}

		@Override
		public boolean handleEvent(IdeAction action, Context context) {

			int commandId = action.getCommandId();
			oracle.ide.model.Node sourceNode = context.getNode();								
    		// Only the default command on a viewer or PL/SQL node opens the dropdown; all other
    		// events go straight to the delegate.
    		if (commandId==XMLBasedObjectAction.DEFAULT_CMD_ID && (sourceNode instanceof IViewerNode || sourceNode instanceof PlSqlNode)) {
    			context.getView().getGUI().requestFocus();
    			// A viewer node is wrapped through its base node, and a PL/SQL node through its
    			// URL.
    			DBObject obj = sourceNode instanceof IViewerNode ? new DBObject(((IViewerNode)sourceNode).getBaseNode()) : new DBObject(sourceNode.getURL());
				JPopupMenu popupmenu = XMLBasedObjectAction.this.getMenu(obj);
				XMLBasedObjectAction.this.checkActionVersions(obj, false);
				// Nothing is shown when the object has no entries. The anchor is the action's
				// "BUTTON" value if set, otherwise the event source, and it may stay null.
				if (popupmenu.getComponentCount()>0) {
					Component sourceComp = null;
					if (action.getValue("BUTTON")!=null) { //$NON-NLS-1$
						sourceComp = (Component)action.getValue("BUTTON"); //$NON-NLS-1$
					} else if (context.getEvent()!=null && context.getEvent().getSource()!=null) {
						sourceComp= (Component)context.getEvent().getSource();
					}
					context.setProperty("ObjectAction.DBOBJECT", obj); //$NON-NLS-1$
			    	// Each item's IdeAction is updated against the context first. The components
			    	// are then sorted and moved into an IDE ContextMenu prepared for the current
			    	// editor's context, which is shown at the anchor's origin.
			    	updateMenu( popupmenu,context);
					ContextMenu cntxtMenu = new ContextMenu();
					Context ctxt = EditorManager.getEditorManager().getCurrentEditor().getContext();
					cntxtMenu.addContextMenuListener(ExportContextMenuListener.getInstance());
					cntxtMenu.prepareShow(ctxt);                       
					cntxtMenu.sortContainer(popupmenu);
			    	Component[] components = popupmenu.getComponents();      
			    	for (Component comp:components) {
			    		cntxtMenu.add(comp);
			    	}
					((JPopupMenu)cntxtMenu.getGUI(true)).show(sourceComp, 0, 0);
				}
    		}

			// The result is the delegate's result, or false when no delegate is set.
			boolean bReturn = false;
			if (_controller != null) {
				bReturn = _controller.handleEvent(action, context);
			}

			if (!bReturn) {
				return bReturn;
			}
			
			return true;
		}


		@Override
		public boolean update(IdeAction action, Context context) {
			// Update state comes only from the delegate; without one the action reports false.
			boolean b = false;
			if (_controller!= null) {
				b = _controller.update(action,  context);
			}
			return b;
		}
		
	    /**
	     * Recurses into submenus and casts every other item to IdeAction, so items in these popups
	     * must carry one.
	     */
	    private void updateMenu(JPopupMenu menu,Context ctxt) {
	        loadXML();
	    	int compCount =  menu.getComponentCount();
	    	for (int componentidx =0; componentidx < compCount; componentidx++) {
	    	   Component comp = menu.getComponent(componentidx);
	    	   if (comp instanceof JMenu) {
	    		   updateMenu(((JMenu)comp).getPopupMenu(), ctxt);
	    	   } else if (comp instanceof JMenuItem) {
	    			IdeAction updAction = (IdeAction)((JMenuItem)comp).getAction();
	    			updAction.updateAction(ctxt);
	    	   }
	    	   
	    	}
	    }
	

	}
	
	
	
}
