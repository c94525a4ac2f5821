/*
 * Defines one context-menu action on a database object. It is built either from an XML item
 * element, with optional translation of its texts, or from explicit strings. The IDE action behind
 * it is created lazily by initAction. That happens the first time getAction, getMenuItem,
 * getProperty or putProperty is called. The IDE action gets a unique command id, the shared
 * ObjectActionController and, if one is named, an extra controller loaded by class name.
 * isValidForVersion limits the action by the version and features of an open connection. toXML
 * writes the settings back as an item element, and getActions builds one action for each item
 * element below a node.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.query.QueryUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.dbtools.util.Logger;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectAction implements ObjectActionConstants
{

	/**
	 * Key under which this ObjectAction is stored both in the IdeAction values and in the menu
	 * item client properties, so code that handles the menu event can get back to this definition.
	 */
	public static final String ACTION_KEY = "ObjectAction.KEY";
    public static final String ACTION_TARGET_KEY = "ObjectAction.TARGET.KEY";
	public static final String ACTION_CONN_NAME = "ObjectAction.CONN_NAME";
	public static final String ACTION_EVENT = "ObjectAction.EVENT";
	public static final String ACTION_DBOBJECT = "ObjectAction.DBOBJECT";
	public static final String ACTION_CLASS = "ObjectAction.CLASS";
	public static final String ACTION_CONN_TYPE = "ObjectAction.ConnType";
	public static final String ACTION_WEIGHT = "ObjectAction.ConnType";
    public static final String RENAME_ACTION_NAME = "Rename...";
	
	private String _className;
	private String _sql;
	private String _title;
	private String _help;
	private String _type;
    private String _iconName;
    private Icon _icon;
	private IdeAction _action;
    private int _id;
	private boolean _reloadParent = false;
	private boolean _reload = false;
	private String _confirm;
	private String _confirmTitle;
	private String _confirmSql;
	private String _classArgs;
	private boolean _removeFromParent;
	private boolean _connRequired;
	
	private Version _maxver;
	private Version _minver;
	private String[] _reqFeatures;

    private List<ObjectActionPrompt> _prompts;
	
	private String _connType;
	private JMenuItem _menuItem;
    private float _weight;
    private String _sqlType;
    private String _controllerClass;
	private int _selection;
	private Float _section;
    private String _script;
    private String _scriptLang;
	private boolean _toolbar = false;
	/**
	 * Selection modes form a bitmask: SINGLE is 1, MULTI is 2 and BOTH is 3, the two bits
	 * combined; isSelectable tests these bits.
	 */
	public static int SINGLE_SELECT = 1;
	public static int MULTI_SELECT = 2;
	public static int BOTH_SELECT = SINGLE_SELECT | MULTI_SELECT;
    private boolean _isRenameAction;
	
	/**
	 * Leaves every field at its default: null strings, false flags, weight 0 and selection 0, so
	 * isSelectable returns false for both 1 and 2, and _prompts stays null.
	 */
	public ObjectAction() {
		
	}
	
    public ObjectAction(Node node) {
        this(node,null);
    }
	public ObjectAction(Node node, XLIFFHelper helper) {
		processNode(node, helper);
	}
    /**
     * Same as the full constructor with no extra controller class.
     */
    public ObjectAction(String type, String sql, String title, String help, String clss, String confirmTitle, String confirm, String confirmSql) {
        this(type, sql, title, help, clss, confirmTitle,confirm, confirmSql, null);
    }

	public ObjectAction(String type, String sql, String title, String help, String clss, String confirmTitle, String confirm, String confirmSql, String controllerClass) {
		_className = clss;
		_sql = sql;
		_title = title;
        this._type=type;
		_help = help;
		_confirm = confirm;
        _confirmTitle = confirmTitle;
        _confirmSql = confirmSql;
        _controllerClass = controllerClass;
	}
	
    /**
     * Runs its body only once, while _action is null. The random UUID makes the command id unique,
     * so two actions with equal connection type, type and title still get separate IdeActions. The
     * mnemonic lookup is keyed without the UUID. If the named controller class cannot be loaded,
     * instantiated or cast, the error is logged and the action keeps only the shared controller.
     */
    private void initAction()
    {
        if ( _action == null ) {
            String uuid = UUID.randomUUID().toString();
            // For example, connection type null, type TABLE and title Drop give
            // raptor.objectaction.Oracle.TABLE.Drop followed by a dot and the UUID; a null
            // connection type becomes Oracle, as in getConnType.
            _id = Ide.findOrCreateCmdID( MessageFormat.format( "raptor.objectaction.{0}.{1}.{2}.{3}", new Object[] { ( _connType != null ) ? _connType : "Oracle", _type, _title, uuid } ) );
            Integer menuAccelerator = StringUtils.getMnemonicKeyCode( "raptor.objectaction." + _type + "." + _title );
            
            _action = IdeAction.get( _id, null, _title, null, menuAccelerator, getIcon(), null, true );
            _action.putValue( ACTION_KEY, this );
            // Copies the section and weight read from XML onto the action so menus built from it
            // place it accordingly.
            _action.putValue("menu-section-id", _section);
            _action.setMenuWeight(_weight);
            _action.addController( ObjectActionController.getInstance() );
            //Instantiate the optional controller if one has been declared
            if(_controllerClass!=null){
                try {
                    Controller controller = (Controller)(ObjectAction.this.getClass().getClassLoader().loadClass(_controllerClass).newInstance());
                    if(controller!=null){
                        _action.addController(controller);
                    }
                } catch (Exception ex) {
                    Logger.severe(getClass(),"initAction",ex);
                }
            }
        }
    }
	
    /**
     * Forces creation of the IdeAction first, so that properties live on the same object the menus
     * use.
     */
    public Object getProperty( String propName )
    {
        if (_action == null) {
            initAction();
        }
        return _action.getValue( propName );
    }
    
    public void putProperty( String propName, Object value )
    {
        if (_action == null) {
            initAction();
        }
        _action.putValue( propName, value );
    }
	  
	/**
	 * Creates a new item on every call through the given context menu. The client properties let
	 * menu code find this action and order it by weight and section.
	 */
	public JMenuItem getMenuItem(ContextMenu menu) {

		if (_action == null) {
            initAction();
		}
		JMenuItem item = menu.createMenuItem( _action );
		item.putClientProperty(ACTION_KEY, this);
        item.putClientProperty("menu-weight", _weight); 
		item.putClientProperty("menu-section-id", _section);
		item.setIcon(getIcon());
		return item;
	}
	
	/**
	 * Unlike the overload above, caches a single item and does not set the menu-weight property;
	 * the icon is reapplied on each call.
	 */
	public JMenuItem getMenuItem() {

		if (_action == null) {
            initAction();
		}
		if (_menuItem == null) {
			_menuItem = new JMenuItem(_action);
			_menuItem.putClientProperty(ACTION_KEY, this);
			_menuItem.putClientProperty("menu-section-id", _section);
		}
        _menuItem.setIcon( getIcon() );
        
		return _menuItem;
	}
	
	/**
	 * With no version or feature limit declared, returns true without touching any connection.
	 * With a limit, a closed connection gives false rather than being opened, and both the feature
	 * check and the version check must pass.
	 */
	public boolean isValidForVersion(DBObject dbObj){
	    // only check the connection when a version or feature restriction is declared
	    if ((_minver!=null) || (_maxver!=null) || (_reqFeatures != null)) {
	        String connName = dbObj.getConnectionName();
	        if(!Connections.getInstance().isConnectionOpen(connName)){
	            return false;
	        }
	        Connection connection = dbObj.getConnection();

	        return ( QueryUtils.hasRequiredFeatures(connection, _reqFeatures) && DBUtil.checkVersion(connection,_maxver,_minver));
	    }
	    return true;
	}
	
	/**
	 * A null argument is ignored and keeps any version set earlier; the same holds for
	 * setMaxVersion.
	 */
	public void setMinVersion(String minVer){
	    if(minVer!=null)
        _minver = new Version(minVer);
	}
	
    public void setMaxVersion(String maxVer){
        if(maxVer!=null)
        _maxver = new Version(maxVer);
    }
    
    public List<ObjectActionPrompt> getPrompts(){
        
        return _prompts;
    }
    
    public void setReload(boolean reload){
        _reload = reload;
    }
    
    public boolean getReload(){
        return _reload;
    }
    
    public void setReloadParent(boolean reloadParent){
        _reloadParent = reloadParent;
    }
    
    public boolean getReloadParent(){
        return _reloadParent;
    }
    
    public void setRemoveFromParent(boolean removeFromParent){
        _removeFromParent = removeFromParent;
    }
    
    public boolean isRemoveFromParent(){
        return _removeFromParent;
    }

    
	/**
	 * Calls initAction every time; this is harmless because it builds the action only once.
	 */
	public IdeAction getAction() {
        initAction();
		return _action;
	}
	/**
	 * Stays 0 until initAction has run.
	 */
	public int getId() {
		return _id;
	}	
	public String getHelp() {
		return _help;
	}
	public String getType() {
		return _type;
	}
	public String getSql() {
		return _sql;
	}
    public String getSqlType() {
        return _sqlType;
    }
	public String getTitle() {
		return _title;
	}
    public String getClassName() {
        return _className;
    }
    public String getControllerClassName() {
        return _controllerClass;
    }
    public void setTitle(String title){
    	_title = title;
    }	
	public String getConfirm() {
		return _confirm;
	}
	public String getConfirmSql() {
		return _confirmSql;
	}
	public String getConfirmTitle() {
		return _confirmTitle;
	}
	public void setClassArgs(String classArgs) {
		this._classArgs = classArgs;
	}
	public String getClassArgs() {
		return _classArgs;
	}
	
	public void setConnType(String connType) {
		this._connType = connType;
	}
	public String getConnType() {
		return ( _connType == null ) ? "Oracle" : _connType;
	}
	/**
	 * Only a case-insensitive "true" counts; null, "yes" or "1" give false.
	 */
	private boolean isTrue(String s){
		if(s!=null){
			if(s.equalsIgnoreCase("true")){
				return true;
			}
		}
		return false;
	}
	
	public int getSelectionMode(){
		return _selection;
	}
	public boolean isSelectable(int mode){
		return (mode&_selection)==mode;
	}
	
	public void setSelectionMode(int mode){
		_selection = mode;
	}
	
	/**
	 * "MULTI" gives 2 and "BOTH" gives 3, both case-insensitive; anything else, null included,
	 * gives single select, so XML items without the attribute act on one object.
	 */
	public void setSelectionMode(String mode){
		if(mode!=null&&mode.equalsIgnoreCase("MULTI")){
			_selection = MULTI_SELECT;
		}else{
			if(mode!=null&&mode.equalsIgnoreCase("BOTH")){
				_selection = BOTH_SELECT;
			}else{
				_selection = SINGLE_SELECT;				
			}
		}
	}
	/**
	 * Reads the item element's child elements and attributes into the fields. The rename check
	 * compares the title before translation, which is applied only at the end, so it uses the text
	 * as written in the XML.
	 */
	private void processNode(Node node, XLIFFHelper helper) {

        _title = XMLHelper.getNodeValue( node, ELEMENT_TITLE );
        setIsRenameAction( RENAME_ACTION_NAME.equals( _title ) );
        
        _sql = XMLHelper.getNodeValue( node, ELEMENT_SQL );

        this._script = XMLHelper.getNodeValue(node, ELEMENT_SCRIPT);
        // The script language and SQL type are attributes of the script and sql child elements,
        // not of the item.
        this._scriptLang = XMLHelper.getAttributeNode( XMLHelper.getChildNode( node, ELEMENT_SCRIPT ), ATTRIBUTE_LANGUAGE );
        this._sqlType = XMLHelper.getAttributeNode( XMLHelper.getChildNode( node, ELEMENT_SQL ), ATTRIBUTE_TYPE );
        
        _iconName= XMLHelper.getNodeValue( node, ELEMENT_ICON_NAME );
        
        _reloadParent = isTrue( XMLHelper.getAttributeNode( node, ATTRIBUTE_RELOADPARENT ) );
        _reload = isTrue( XMLHelper.getAttributeNode( node, ATTRIBUTE_RELOAD ) );
        _removeFromParent = isTrue( XMLHelper.getAttributeNode( node, ATTRIBUTE_REMOVE_FROM_PARENT ) );
        _type = XMLHelper.getAttributeNode( node, ATTRIBUTE_TYPE );
        _connType = XMLHelper.getAttributeNode( node, ATTRIBUTE_CONN_TYPE );
        _className = XMLHelper.getAttributeNode( node, ATTRIBUTE_CLASS_NAME );
        _classArgs = XMLHelper.getAttributeNode( node, ATTRIBUTE_CLASS_ARGS );
        setSelectionMode( XMLHelper.getAttributeNode( node, ATTRIBUTE_SELECTION_MODE ) );
        
        _controllerClass = XMLHelper.getAttributeNode( node, ATTRIBUTE_CONTROLLER_CLASS_NAME );
        
        // A missing attribute means a connection is required; when present, only a
        // case-insensitive "true" keeps it required.
        _connRequired = XMLHelper.getAttributeNode( node, ATTRIBUTE_CONNECTION_REQUIRED )==null?true:Boolean.valueOf(XMLHelper.getAttributeNode( node, ATTRIBUTE_CONNECTION_REQUIRED ));
        
        // parseBoolean returns false for null, so a missing toolbar attribute means false.
        _toolbar = Boolean.parseBoolean(XMLHelper.getAttributeNode( node, ATTRIBUTE_TOOLBAR ));
        
        // Weight defaults to 1.0; any exception while resolving the attribute is logged and the
        // default is kept.
        _weight = 1.0f;

        String s = XMLHelper.getAttributeNode( node, ATTRIBUTE_WEIGHT );

        if ( s != null )
            try {
                _weight = resolveFloatValue( s );
            } 
            catch ( Exception e ){
            	Logger.severe(getClass(),"Menu Weight",e);
            }

		// Section defaults to the tools context-menu section; a NumberFormatException from
		// resolving the attribute is logged and keeps that default.
		_section = MenuConstants.SECTION_TOOLS_CTXT_MENU;

        s = XMLHelper.getAttributeNode( node, ATTRIBUTE_SECTION);

		if ( s != null )
			try {
				_section = resolveFloatValue( s );
			} 
			catch ( NumberFormatException e ){
				Logger.severe(getClass(),"Menu Section",e);
			}

        // The prompt, title and SQL of the confirmation all come from the one confirmation child
        // element.
        _confirm = XMLHelper.getNodeValue( XMLHelper.getChildNode( node, ELEMENT_CONFIRMATION ), ELEMENT_PROMPT );
        _confirmTitle = XMLHelper.getNodeValue( XMLHelper.getChildNode( node, ELEMENT_CONFIRMATION ), ELEMENT_TITLE );
        _confirmSql = XMLHelper.getNodeValue( XMLHelper.getChildNode( node, ELEMENT_CONFIRMATION ), ELEMENT_SQL );
        _help = XMLHelper.getNodeValue( node, ELEMENT_HELP );
        
        _prompts = ObjectActionPrompt.getPrompts(node,helper);

        s = XMLHelper.getAttributeNode( node, ATTRIBUTE_MAXVERSION );
        if ( s != null )
            _maxver = new Version( s );

        s = XMLHelper.getAttributeNode( node, ATTRIBUTE_MINVERSION );
        if ( s != null )
            _minver = new Version( s );
        
        s = XMLHelper.getAttributeNode( node, ATTRIBUTE_REQUIREDFEATURES );
        // Splits on commas exactly as written, so "A,B" yields the two feature names A and B.
        _reqFeatures = ( s != null ) ? s.split(",") : null;
		
		// Only the title, confirmation prompt, confirmation title and help are translated; prompt
		// labels are translated in ObjectActionPrompt.
		if(helper!=null){
			_title = helper.getTranslation(_title);
			_confirm = helper.getTranslation(_confirm);
			_confirmTitle = helper.getTranslation(_confirmTitle);
			_help = helper.getTranslation(_help);
		}
	}
	
	/**
	 * A plain number such as "2.5" parses directly. Otherwise the text is read as a class name and
	 * a static field split at the last dot: for example, "pkg.Consts.SECTION" reads field SECTION
	 * of class pkg.Consts. If that field holds a Float it is returned; otherwise Float.MAX_VALUE
	 * is returned. If the class or field lookup fails, a warning is logged and the first
	 * NumberFormatException is rethrown.
	 */
	private Float resolveFloatValue( String s ) throws NumberFormatException
	{
		if ( null == s )
			return null;

		Float _retFloat = Float.MAX_VALUE;
        try
        {
            _retFloat = Float.valueOf( s );
        }
        catch ( NumberFormatException e )
        {
            //eat exception and try using reflection
            String className = s.substring( 0, s.lastIndexOf( "." ) );
            String fieldName = s.substring( s.lastIndexOf( "." ) + 1 );
            try
            {
                Class cls = Class.forName( className );
                Object oFF = cls.getDeclaredField( fieldName ).get( null );
                if ( oFF instanceof Float )
                    _retFloat = ( (Float) oFF );
            }
            catch ( Exception e1 )
            {
                Logger.warn( getClass(), e1 );
                // couldn't resolve the class and field with reflection, kick up the original exception
                throw e;
            }
        }

        return _retFloat;
	}
	
    public String toXML() {
        StringBuffer sb = new StringBuffer();
        toXML(sb);
        return sb.toString();
    }
	
	/**
	 * Always writes reload, reloadparent, removeFromParent and toolbar; type, class name, class
	 * arguments, controller class and versions only when set. Weight, section, connection type,
	 * selection mode and icon name are not part of the output.
	 */
	public void toXML(StringBuffer sb) {
	    sb.append("<item ");
	    sb.append(" reload=\"" + _reload+ "\" ");
	    sb.append(" reloadparent=\"" + _reloadParent+ "\"");
	    sb.append(" removeFromParent=\"" + _removeFromParent+ "\"");
	    if(_type!=null){
	    	sb.append(" type=\"" + this._type+ "\"");
	    }
	    if(_className!=null){
	    	sb.append(" className=\"" + this._className+ "\"");
	    }
	    if(_classArgs!=null){
	    	sb.append(" classArgs=\"" + this._classArgs+ "\"");
	    }
        if(_controllerClass!=null){
            sb.append(" controllerClassName=\"" + this._controllerClass+ "\"");
        }
	    if(_maxver!=null){
	    	sb.append(" maxversion=\"" + this._maxver+ "\"");
	    }
	    if(_minver!=null){
	    	sb.append(" minversion=\"" + this._minver+ "\"");
	    }
        sb.append(" toolbar=\"" + this._toolbar+ "\" ");
	    sb.append(">");
	    sb.append("<title>" + _title + "</title>");
	    if(_prompts != null){
	        for(ObjectActionPrompt p : _prompts){
	            p.toXML(sb);
	        }
	    }
	    if(_sql!=null){
	    	sb.append("<sql><![CDATA[" + _sql + "]]></sql>");
	    }
        if(_script!=null){
            sb.append("<script language=\"" +this._scriptLang +"\"><![CDATA[" + _script + "]]></script>");
        }
        if(_help != null){
            sb.append("<help>" + _help + "</help>");
        }
	    // The whole confirmation block depends only on the confirmation title being set.
	    if(_confirmTitle != null){
            
	        sb.append("<confirmation>");
	        sb.append("  <title>" + _confirmTitle + "</title>");
            sb.append("  <prompt><![CDATA[" + _confirm + "]]></prompt>");
            sb.append("  <sql><![CDATA[" + _confirmSql + "]]></sql>");
	        sb.append("</confirmation>");
	    }

	    sb.append("</item>");
	}
    
    /**
     * Returns one entry per prompt in prompt order, including null defaults.
     */
    public ArrayList<String> getDefaults() {
     
        ArrayList<String> vals = new ArrayList<String>();
        for(ObjectActionPrompt p:_prompts){
            vals.add(p.getDefault());
        }
        return vals;
    }
	
	/**
	 * getElementsByTagName matches item elements at any depth below the node, in document order.
	 * Both branches are equivalent, since the one-argument constructor passes a null helper.
	 */
	public static ArrayList<ObjectAction> getActions(Node node, XLIFFHelper helper) {
		ArrayList<ObjectAction> objects = new ArrayList<ObjectAction>();		
		NodeList childNodes = ((Element)node).getElementsByTagName("item");
		for(int i =0;i<childNodes.getLength(); i++){
			if(helper!=null){
				objects.add(new ObjectAction(childNodes.item(i),helper));				
			}else{
				objects.add(new ObjectAction(childNodes.item(i)));
			}
			
		}
		return objects;
	}
    public void setClassName(String name) {
        _className = name;
    }
    
    /**
     * Loads the icon on first use and caches it; with no icon name the result is null.
     */
    private Icon getIcon()
    {
		if ( ( _iconName != null ) && ( _icon == null ) )
            _icon = RaptorImage.getIcon( _iconName );

		return _icon;
	}
	public boolean isConnectionRequired() {
		return _connRequired;
	}
	
    public float getWeight() {
        return _weight;
    }
    
    /**
     * True only when the script text is non-empty.
     */
    public boolean isScript(){
        return ModelUtil.hasLength(_script);
    }

    public String getScript(){
        return _script;
    }
    /**
     * Stores "js" as the language the first time it is asked for without one.
     */
    public String getScriptLanguage(){
        if (_scriptLang==null){
            _scriptLang = "js";
        }
        return _scriptLang;
    }
    
    public void setToolbar(boolean toolbar){
        _toolbar = toolbar;
    }
    public boolean isToolbar(){
        return _toolbar;
    }
    
    public boolean isRenameAction()
    {
        return _isRenameAction;
    }

    public void setIsRenameAction( boolean isRenameAction )
    {
        this._isRenameAction = isRenameAction;
    }

}
