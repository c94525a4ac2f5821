/*
 * Drives a copy of database objects from a source connection to a destination connection, running
 * DDL lists and data moves built by an ExtractListModel and writing every statement and its result
 * to a timestamped log file. The constructor opens the log. setExtractListModel must then run to
 * bind the connections, read the option flags and set the DDL and data formats.
 * startDatabaseCopyWithDialog queues a background task whose doWork calls startDatabaseCopy and
 * then closeLog, and subclasses supply databaseCopyData using getExtractListAndExecuteDDL and
 * getExtractListAndCopyData. Cancellation reaches the worker through m_cancel and the thread's
 * interrupt flag, which checkCancelled checks before each list entry.
 */
package oracle.dbtools.raptor.databasecopy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.dialogs.databasecopy.DatabaseCopyArb;
import oracle.dbtools.raptor.export.data.DataMover;
import oracle.dbtools.raptor.extract.models.ExtractDataFormat;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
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
import oracle.javatools.util.Version;

public abstract class CopyAPI
{
private static final long serialVersionUID = 1L;
  private static final Logger LOGGER = Logger.getLogger(CopyAPI.class.getName());
  
  /**
   * Supplies the connections and the per-type lists of ExtractObject entries; it is null until
   * setExtractListModel runs, and startDatabaseCopyWithDialog needs it.
   */
  private ExtractListModel m_listModel;

  private Connection m_sourceConn;
  /**
   * Name registered with Connections for the source connection; the display name below is derived
   * from it.
   */
  private String m_sourceConnName;
  private String m_sourceConnDisplayName;

  private Connection m_destinationConn;
  private String m_destinationConnName;
  private String m_destinationConnDisplayName;
  /**
   * Run on the Swing thread when the task finishes, then cleared so that a later run without a
   * callback does not reuse it.
   */
  private IAutoRefresh  _treeRefreshCallback;
  private Context context;
  /**
   * The log file and the stream chain that writes to it in the IDE encoding; m_out stays null if
   * opening fails, and every log helper checks for that before writing.
   */
  private File m_file;
  private OutputStream m_fout;
  private BufferedOutputStream m_bout;
  private OutputStreamWriter m_out;
  /**
   * When true, the finished-task listener does not open the log in an editor;
   * initObjectFilters(null, false) sets it back to false after each run.
   */
  private boolean _suppressLogging = false;
  private String copyLogName;
  private String encoding = IdeUtil.getIdeEncoding();
  /**
   * Line terminator, resolved and cached by getTerm on first use.
   */
  private String m_EOL;
  /**
   * The running background task, which setProg uses to show progress; it is null before
   * startDatabaseCopyWithDialog.
   */
  private RaptorTask<Void> m_task = null;

  /**
   * Map from option name to flag, read once by getSelectedOptions.
   */
  private HashMap<String, Boolean> m_selectedOptions = new HashMap<String, Boolean>();

  // m_cancel is set by cancel method. It is time-dependent, in that, once
  // it is set, it is never unset.
  private boolean m_cancel;

  /**
   * Copies of the option flags, filled by getSelectedOptions.
   */
  private boolean m_isCopyDDL = false;
  private boolean m_isNotReplaceDest = false;
  private boolean m_isReplaceDest = false;

  private boolean m_isCopyData = false;
  private boolean m_isTruncateData = false;

  /**
   * These two stay false unless DATABASE_COPY_SCHEMAS_COPY is true.
   */
  private boolean m_isMaintainSchemas = false;
  private boolean m_isConsolidateSchemas = false;

  protected final int OBJECTS_DATACOPY           = 0;
  protected final int MAINTAIN_SCHEMAS_DATACOPY  = 1;
  protected final int CONSOLIDATE_SCHEMAS_DATACOPY  = 2;
  
  /**
   * Objects built from navigator nodes by initObjectFilters; the list is cleared on every call to
   * it.
   */
  private ArrayList<DBObject> _dndObjectList = new ArrayList<DBObject>();

  /**
   * The log file is opened at once, so it exists even if no copy is ever started.
   */
  public CopyAPI(HashMap<String, Boolean> selectedOptions)
  {
    m_selectedOptions = selectedOptions;
    openLog();  
  }

  /**
   * Order matters: both connections must be set before setDDLFormat, which reads both database
   * versions, and the flags must be read before any copy runs.
   */
  public void setExtractListModel(ExtractListModel listModel)
  {
    m_listModel = listModel;
    setSourceConnection(m_listModel.getSourceConn());
    setDestinationConnection(m_listModel.getDestConn());
    
    getSelectedOptions();
    setDDLFormat();
    setDataFormat();
  }
  
  /**
   * Looks the connection up to get its registered name, then turns that name into a display name.
   */
  private void setSourceConnection(Connection conn)
  {
    m_sourceConn = conn;
    m_sourceConnName = Connections.getInstance().getConnectionName(m_sourceConn);
    m_sourceConnDisplayName = Connections.getDisplayName(Connections.getInstance().getConnectionName(m_sourceConn));
  }

  private void setDestinationConnection(Connection conn)
  {
    m_destinationConn = conn;
    m_destinationConnName = Connections.getInstance().getConnectionName(m_destinationConn);
    m_destinationConnDisplayName = Connections.getDisplayName(Connections.getInstance().getConnectionName(m_destinationConn));
  }

  /**
   * Only the storing of the callback happens here; the callback is cleared once the task finishes
   * or fails.
   */
  public synchronized void startDatabaseCopyWithDialog(IAutoRefresh  refresh)
  {
    _treeRefreshCallback = refresh;
    startDatabaseCopyWithDialog();
  }
  
  /**
   * Prepares the model and reconciles the destination list against the source, then builds a
   * cancellable, non-pausable task and hands it to RaptorTaskManager; the copy itself runs later
   * on the task's thread, so this method returns at once.
   */
  public void startDatabaseCopyWithDialog()
  {
    m_listModel.startProcess();
    m_listModel.reconcileDestFromSource();   
     RaptorTask<Void> task = 
       new RaptorTask<Void>(DatabaseCopyArb.getString("COPY_START"),
                            true,
                            IRaptorTaskRunMode.MODAL_OPTIONAL)
       {
   
         /**
          * The thread in which the execution is ongoing.
          */
         private volatile Thread m_execThread;
   
         @Override
         public Void doWork()
         {
           
           // Recorded so that cancel, called from another thread, can stop the running JDBC call
           // and interrupt this thread; cleared in finally so that a late cancel does nothing.
           m_execThread = Thread.currentThread();
           try
           {           
             // Checked before and after the copy; when it throws ExecutionException, the catch
             // below reports the run as cancelled and resets the filters and callback.
             checkCanProceed();
             
             startDatabaseCopy();
             // On the normal path the log is flushed and closed here, before the finished listener
             // opens the file in an editor.
             closeLog();
             
             checkCanProceed();
           }
           catch (ExecutionException ex)
           {
             getDescriptor()
                .setMessage(CopyPanelArb.getString("QUERY_CANCELLED"));
             Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex
            .getStackTrace()[0].toString(), ex);
           
             // Clears the dropped-object list and turns logging back on for the next run.
             initObjectFilters(null, false);
             _treeRefreshCallback = null;
             return null;
           }
           finally
           {
             m_execThread = null;
           }
           return null;
         }
   
         /**
          * Cancel the ongoing query.
          *
          * @see oracle.dbtools.raptor.backgroundTask.RaptorTask#cancel()
          */
         @Override
         public boolean cancel()
         {
           // Read once into a local, because doWork may set the field to null at the same time.
           Thread execThread = m_execThread;
           if (execThread != null)
           {
             // The running statement is cancelled first, then the shared flag is set and the
             // thread interrupted, so checkCancelled stops at the next entry; the method returns
             // false when no work is running.
             DBUtil.cancelExecution(execThread);
             m_cancel = true;
             execThread.interrupt();
             return true;
           }
           return false;
         }
       };
       task.setCancellable(true);
       task.setPausable(false);
       
       // When the task ends, the work moves to the Swing thread: the tree is refreshed if a
       // callback was given, the log opens in an editor unless logging is suppressed, and the
       // finally block always resets the callback and the filters, even after the early return.
       task.getDescriptor().addListener(new RaptorTaskAdapter(){
           @Override    
           public void taskFinished(RaptorTaskEvent event) { 
            SwingUtilities.invokeLater(new Runnable() { 
              @Override
              public void run()
              {
                if( _treeRefreshCallback != null)
                {
                  _treeRefreshCallback.refresh();
                }
                try
                {
                  if(!_suppressLogging){
                    TextNode node = new TextNode(URLFactory.newFileURL(m_file));  
                    context = Context.newIdeContext(node);
                    OpenEditorOptions options = new OpenEditorOptions(context);
                    options.setFlags( 1 );
                    EditorManager.getEditorManager().openEditor(options);
                  }
                } catch( Exception e )
                {
                  Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
                  return;
                }
                finally
                {
                  _treeRefreshCallback = null;
                  initObjectFilters(null,false);
                }
              }   
             });
        } 
        });
       m_task = task;
       RaptorTaskManager.getInstance().addTask(task);

  }
  
  /**
   * Picks the DDL routine from the flags. DDL alone runs the pre-data and post-data DDL together.
   * With data, only the pre-data DDL runs here and databaseCopyData follows. With data alone only
   * databaseCopyData runs, and with neither flag nothing runs.
   */
  protected void startDatabaseCopy()
  {
    
    if (isCopyDDL() && !isCopyData())
    {
      databaseCopyDDLOnly();
    }
    else
    {
      if( isCopyDDL())
      {
        databaseCopyDDL();
      }
      if( isCopyData())
      {
        databaseCopyData();
      }
    }
  }
  /**
   * With replace, every entry of the drop, pre-data and post-data lists is run; without it,
   * OPT_EXISTS_SOURCE_ONLY keeps only entries absent from the destination, and the drop list is
   * skipped.
   */
  protected void databaseCopyDDLOnly()
  {
    if(isReplaceDest())
    {    
      // The drop list runs before the create lists, so the creates do not meet objects that
      // already exist.
      getExtractListAndExecuteDDL( ExtractListModel.TYPE_DROP, 0, getDestinationConn());
      getExtractListAndExecuteDDL( ExtractListModel.TYPE_CREATE_PRE_DATA, 0, getDestinationConn());
      getExtractListAndExecuteDDL( ExtractListModel.TYPE_CREATE_POST_DATA, 0, getDestinationConn());
    }
    else
    {
     // If replace destination is not enabled then an entry is created in the extract list model only if does not exist in destination
      getExtractListAndExecuteDDL( ExtractListModel.TYPE_CREATE_PRE_DATA, ExtractListModel.OPT_EXISTS_SOURCE_ONLY, getDestinationConn());
      getExtractListAndExecuteDDL( ExtractListModel.TYPE_CREATE_POST_DATA, ExtractListModel.OPT_EXISTS_SOURCE_ONLY, getDestinationConn());
    }
  }
  /**
   * Database copy - DDL executed before the data is copied
   */
  protected void databaseCopyDDL()
  {
    // Post-data DDL is not run here; ObjectsCopy runs that list after the rows have moved.
    if(isReplaceDest())
    {
      
      getExtractListAndExecuteDDL( ExtractListModel.TYPE_DROP, 0, getDestinationConn());
      getExtractListAndExecuteDDL( ExtractListModel.TYPE_CREATE_PRE_DATA, 0, getDestinationConn());
    }
    else
    {
     // If replace destination is not enabled then an entry is created in the extract list model only if does not exist in destination
      getExtractListAndExecuteDDL( ExtractListModel.TYPE_CREATE_PRE_DATA, ExtractListModel.OPT_EXISTS_SOURCE_ONLY, getDestinationConn());
    }
  }
  
  /**
   * Schema Extract - database copy with data
   */
  abstract void databaseCopyData();
  
  /**
   * Every key read here must be in the map, because a missing key unboxes null and throws
   * NullPointerException. Only the DO_REPLACE flag selects drop and recreate; DO_NOT_REPLACE is
   * just stored for isNotReplaceDest.
   */
  private void getSelectedOptions()
  {
    m_isCopyDDL = m_selectedOptions.get("DATABASE_COPY_DDL_ENABLED").booleanValue();
    m_isNotReplaceDest = m_selectedOptions.get("DATABASE_COPY_DDL_DO_NOT_REPLACE").booleanValue();
    m_isReplaceDest = m_selectedOptions.get("DATABASE_COPY_DDL_DO_REPLACE").booleanValue();
     
    if( m_selectedOptions.get("DATABASE_COPY_SCHEMAS_COPY").booleanValue())
    {
      m_isMaintainSchemas = m_selectedOptions.get("MAINTAIN_SCHEMAS").booleanValue();
      m_isConsolidateSchemas = m_selectedOptions.get("CONSOLIDATE_SCHEMA").booleanValue();
    }
    
    m_isCopyData = m_selectedOptions.get("DATABASE_COPY_DATA_ENABLED").booleanValue();
    m_isTruncateData = m_selectedOptions.get("DATABASE_COPY_DATA_TRUNCATE_ENABLED").booleanValue();
  }

  /**
   * Rebuilds the dropped-object list from navigator nodes, keeping ObjectNode and PlSqlNode
   * entries and skipping all others; a null list only clears it. The second argument decides
   * whether the finished task opens the log.
   */
  public synchronized void initObjectFilters(ArrayList<DatabaseNode> nodes, boolean suppressLogging)
  {
    DBObject dbObj = null;
    
    _dndObjectList.clear();
    _suppressLogging = suppressLogging;
        
    if (nodes != null)
    {
      for (DatabaseNode databaseNode : nodes)
      {
        if (databaseNode instanceof ObjectNode)
        {
          dbObj = new DBObject((Element) ((ObjectNode)databaseNode).getData());
        }
        else if (databaseNode instanceof PlSqlNode)
        {
          dbObj = new DBObject((Element) ((PlSqlNode)databaseNode).getData());        
        }
        else
        {
          continue;
        }
        if (dbObj != null)
        {
          _dndObjectList.add(dbObj); 
        }      
      }
    }
  }

  /**
   * Returns false, after logging a message that names both versions, when the destination is older
   * than the source, for example destination 11.2 against source 12.1; an equal or newer
   * destination returns true.
   */
  private boolean compareSourceAndDesintationVersions( Connection sourceConn, Connection destConn)
  {
    
     // Get the source and destination DB versions
     Version sVersion = DBUtil.getDbVersion(sourceConn);
     Version dVersion = DBUtil.getDbVersion(destConn);         

     // If the destination version is earlier than the source version, then we disable 
     // the copying of storage parameters in the extract list model.
     if( dVersion.compareTo(sVersion) < 0)
     {
       lineStart();
       log (MessageFormat.format( CopyPanelArb.getString("NO_SEGMENT_CLAUSE_MSG"), dVersion.toString(), sVersion.toString()) + getTerm());
       lineEnd();
       return false;
     }
     return true;
  }
  
 
  /**
   * Set common DDL format options
  */
  protected void setDDLFormat()
  {
    
    // Statements are unformatted and carry no schema prefix; constraints, referential constraints,
    // cascade and drop are on, and segment clauses are kept only when the version check passes.
    DDLFormat fmt = new DDLFormat();
    fmt.setPretty(false);
    fmt.setSchema(false);
    fmt.setConstraint(true);
    fmt.setRefConstraint(true);
    fmt.setCascade(true);
    fmt.setDrop(true);
    fmt.setAlter(false);
    fmt.setSegments(compareSourceAndDesintationVersions( getSourceConn(), getDestinationConn())); 
    m_listModel.setDDLFormat(fmt);
  }

  private void setDataFormat()
  {
      ExtractDataFormat fmt =  new ExtractDataFormat( BaseDataFormat.EXPORT_WIZARD);
      // The data is extracted in the COPY format with export enabled.
      fmt.setFormat(BaseDataFormat.COPY);
      fmt.isExportEnabled(true);
      m_listModel.setDataFormat(fmt);
  }

  /**
   * Runs each statement of one DDL list on conn, with start and end markers around them in the
   * log. A filterType of 0 takes the whole list, and any other value filters by that single
   * option. A cancel or any other exception ends the loop and is logged as a warning. The rest of
   * this list is skipped, but the caller goes on to its next list. Because m_cancel stays set,
   * each later list also stops before its first statement.
   */
  protected void getExtractListAndExecuteDDL( int lstType, int filterType, Connection conn)
  {
    ArrayList<ExtractObject> extObjList = null;

    // A filter type of 0 takes every entry of the list
    if( filterType == 0)
    {
      extObjList = m_listModel.getList(lstType);
    }
    else
    {
      extObjList = m_listModel.getList( lstType, new int[] { filterType});
    }
    lineStart();
    try
    {

      for( ExtractObject m_extObj : extObjList)
      {
        checkCancelled();
        setProg( DatabaseCopyArb.getString("CREATING_OBJ") + " " + m_extObj.getDBObject().getObjectName());
        executeSql( m_extObj.getDDL( lstType, ExtractObject.COPY_DDL), conn);
      }
    }
    catch( Exception ex)
    {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex
          .getStackTrace()[0].toString(), ex);
    }
    lineEnd();
  }

  /**
   * Only list entries that exist in the source are moved. One DataMover serves every table and
   * writes into the same log writer as this class.
   */
  protected void getExtractListAndCopyData( int lstType, Connection sConn, Connection dConn, int schemaMode)
  {
    ArrayList<ExtractObject> extObjList = null;
    
    // Only entries that exist in the source are moved.
    extObjList = m_listModel.getList( lstType, new int[] { ExtractListModel.OPT_EXISTS_SOURCE});
    
    lineStart();
    DataMover move = null;
    move = new DataMover( sConn, dConn);
    move.setLogFile(m_out);
    
    try
    {
      for( ExtractObject m_extObj : extObjList)
      {
         checkCancelled();
         String txt = m_extObj.getFinalWhere();
     
         DBObject obj = m_extObj.getDBObject();
         setProg( DatabaseCopyArb.getString("MOVING_DATA") + " " + obj.getObjectName());
         // Each table gets its own start and end markers inside the markers for the whole list; an
         // exception stops the remaining tables.
         lineStart();
         log (CopyPanelArb.getString("MOVING_DATA_MESSAGE") + obj.getObjectName() );
         move.move( obj, txt, schemaMode, true);
         lineEnd();
      }
    }
    catch( Exception ex)
    {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex
            .getStackTrace()[0].toString(), ex);
    }
    lineEnd();
  }
  
  protected void executeSql( String sql, Connection conn)
  {
    // The SQL gets one terminator here and log adds another, so each statement is followed by an
    // empty line before its result.
    log( sql + getTerm());
    log( ScriptUtils.runSqlReturnResult( sql, conn));
  }

  /**
   * Resolved once and then cached. Inside the IDE, the environment setting picks the terminator: 1
   * gives CRLF, 2 gives LF, 3 gives CR, and any other value gives the system separator. Outside
   * the IDE it is always the system separator.
   */
  private String getTerm()
  {
       if( m_EOL == null)
       {
         if( Ide.isRunning())
         {
            int index = ((EnvironOptions)Ide.getSettings().getData("environment-options")).getLineTerminator();
            if(index == 1) 
              m_EOL = "\r\n";
            else if(index == 3)
               m_EOL =  "\r";
            else if(index == 2)
               m_EOL =  "\n";
            else
               m_EOL = System.getProperty("line.separator");            
         }
         else
         {
           m_EOL = System.getProperty("line.separator");
         }
       }
       
       return m_EOL;
  }

  /**
   * Has no effect until startDatabaseCopyWithDialog has set m_task.
   */
  protected void setProg( String msg)
  {
    
    if( m_task != null)
    {
      m_task.getDescriptor().setMessage(msg);
    }
  }
  
  /**
   * Only sets the flag; the copy stops at the next checkCancelled. Unlike the task's cancel, it
   * neither cancels a running statement nor interrupts the thread.
   */
  public void cancel()
  {
    m_cancel = true;
  }
  /**
   * Creates DatabaseCopy.<timestamp>.log in the user settings directory, with a timestamp to the
   * second, so runs in different seconds get different files. If the file cannot be opened, the
   * user is told and m_out stays null, which turns every later log write into a no-op.
   */
  private void openLog()
  {
    if(!_suppressLogging)
    {
      try
      {
          SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy-HH.mm.ss");
          StringBuilder sb = new StringBuilder(sdf.format(new Date()));
          copyLogName =  Ide.getUserSettingsDirectory() + "DatabaseCopy." + sb + ".log";
          m_file = new File(copyLogName);
          m_fout = new FileOutputStream( m_file.getPath());   
          m_bout = new BufferedOutputStream( m_fout);
          m_out = new OutputStreamWriter( m_bout, encoding);
        
      } 
      catch (IOException e)
      {
         MessageDialog.information(Ide.getMainWindow(),
                                  CopyPanelArb.getString("FILE_CREATION_ERROR"),
                                  m_file.getPath()+m_file.getName(),
                                  null);   
      }
    }
  }

  /**
   * Writes the bundle's opening marker line; lineEnd and lineError write the closing and error
   * markers in the same way. Write failures are only logged, so logging never stops a copy.
   */
  protected void lineStart()
  {
    try
    {
      if( m_out != null)
      {
        m_out.write(Messages.getString("CopyAPI.169") + getTerm());
      }
    } 
    catch( IOException ioe)
    {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ioe
            .getStackTrace()[0].toString(), ioe); 
    }
  }
  
  protected void lineEnd()
  {
    try
    {
      if( m_out != null)
      {
        m_out.write( Messages.getString("CopyAPI.170") + getTerm());
      }
    } 
    catch( IOException ioe)
    {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ioe
            .getStackTrace()[0].toString(), ioe); 
    }
  }

  protected void lineError()
  {
    try
    {
      if( m_out != null)
      {
        m_out.write( Messages.getString("CopyAPI.171") + getTerm());
      }
    } 
    catch( IOException ioe)
    {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ioe
            .getStackTrace()[0].toString(), ioe); 
    }
  }
  /**
   * Adds a terminator to every message and skips quietly when no log is open.
   */
  private void log( String msg)
  {
    try
    {
      if( m_out != null)
      {
        m_out.write(msg + getTerm()); 
      }
    } catch( IOException ioe)
    {
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ioe
            .getStackTrace()[0].toString(), ioe); 
    }
  }

  /**
   * Flushing before closing pushes the buffered text through the writer and the buffer into the
   * file; any write after this fails and is logged as a warning.
   */
  protected void closeLog()
  {
    try
    {
      if( m_out != null)
      {
        m_out.flush();
        m_out.close();
      }
    } catch( IOException ioe)
    {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ioe
            .getStackTrace()[0].toString(), ioe); 
    }
  }

  protected boolean isCopyDDL()
  {
    return m_isCopyDDL;
  }
  protected boolean isNotReplaceDest()
  {
    return m_isNotReplaceDest;
  }
  protected boolean isReplaceDest()
  {
    return m_isReplaceDest;
  }
  protected boolean isCopyData()
  {
    return m_isCopyData;
  }
  protected boolean isTruncateData()
  {
    return m_isTruncateData;
  }

  protected Connection getSourceConn()
  {
     return m_sourceConn;
  }

  protected Connection getDestinationConn()
  {
    return m_destinationConn;
  }
  
  protected ExtractListModel getExtractListModel()
  {
    return m_listModel;
  }

  protected boolean isMaintainSchemas()
  {
    return m_isMaintainSchemas;
  }
  protected boolean isConsolidateSchemas()
  {
    return m_isConsolidateSchemas;
  }
  /**
   * Thread.interrupted clears the thread's interrupt flag, but m_cancel is never cleared, so once
   * a copy is cancelled every later check fires again. On a cancel, uncommitted work on the
   * destination is rolled back before InterruptedException is thrown.
   */
  protected void checkCancelled() throws InterruptedException
  {
    if( Thread.interrupted() || m_cancel)
    {
      try
      {
        m_destinationConn.rollback();

        throw new InterruptedException();
      } catch (SQLException e)
      {

        LOGGER.severe(CopyPanelArb.getString("NO_ROLLBACK"));
      }

    }
  }
  
  /**
   * Stored as given; getDestinationTablespaceString wraps it in double quotes, so the name keeps
   * its case.
   */
  public void setDestinationTablespace( String tabSpaceName)
  {
    m_destTablespace = tabSpaceName;
  }
  
  public String getDestinationTablespaceString()
  {
    
    // For USERS the result is  TABLESPACE "USERS", which starts with a space so it can be appended
    // to a statement.
    return " TABLESPACE \"" + m_destTablespace + "\"";
  }
  private String m_destTablespace = null;
}
