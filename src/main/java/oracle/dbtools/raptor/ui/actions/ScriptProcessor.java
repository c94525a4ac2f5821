package oracle.dbtools.raptor.ui.actions;

import oracle.javatools.editor.BasicEditorPane;

/**
 * This class is used to process the generated script and perform the
 * corresponding actions after the dialog has completed.
 */
public interface ScriptProcessor {
	
    /**
     * Returns a code editor pane for displaying the processed script.
     * 
     * @return code editor.
     */
    public BasicEditorPane getEditorPane();
    
    /**
     * Get the name of the tab which will contain the processed script.
     * 
     * @return tab name.
     */
    public String getScriptEditorTabName();
	
    /**
     * Return the success message to be congratulate the user for successfully
     * completing the scripts operations.
     * 
     * @return success message.
     */
    public String getSuccessMessage();

    /**
     * Returns the failure message to display if script processing failed.
     * 
     * @param ex
     * @return failure message.
     */
    public String getFailureMessage(Exception ex);

    /** Indicates whether or not the processor supports cancellation.
     * @return true, if cancellable, false otherwise.
     */
    public boolean isCancellable();
    
    /**
     * Cancels the processor's operations.
     */
    public void cancel();
    
    /**
     * Process the script.  Note that the context also contains parameter
     * values which can be used in the scripts.
     * 
     * @param context
     * @throws Exception
     */
    public void processScript(ScriptProcessorContext context) throws Exception;
}
