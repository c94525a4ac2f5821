/*
 * Builds a database diff from an extract list model without the wizard. The constructor copies the
 * source and destination connection names, DDL format and DDL types out of the model, and
 * doDiffWithDialog submits a background task to the task manager. The task's doWork calls
 * loadDiffList, which turns each object in the model's all-objects list into an initialized
 * DbDiffObject while reporting progress and checking for cancellation. When the task finishes with
 * a non-null list, a listener opens a diff editor on the Swing event thread. checkSetup and
 * getTerm build the text that getSummary returns when a setting is missing, one line per missing
 * setting.
 */
package oracle.dbtools.raptor.dbdiff;

import java.util.ArrayList;
import java.util.LinkedList;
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
import oracle.dbtools.raptor.dbdiff.editor.DbDiffEditorNode;
import oracle.dbtools.raptor.dbdiff.models.DbDiffObject;
import oracle.dbtools.raptor.dbdiff.ui.DBDiffWizArb;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;

public class DBDiffApi {
	
	//Runs a db diff from an extract list model (connection names and diff directives)
	//without going through the wizard.
	
	private static final Logger LOGGER = Logger.getLogger(DBDiffApi.class.getName());
	private ExtractListModel _listModel;
	private String sourceConnName;
	private String destConnName;
	/**
	 * Replaced on each loadDiffList call, so it holds only the most recently built list.
	 */
	private LinkedList<DbDiffObject> _diffList ;
	private DDLFormat _ddlFormat = null;
	private DDLTypes _ddlType = null;
	private String _EOL;
	/**
	 * Messages from the last checkSetup call; it is empty when every setting was present.
	 */
	private String badSetup = null;
	/**
	 * Set on the event thread to the context of the most recently opened diff editor.
	 */
	private Context context;
	
	public DBDiffApi(ExtractListModel model){
		this._ddlFormat = model.getDDLFormat();
		this._ddlType = model.getDDLTypes();
		this.sourceConnName = model.getSourceConnName();
		this.destConnName = model.getDestConnName();
		// The four values are copied only once, here, so checkSetup sees the model as it was at
		// construction, while loadDiffList reads the connection names and format from the model
		// again.
		_listModel = model;
		
	}
	
	public void doDiffWithDialog(){
		final DbDiffTask m_diffTask = new DbDiffTask();
		// The listener is added before the task is submitted, so the finish event cannot be
		// missed.
		m_diffTask.getDescriptor().addListener(new RaptorTaskAdapter(){
			public void taskFailed(RaptorTaskEvent event){
				Logger.getLogger(getClass().getName()).log(Level.SEVERE, event.getTaskDescriptor().getName()+" "+event.getTaskDescriptor().getMessage());
			}
			@Override
			public void taskFinished(RaptorTaskEvent event){
				try {
					// getResult is null when doWork caught an exception, a cancellation included,
					// so no editor opens in that case.
					final LinkedList<DbDiffObject> result = m_diffTask.getResult();
					if(result!=null){
						// The editor is built through invokeLater so that the UI work runs on the
						// event thread, whatever thread calls taskFinished.
						SwingUtilities.invokeLater(new Runnable(){
							@Override
							public void run(){
								DbDiffEditorNode node = new DbDiffEditorNode();
								node.setDiffObjects(result);
								context = Context.newIdeContext(node);
								OpenEditorOptions options = new OpenEditorOptions(context);
								options.setFlags(1);
								EditorManager.getEditorManager().openEditor(options);
							}
						}); 
					}
				} catch (InterruptedException e) {
				} catch (ExecutionException e) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				}
			}
		});
		
		RaptorTaskManager.getInstance().addTask(m_diffTask);
	}
	public String getSummary(){
		if(checkSetup()){
			return "Summary l8r!";
		}else{
			return badSetup;
		}
	}
	private boolean checkSetup(){
		final StringBuilder builder = new StringBuilder();
		boolean valid = true;
		// Each missing setting adds one message ended by the line terminator and clears valid; for
		// example, both connection names null gives two lines and false.
		if(sourceConnName==null){
			builder.append(DBDiffWizArb.getString("NO_SOURCE_CONNECTION") +getTerm());
			valid = false;
		}
		if(destConnName==null){
			builder.append(DBDiffWizArb.getString("NO_DEST_CONNECTION") +getTerm());
			valid = false;
		}
		if(_ddlFormat==null){
			builder.append(DBDiffWizArb.getString("NO_FORMAT") +getTerm());
			valid = false;
		}
		if(_ddlType==null){
			builder.append(DBDiffWizArb.getString("NO_TYPE") +getTerm());
			valid = false;
		}
		badSetup =builder.toString();
		return valid;
	}
	private String getTerm(){
		// The terminator is worked out once and cached, so later changes to the IDE setting are
		// not seen.
		if( _EOL == null){
			if(Ide.isRunning()){
				// 1 = CRLF, 3 = CR, 2 = LF
				int sep = ((EnvironOptions)Ide.getSettings().getData("environment-options")).getLineTerminator(); 
				if(sep == 1){
					_EOL = "\r\n";
				}else if(sep == 3){
					_EOL = "\r";
				}else if(sep == 2){
					_EOL = "\n";
				}else{
					// An unrecognised setting value, or an IDE that is not running, falls back to
					// the JVM line separator.
					_EOL = System.getProperty("line.separator");
				}
			}else{
				_EOL = System.getProperty("line.separator");
			}
		}
		return _EOL;
	}
	private void setProg(String string,
			IRaptorTaskProgressUpdater raptorTaskProgressUpdater) {
		 if(raptorTaskProgressUpdater != null){
			 raptorTaskProgressUpdater.getDescriptor().setMessage(string);
		 }
	}
	private LinkedList<DbDiffObject> loadDiffList(IRaptorTaskProgressUpdater raptorTaskProgressUpdater) throws Exception {
		// The model is started and reconciled before its list is read; exceptions from these calls
		// reach doWork, which catches them.
		_listModel.startProcess();
		_listModel.reconcileDestFromSource();
		_diffList = new LinkedList<DbDiffObject>();
		ArrayList<ExtractObject> list = _listModel.getList(ExtractListModel.TYPE_ALL_OBJECTS);
		DbDiffObject dbObj = null;
		for (ExtractObject o : list) {
			if(raptorTaskProgressUpdater!=null){
				// Cancellation is checked before each object, so a cancel stops the loop between
				// objects, not partway through one.
				raptorTaskProgressUpdater.checkCanProceed();
			}
			// The progress text is the current object's name; setProg ignores a null updater, so
			// this method also works outside a task.
			setProg(o.getDBObject().getObjectName(), raptorTaskProgressUpdater);
			dbObj = new DbDiffObject(o,_listModel.getSourceConnName(),_listModel.getDestConnName(),_listModel.getDDLFormat());
			dbObj.initialize();
			_diffList.add(dbObj);
		}
		return _diffList;
	}
	private class DbDiffTask extends DatabaseQueryTask<LinkedList<DbDiffObject>>{
		public DbDiffTask() {
			super(Messages.getString("DbDiffApi.3"), IRaptorTaskRunMode.MODAL_OPTIONAL, true, true, false);   //$NON-NLS-1$
		}
		@Override
		public String getConnectionName() {
			// The task runs against the source connection.
			return sourceConnName;
		}

		@Override
		public String getQuery() {
			return "";
		}

		@Override
		protected LinkedList<DbDiffObject> doWork() {
			try {
				return loadDiffList(getRaptorTaskProgressUpdater());
			} catch (Exception e) {
				// Only the cause is tested for cancellation. Cancellations are not logged and
				// other failures are, but both end with a null result.
				if(!(e.getCause() instanceof CancellationException)){
					LOGGER.log(Level.SEVERE, e.getStackTrace()[0].toString(),e);
				}
			}
			return null;
		}
	}
}
