/*
 * Supplies shared state for displays: the query, a connection kept by name, caller-supplied binds,
 * selection listeners, a task listener, the display model, the view and the toolbar. A change of
 * connection or binds sets the dirty flag, which is cleared only through setDirty. getBindMap and
 * getFullValueBindMap need a query set first.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Component;
import java.awt.Point;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.util.ModelUtil;
import oracle.sql.Datum;

/**
 * Base implementation of IDisplay that keeps the query, connection name,
 * bind values, listeners and toolbar of a display.
 */
public abstract class DisplayAdapter implements IDisplay {
	protected Query _query;
	protected String _connName;

	protected JScrollPane _sp;

	/**
	 * Set by setConn, setConnName, replaceBindMap and appendBindMap whenever the new value
	 * differs.
	 */
	protected boolean _dirty = false;
	
	protected View _view;

	/**
	 * Binds supplied by callers; they override the query's own bind values in getBindMap.
	 */
	private Map<String, Object> _bindMap;
	private Map<String, String> _extVales;
	private ArrayList<ISelectionChangeListener> _listeners = null;
	private String _type;
	private String _id;
	protected IRaptorTaskListener _taskListener;
	private DisplayModel _displayModel;
	private Toolbar _toolbar;
		
	public void setId(String id) {
		this._id = id;
	}
	
	public String getId() {
		return this._id;
	}
	
	public void addSelectionChangeListener(ISelectionChangeListener list) {
		if (_listeners == null) {
			_listeners = new ArrayList<ISelectionChangeListener>();
		}
		_listeners.add(list);
	}
		
	public void fireSelectionChanged() {
		if (_listeners != null) {
			for (ISelectionChangeListener l : _listeners) {
				l.parentSelectionChanged();
			}
		}
	}

	public Map<String, String> getExtVales() {
		return _extVales;
	}

	public void setExtVales(Map<String, String> extVales) {
		this._extVales = extVales;
	}

	/**
	 * The scroll pane is built from getUI on the first call and reused afterwards, so a later
	 * getUI result is never wrapped.
	 */
	public JComponent getScrollableUI() {
		if (_sp == null) {
			_sp = new JScrollPane(getUI());
		}
		return _sp;
	}
	
	@Override
	public Component getScrollableLeftMargin() {
		return null;
	}
	
	public void replaceBindMap(Map<String, Object> bindMap){
		_bindMap=bindMap;
		_dirty=true;
	}
	
	/**
	 * Stops at the first key whose value differs and then copies the whole incoming map. For
	 * example, with {A=1} held, {A=1,B=2} differs at B, so both entries are stored and the display
	 * becomes dirty. If no key differs, nothing is copied and the flag is left alone.
	 */
	public void appendBindMap(Map<String, Object> bindMap){
		if(bindMap!=null) {
			if(_bindMap == null){
				_bindMap = new HashMap<String, Object>();
			}
			for (String key : bindMap.keySet()) {
				if((_bindMap!=null && !ModelUtil.areEqual(_bindMap.get(key),bindMap.get(key)))){
					_dirty=true;
					// no point processing all of them when we know that one has now made us dirty
					_bindMap.putAll(bindMap);
					break;
				}
			}
		}
	}	
	
	@Override
	public Map<String, Object> getBindMap() {
		// Starts from the query's bind values and lays the stored binds over them, so a stored
		// value wins on a shared key; this throws if no query has been set.
		Map<String, Object> binds = _query.getBindValues();
		if(_bindMap !=null){
			binds.putAll(_bindMap);
		}
		return binds;
	}
	
	/**
	 * Every bind becomes a Bind with no maximum length. A Datum keeps its string and takes its
	 * type from its class name; a BigDecimal becomes its double text, so 12.50 gives "12.5";
	 * anything else, null included, is typed CHAR.
	 */
	public Map<String,Bind> getFullValueBindMap(){
		Map<String,Bind> fullMap=new HashMap<String,Bind>();
		Map<String, Object> bindMap = getBindMap();
		for(String key:bindMap.keySet()){
			Object val=bindMap.get(key);
			String value=null;
			String type=null;
			String maxLen=null;
			if(val instanceof Datum){
				value=getStringFromOracleDatum((Datum)val);
				type=getTypeFromOracleDatum((Datum)val);
			} else if(val instanceof BigDecimal){
				value=Double.toString(((BigDecimal)val).doubleValue());
				type="CHAR";
			} else {
				if(val!=null){
					value=val.toString();
				}
				type="CHAR";
			}
			Bind b=new Bind(key, type, maxLen, value, null);
			fullMap.put(key,b);
		}
		return fullMap;
	}

	/**
	 * return a string from the Oracle Datum value
	 */
	private String getStringFromOracleDatum(Datum d) {
		// Returns null when the Datum cannot be converted, after logging the failure.
		String tdrop = null;
		try {
			tdrop = d.stringValue();
		} catch (SQLException e) {
			Logger logger = Logger.getLogger(QueryUtils.class.getClass()
					.getName());
			logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		return tdrop;
	}

	/**
	 * return the type from the Oracle Datum Value
	 */
	private String getTypeFromOracleDatum(Datum d) {
		String bind_type_class = null;
		// Class.toString gives text such as "class oracle.sql.NUMBER", and the part after the last
		// dot, upper-cased, yields NUMBER.
		String pkg = d.getClass().toString();
		String tmp_bind_type_class = pkg.substring(pkg.lastIndexOf(".") + 1)
				.toUpperCase();
		bind_type_class = tmp_bind_type_class;
		return bind_type_class;
	}	
	

	@Override
	public void refresh() {
		refresh(false);
	}
	
	@Override
	public void populateToolBar(Toolbar toolbar) {
	}
	
	@Override
	public boolean update(IdeAction action, Context arg1) {
		return false;
	}
	
	@Override
	public void setQuery(Query query) {
		_query=query;
	}
	
	@Override
	public Query getQuery(){
		return _query ;
	}
	
	@Override
	public void setConn(Connection conn) {
		// The current connection is resolved from the stored name, so the name changes only when
		// the new connection differs from it.
		Connection c = getConnection();
		if (!ModelUtil.areEqual(c,conn)){
			_connName=Connections.getInstance().getConnectionName(conn);
			_dirty = true;
		}
	}

	@Override
	public void setConnName(String connectionName) {
		if(!ModelUtil.areEqual(_connName,connectionName)){
			_connName=connectionName;
			_dirty = true;
		}
	}	

	public String getConnName() {
		return _connName;
	}
	/**
	 * Returns null when no name is stored or when the lookup throws.
	 */
	public Connection getConnection(){
		Connection conn=null;
		try {
			if(_connName!=null){
				conn = Connections.getInstance().getConnection(_connName);
			}
		} catch(Exception e){
			conn =null;
		}
		return conn;
	}
	
	@Override
	public Map<String, Object> getBinds(Point p) {
		return null;
	}
	
	public void setDirty(boolean dirty){
		_dirty=dirty;
	}		
	
	public boolean isDirty(){
		return _dirty;
	}	
	
	@Override
	public void close() {
		// The toolbar is disposed and emptied but the reference is kept.
		if (this._toolbar!=null) {
			this._toolbar.dispose();
			this._toolbar.removeAll();
		}
	}

	public void setType(String type) {
		this._type = type;
	}
	
	public String getType() {
		return _type;
	}

	public BasicEditorPane getCodeEditor() {
		return null;
	}
	
	@Override
	public void addTaskListener(IRaptorTaskListener listener) {
		// Only one task listener is kept, so a later call replaces the earlier one.
		_taskListener=listener;
	}
	
	@Override
	public void removeTaskListener(IRaptorTaskListener listener) {
	}
	
	@Override
	public boolean isUpdatable() {
		return false;
	}

	@Override
	public void setDisplayModel(DisplayModel displayModel) {
		this._displayModel = displayModel;
	}

	public DisplayModel getDisplayModel() {
		return _displayModel;
	}

	@Override
	public void setToolbar(Toolbar toolbar) {
		this._toolbar = toolbar;
	}

	public Toolbar getToolbar() {
		return _toolbar;
	}
	
	@Override
	public void setView(View v) {
		this._view = v;
	}
	
	@Override
	public View getView() {
		return _view;
	}
}
