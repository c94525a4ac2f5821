package oracle.dbtools.raptor.schemacopy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.dialogs.schemacopy.DatabaseCopyArb;
import oracle.dbtools.raptor.export.data.DataMover;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.schemacopy.wizard.CopyWizArb;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;

/** 
 * This class handles all the information and processing that represent the copy
 * action. It supports the SchemaCopy UI specifications
 * from the wizard and the passive copy actions made from DnD of a schema to navigator.
 * 
 */
public class CopyAPI {
	/**
	 * Built in openLog from the user settings directory and a timestamp in the pattern
	 * MM.dd.yyyy-HH.mm.ss, so each run writes its own file.
	 */
	private String copyLogName; // Holds name of the SchemaCopy Log File
	
	private Connection _fromConn, _toConn; // Holds connection information.
	private String fromName = null;
	private boolean _cancel = false;
	private String _type = null;  
	// When created as a passive copy, there is no output window updates.
	private boolean _suppressLogging; 
	private IAutoRefresh _treeRefreshCallback;

	public static final String COPYAPI_APPEND_ROWS = "Append Rows";
	public static final String COPYAPI_DROP = "DROP";
	public static final String COPYAPI_TRUNC = "TRUNC";
	public static final String COPYAPI_NONE = "NONE";
	protected static final String EXISTS_SQL = "exists_sql";


	/** 
	 * setType identifies if the copy action is a DROP {@link: CopyAPI#COPYAPI_DROP }, 
	 * TRUNC {@link: CopyAPI#COPYAPI_TRUNC }
	 * or APPEND_ROWS {@link: CopyAPI#COPYAPI_APPEND_ROWS },
	 * @param type
	 * 		  valid types (DROP, TRUNC, ...)
	 */
	public synchronized void  setType(String type) {
  	  	_type = type;
	}
	
	public synchronized String getType() {
		return _type;
	}
	
	
	/**
	 * Constructor
	 * @param fromConn 
	 * @param toConn
	 * @param copyType {@see setType(String)}
	 */
	public CopyAPI(Connection fromConn, Connection toConn, String copyType) {
  	   	_type = copyType;
 		_fromConn = fromConn;
 		fromName = Connections.getInstance().getConnectionName(_fromConn);
 		_toConn = toConn;
	}
	

	/* Contains ordered map of the object types to copy.*/
	private static synchronized LinkedHashMap<String, String> getOrderedTypes() {
		// Initialize the map with objects.
		LinkedHashMap<String, String> hm = new LinkedHashMap<String, String>();
		hm.put("DATABASE_LINK", "Oracle#DATABASE_LINK");
		hm.put("SEQUENCE", "Oracle#SEQUENCE");
		hm.put("TYPE", "Oracle#TYPE");
		hm.put("TABLE", "Oracle#TABLE");
		hm.put("DATA", "Oracle#DATA");
		hm.put("CONSTRAINT", "Oracle#CONSTRAINT");
		hm.put("INDEX", "Oracle#INDEX");
		hm.put("REFCONSTRAINT", "Oracle#REFCONSTRAINT");
		hm.put("TRIGGER", "Oracle#TRIGGER");
		hm.put("MATERIALIZED VIEW", "Oracle#MATERIALIZED_VIEW");
		hm.put("MATERIALIZED VIEW LOG", "Oracle#MATERIALIZED_VIEW_LOG");
		hm.put("VIEW", "Oracle#VIEW");
		hm.put("FUNCTION", "Oracle#FUNCTION");
		hm.put("PACKAGE", "Oracle#PACKAGE");
		hm.put("PACKAGE BODY", "Oracle#PACKAGE_BODY");
		hm.put("PROCEDURE", "Oracle#PROCEDURE");
		hm.put("SYNONYM", "Oracle#SYNONYM");
		hm.put("QUEUE TABLE", "Oracle#QUEUE_TABLE");
		hm.put("QUEUE", "Oracle#QUEUE");
		return hm;
	}
	
	/* Contains ordered map of types to processing when drop is needed in the destination.*/
	private static synchronized LinkedHashMap<String, String> getDropTypes() {
		// Initialize the map with objects.
		LinkedHashMap<String, String> hm = new LinkedHashMap<String, String>();
		hm.put("TABLE", "Oracle#TABLE");
		hm.put("SYNONYM", "Oracle#SYNONYM");
		hm.put("DATABASE_LINK", "Oracle#DATABASE_LINK");
		hm.put("SEQUENCE", "Oracle#SEQUENCE");
		hm.put("MATERIALIZED VIEW", "Oracle#MATERIALIZED_VIEW");
		hm.put("MATERIALIZED VIEW LOG", "Oracle#MATERIALIZED_VIEW_LOG");
		hm.put("VIEW", "Oracle#VIEW");
		hm.put("FUNCTION", "Oracle#FUNCTION");
		hm.put("PACKAGE", "Oracle#PACKAGE");
		hm.put("PROCEDURE", "Oracle#PROCEDURE");
		hm.put("QUEUE", "Oracle#QUEUE");
		hm.put("QUEUE TABLE", "Oracle#QUEUE_TABLE");
		hm.put("TYPE", "Oracle#TYPE");
		return hm;
	}
	private String _EOL = null;
	
	/**
	 * Computed once and cached in _EOL for the life of this instance. Preference 1 gives CRLF, 2
	 * gives LF, 3 gives CR, and any other value, or running outside the IDE, gives the JVM line
	 * separator.
	 */
	private String getTerm() {
		if  (_EOL == null) {
			if (Ide.isRunning()) {
				EnvironOptions envOptions = 
					(EnvironOptions) Ide.getSettings().getData("environment-options");
				int eolint = envOptions.getLineTerminator();
				// get 0=platform,1=windows,2=unix, 3=mac from remembered preference
				
				if (eolint==1) {
					_EOL = "\r\n";
				} else if (eolint==3) {
					_EOL = "\r";
				} else if (eolint==2) {
					_EOL = "\n";
				} else {
					_EOL = System.getProperty("line.separator");
				}			
			} else {
				_EOL = System.getProperty("line.separator");
			}			
		}
		return _EOL;
	}

	
	
    /** This method sets up a processing thread and accept a response from a
     * user through the progress dialog described below.
     * 
     * Second threading thread used to allow screen updates and 
     * to retrieve modal response if needed.
     */
	public synchronized void copyWithDialog(IAutoRefresh refreshCallback){
		_treeRefreshCallback = refreshCallback;
		copyWithDialog();
	}

	/**
	 * Runs doCopy on a background task. The finish listener then refreshes the tree, opens the log
	 * and resets the filters on the Swing event thread.
	 */
	public void copyWithDialog(){
		RaptorTask<Void> task = new RaptorTask<Void>(DatabaseCopyArb
				.getString("COPY_START"), true,
				IRaptorTaskRunMode.MODAL_OPTIONAL) {

			private volatile Thread m_execThread;

			@Override
			public Void doWork() {
				m_execThread = Thread.currentThread();
				try {

					checkCanProceed();

					doCopy();

					checkCanProceed();

					return null;
				} catch (ExecutionException e) {
					// handle exception
					this.getDescriptor().setMessage("Query Cancelled");
					initObjectFilters(null, false);
					_treeRefreshCallback = null;
					return null;
				} finally {
					m_execThread = null;
				}
			}

			@Override
			public boolean cancel() {
				Thread t = m_execThread;
				if (t != null) {
					DBUtil.cancelExecution(t);
					_cancel = true;
					t.interrupt();
					return true;
				}
				return false;
			}

		};
		task.setCancellable(true);  // Allow the task to be cancelled
  	    task.setPausable(false);
		task.getDescriptor().addListener(new RaptorTaskAdapter() {
			public void taskFinished(final RaptorTaskEvent event) {
				// Editors and the tree may only be touched on the Swing event thread, so this work
				// is posted there.
				SwingUtilities.invokeLater( // Start a new thread in event thread to do any necessary processing required.
						new Runnable() {
							public void run() {
								if (_treeRefreshCallback != null) {
									_treeRefreshCallback.refresh();
								}
								try {
									if (!_suppressLogging) {
										// Get the data from the log file and populate the Text window.
										TextNode tn = new TextNode(URLFactory
												.newFileURL(_file));
										context = Context.newIdeContext(tn);
										OpenEditorOptions o = new OpenEditorOptions(
												context);
										// _file is set only by openLog. With logging suppressed
										// this branch is skipped, so a null _file is never opened.
										o.setFlags(1);
										EditorManager.getEditorManager()
												.openEditor(o);
									}

								} catch (Exception e) {
									Logger logger = Logger.getLogger(this
											.getClass().getName());
									logger.log(Level.WARNING, e.getStackTrace()[0]
											.toString(), e);
								} finally {
									// Runs even if opening the log fails, so the next copy starts
									// with no callback and an empty object filter.
									_treeRefreshCallback = null;
									initObjectFilters(null,false);
								}
							}
						});
			}
		});
		_task = task;
		RaptorTaskManager.getInstance().addTask(task);

	}
	private RaptorTask<Void> _task;
	private void setProg(String msg) {
			Connection con = null;
			if (_task != null) {
				_task.getDescriptor().setMessage(msg);
			}
	}
	
	/* Holds a list of DBObject that are being or could be copied, if specified*/
	private ArrayList<DBObject> _dndObjectList = new ArrayList<DBObject>();

	/*
	 * This method sets a list of objects from the Navigator that are passed
	 * as a DnD interface. The objects are used to filter the actual objects
	 * that will be copied.
	 */
	public synchronized void initObjectFilters(ArrayList<DatabaseNode> navigatorSelectedObjects,boolean suppressLogging){
		_dndObjectList.clear();
	   	_suppressLogging = suppressLogging;
		if (navigatorSelectedObjects != null) {
			for(DatabaseNode n : navigatorSelectedObjects){
			    DBObject filterObj = null;
				if(n instanceof ObjectNode){
					filterObj = new DBObject((Element) ((ObjectNode) n).getData());
				} else if(n instanceof PlSqlNode){
					filterObj = new DBObject((Element) ((PlSqlNode) n).getData());
				} 
				if(filterObj != null)
					_dndObjectList.add(filterObj);
			}
		}
	}
		
	
	private String encoding = IdeUtil.getIdeEncoding();
	private OutputStream fout; // Holds the output log file for SchemaCopy.
	private BufferedOutputStream bout; // Holds the output log file for SchemaCopy.
	private OutputStreamWriter _out; // Holds the output log file for SchemaCopy.
	private File _file; // Holds the output File for the SchemaCopy Process
	private Context context; // Holds the context used to open the SchemaCopy log
	
	/**
	 * This is the run command for the copy of Tables. The code was design to handle
	 * drop objects, drop and recreate, or drop, recreate, and append data.
	 */
	public void doCopy() { 
		openLog(); // Make sure the log file is open and ready to receive data.
		try {
			DDLGenerator htmlddl = DDLGenerator.getInstance(); // Get the DDL generator.
			LinkedHashMap<String, String> tables = getOrderedTypes(); // Get the table types that may be used as part of the copy process.
			List<DBObject> dboList = new ArrayList<DBObject>(); // Objects to copy
			// Identify the structure for the table objects that will be use to be process based on destination status.
			ArrayList<DBObject> dboArray = new ArrayList<DBObject>();
			DBObject dbo = null;
			boolean isAppend = false; // Used when appending data. When true, data will be copied.
			String sqlVals = null;
			
			setProg(DatabaseCopyArb.getString("COPY_GEN")); // Move the dialog to the next stage for processing and allow cancellation.
			if (_dndObjectList != null && !_dndObjectList.isEmpty()) {
				// Work on a copy of the filter list.
				dboList = new ArrayList<DBObject>(_dndObjectList);
				// Iterating a copy, so adding the DATA entries cannot disturb this loop or the
				// caller's filter list.
				for (Iterator<DBObject> iterator = dboList.iterator(); iterator.hasNext();) {
					checkCancelled();
					dbo = iterator.next();
					// Each table also gets a DATA object so its rows are copied.
					if ("TABLE".equals(dbo.getObjectType())) {
						URL parent = DBURLFormatHelper.getURL(
								"sqldev.nav",
								Connections.getInstance().getConnectionName(
										_fromConn), null, dbo.getSchemaName(),
								"DATA");
						URL url = DBURLFormatHelper.getURL(parent,
								dbo.getObjectName());
						DBObject dbo2 = new DBObject(url);
						dboArray.add(dbo2);
					}
				}
				// DATA entries go to the end of the list. In this path rows are moved only after
				// every selected object has been created.
				dboList.addAll(dboArray);
				
				// Only objects that already exist in the destination are returned. The user is
				// asked what to do only when that list is not empty.
				List<DBObject> dropArrayList = buildDropListForGetTypes(_toConn,dboList); // Compare the destination with the source and refine list
				if (dropArrayList != null && !dropArrayList.isEmpty()) {
					DropConfirmationPrompter.getUserActionForDuplicate(this, isTableType(dropArrayList));
					// _type can be changed by the prompt above through setType, so it is read
					// again after the prompt.
					if (_type.equals(COPYAPI_DROP)) { // Start dropping the objects as needed.
						dropDBObject(dropArrayList);
					} else if (_type.equals(COPYAPI_APPEND_ROWS)) {
						isAppend = true;
					} else if (_type.equals(COPYAPI_NONE))
						return; // Cancelled
				}
			} else {
				// Get all the objects of the ordered types.
				try {
					String schemaName = _fromConn.getMetaData().getUserName();
					for (Map.Entry<String, String> entry : tables.entrySet()) {
						checkCancelled();
						String typeKey = entry.getKey();
						String objType = entry.getValue();
						dboArray = htmlddl.getSchemaObjects(_fromConn, schemaName,
								typeKey, objType);
						if (dboArray != null) {
							for (Iterator<DBObject> iterator = dboArray
									.iterator(); iterator.hasNext();) {
								checkCancelled();
								dbo = iterator.next();
								dboList.add(dbo);
							}
						}
					}
				} catch (SQLException ex) {
					lineError();
					sqlVals = CopyPanelArb.getString("ERROR")
							+ getTerm() + ex.getMessage() + getTerm();
					log(sqlVals);
					return;
				}
				// The drop list is read from the source schema, and the objects are dropped by the
				// same names in the destination. A lookup error is logged and whatever was
				// gathered is still dropped.
				if (_type.equals(COPYAPI_DROP)) {
					tables = getDropTypes();
					List<DBObject> dropList = new ArrayList<DBObject>(); // Objects to drop in the destination
					try {
						String schemaName = _fromConn.getMetaData().getUserName();
						for (Map.Entry<String, String> entry : tables.entrySet()) {
							checkCancelled();
							String typeKey = entry.getKey();
							String objType = entry.getValue();
							dboArray = htmlddl.getSchemaObjects(_fromConn,
									schemaName, typeKey, objType);
							if (dboArray != null) {
								for (Iterator<DBObject> iterator = dboArray
										.iterator(); iterator.hasNext();) {
									checkCancelled();
									dbo = iterator.next();
									dropList.add(dbo);
								}
							}
						}
					} catch (SQLException ex) {
						lineError();
						sqlVals = CopyPanelArb.getString("ERROR")
								+ getTerm() + ex.getMessage() + getTerm();
						log(sqlVals);
					}
					dropDBObject(dropList);
				}
			}
			// These objects are needed in Truncation cases where data objects
			// must be removed and restored around the copy action.
			ArrayList<String> disableArray = new ArrayList<String>();
			ArrayList<String> enableArray = new ArrayList<String>();
			String rowText = null;
			String stmt = null;
			// if truncation, then it disables the foreign key constraints on dest. tables
			if (_type.equals(COPYAPI_TRUNC)) {
				// That will be done by querying the user_constraints for the
				// src. DB connection
				if (_dndObjectList != null && ! _dndObjectList.isEmpty()) {
					StringBuilder builder = null;
					String delim = ", ";
					String tableNameIN = null;
					// Builds the SQL IN list by hand. Single quotes in names are doubled, so a
					// table named O'K becomes 'O''K'. Tables A and B give " ('A', 'B')". The last
					// ", " is cut off before the closing parenthesis.
					for (Iterator<DBObject> iterator = dboList.iterator(); iterator
							.hasNext();) {
						checkCancelled();
						dbo = iterator.next();
						if (builder == null) {
							builder = new StringBuilder(" (");
						}
						builder.append("'");
						builder.append(dbo.getObjectName().replace("'", "''"));
						builder.append("'");
						builder.append(delim);
					}
					if (builder != null) {
						tableNameIN = builder.substring(0,builder.lastIndexOf(delim))+")";
					}
					stmt = "select table_name,constraint_name from user_constraints "+
							"where constraint_type = 'R' AND table_name IN " + tableNameIN;
				} else {
					stmt = "select table_name,constraint_name from user_constraints "+
							"where constraint_type = 'R'";					
				}
				// The constraints are read from the source user's user_constraints. If the lock is
				// not obtained, no constraints are disabled or enabled.
				if (Connections.getInstance().lock(fromName)){
					ResultSetWrapper rsw = DBUtil.getInstance(fromName).executeQuery(stmt, Collections.emptyList());	
					try {
						if (rsw != null) {
							ResultSet rs = rsw.getResultSet();
							while (rs.next()) {
								checkCancelled();
								// Each foreign key gets a disable statement and a matching enable
								// statement. The enables are run after the copy loop, or when it
								// is cancelled.
								rowText = "alter table \"" + rs.getString(1)
										+ "\" disable constraint \"" + rs.getString(2) + "\"";
								disableArray.add(rowText);
								rowText = "alter table \"" + rs.getString(1)
										+ "\" enable constraint \"" + rs.getString(2) + "\"";
								enableArray.add(rowText);
							}
						}
					} catch (SQLException ex) {
						lineError();
						stmt = CopyPanelArb.getString("ERROR")
								+ getTerm() + ex.getMessage() + getTerm();
						log(stmt);
						return;
					} finally {
						if (rsw != null) {
							rsw.close();
						}
						Connections.getInstance().unlock(fromName);
					}
				}

				int disabledCount = 0;
				for (Iterator<String> iterator = disableArray.iterator(); iterator
						.hasNext();) {
					try {
						checkCancelled();
					} catch (InterruptedException e) {
						// Enable again the constraints already disabled.
						for (String enableText : enableArray.subList(0, disabledCount)) {
							setProg(DatabaseCopyArb
									.getString("ENABLE_CONST"));
							log(enableText + getTerm());
							sqlVals = ScriptUtils.runSqlReturnResult(enableText, _toConn);
							log(sqlVals);
						}
						lineError();
						throw(e);
					}
					rowText = iterator.next();
					setProg(DatabaseCopyArb
							.getString("DISABLE_CONST"));
					lineStart();
					log(rowText + getTerm());
					sqlVals = ScriptUtils.runSqlReturnResult(rowText, _toConn);
					disabledCount++;
					log(sqlVals);
					lineEnd();
				}
			}

			for (Iterator<DBObject> iterator = dboList.iterator(); iterator.hasNext();) {
				try {
					// On cancel in TRUNC mode, the disabled foreign keys are enabled again before
					// rethrowing, so the destination is not left without them.
					checkCancelled();
				} catch (InterruptedException e) {
					if (_type.equals(COPYAPI_TRUNC)) {
						// Need to enable all the disabled constraints.
						for (Iterator<String> iterator2 = enableArray
								.iterator(); iterator2.hasNext();) {
							rowText = iterator2.next();
							setProg(DatabaseCopyArb
									.getString("ENABLE_CONST"));
							log(rowText + getTerm());
							sqlVals = ScriptUtils.runSqlReturnResult(rowText, _toConn);
							log(sqlVals);
						}
					}
					lineError();
					throw(e);
				}
				dbo = iterator.next();
				// DATA entries move rows. Tables were just created, or truncated in TRUNC mode. In
				// append mode rows are added to the existing ones.
				if(dbo.getObjectType().equals("DATA")){
					setProg(DatabaseCopyArb.getString("MOVING_DATA")
							+ " " + dbo.getObjectName());
					DataMover datamove = new DataMover(_fromConn, _toConn);
					datamove.setLogFile(_out);
					lineStart();
					log(CopyPanelArb.getString("MOVING_DATA_MESSAGE") + dbo.getObjectName() + getTerm());
					lineEnd();
					datamove.move(dbo, true);
				}
				else if(!isAppend && !_type.equals(COPYAPI_TRUNC)
						|| (_type.equals(COPYAPI_TRUNC)
								&& (!dbo.getObjectType()
										.equals("TABLE") &&
										!dbo.getObjectType()
										.equals("REFCONSTRAINT")
										&& !dbo.getObjectType()
										.equals("CONSTRAINT")) )) {
									
					try {
						setProg(DatabaseCopyArb
								.getString("CREATING_OBJ")
								+ " " + dbo.getObjectName());
						// set define off keeps ampersands in the DDL from being read as
						// substitution variables by the script runner.
						String ddl = "set define off;\n" +htmlddl.getCopyDDL(dbo);
						// Strips the quoted source schema qualifier, so the objects are created in
						// the destination user's schema. For schema HR the regex is "HR"\. and
						// "HR"."EMP" becomes "EMP".
						String strPat = "\"" + dbo.getSchemaName() + "\"" + "\\.";
						String copyDdl = ddl.replaceAll(strPat, "");
						// For queues, copyDdl is rebuilt from the raw ddl. Only the 'SCHEMA.
						// prefix inside string literals is removed, and the quoted qualifier is
						// not stripped.
						if (dbo.getObjectType().equals("QUEUE TABLE")
								|| dbo.getObjectType().equals("QUEUE")) 
									copyDdl = ddl.replaceAll("\'"+dbo.getSchemaName() + "."
											, "\'");
						if (!copyDdl.equals("")) {
							lineStart();
							log(copyDdl + getTerm());
							sqlVals = ScriptUtils.runSqlReturnResult(copyDdl, _toConn);
							log(sqlVals);
							lineEnd();	
						}
					} catch (Exception ex) {
						sqlVals = CopyPanelArb
								.getString("ERROR")
								+ getTerm()
								+ dbo.getObjectName()
								+ getTerm()
								+ ex.getMessage() + getTerm();
						log(sqlVals);
					}
				} else {
					// In TRUNC mode tables are emptied, not recreated. CONSTRAINT and
					// REFCONSTRAINT entries do nothing here.
					if(_type.equals(COPYAPI_TRUNC) && dbo.getObjectType().equals("TABLE")){
						setProg(DatabaseCopyArb
								.getString("TRUNC_OBJ")
								+ " " + dbo.getObjectName());
						String ddl = "  truncate " + dbo.getObjectType()
								+ " \"" + dbo.getObjectName() + "\"";
						lineStart();						
						log(ddl + getTerm());
						sqlVals = ScriptUtils.runSqlReturnResult(ddl, _toConn);
						log(sqlVals);
						lineEnd();
					}
				}
			}
			if (_type.equals(COPYAPI_TRUNC)) {
				// Re-enable the disabled constraints
				for (Iterator<String> iterator2 = enableArray
						.iterator(); iterator2.hasNext();) {
					rowText = iterator2.next();
					setProg(DatabaseCopyArb
							.getString("ENABLE_CONST"));
					lineStart();
					log(rowText + getTerm());
					sqlVals = ScriptUtils.runSqlReturnResult(rowText, _toConn);
					log(sqlVals);
					lineEnd();
				}
			}
		} catch (InterruptedException e) {
			 // Cancellation ends the copy. The finally block still flushes and closes the log.
			 log(CopyPanelArb.getString("COPY_CANCELED")+getTerm());
			 lineEnd();
			return;
		} finally {
			closeLog();
		}
	}
	
	/**
	 * True when at least one entry is a TABLE. False for a null or empty list.
	 */
	private boolean isTableType(List<DBObject> items){
		boolean result = false;
		if(items != null){
			for(DBObject obj : items){
				if("TABLE".equals(obj.getObjectType())){
					result = true;
					break;
				}
			}
		}
		return result;
	}


	
	/**
	 * This method builds the DROP list for the Schema, provided a connection
	 * since either destination connection or source connection are needed.
	 * 
	 * @param destConn
	 *            connection whose user owns the objects looked up
	 * @param dropArrayList
	 *            list of schema objects to look up in the destination.
	 * @return java.util.List composed of the DBObject found in the destination
	 */
	private List<DBObject> buildDropListForGetTypes(Connection destConn,
			List<DBObject> dropArrayList) {

		List<DBObject> dropList = new ArrayList<DBObject>();
		
		DBObject dbo = null;
		Map<String,String> map = new HashMap<String,String>();
		try {
			if(dropArrayList != null && !dropArrayList.isEmpty()) {
				// The query is run on _toConn, while OWNER is taken from destConn.
				String query = getQuery(_toConn, EXISTS_SQL);			
				for (Iterator<DBObject> iter = dropArrayList.iterator(); iter.hasNext();) {
					dbo = iter.next();
					map.put("TYPE", dbo.getObjectType());
					map.put("OWNER",destConn.getMetaData().getUserName());
					map.put("OBJECT_NAME", dbo.getObjectName());
					String result = DBUtil.getInstance(_toConn)
							.executeOracleReturnOneCol(query, map);
					if ("x".equals(result))
						dropList.add(dbo);
				}
			}
		} catch (Exception e) {
			Logger logger = Logger.getLogger(this.getClass().getName());
			logger.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		return dropList;
	}


	private Query getQueryFromFile(Connection conn,String key,String queryName) {
		return QueryXMLSupport.getQueryXMLSupport(queryName).getQuery(key, conn);
	}
	
	
	private String getDefaultQueryFile() {
		return "/oracle/dbtools/raptor/ddl/oracle/ObjectSql.xml";
	}
	
	/**
	 * Looks up key in ObjectSql.xml, resolved for the given connection.
	 */
	private final String getQuery(Connection conn,String key) {
		String qFile = getDefaultQueryFile();		
		return getQueryFromFile(conn, key, qFile).getSql();
	}
	
	
	/**
	 * Drop the provided objects in the destination.	
	 * @param dboList DB objects to drop.
	 * @throws InterruptedException 
	 */
	private void dropDBObject(List<DBObject> dboList) throws InterruptedException {
		// Drop objects
		DBObject dbo = null;
		String ddl = null;
		for(Iterator<DBObject> iterator = dboList.iterator(); iterator.hasNext();){
			checkCancelled();
			dbo = iterator.next();
			// A materialized view log is dropped with ON and its master table's name. Tables
			// cascade their constraints. Queues and queue tables can only be dropped through
			// DBMS_AQADM, and the queue table is forced.
			if (dbo.getObjectType().equals("MATERIALIZED VIEW LOG")) {
				ddl = "  DROP " + dbo.getObjectType() + " on \""
						+ dbo.getObjectName() + "\";";
			} else if (dbo.getObjectType().equals("TABLE")) {
					ddl = "  DROP " + dbo.getObjectType() + " \""
							+ dbo.getObjectName() + "\" cascade constraints;";
		    } else if (dbo.getObjectType().equals("QUEUE")) {
				ddl = "begin" + getTerm() + "DBMS_AQADM.DROP_QUEUE(queue_name=>'"
						+ dbo.getObjectName() + "', auto_commit=>TRUE);" + getTerm()
						+ "end;";
			} else if (dbo.getObjectType().equals("QUEUE TABLE")) {
				ddl = "begin" + getTerm() + "DBMS_AQADM.DROP_QUEUE_TABLE(queue_table=>'"
						+ dbo.getObjectName() + "', force=>TRUE);" + getTerm()
						+ "end;";
		    } else {
				ddl = "  DROP " + dbo.getObjectType() + " \""
						+ dbo.getObjectName() + "\";";
			}
			
			setProg(DatabaseCopyArb.getString("DROP_OBJ")+ " " + dbo.getObjectName());
			lineStart();
			log(ddl+getTerm());
			ddl = ScriptUtils.runSqlReturnResult(ddl, _toConn);
			log(ddl);
			lineEnd();
		}
	}
	
	/**
	 * Step counter for getSummary keys. It gives "1", "2", "3" and so on in call order, so the
	 * keys keep insertion order.
	 */
	int _step = 0;
	private String getStep() {
		_step++;
		return Integer.toString(_step);
	}
	private void clearStep() {
		_step = 0;
	}
	
	/** 
	 * Prepare the user for alterations based on all the objects that are located in both source and destination databases
	 * 
	 * @return    LinkedHashMap<STRING,STRING>
	 */
	public LinkedHashMap<String, String> getSummary() {
		// Resets the counter so every summary starts at step 1.
		clearStep();
	      LinkedHashMap<String, String> hm = new LinkedHashMap<String, String>();
	      LinkedHashMap<String, String> tables = getOrderedTypes();
	      String sqlVals = null;
	      String rowText = null;
		  ArrayList<DBObject> dboArray = null;
		  DBObject dbo = null;
		  ArrayList<DBObject> dboList = new ArrayList<DBObject>();
		  LinkedList<String> disableArray = new LinkedList<String>();
		  LinkedList<String> enableArray = new LinkedList<String>();
		if (Connections.getInstance().lock(_fromConn)) {
			try {
				try {
					String schemaName = _fromConn.getMetaData().getUserName();
					for (Iterator<String> iter = tables.keySet().iterator(); iter.hasNext();) {
						    String typeKey = iter.next();
						    String objType = tables.get(typeKey);
						    dboArray = DDLGenerator.getInstance().getSchemaObjects(
								_fromConn, schemaName, typeKey, objType);
							if (dboArray != null) {
								for (Iterator<DBObject> iterator = dboArray
										.iterator(); iterator.hasNext();) {
									dbo = iterator.next();
									dboList.add(dbo);
								}
							}
					}
				} catch (SQLException ex) {
					sqlVals = CopyPanelArb.getString("ERROR")
							+ getTerm() + ex.getMessage() + getTerm();
					log(sqlVals);
				}
				if (_type.equals(COPYAPI_DROP)) {
					tables = getDropTypes();
					ArrayList<DBObject> dropList = new ArrayList<DBObject>(); // Objects to drop in the destination
					try {
						String schemaName = _fromConn.getMetaData().getUserName();
						for (Iterator<String> iter = tables.keySet().iterator(); iter.hasNext();) {
								    String typeKey = iter.next();
								    String objType = tables.get(typeKey);
								    dboArray = DDLGenerator.getInstance().getSchemaObjects(
										_fromConn, schemaName, typeKey, objType);
									if (dboArray != null) {
										for (Iterator<DBObject> iterator = dboArray
												.iterator(); iterator.hasNext();) {
											dbo = iterator.next();
											dropList.add(dbo);
										}
									}
							}
					} catch (SQLException ex) {
						sqlVals = CopyPanelArb
								.getString("ERROR")
								+ getTerm()
								+ ex.getMessage()
								+ getTerm();
						log(sqlVals);
					}
					for (Iterator<DBObject> iterator = dropList.iterator(); iterator
							.hasNext();) {
						dbo = iterator.next();
						hm.put(getStep(), 
								" DROP " + dbo.getObjectType() + " " + dbo.getObjectName());
					}
				}

				if (_type.equals(COPYAPI_TRUNC)) {
					String stmt = "select table_name,constraint_name from user_constraints where constraint_type = 'R'";

					ResultSetWrapper rsw = DBUtil.getInstance(fromName).executeQuery(stmt, Collections.emptyList());					
					try {
						if (rsw != null) {
							ResultSet rs = rsw.getResultSet();
							while (rs.next()) {
								rowText = "DISABLE constraint \""+ rs.getString(2) + " on Table \""+rs.getString(1);
								disableArray.add(rowText);
								rowText ="ENABLE constraint \""+ rs.getString(2) + " on Table \""+rs.getString(1);
								enableArray.add(rowText);
							}
						}
					} catch (SQLException ex) {
						sqlVals = CopyPanelArb.getString("ERROR")
								+ getTerm() + ex.getMessage() + getTerm();
						log(sqlVals);					
					} finally {
						if (rsw != null) {
							rsw.close();
						}
					}
				}
			} finally {
				// Unlocks only after the source queries are done. Building the map below needs no
				// connection.
				Connections.getInstance().unlock(_fromConn);
			}
			for (Iterator<String> iterator =  disableArray.iterator(); iterator
					.hasNext();) {
					rowText = iterator.next();
					hm.put(getStep(), rowText);
			}

			for (Iterator<DBObject> iterator = dboList.iterator(); iterator
					.hasNext();) {
				dbo = iterator.next();
				if (dbo.getObjectType().equals("DATA")) {
						hm.put(getStep(), 
								CopyWizArb.getString("MOVE_DATA_MESSAGE") + dbo.getObjectName());
				} else if (_type.equals(COPYAPI_TRUNC)
						&& (!_type.equals(COPYAPI_TRUNC) || 
						        dbo.getObjectType().equals("TABLE") || 
						        dbo.getObjectType().equals("REFCONSTRAINT") ||
						        dbo.getObjectType().equals("CONSTRAINT"))) {
					// Tables are truncated, constraints are kept
					if (_type.equals(COPYAPI_TRUNC) && dbo.getObjectType().equals("TABLE")) {
						hm.put(getStep(), "TRUNCATE " + dbo.getObjectName());
					}
				} else {
					hm.put(getStep(), "CREATE " + dbo.getObjectType() + " " + dbo.getObjectName());
				}
			}
			if (_type.equals(COPYAPI_TRUNC)) {
				for (Iterator<String> iterator2 =  enableArray.iterator(); iterator2
						.hasNext();) {
						rowText = iterator2.next();
						hm.put(getStep(), rowText);
				}			
			}
		}
		return hm;
	}
	
	/**
	 * Sets the same flag the task's cancel sets. It takes effect at the next checkCancelled.
	 */
	public void cancel() {
		_cancel = true;
	}
    
	/**
	 * openLog() opens a time stamped log file in the user settings directory.
	 */
	private void openLog() {
		if (!_suppressLogging) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy-HH.mm.ss");
				StringBuilder name = new StringBuilder(sdf.format(new Date()));
				copyLogName = Ide.getUserSettingsDirectory() + "SchemaCopy." + name + ".log";
				_file = new File(copyLogName);
				fout = new FileOutputStream(_file.getPath());
				bout = new BufferedOutputStream(fout);
				_out = new OutputStreamWriter(bout, encoding);
			} catch (IOException e) {

				MessageDialog.information(Ide.getMainWindow(),"Could Not Create File", _file.getPath() + _file.getName(),
						null);
			}
		}
	}
	/*
	 * lineStart writes a start marker line to the log
	 */
	private void lineStart() {
		 try {
			if(_out != null) _out.write(Messages.getString("CopyAPI.169") + getTerm());
		} catch (IOException e) {
			// Do nothing control will be returned,
		}
	}
	
	private void lineEnd() {
		 try {
			if(_out != null) _out.write(Messages.getString("CopyAPI.170") + getTerm());
		} catch (IOException e) {
			// Do nothing control will be returned,
		}
	}

	private void lineError() {
		 try {
			if(_out != null) _out.write(
					Messages.getString("CopyAPI.171") + getTerm());
		} catch (IOException e) {
			// Do nothing control will be returned,
		}
	}

	private void log(String data) {
		try {
			if(_out != null) _out.write(data + getTerm());
		} catch (IOException e) {
			// Do nothing control will be returned,
		}
	}
	
	private void closeLog() {
		 try {
			if (_out != null) {
				// The writer sits on a buffered stream, so flushing before closing makes sure the
				// last lines reach the file.
				_out.flush();
				_out.close();
			}
		} catch (IOException e) {
			// Do nothing control will be returned,
		}
	}

	/**
	 * Inserted when termination of processing occurs in the process.
	 * @throws InterruptedException via doCopy()
	 */
	private void checkCancelled() throws InterruptedException {
		if (Thread.interrupted() || _cancel) {
			throw new InterruptedException();
		}
	}
}
