package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Logger;
import oracle.ide.Context;

/**
 * Base class for XML-defined Actions, provides default implementations
 * for most methods
 */
public abstract class AbstractMenuAction {
	private DBObject _dbObject;
	private Context _ctx;
	private ObjectAction _objectAction;

	private boolean _blockOACRefresh;
	
	/**
	 * Actually carries out the action behavior
	 * 
	 */
	public abstract void launch();
	
	public void setDBObject(DBObject db){
		_dbObject = db;
	}

	public void setContext(Context ctx){
		_ctx = ctx;
	}
	
	/**
	 * Allows the action class to act on arguments found in the XML definition.
	 * Subclasses that care about arguments should override this method.
	 * @param args The String representation of the named arguments in the XML definition
	 */
	public void setArgs(String args){}

	public void setObjectAction(ObjectAction objectAction) {
		_objectAction = objectAction;
	}

	public DBObject getDBObject(){
		return _dbObject;
	}
	
	public Context getContext(){
		return _ctx;
	}
	
	/**
	 * Determines whether this action is enabled
	 * @param ctx
	 * @return true if this action subclass should be enabled for the given Context
	 */
	public boolean isEnabled(Context ctx){
		// Needs setDBObject to have been called first; a null object throws NullPointerException
		// here.
		return getDBObject().isActionAllowed();
	}

	public ObjectAction getObjectAction() {
		return _objectAction;
	}
	
	protected ObjectActionController.ObjectActionPostProcess attachPostProcessCallback 
			( final RaptorTask<?>	 taskCall 
			, final DBObject         dbo
			)
	{
		// Same as the three-argument form with isActionPerformed false.
		return attachPostProcessCallback(taskCall,dbo,false) ;
	}

	/**
	 * Registers a listener on the task that runs the object action's post-processing and returns
	 * that callback. If no ObjectAction was set, a default one that reloads its parent is created.
	 * The refresh block flag is always set to true.
	 */
	protected ObjectActionController.ObjectActionPostProcess attachPostProcessCallback
			( final RaptorTask<?>    taskCall
			, final DBObject         dbo
			, final boolean          isActionPerformed
			)
	{
		// Only checked with assertions enabled; otherwise a null task fails at getDescriptor.
		assert(null != taskCall);
		
		ObjectAction oaction = getObjectAction();
		
		if (null == oaction){
			// Stored on this action, so later calls reuse it instead of creating another.
			oaction = new ObjectAction();
			oaction.setReloadParent(true);
			setObjectAction(oaction);
		}
		

		final ObjectActionController.ObjectActionPostProcess  opr 
			= ObjectActionController.getPostProcessCallback
				(oaction, dbo);
		
		final boolean                  ipm 
			= isActionPerformed;
		
		taskCall.getDescriptor().addListener(ObjectActionController.getRaptorTaskListener
				(opr,ipm));
		
		this.setBlockOACRefresh(true);
		
		return(opr);
	}
	
	public void setBlockOACRefresh(boolean block){
		_blockOACRefresh = block;
	}
	
	public boolean isBlockOACRefresh(){
		return _blockOACRefresh;
	}

	protected void ignore(Throwable exception)
	{
        Logger.ignore(getClass(), exception);
	}

	protected void info(String message)
	{
		Logger.info(getClass(), message);
	}
	protected void warn(Throwable exception)
	{
        Logger.warn(this.getClass(), exception);
	}
	protected void severe(Throwable exception)
	{
		Logger.severe(getClass(), exception);
	}
}
