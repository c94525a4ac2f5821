/*
 * Holds the working set of objects for an extract or export of database metadata and/or data, with
 * the source and destination connections, DDL and data format settings, and per-object selection
 * flags. Constructors either wrap a single query result grid or preselect database objects, and
 * the setSelectExtract methods later replace the user's choices. Every query and summary method
 * reads the shared ExtractObject list. getList and its overloads filter that list by flags, and
 * getCreateProcessList orders the result by the DDL types of a process. The getSummary methods
 * turn the current state into a Swing tree for display. Reconciliation against source or
 * destination is delegated to an ExtractReconciler bound to this model.
 */
package oracle.dbtools.raptor.extract.models;

import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.ExtractResources;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.db.DBException;
import oracle.javatools.icons.OracleIcons;

public class ExtractListModel {
	
	/**
	 * Process kinds passed to getList(int); they occupy 0 to 10, so they never collide with the
	 * OPT_ criteria values starting at 100.
	 */
	public static final int TYPE_ALL_OBJECTS = 0;
	public static final int TYPE_CREATE = 1;
	public static final int TYPE_CREATE_PRE_DATA = 2;
	public static final int TYPE_CREATE_POST_DATA = 3;
	public static final int TYPE_DROP = 4;
	public static final int TYPE_TRUNCATE = 5;
	public static final int TYPE_ENABLE_CONSTRAINTS = 6;
	public static final int TYPE_DISABLE_CONSTRAINTS = 7;
	public static final int TYPE_DATA = 8;
	public static final int TYPE_PRE_SCRIPT = 9;
	public static final int TYPE_POST_SCRIPT = 10;

	/**
	 * Filter criteria for getList(list, criteria) and flag options for getOrAddExtractObject(dbo,
	 * options); each selects one boolean flag of an ExtractObject.
	 */
	public static final int OPT_EXTRACT_METADATA = 100;
	public static final int OPT_EXTRACT_DATA = 101;
	public static final int OPT_DATA_OBJECT = 102;
	public static final int OPT_EXISTS_SOURCE = 103;
	public static final int OPT_EXISTS_DEST = 104;
	public static final int OPT_EXISTS_SOURCE_ONLY = 105;
	public static final int OPT_EXISTS_DEST_ONLY = 106;
	public static final int OPT_PRESELECTED = 107;
	public static final int OPT_SELECTED_META = 108;
	public static final int OPT_SELECTED_DATA = 109;

	public final static String KEY_EXTRACT_LIST_MODEL = "EXTRACT_LIST_MODEL";
	
	/**
	 * Central list that every filter, lookup and summary method reads; objects are appended by the
	 * addExtractObject methods and removed only by cleanupExtractObjects or replaced wholesale by
	 * setSelectedExtractObjects.
	 */
	private ArrayList<ExtractObject> _EOList;
	private String _sourceConnName;	
	private String _destConnName;
	private Connection _sourceConn;
	private Connection _destConn;	
	/**
	 * Cached user name for the source connection; an empty string means it has not been looked up
	 * yet, and setSourceConnectionProperties resets it to empty.
	 */
	private String _sourceConnUser;
	private String _destConnUser;
	private ArrayList<String> _schemaList;
	private String[] _tablespaces;
	private DDLTypes _ddlTypes;
	private DDLFormat _ddlFormat;
	private ExtractDataFormat _dataFormat;
	/**
	 * Holds DBO or QUERY; the no-argument constructor stores TYPE_ALL_OBJECTS, which is also 0, so
	 * such a model reports isTypeDBO as true.
	 */
	private int _dataObjectType;
	private boolean _isDDLEnabled;
	private boolean _isDataEnabled;
	
	private final static int DBO = 0;
	private final static int QUERY = 1;
	
	private boolean _isSourceConnOracle;
	private boolean _isSourceConnTimesTen;
	private boolean _isDestConnOracle;
	private boolean _isDestConnTimesTen;
	private boolean _isAllowLobs;
	private boolean _isPreSelected;
	private boolean _isPreSelectedDataExtractable;
	private boolean _isSelectedData;
	private boolean _isSelectedMetaData;
	private String _globalWhere;
	/**
	 * Free-form name/value store exposed through setProperty, getPropertyValue and
	 * getPropertyKeySet.
	 */
	private HashMap<String, Object> _extendedProperties;
	private ExtractReconciler _listReconciler;
	
	public ExtractListModel() {
		_EOList = new ArrayList<ExtractObject>();		
		_schemaList = new ArrayList<String>();
		_isDDLEnabled = false;
		_isDataEnabled = false;
		_sourceConnName  = "";
		_destConnName = "";
		_isSourceConnOracle  = true;
		_isSourceConnTimesTen  = false;
		_isDestConnOracle  = true;
		_isDestConnTimesTen  = false;
		_isAllowLobs = true;
		_globalWhere = "";
		_isPreSelected = false;
		_isPreSelectedDataExtractable = false;
		_isSelectedData = false;
		_isSelectedMetaData = false;
		_extendedProperties = new HashMap<String, Object>();
		_dataObjectType = TYPE_ALL_OBJECTS;
		// The reconciler receives this model, so it must be created after the list and flags above
		// are initialised.
		_listReconciler = new ExtractReconciler(this);
	}	
	
	// Data Only
	public ExtractListModel(JTable queryResult) {
		// The table's model must be an IResultSetTableModel; its connection name becomes the
		// source connection.
		this(queryResult, ((IResultSetTableModel)queryResult.getModel()).getConnectionName());
	}
	
	// Data Only
	public ExtractListModel(JTable queryResult, String connName) {
		this();
		// Marks the model as query based, so isTypeQuery returns true and no database objects are
		// preselected.
		_dataObjectType = QUERY;
		setSourceConnectionProperties(connName);
		// The only entry is one ExtractObject built around the grid itself.
		_EOList.add(new ExtractObject(queryResult, this));
	}
	
	// Meta and/or Data
	public ExtractListModel(DBObject dbo) {
		this();
		initForDBObjects(dbo);
	}
	
	// Meta and/or Data
	public ExtractListModel(List<DBObject> dbo) {
		this();
		initForDBObjects(dbo);
	}
	
	// Meta and/or Data
	public ExtractListModel(DBObject[] dbo) {
		this();
		initForDBObjects(dbo);
	}

	public String getSourceConnName() {
		return _sourceConnName;
	}
	
	public void setSourceConnName(String connName) {
		setSourceConnectionProperties(connName);
	}
	
	public Connection getSourceConn() {
		return _sourceConn;
	}
	
	public String getSourceConnUser() {
		// Looks the user up only while the cache is empty, so a failed lookup that returned an
		// empty string is retried on the next call.
		if (_sourceConnUser.length() == 0)
			_sourceConnUser = getConnectionUser(_sourceConn);
		return _sourceConnUser;
	}
	
	public String getDestConnName() {
		return _destConnName;
	}
	
	public void setDestConnName(String connName) {
		_destConnName = connName;
		setDestConnectionProperties(connName);
	}
	
	public Connection getDestConn() {
		return _destConn;
	}
	
	public String getDestConnUser() {
		if (_destConnUser.length() == 0)
			_destConnUser = getConnectionUser(_destConn);
		return _destConnUser;
	}
	
	public String[] getSchemas() {		
		// toArray fills the presized array, so the result has exactly one slot per stored schema.
		String[] schemas = new String [_schemaList.size()];
		schemas = _schemaList.toArray(schemas);
		return schemas;
	}
	
	public void setSchemas(String[] schemas) {
		_schemaList.clear();
		for (String s:schemas)
			_schemaList.add(s);
	}
	
	/**
	 * Rebuilds the schema list from the objects, keeping each schema name once in the order first
	 * seen; e.g. objects in HR, SCOTT, HR give [HR, SCOTT].
	 */
	public void setSchemas() {
		_schemaList.clear();
		for (ExtractObject eo:_EOList) {
			if (_schemaList.indexOf(eo.getDBObject().getSchemaName()) == -1)
				_schemaList.add(eo.getDBObject().getSchemaName());
		}
	}
		
	public String[] getTablespaces() {		
		return _tablespaces;
	}
	
	public void setTablespaces(String[] tablespaces) {		
		_tablespaces = tablespaces;
	}

	public DDLTypes getDDLTypes() {
		if (_ddlTypes == null)
			_ddlTypes = new DDLTypes();
		return _ddlTypes;
	}
	
	public void setDDLTypes(DDLTypes ddlTypes) {
		_ddlTypes = ddlTypes;
	}
	
	/**
	 * Turning DDL on creates a format with extraction enabled only when none exists; turning it
	 * off keeps any existing format object.
	 */
	public void isDDLEnabled(boolean isDDLEnabled) {
		_isDDLEnabled = isDDLEnabled;
		if (_isDDLEnabled) {
			if (_ddlFormat == null) {
				_ddlFormat = new DDLFormat();
				_ddlFormat.isExtractEnabled(true);
			}
		}
	}
	
	public boolean isDDLEnabled() {
		return _isDDLEnabled;
	}
	
	public void isDataEnabled(boolean isExportEnabled) {
		_isDataEnabled = isExportEnabled;
		if (_isDataEnabled) {
			if (_dataFormat == null) {
				// The default data format is an export-wizard INSERT format.
				_dataFormat = new ExtractDataFormat(BaseDataFormat.EXPORT_WIZARD, BaseDataFormat.INSERT);
				_dataFormat.isExportEnabled(isExportEnabled);						
			} 
		}			
	}
	
	public boolean isDataEnabled() {
		return _isDataEnabled;
	}
	
	public DDLFormat getDDLFormat() {
		// Lazily creates the format when DDL is enabled; when disabled this returns whatever
		// format was set before, possibly null.
		if (_isDDLEnabled) {
			if (_ddlFormat == null)
				isDDLEnabled(true);
		}
		return _ddlFormat;
	}

	public void setDDLFormat(DDLFormat format) {
		_ddlFormat = format;
		// The format must be non-null; the enabled flag is taken from the format rather than kept
		// separately.
		_isDDLEnabled = _ddlFormat.isExtractEnabled();
	}
	
	public ExtractDataFormat getDataFormat() {		
		if (_isDataEnabled) {
			if (_dataFormat == null)
				isDataEnabled(true);
		}
		return _dataFormat;
	}
	
	public void setDataFormat(ExtractDataFormat format) {
		_dataFormat = format;		
		// As with setDDLFormat, the enabled flag follows the supplied format, which must be
		// non-null.
		_isDataEnabled = _dataFormat.isExportEnabled();
	}

	public void startProcess() {		
		// Reconciles types and objects against the source side; reconcileDestFull does the same
		// against the destination.
		_listReconciler.reconcileTypesAndObjects(OPT_EXISTS_SOURCE);
	}
	
	public void startProcessReconcileObjects() {		
		_listReconciler.reconcileObjects(OPT_EXISTS_SOURCE);
	}
	
	public void reconcileDestFromSource() {
		_listReconciler.reconcileDestFromSource();
	}
	
	public void reconcileDestFull() {
		_listReconciler.reconcileTypesAndObjects(OPT_EXISTS_DEST);
	}
	
	public ArrayList<ExtractObject> getList(int type) {
		// Process kinds other than ALL_OBJECTS, DATA and the script kinds go through
		// getCreateProcessList, which also orders the objects by the DDL types of that process;
		// unknown kinds return null.
		switch (type) {
		case TYPE_ALL_OBJECTS: 
			return _EOList;			
			
		case TYPE_CREATE:
			return getCreateProcessList(type, new int [] {ExtractListModel.OPT_EXTRACT_METADATA});
				
		case TYPE_CREATE_PRE_DATA:
			return getCreateProcessList(type, new int [] {ExtractListModel.OPT_EXTRACT_METADATA});
			
		case TYPE_CREATE_POST_DATA:
			return getCreateProcessList(type, new int [] {ExtractListModel.OPT_EXTRACT_METADATA});
		
		case TYPE_DROP:
			return getCreateProcessList(type, new int [] {ExtractListModel.OPT_EXTRACT_METADATA});
			
		case TYPE_TRUNCATE:
			// Truncation applies to objects whose data is extracted, not their metadata.
			return getCreateProcessList(type, new int [] {ExtractListModel.OPT_EXTRACT_DATA});
			
		case TYPE_ENABLE_CONSTRAINTS:
			return getCreateProcessList(type, new int [] {ExtractListModel.OPT_EXTRACT_METADATA});
			
		case TYPE_DISABLE_CONSTRAINTS:
			return getCreateProcessList(type, new int [] {ExtractListModel.OPT_EXTRACT_METADATA});
			
		case TYPE_DATA:
			// Data extraction is a plain flag filter over all objects with no type ordering.
			return getList(TYPE_ALL_OBJECTS, new int [] {ExtractListModel.OPT_EXTRACT_DATA});
		
		case TYPE_PRE_SCRIPT:
		case TYPE_POST_SCRIPT:
			// Pre and post scripts are picked by the ExtractObject type codes 2 and 3, in list
			// order.
			ArrayList<ExtractObject> list = new ArrayList<ExtractObject>();
			// ExtractObject type 2 is a pre script, 3 a post script
			int objectType = (type == TYPE_PRE_SCRIPT) ? 2 : 3;
			for (ExtractObject eo:_EOList)
				if (eo.getType() == objectType) {
					list.add(eo);
				}
			return list;
			
		default:
			return null;
		}
	}
	
	public ArrayList<ExtractObject> getList(int type, int[] criteria) {
		return getList(getList(type), criteria);
	}
	
	/**
	 * Criteria are combined with OR: an object is kept if any criterion matches, and the contains
	 * checks keep each object once in its original order. For example {OPT_EXISTS_SOURCE,
	 * OPT_EXISTS_DEST} adds an object present on both sides only once; unknown criteria values
	 * match nothing.
	 */
	public ArrayList<ExtractObject> getList(List<ExtractObject> list,
			int[] criteria) {
		ArrayList<ExtractObject> helperList = new ArrayList<ExtractObject>();
		for (ExtractObject eo: list) {						
			for (int crit: criteria) {
				switch (crit) {
				case OPT_EXTRACT_METADATA:
					if (eo.isExtractMetaData() && !helperList.contains(eo))
							helperList.add(eo);	
					break;
				case OPT_EXTRACT_DATA:
					if (eo.isExtractData() && !helperList.contains(eo))
							helperList.add(eo);
					break;
				case OPT_DATA_OBJECT:
					if (eo.isDataObject() && !helperList.contains(eo))
							helperList.add(eo);	
					break;
				case OPT_EXISTS_SOURCE:
					if (eo.isExistsSource() && !helperList.contains(eo))
							helperList.add(eo);
					break;
				case OPT_EXISTS_DEST:
					if (eo.isExistsDest() && !helperList.contains(eo))
							helperList.add(eo);
					break;
				case OPT_EXISTS_SOURCE_ONLY:
					// The _ONLY criteria match objects present on exactly one side.
					if (eo.isExistsSource() && !eo.isExistsDest() && !helperList.contains(eo))
							helperList.add(eo);
					break;
				case OPT_EXISTS_DEST_ONLY:
					if (eo.isExistsDest() && !eo.isExistsSource() && !helperList.contains(eo))
							helperList.add(eo);					
					break;
				case OPT_PRESELECTED:					
					if (eo.isPreSelected() && !helperList.contains(eo))
							helperList.add(eo);
					break;
				case OPT_SELECTED_META:
					if (eo.isSelectedMetaData() && !helperList.contains(eo))
							helperList.add(eo);
					break;
				case OPT_SELECTED_DATA:					
					if (eo.isSelectedData() && !helperList.contains(eo))
						helperList.add(eo);
					break;
				}
			}
		}
		
		return helperList;
	}
	
	/**
	 * Narrows the filtered list to objects whose DBObject type equals objectType exactly, then
	 * applies the same criteria again to the narrowed list.
	 */
	public List<ExtractObject> getList(int type, int[] criteria, String objectType) {
		List<ExtractObject> sList = getList(type, criteria);
		List<ExtractObject> list = new ArrayList<ExtractObject>();
		for(ExtractObject eo: sList) {
			DBObject dbo = eo.getDBObject();
			if (dbo.getObjectType().equals(objectType))
				list.add(eo);
		}
		
		list = getList(list, criteria);		
		return  list;
	}
	
	/**
	 * Only database-object entries (type 0) with a non-null URL are considered; the type is taken
	 * from the URL's base type, not from the DBObject. A null or empty input yields an empty list.
	 */
	public List<ExtractObject> getListForType(ArrayList<ExtractObject> list, 
			String objectType) {
		List<ExtractObject> helperList = new ArrayList<ExtractObject>();		
		if (list == null || list.size() < 1)
			return helperList;
		
		for(ExtractObject eo: list) {
			// ExtractObject type 0 is a database object
			if (eo.getType() == 0) {
				URL url = eo.getDBObject().getURL();
				if (url != null) {
					String typeName = DBURLFormatHelper.getBaseType(url);
					if (typeName.equals(objectType))
						helperList.add(eo);
				}
			}	
		}
		return helperList;
	}
	
	public List<URL> getListURLs(int type) {
		return getListURL(getList(type));
	}

	public List<URL> getListURLs(int type, int[] criteria) {
		return getListURL(getList(type, criteria));
	}
	
	/**
	 * Keeps the URLs whose base type equals objectType, skipping null entries; isExistsForType
	 * answers the same question but stops at the first match.
	 */
	public List<URL> getURLListForType(ArrayList<URL> list, String objectType) {
		List<URL> helperList = new ArrayList<URL>();		
		for(URL url: list) {
			if (url != null) {
				String typeName = DBURLFormatHelper.getBaseType(url);
				if (typeName.equals(objectType))
					helperList.add(url);
			}
		}
		return helperList;
	}
	
	public boolean isExistsForType(ArrayList<URL> list, 
			String objectType) {
		for(URL url: list) {
			if (url != null) {
				String typeName = DBURLFormatHelper.getBaseType(url);
				if (typeName.equals(objectType))
					return true;
			}
		}
		return false;
	}	
	
	public void setSelectedExtractObjects(ArrayList<ExtractObject> list) {
		// Replaces the list reference itself, so later changes to the caller's list affect this
		// model.
		_EOList = list;		
	}

	
	public void setSelectExtractData(List<ExtractObject> list) {
		
		// All data flags are cleared first, so the call replaces the data selection; metadata
		// flags stay as they were.
		clearSelectExtractData();
		if (list == null)
			return;
		
		for (ExtractObject exObj:list) {
			// Objects are matched by URL, so an entry already present is reused rather than
			// duplicated.
			ExtractObject eo = getOrAddExtractObject(exObj.getUrl());
			eo.isExistsSource(true);
			eo.isDataObject(true);			
			eo.isSelectedData(true);
			eo.isExtractData(true);
			_isSelectedData = true;
		}
		
		// Removes entries that are left with no metadata, data or preselected flag, such as
		// objects whose data selection was just cleared.
		cleanupExtractObjects();
	}

	public void clearSelectExtractData() {		
		for (ExtractObject eo:_EOList) {
			eo.isSelectedData(false);
			eo.isExtractData(false);
		}
		_isSelectedData = false;
	}	

	public void setSelectExtractMetaData (List<URL> selected) {
		// Mirrors setSelectExtractData for metadata: clear, mark each URL as existing in the
		// source and selected, then prune.
		clearSelectExtractMetaData();
		if (selected == null)
			return;
		
		for (URL url:selected) {
			ExtractObject eo = getOrAddExtractObject(url);
			eo.isExistsSource(true);
			eo.isSelectedMetaData(true);
			eo.isExtractMetaData(true);
			_isSelectedMetaData = true;
		}		
		
		cleanupExtractObjects();
	}

	public void clearSelectExtractMetaData() {		
		for (ExtractObject eo:_EOList) {
			eo.isSelectedMetaData(false);
			eo.isExtractMetaData(false);
		}
		_isSelectedMetaData = false;
	}	


	public void setSelectExtractBoth(List<URL> selected) {

		// Both selections are replaced; every URL gets metadata flags, and data flags are added
		// only for tables, views and materialized views.
		clearSelectExtractBoth();		
		if (selected == null)
			return;
		
		for (URL url:selected) {			
			ExtractObject eo = getOrAddExtractObject(url);
			eo.isExistsSource(true);
			eo.isSelectedMetaData(true);
	        eo.isExtractMetaData(true);
	        _isSelectedMetaData = true;
	        if (isDataObject(eo.getDBObject())) {
	        	eo.isSelectedData(true);
		        eo.isExtractData(true);		        
				_isSelectedData = true;
		    } 		
		}		
		
		cleanupExtractObjects();
	}

	public void clearSelectExtractBoth() {		
		// The model-level selection flags are reset inside the loop, so they change only when the
		// list has at least one entry.
		for (ExtractObject eo:_EOList) {
			eo.isSelectedMetaData(false);
			eo.isSelectedData(false);
			eo.isExtractData(false);
			eo.isExtractMetaData(false);
			_isSelectedData = false;
			_isSelectedMetaData = false;
		}
	}
	
	/** Remove any array elements that are not selected
	 *      for meta data, data or preselected
	 */
	private void cleanupExtractObjects() {
		// Iterate backwards by index so elements can be removed
		//      while looping
		ExtractObject ex = null;
		// Walking from the last index down means a removal never shifts an element that has not
		// been visited yet.
		for ( int i = _EOList.size()-1; i >= 0; i-- ) {
			ex = _EOList.get( i );
			// The non-short-circuit & evaluates all three flags; an entry survives if any one of
			// them is set.
			if (!ex.isSelectedMetaData() & !ex.isSelectedData() & !ex.isPreSelected()) {
				_EOList.remove(ex); 
			}
		}
	}
	
	public ExtractObject getExtractObject(URL url) {
		for (ExtractObject eo:_EOList) {
			// Compares from the given URL side, so the url argument must be non-null while entries
			// may have a null URL.
			if (url.equals(eo.getUrl()))
				return eo;
		}
		return null;
	}
	
	/**
	 * Returns the first entry whose ExtractObject type code matches, e.g. 2 for a pre script.
	 */
	public ExtractObject getExtractObject(int type) {
		for (ExtractObject eo:_EOList) {
			if (type == eo.getType())
				return eo;
		}
		return null;
	}
	
	public ExtractObject getExtractObject(DBObject dbo) {
		URL url = dbo.getURL();
		for (ExtractObject eo:_EOList) {
			if (url.equals(eo.getUrl()))
				return eo;
		}
		return null;
	}
	
	/**
	 * Returns the first entry that is either flagged as a data object or is a query result, or
	 * null if none is.
	 */
	public ExtractObject getFirstDataObject() {
		for (ExtractObject eo:_EOList) {
			// ExtractObject type 1 is a query result
			if (eo.isDataObject() || eo.getType() == 1)
				return eo;
		}		
		return null;
	}
	
	public DBObject getDBObject(URL url) {
		if (_EOList != null) {
			for(ExtractObject eo:_EOList) {
				DBObject dbo = eo.getDBObject();
				if (dbo.getURL().equals(url))
					return dbo;
			}
		}
		return null;
	}	

	public String getGlobalWhere() {
		return _globalWhere;
	}
	
	public void setGlobalWhere(String globalWhere) {
		// A predicate beginning with "where" has that keyword stripped. For example " WHERE a=1"
		// trims to "WHERE a=1", the index is 0, and substring(6) leaves "a=1". Input where "where"
		// appears later or not at all (index -1) is stored unchanged, untrimmed.
		int index = globalWhere.trim().toLowerCase().indexOf("where");
		if (index != 0) {
			_globalWhere = globalWhere;
		} else {
			_globalWhere = globalWhere.trim().substring(index + 6);
		}
	}
	
	public Object getPropertyValue(String property) {
		return _extendedProperties.get(property);
	}
	
	public void setProperty(String property, Object value) {
		_extendedProperties.put(property, value);
	}
	
	public Set<String> getPropertyKeySet() {
		return _extendedProperties.keySet();
	}

	public DefaultTreeModel getSummaryTreeModel(String title) {
		// The connections node and the metadata node are always added; the DDL format and data
		// nodes appear only when their extraction is enabled.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(title);
		
		root.add(getConnectionsNode());		
		if (isDDLEnabled())
			root.add(getDDLFormatNode());		
		root.add(getMetaNode());
		if (isDataEnabled())
			root.add(getDataNode());
		
		return new DefaultTreeModel(root);		
	}
		
	public DefaultMutableTreeNode getConnectionsNode() {
		DefaultMutableTreeNode connectionsNode = 
			new DefaultMutableTreeNode(ExtractResources.getString("CONNECTIONS"));
				
		if (_sourceConn != null) {
			JLabel connectionLabel = new JLabel();
			String sdisplayName;	
			
			// The label shows the display name of the connection found for the connection object,
			// not the stored source name.
			sdisplayName = Connections.getDisplayName(Connections.getInstance().getConnectionName(_sourceConn));						
			connectionLabel.setText(ExtractResources.getString("SOURCE") + ": " + sdisplayName);
			connectionLabel.setIcon(ExtractResources.getIcon("CONNECTION_ICON"));
			connectionsNode.add(new DefaultMutableTreeNode(connectionLabel));
		}

		if (_destConn != null) {
			JLabel connectionLabel = new JLabel();
			String sdisplayName;		
			
			sdisplayName = Connections.getDisplayName(Connections.getInstance().getConnectionName(_destConn));
			connectionLabel.setText(ExtractResources.getString("DEST") + ": " + sdisplayName);
			connectionLabel.setIcon(ExtractResources.getIcon("CONNECTION_ICON"));
			connectionsNode.add(new DefaultMutableTreeNode(connectionLabel));			
		}

		return connectionsNode;
	}	
	
	public DefaultMutableTreeNode getDDLFormatNode() {
		// Uses getDDLFormat, so a format is created lazily when DDL is enabled.
		return getDDLFormat().getSummaryNode();		
	}
	
	public DefaultMutableTreeNode getSummaryGlobalWhere() {	
		return new DefaultMutableTreeNode(ExtractResources.getString("EO_PRED_GLOBAL_WHERE") +
				" " + _globalWhere);
	}
	
	public DefaultMutableTreeNode getMetaNode() {
		DefaultMutableTreeNode metaNode = new DefaultMutableTreeNode(ExtractResources.getString("DDL_OBJECTS"));
		// One folder node per DDL type in the order DDLTypes lists them, each filled by
		// getSummaryMetaObjectByType.
		for (String type: getDDLTypes().getTypeList()) {
			DefaultMutableTreeNode typeNode = new DefaultMutableTreeNode(DDLTypes.getFolderLabel(type));
			for (JLabel node: getSummaryMetaObjectByType(type)) {
				typeNode.add(new DefaultMutableTreeNode(node));
			}
			metaNode.add(typeNode);
		} 		
		return metaNode;
	}

	public DefaultMutableTreeNode getDataFormatNode() {
		return getDataFormat().getSummaryNode(this);		
	}
	
	public DefaultMutableTreeNode getDataNode() {
		DefaultMutableTreeNode dataNode = new DefaultMutableTreeNode(ExtractResources.getString("DATA_OBJECTS"));
		// The data summary uses the type list for data rather than the full DDL type list.
		for (String type: getDDLTypes().getTypeListForData()) {
			DefaultMutableTreeNode typeNode = new DefaultMutableTreeNode(DDLTypes.getFolderLabel(type));
			for (DefaultMutableTreeNode node: getSummaryDataNodeByType(type)) {
				typeNode.add(node);
			}
			dataNode.add(typeNode);
		} 		
		return dataNode;
	}
	
	public ArrayList<JLabel> getSummaryMetaObjectByType(String type) {
		ArrayList<JLabel> helperList = new ArrayList<JLabel>();
		// The table list below is taken from all objects, not only selected ones, and decides how
		// unselected dependent types are shown.
		List<ExtractObject> list = getList(TYPE_ALL_OBJECTS, new int [] {ExtractListModel.OPT_SELECTED_META});
		
		// secondary types are listed per table when tables are present
		ArrayList<ExtractObject> tableList = (ArrayList<ExtractObject>) getListForType(getList(TYPE_ALL_OBJECTS), "TABLE");
		
		list = getListForType((ArrayList<ExtractObject>) list, type);
		// With no selected object of this type: if the model has no tables the type is summarised
		// as "All <type>". Otherwise constraints, referential constraints, indexes and triggers
		// get one label per table, and any other type still gets the "All" label.
		if (list.size() < 1) {
			if (tableList.isEmpty())
				helperList.add(getAllObjectsLabel(type));
			else {
				// The type is compared by reference, so only string instances identical to these
				// literals take this branch.
				if (type == "CONSTRAINT" || type == "REFCONSTRAINT" || type == "INDEX" || type == "TRIGGER") {  
					for(ExtractObject extract: tableList) {
						String conn = extract.getSourceConnName();
						DBObject dbo = getDBObject(extract.getUrl());			
						// Builds a navigator URL for the given type under the table's schema and
						// connection, then appends the table name so the label reads as this type
						// for that table.
						URL newUrl = DBURLFormatHelper.getURL("sqldev.nav", conn, null, dbo.getSchemaName(), type);
						newUrl = DBURLFormatHelper.getURL(newUrl, dbo.getObjectName());					    
						DBObject newObject = new DBObject(newUrl);
						JLabel label = new JLabel();
						label.setIcon(DBURLFormatHelper.getIcon(newObject.getURL()));
						label.setText(ExtractResources.format("FOR", DDLTypes.getFolderName(type), newObject.getObjectName()));
						helperList.add(label);
					}
				}
				else
					helperList.add(getAllObjectsLabel(type));
			}				
		}
		else {
			// When selected objects of the type exist, each contributes its own label.
			for (ExtractObject node: list) {
				helperList.add(node.getLabel());
			}
		}
		return helperList;
	}
	
	public ArrayList<DefaultMutableTreeNode> getSummaryDataNodeByType(String type) {
		ArrayList<DefaultMutableTreeNode> helperList = new ArrayList<DefaultMutableTreeNode>();
		List<ExtractObject> list = getList(TYPE_ALL_OBJECTS, new int [] {ExtractListModel.OPT_SELECTED_DATA});		
		list = (ArrayList<ExtractObject>) getListForType((ArrayList<ExtractObject>) list, type);
		// With no selected data object of this type the folder shows a single "All <type>" node.
		if (list.size() < 1) {
			helperList.add(new DefaultMutableTreeNode(getAllObjectsLabel(type)));
		}
		else {
			for (ExtractObject node: list) {
				DefaultMutableTreeNode objectNode = new DefaultMutableTreeNode(node.getLabel());
				// A non-empty per-object where clause is shown as a child node beneath the object.
				if (node.getWhere().length() > 0)
				objectNode.add(new DefaultMutableTreeNode(ExtractResources.getString("EO_PRED_OBJ_WHERE") + " " + node.getWhere()));
				helperList.add(objectNode);
			}
		}
		return helperList;
	}
	
	/**
	 * Shows the label with a check icon when true and a delete icon when false.
	 */
	public static DefaultMutableTreeNode getSummaryBooleanItem(String label, boolean isTrue) {		
		JLabel item = new JLabel();
		item.setText(label);
		if (isTrue)
			item.setIcon(OracleIcons.getIcon("check.png"));
		else 
			item.setIcon(OracleIcons.getIcon("delete.png"));
		return new DefaultMutableTreeNode(item);
	}
	
	private JLabel getAllObjectsLabel(String type) {
		JLabel all = new JLabel();
		all.setText(ExtractResources.getString("ALL") + " " + 
				DDLTypes.getFolderName(type));
		return all;
	}

	public static DefaultMutableTreeNode getSummaryLabelItem(String label, Icon icon, String value) {		
		JLabel item = new JLabel();
		item.setText(label + ": " + value);
		item.setIcon(icon);
		return new DefaultMutableTreeNode(item);
	}
	
	public static DefaultMutableTreeNode getSummaryLabelItem(String label, String value) {
		return getSummaryLabelItem(label, OracleIcons.getIcon("attribute.png"), value);
	}
	public void finish() {		
	}	
	
	public boolean isTypeDBO() {
		return (_dataObjectType == DBO);
	}
	
	public boolean isTypeQuery() {
		return (_dataObjectType == QUERY);
	}

	public boolean isAllowLobs() {		
		return _isAllowLobs;
	}
	
	/**
	 * Changing the LOB setting marks every object's data as unprepared so it is prepared again
	 * under the new setting; setting the same value keeps the prepared state.
	 */
	public void isAllowLobs(boolean allow) {
		// Already set same value - do nothing
		if (_isAllowLobs == allow)
			return;

		// mark the data of every ExtractObject as unprepared
		for (ExtractObject eo:_EOList) 
			eo.isDataPrepared(false);	
		
		_isAllowLobs = allow;
	}
	
	public boolean isPreSelected() {
		return _isPreSelected;
	}
	
	public boolean isPreSelectedDataExtractable() {
		return _isPreSelectedDataExtractable;
	}	
	
	public boolean isSelectedMetaData() {
		return _isSelectedMetaData;
	}
	
	public boolean isSelectedData() {
		return _isSelectedData;
	}
	
	public boolean isSourceConnOracle() {
		return _isSourceConnOracle;
	}
	
	public boolean isSourceConnTimesTen() {
		return _isSourceConnTimesTen;
	}
	
	private void setSourceConnectionProperties(String name) {
		_sourceConnName = name;
    	try {
			// If the lookup throws, the exception is logged and _sourceConn keeps its previous
			// value, while the name and flags below are still updated.
			_sourceConn = Connections.getInstance().getConnection(_sourceConnName);
		} catch (DBException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		}
    	// Clearing the cached user forces getSourceConnUser to look it up for the new connection.
    	_sourceConnUser = "";
		_isSourceConnOracle = Connections.getInstance().isOracle(_sourceConnName);
		_isSourceConnTimesTen = Connections.getInstance().isTimesTen(_sourceConnName);		
	}
	
	/**
	 * Reads the user name from the connection metadata while holding the Connections lock. Unlock
	 * runs only if the lock was obtained. A null connection, a failed lock or any exception gives
	 * an empty string.
	 */
	public String getConnectionUser(Connection conn) {
		boolean locked = false;
		String connUser = "";
    	try {
    		if (conn != null) {
    			locked = Connections.getInstance().lock(conn, true);
    			if (locked)
    				connUser = conn.getMetaData().getUserName();
    		}
		} catch (Exception e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		} finally {
			if (conn != null && locked)
				Connections.getInstance().unlock(conn);
		}
		return connUser;
	}
	
	private void setDestConnectionProperties(String name) {
		_destConnName = name;
		_destConnUser = "";
    	try {
			// Like the source case, a DBException is logged and the previous destination
			// connection is kept.
			_destConn = Connections.getInstance().getConnection(_destConnName);
		} catch (DBException e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		}
    	_destConnUser = "";
		_isDestConnOracle = Connections.getInstance().isOracle(_destConnName);
		_isDestConnTimesTen = Connections.getInstance().isTimesTen(_destConnName);
	}
		
	/**
	 * First keeps objects matching any of exTypes, then orders them for the process type.
	 */
	public ArrayList<ExtractObject> getCreateProcessList(int processType, int[] exTypes) {		
					
		// Get the right list for the exTypes 
		ArrayList<ExtractObject> list = getList(TYPE_ALL_OBJECTS, exTypes);

		return getCreateProcessList(list, processType);
	}
	
	/**
	 * Objects are grouped in the order of the DDL type list for the process, each group in list
	 * order. For example a type list [TABLE, INDEX] yields all tables and then all indexes.
	 * Objects whose type is absent from the list are dropped. Reads _ddlTypes directly, so the DDL
	 * types must already be set or created through getDDLTypes.
	 */
	public ArrayList<ExtractObject> getCreateProcessList(ArrayList<ExtractObject> newList, int processType) {
		// Get the list of relevant object types for the process
		ArrayList<ExtractObject> readyList = new ArrayList<ExtractObject>();
		List<String> typeList = _ddlTypes.getTypes(processType);
		
		// collect the objects of each type in the order of the type list
		for (String type: typeList) {
			ArrayList<ExtractObject> helperList = (ArrayList<ExtractObject>) getListForType(newList, type);						
			for (ExtractObject eo:helperList) {			
				readyList.add(eo);						
			}			
		}

		return readyList;
	}	
	
	/**
	 * Null or empty input yields an empty list; otherwise one URL per object in the same order.
	 */
	private ArrayList<URL> getListURL(List<ExtractObject> newList) {
		ArrayList<URL> urlList = new ArrayList<URL>();
		if (newList == null || newList.isEmpty())
			return urlList;
		for (ExtractObject eo:newList)
			urlList.add(eo.getDBObject().getURL());
		return urlList;
	}
	
	private void initForDBObjects(DBObject dbo) {
		initForDBObjects();
		setSourceConnectionProperties(dbo.getConnectionName());		
		addExtractObjectPreSelected(dbo);						
	}

	private void initForDBObjects(DBObject[] dbo) {
		initForDBObjects();
		// The array must be non-empty; its first element supplies the source connection used for
		// all objects.
		setSourceConnectionProperties(dbo[0].getConnectionName());
		for (DBObject dbObject:dbo) 
			addExtractObjectPreSelected(dbObject);
	}

	private void initForDBObjects(List<DBObject> dbo) {
		initForDBObjects();
		// Same as the array form: the first list element sets the source connection.
		setSourceConnectionProperties(dbo.get(0).getConnectionName());
		for (DBObject dbObject:dbo) 
			addExtractObjectPreSelected(dbObject);
	}

	private void initForDBObjects() {
		// Object-based models start in preselected mode with the DBO data object type.
		_dataObjectType = DBO;
		_isPreSelected = true;					
	}
	
	/**
	 * Only the five listed options are applied, and only by setting flags to true; other option
	 * values are ignored and no flag is ever cleared here.
	 */
	public ExtractObject getOrAddExtractObject(DBObject dbo, int[] optionList) {
		ExtractObject eo = getOrAddExtractObject(dbo);
		for (int option: optionList) {
			switch (option) {
			case OPT_EXTRACT_METADATA:
				eo.isExtractMetaData(true);		
				break;
			case OPT_EXISTS_DEST:
				eo.isExistsDest(true);		
				break;
			case OPT_EXISTS_SOURCE:
				eo.isExistsSource(true);		
				break;
			case OPT_EXTRACT_DATA:
				eo.isExtractData(true);		
				break;
			case OPT_DATA_OBJECT:
				eo.isDataObject(true);		
				break;
			}
		}			
		
		return eo;
	}
	
	/**
	 * Every preselected object gets metadata flags; tables, views and materialized views also get
	 * data flags and mark the model's preselected data as extractable.
	 */
	private void addExtractObjectPreSelected(DBObject dbo) {
		ExtractObject eo = getOrAddExtractObject(dbo);
		if (isDataObject(dbo)) {
			_isPreSelectedDataExtractable = true;
			_isSelectedData = true;
			eo.isDataObject(true);		
			eo.isExtractData(true);
			eo.isSelectedData(true);
		}
		eo.isExistsSource(true);
		eo.isPreSelected(true);
		eo.isExtractMetaData(true);
		eo.isSelectedMetaData(true);
		_isSelectedMetaData = true; 
	}

	public ExtractObject getOrAddExtractObject(DBObject dbo) {
		// Lookup is by URL, so adding the same database object twice returns the existing entry.
		ExtractObject eo = getExtractObject(dbo.getURL());			
		if (eo == null) 
			eo = addExtractObject(dbo);
		return eo;
	}
	
	public ExtractObject getOrAddExtractObject(URL dbo) {
		ExtractObject eo = getExtractObject(dbo);			
		if (eo == null) 
			eo = addExtractObject(dbo);
		return eo;
	}
	
	/**
	 * Keeps at most one entry per type code, e.g. a single pre-script entry.
	 */
	public ExtractObject getOrAddExtractObject(int type) {
		ExtractObject eo = getExtractObject(type);			
		if (eo == null) 
			eo = addExtractObject(type);
		return eo;
	}

	private ExtractObject addExtractObject(DBObject dbo) {
		ExtractObject eo = new ExtractObject(dbo, this);
		_EOList.add(eo);
		return eo;
	}

	private ExtractObject addExtractObject(URL dbo) {
		ExtractObject eo = new ExtractObject(dbo, this);
		_EOList.add(eo);
		return eo;
	}	

	private ExtractObject addExtractObject(int type) {
		ExtractObject eo = new ExtractObject(type, this);
		_EOList.add(eo);
		return eo;
	}	
	
	/**
	 * Data objects are exactly TABLE, VIEW and MATERIALIZED VIEW, matched by exact object type
	 * string.
	 */
	public boolean isDataObject(DBObject dbo) {		
		return ("TABLE".equals(dbo.getObjectType()) || "VIEW".equals(dbo.getObjectType()) 
				|| "MATERIALIZED VIEW".equals(dbo.getObjectType()));
	}

	public boolean isDestConnOracle() {
		return _isDestConnOracle;
	}
	
	public boolean isDestConnTimesTen() {
		return _isDestConnTimesTen;
	}
}
