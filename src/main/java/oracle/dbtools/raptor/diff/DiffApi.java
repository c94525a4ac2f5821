/*
 * Compares a set of database objects between a source and a destination connection and shows the
 * results in an IDE editor. Objects are held as navigator URLs: loadList widens the chosen set
 * using the DDL type map, then processDiffs walks a fixed type order, creates the registered
 * CompareObject class for each matching URL, and collects each DiffObject it returns. doDiff runs
 * this on the calling thread, while doDiffWithDialog runs it as a background task and opens the
 * editor on the Swing event thread. getSummary renders the settings and selection as text, or
 * lists the missing settings. The static type registry is shared by every instance.
 */
package oracle.dbtools.raptor.diff;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskProgressUpdater;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.diff.core.CompareObject;
import oracle.dbtools.raptor.diff.core.DiffObject;
import oracle.dbtools.raptor.diff.oracle.db_link.OracleDbLinkDiff;
import oracle.dbtools.raptor.diff.oracle.index.OracleIndexDiff;
import oracle.dbtools.raptor.diff.oracle.mat_view.OracleMatViewDiff;
import oracle.dbtools.raptor.diff.oracle.mat_view_log.OracleMatViewLogDiff;
import oracle.dbtools.raptor.diff.oracle.plsql.OraclePlSqlDiff;
import oracle.dbtools.raptor.diff.oracle.sequence.OracleSequenceDiff;
import oracle.dbtools.raptor.diff.oracle.synonym.OracleSynonymDiff;
import oracle.dbtools.raptor.diff.oracle.table.OracleTableDiff;
import oracle.dbtools.raptor.diff.ui.DiffEditorNode;
import oracle.dbtools.raptor.diff.ui.DiffWizArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.MnemonicUtil;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;

@SuppressWarnings("all")
public class DiffApi {
	private final static Logger LOGGER = Logger.getLogger(DiffApi.class.getName());
	/**
	 * Keys have the form "Oracle#TYPE_NAME"; processDiffs splits at '#' and turns underscores into
	 * spaces to match a URL's base type, so "Oracle#PACKAGE_BODY" selects URLs whose base type is
	 * "PACKAGE BODY". It is a plain static HashMap shared by all instances.
	 */
	private static Map<String, Class<? extends CompareObject>> typeRegistry = new HashMap<String, Class<? extends CompareObject>>();

	static {
		// Runs once at class load; registerType throws on a duplicate key, so a repeated key here
		// would skip every registration after it, and that failure is only logged.
		try {
			registerType("Oracle#VIEW", OraclePlSqlDiff.class);
			registerType("Oracle#PROCEDURE",OraclePlSqlDiff.class);
			registerType("Oracle#FUNCTION",OraclePlSqlDiff.class);
			registerType("Oracle#PACKAGE",OraclePlSqlDiff.class);
			registerType("Oracle#PACKAGE_BODY",OraclePlSqlDiff.class);
			registerType("Oracle#TRIGGER",OraclePlSqlDiff.class);
			registerType("Oracle#TYPE", OraclePlSqlDiff.class);
			registerType("Oracle#MATERIALIZED_VIEW", OracleMatViewDiff.class);
			registerType("Oracle#MATERIALIZED_VIEW_LOG", OracleMatViewLogDiff.class);
			registerType("Oracle#TABLE", OracleTableDiff.class);
			registerType("Oracle#INDEX", OracleIndexDiff.class);
			registerType("Oracle#SEQUENCE", OracleSequenceDiff.class);
			registerType("Oracle#SYNONYM", OracleSynonymDiff.class);
			registerType("Oracle#DATABASE_LINK", OracleDbLinkDiff.class);
		} catch (Exception e) {
			//log some error for db diff
			LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}
	
	/**
	 * Resolved in the constructor; checkSetup reports a null value as a missing source connection.
	 */
	private String sourceConnName;
	private Connection sourceConn;
	private String destConnName;
	private Connection destConn;
	/**
	 * Held by reference to the caller's list and changed in place by the add/remove methods and by
	 * loadList, so it must be mutable; entries are kept unique by URL equality.
	 */
	private List<URL> _objectList;
	/**
	 * Rebuilt from empty on each processDiffs call.
	 */
	private LinkedList<DiffObject> _diffList;
	private DDLFormat _ddlFormat = null;
	private DDLTypes _ddlType = null;
	/**
	 * Line terminator cached by getTerm on first use.
	 */
	private String _EOL;
	/**
	 * Text from the last checkSetup call; empty when all settings are present.
	 */
	private String badSetup = null;
	/**
	 * Field initializers run in order before the constructor body, so getTerm already works here
	 * with _EOL still null.
	 */
	private String lineSep = "-----------------------------------------------------------------" + getTerm();
	private Context context;
	/**
	 * Holds the result of the last doDiff call.
	 */
	LinkedList<DiffObject> m_list;
	
	/**
	 * Both names are derived from the connections once, here; checkSetup and addObject use these
	 * stored names later.
	 */
	public DiffApi(Connection sourceConn, Connection destConn, DDLFormat ddlFormat, DDLTypes ddlType, List<URL> objectList){
		_ddlFormat = ddlFormat;
		_ddlType = ddlType;
		_objectList = objectList;
		
		this.sourceConn = sourceConn;
		this.destConn = destConn;
		
		this.sourceConnName = Connections.getConnectionName(Connections.getInstance().getConnectionName(this.sourceConn));
		this.destConnName = Connections.getConnectionName(Connections.getInstance().getConnectionName(this.destConn));

	}
	
	/**
	 * Checks all four settings instead of stopping at the first gap, so one message can list every
	 * problem, one per line; callers read it through badSetup.
	 */
	private boolean checkSetup(){
		StringBuilder sb = new StringBuilder();
		boolean success = true;
		
		if(sourceConnName == null){
			sb.append(DiffWizArb.getString("NO_SOURCE_CONNECTION") + getTerm());
			success = false;
		}
		if(destConnName == null){
			sb.append(DiffWizArb.getString("NO_DEST_CONNECTION") + getTerm());
			success = false;
		}
		if(_ddlFormat == null){
			sb.append(DiffWizArb.getString("NO_FORMAT") + getTerm());
			success = false;
		}
		if(_ddlType == null){
			sb.append(DiffWizArb.getString("NO_TYPE") + getTerm());
			success = false;
		}
		
		badSetup = sb.toString();
		return success;
	}
	
	/**
	 * Chosen once, then reused. Inside the IDE the environment option maps 1 to CRLF, 2 to LF and
	 * 3 to CR, and any other value falls back to the system line.separator, which is also used
	 * when the IDE is not running.
	 */
	private String getTerm() {
		if(_EOL == null){
			if(Ide.isRunning()){
				EnvironOptions options = (EnvironOptions) Ide.getSettings().getData(
						"environment-options");
				int terminator = options.getLineTerminator();
				if (terminator == 1) {
					_EOL = "\r\n";
				} else if (terminator == 3) {
					_EOL = "\r";
				} else if (terminator == 2) {
					_EOL = "\n";
				} else {
					//. . . set based on the system. 
					_EOL = System.getProperty("line.separator");
				}
			} else {
				_EOL = System.getProperty("line.separator");
			}
		}
		return _EOL;
	}
	
	/**
	 * Refuses to overwrite an existing mapping; call unRegisterType first to replace a comparer.
	 */
	public static void registerType(String type, Class<? extends CompareObject> diffClass) throws Exception{
		if(typeRegistry.get(type) != null){
			throw new IllegalArgumentException("Mapping already exists for " + type);
		}
		typeRegistry.put(type, diffClass);
	}

	/**
	 * Does nothing for a key that is not registered.
	 */
	public static void unRegisterType(String type){
		if (typeRegistry.get(type) == null) {
			return;
		}
		typeRegistry.remove(type);
	}
	
	/**
	 * Skips a URL already in the list, so repeated adds leave one entry.
	 */
	public void addObject(DBObject toAdd){
		if(_objectList.indexOf(toAdd.getURL()) == -1){
			_objectList.add(toAdd.getURL());
		}
	}
	
	public void addObject(URL toAdd){
		if(_objectList.indexOf(toAdd) == -1){
			_objectList.add(toAdd);
		}
	}
	
	/**
	 * Accepts parameters as String inputs, all are required including source connection
	 * @param schemaName
	 * @param typeName - String must be in the exact format DBObject expects
	 * @param objectName
	 * @throws Exception 
	 */
	public void addObject(String schemaName, String typeName, String objectName) throws Exception{
		// The URL is built under the source connection name, so objects are always named from the
		// source side; typeName becomes the URL's type segment and must match what
		// DBURLFormatHelper and DBObject expect.
		URL connectionBase = DBURLFormatHelper.getURL("sqldev.nav", sourceConnName, null, schemaName, typeName);
		URL toAdd = DBURLFormatHelper.getURL(connectionBase, objectName);
		if(_objectList.indexOf(toAdd) == -1){
			_objectList.add(toAdd);
		}
	}
	
	/**
	 * Removes only the first match, which is enough because the add methods keep entries unique.
	 */
	public void removeObject(DBObject toAdd){
		int index = _objectList.indexOf(toAdd.getURL());
		if(index > -1){
			_objectList.remove(index);
		}
	}
	
	public void removeObject(URL toAdd){
		int index = _objectList.indexOf(toAdd);
		if(index > -1){
			_objectList.remove(index);
		}
	}
	
	/**
	 * Builds the URL the same way as the matching addObject overload, so equal arguments find the
	 * same entry.
	 */
	public void removeObject(String schemaName, String typeName, String objectName) throws Exception{
		URL connectionBase = DBURLFormatHelper.getURL("sqldev.nav", sourceConnName, null, schemaName, typeName);
		URL toAdd = DBURLFormatHelper.getURL(connectionBase, objectName);
		int index = _objectList.indexOf(toAdd);
		if(index > -1){
			_objectList.remove(index);
		}
	}
	
	/**
	 * Returns at once; the listener is attached before the task is queued so the finish event is
	 * not missed.
	 */
	public void doDiffWithDialog(){
		final DbDiffTask m_diffTask = new DbDiffTask();
		m_diffTask.getDescriptor().addListener(new RaptorTaskAdapter() {

			@Override
			public void taskFailed(RaptorTaskEvent te) {
				Logger.getLogger(getClass().getName()).log(Level.SEVERE,
						te.getTaskDescriptor().getName() + " " + te.getTaskDescriptor().getMessage());
			}

			@Override
			public void taskFinished(RaptorTaskEvent te) {
				try {

					// doWork returns null when processing failed, so in that case no editor is
					// opened.
					final LinkedList<DiffObject> result = m_diffTask.getResult();
					if (result != null) {
						// The result arrives on a background thread; the editor is created on the
						// Swing event thread.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								DiffEditorNode node = new DiffEditorNode();
								node.setDiffObjects(result);
								context = Context.newIdeContext(node);
								OpenEditorOptions oeo = new OpenEditorOptions(context);
								oeo.setFlags(1);
								EditorManager.getEditorManager().openEditor(oeo);
							}
						});
					}
				} catch (InterruptedException ignored) {
				} catch (ExecutionException ex) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
				}

			}

		});

		// The task manager runs the task, which calls processDiffs with a progress updater.
		RaptorTaskManager.getInstance().addTask(m_diffTask);
	}
	
	/**
	 * Runs on the calling thread with no progress updates or cancel checks; any failure is logged
	 * and no editor opens.
	 */
	public void doDiff(){
		try{
			m_list = processDiffs(null);
			DiffEditorNode node = new DiffEditorNode();
			node.setDiffObjects(m_list);
			context = Context.newIdeContext(node);
			OpenEditorOptions oeo = new OpenEditorOptions(context);
			oeo.setFlags(1);
			EditorManager.getEditorManager().openEditor(oeo);
		} catch(Exception e){
			//log some error for db diff
			LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}
	/**
	 * The synchronous path passes null, so there is nothing to report to.
	 */
	private void setProg(String name, IRaptorTaskProgressUpdater taskProgressUpdater){
		if(taskProgressUpdater != null ){
			taskProgressUpdater.getDescriptor().setMessage(name);
		}
	}
	/**
	 * loadList runs first and may add more URLs to the selection. Types are then visited in
	 * getOrderedTypes order; entries with no registered comparer are skipped. checkCanProceed runs
	 * before each type and each object so a background run can stop between steps. A failure on
	 * one object is logged and that object skipped, so the rest still compare.
	 */
	public LinkedList<DiffObject> processDiffs(IRaptorTaskProgressUpdater taskProgressUpdater) throws Exception{
		loadList();

		_diffList = new LinkedList<DiffObject>();
		for (String type : getOrderedTypes()) {
			if (taskProgressUpdater != null) {
				taskProgressUpdater.checkCanProceed();
			}
			if (typeRegistry.containsKey(type)) {
				// For example "Oracle#MATERIALIZED_VIEW_LOG" becomes "MATERIALIZED VIEW LOG", the
				// base-type form getTypeList compares against.
				List<URL> urls = getTypeList(type.split("#")[1].replace("_", " "));

				for (URL url : urls) {
					if (taskProgressUpdater != null) {
						taskProgressUpdater.checkCanProceed();
					}
					try{
						setProg(DBURLFormatHelper.getName(url), taskProgressUpdater);
						// A fresh comparer per URL, made through its no-argument constructor, is
						// given both connections, the URL and the format before getDiff.
						CompareObject diffObj = typeRegistry.get(type).newInstance();
						diffObj.setup(sourceConn, destConn, url);
						diffObj.setDDLFormat(_ddlFormat);
						_diffList.add(diffObj.getDiff());
					} catch(Exception e){
						//log some error for db diff
						LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
					}
				}
			}
		}
		return _diffList;
	}
	
	/**
	 * Gives the order in which processDiffs walks types and builds a new list each call.
	 * "Oracle#DATA", "Oracle#CONSTRAINT" and "Oracle#REFCONSTRAINT" have no entry in the static
	 * registry, so processDiffs passes over them unless such a type is registered.
	 */
	private synchronized static LinkedList<String> getOrderedTypes() {
		LinkedList<String> list = new LinkedList<String>();

		list.add("Oracle#DATABASE_LINK");
		list.add("Oracle#SEQUENCE");
		list.add("Oracle#TABLE");
		list.add("Oracle#DATA");
		list.add("Oracle#CONSTRAINT");
		list.add("Oracle#INDEX");
		list.add("Oracle#REFCONSTRAINT");
		list.add("Oracle#TRIGGER");
		list.add("Oracle#MATERIALIZED_VIEW");
		list.add("Oracle#MATERIALIZED_VIEW_LOG");
		list.add("Oracle#VIEW");
		list.add("Oracle#FUNCTION");
		list.add("Oracle#PACKAGE");
		list.add("Oracle#PACKAGE_BODY");
		list.add("Oracle#PROCEDURE");
		list.add("Oracle#TYPE");
		list.add("Oracle#SYNONYM");

		return list;
	}
	
	/**
	 * Exact, case-sensitive match on the URL's base type; null entries are skipped. Scans the
	 * whole selection on every call.
	 */
	private List<URL> getTypeList(String typeName){
		List<URL> list = new ArrayList<URL>();

		for (URL url : _objectList) {
			if (url != null && DBURLFormatHelper.getBaseType(url).equals(typeName)) {
				list.add(url);
			}
		}
		return list;
	}
	
	/**
	 * For each type in the DDL type map: constraint types get one URL per selected table, in the
	 * table's schema and named after the table; a type that already has selected objects keeps
	 * them (the re-add is a no-op); any other type gets every object of that type owned by the
	 * source user. So a type with nothing selected means all its objects.
	 */
	private void loadList() throws SQLException{
		String sourceUser = this.sourceConn.getMetaData().getUserName();
		
		//get a map of all the DDLTypes with _ddlType.getTypes
		LinkedHashMap m_typeMap = _ddlType.getTypes();
		
		String connectionName = Connections.getInstance().getConnectionName(this.sourceConn);
		
		Iterator it = m_typeMap.entrySet().iterator(); 

		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();

			String objType = (String) entry.getKey();
			// Depends on the map's iteration order: tables are only seen here if TABLE entries are
			// already in the selection when this key is reached.
			if((objType.equals("CONSTRAINT") || objType.equals("REFCONSTRAINT")) && getTypeList("TABLE").size() > 0){
				for(URL tabUrl : getTypeList("TABLE")){
					DBObject table = new DBObject(tabUrl);
					URL url = DBURLFormatHelper.getURL("sqldev.nav", connectionName, null, table.getSchemaName(), objType);
					URL con = DBURLFormatHelper.getURL(url, table.getObjectName());
					addObject(con);
				}
			}
			else if(getTypeList(objType).size() > 0){
				
				List<URL> list = getTypeList(objType);
				for(URL url : list){
					addObject(url);
				}
			}
			else{
				// The map value is passed as the version argument of getSchemaObjects.
				String ver = (String) entry.getValue();
				List<DBObject> temp = DDLGenerator.getInstance().getSchemaObjects(sourceConn, sourceUser, objType, ver);

				// A null lookup result adds nothing for this type.
				if(temp != null){
					for(DBObject obj : temp){
						addObject(obj);
					}
				}
			}
		}
	}

	/**
	 * Reflects the current selection, and loadList adds to that selection in place, so a call
	 * before processDiffs shows "all" for unselected types while a call afterwards lists the
	 * objects that were loaded. Each enabled type gets a section listing the selected names, or an
	 * "all" line when none are selected, followed by the separator.
	 */
	public String getSummary(){
		if(!checkSetup()){
			return badSetup;
		}
		else{
			StringBuilder summary = new StringBuilder();
			
			summary.append(Messages.getString("DiffApi.28"));
			summary.append(getTerm() + getTerm());
			summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("S_CON_LABEL")) + sourceConnName + getTerm());
			summary.append(lineSep);
			summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("D_CON_LABEL")) + destConnName + getTerm());
			summary.append(lineSep);
			summary.append(DiffWizArb.getString("DDL_OPTIONS") + getTerm());
			
			if(_ddlFormat.getSchema()){
				summary.append("\t" + DiffWizArb.getString("SCHEMA") + getTerm());
			}
			if(_ddlFormat.getSegments()){
				summary.append("\t" + DiffWizArb.getString("STORAGE") + getTerm());
			}
			if(_ddlFormat.getTerminator()){
				summary.append("\t" + DiffWizArb.getString("TERM") + getTerm());
			}
			if(_ddlFormat.getPretty()){
				summary.append("\t" + DiffWizArb.getString("PRETTY") + getTerm());
			}
			if(_ddlFormat.getByte()){
				summary.append("\t" + DiffWizArb.getString("BYTE") + getTerm());
			}
			if(_ddlFormat.getForce()){
				summary.append("\t" + DiffWizArb.getString("FORCE") + getTerm());
			}
			if(_ddlFormat.getDrop()){
				summary.append("\t" + DiffWizArb.getString("DROP") + getTerm());
			}
			
			summary.append(lineSep);
			
			// Uses a different heading when table dependencies are included.
			if(_ddlType.getTable()){
				if(_ddlType.getTableDeps()){
					summary.append(DiffWizArb.getString("TAB_DEPS") + getTerm());
				}
				else{
					summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("TAB")) + getTerm());
				}
				
				// Lists only TABLE entries; constraint URLs added by loadList do not appear here.
				List<URL> list = getTypeList("TABLE");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_TABS") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getView()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("VIEW")) + getTerm());
				List<URL> list = getTypeList("VIEW");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_VIEW") + getTerm());
				}
				else{
					for(URL url : list){
						
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getIndex()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("IND")) + getTerm());
				List<URL> list = getTypeList("INDEX");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_IND") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getPackSpec()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("PACKS")) + getTerm());
				List<URL> list = getTypeList("PACKAGE");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_PS") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getPackBody()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("PACKB")) + getTerm());
				List<URL> list = getTypeList("PACKAGE BODY");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_PB") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getProcedure()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("PROC")) + getTerm());
				List<URL> list = getTypeList("PROCEDURE");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_PROC") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getFunction()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("FUN")) + getTerm());
				List<URL> list = getTypeList("FUNCTION");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_FUNC") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getTrigger()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("TRIG")) + getTerm());
				List<URL> list = getTypeList("TRIGGER");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_TRIG") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getType()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("TYPE")) + getTerm());
				List<URL> list = getTypeList("TYPE");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_TYPE") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getSequence()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("SEQ")) + getTerm());
				List<URL> list = getTypeList("SEQUENCE");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_SEQ") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getMatView()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("MAT_VIEW")) + getTerm());
				List<URL> list = getTypeList("MATERIALIZED VIEW");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_MAT") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getMatViewLog()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("MAT_VIEW_LOG")) + getTerm());
				List<URL> list = getTypeList("MATERIALIZED VIEW LOG");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_MAT_LOG") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getSynonymn()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("SYN")) + getTerm());
				List<URL> list = getTypeList("SYNONYM");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_SYN") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}
			if(_ddlType.getDbLink()){
				summary.append(MnemonicUtil.extractLabelTextWithoutMnemonic(DiffWizArb.getString("DB_LINK")) + getTerm());
				List<URL> list = getTypeList("DATABASE LINK");
				
				if(list.size() == 0){
					summary.append(DiffWizArb.getString("ALL_DBL") + getTerm());
				}
				else{
					for(URL url : list){
						summary.append("\t" + DBURLFormatHelper.getName(url) + getTerm());
					}
				}
				summary.append(lineSep);
			}

			return summary.toString();
		}
	}
	
	/**
	 * Runs processDiffs as a task that the IDE task manager tracks, tied to the source
	 * connection's name.
	 */
	private class DbDiffTask extends DatabaseQueryTask<LinkedList<DiffObject>> {
		public DbDiffTask() {
			super(Messages.getString("DiffApi.3"), IRaptorTaskRunMode.MODAL_OPTIONAL, true, true, false);
		}
		
		@Override
		public String getConnectionName() {
			return Connections.getInstance().getConnectionName(sourceConn);
		}
		
		@Override
		public String getQuery() {
			return "";
		}
		
		@Override
		protected LinkedList<DiffObject> doWork() {
			try {
				// A run stopped by cancellation is not logged; any other failure is logged, and
				// both return null.
				return processDiffs(getRaptorTaskProgressUpdater());
			} catch (Exception e) {
				//log some error for db diff
				if(!(e.getCause() instanceof CancellationException))
					LOGGER.log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
			}
			return null;
		}
		
	}
}
