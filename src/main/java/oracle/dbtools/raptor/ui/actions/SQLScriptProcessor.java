package oracle.dbtools.raptor.ui.actions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.dbtools.raptor.newscriptrunner.ISQLCommand;
import oracle.dbtools.raptor.newscriptrunner.ScriptParser;
import oracle.dbtools.raptor.phighlight.HighlightEditorPlugin;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;

/**
 * Parses the script into statements and runs them one at a time on the context's connection while
 * holding the connection lock.
 */
public class SQLScriptProcessor implements ScriptProcessor {
    
    private boolean _cancelled = false;
    
    /**
     * Returns a gutter-enabled, highlighting code editor pane for displaying
     * the processed script.
     * 
     * @return code editor.
     */
    @Override
    public BasicEditorPane getEditorPane() {
        BasicEditorPane editorPane = EditorFactory.createIdeEditorPane();
        editorPane.setDocument(new BasicDocument("foo.plsql"));
        LineGutterPlugin lineGutterPlugin = new LineGutterPlugin();
        HighlightEditorPlugin highlighter = new HighlightEditorPlugin();
        editorPane.installPlugin(lineGutterPlugin);
        editorPane.installPlugin(highlighter);
        return editorPane;
    }
    
    /**
     * Get the name of the tab which will contain the processed script.
     * 
     * @return tab name.
     */
    @Override
    public String getScriptEditorTabName() {
        return UiResources.getString("SQL_TAB");
    }
    
    /**
     * Return the success message to be congratulate the user for successfully
     * completing the scripts operations.
     * 
     * @return success message.
     */
    @Override
    public String getSuccessMessage() {
        return UiResources.getString("SQL_SUCCESS");
    }
    
    /**
     * Returns the failure message to display if script processing failed.
     * 
     * @param ex
     * @return failure message.
     */
    @Override
    public String getFailureMessage(Exception ex) {
        String message = UiResources.getString("SQL_FAILURE");
        String detailMessage = ex.getLocalizedMessage();
        // The driver's detail goes on its own line, and only when it is present.
        if (detailMessage != null)
            message += "\n- " + detailMessage;
        return message;
    }
    
    /** Indicates whether or not the processor supports cancellation.
     * @return true, if cancellable, false otherwise.
     */
    @Override
    public boolean isCancellable() {
        // Because this returns false, cancel does nothing and _cancelled stays false.
        return false;
    }
    
    /**
     * Cancels the processor's operations.
     */
    @Override
    public void cancel() {
        if (!isCancellable())
            return;
        _cancelled = true;
    }
    
    /**
     * Process the script by executing it.  Note that the context also contains
     * parameter values which can be used in the scripts.
     * 
     * @param context
     * @throws Exception
     */
    @Override
    public void processScript(ScriptProcessorContext context) throws Exception {
        Connection conn = context.getConnection();
        
        // Parsing happens before the lock is taken, so parse errors are thrown without locking the
        // connection.
        ScriptParser parser = new ScriptParser(context.getScript(), conn);
        parser.parse();
        ISQLCommand[] commands = parser.getSqlStatements();
        // If the lock is not granted, no statement runs and the method returns normally without
        // throwing.
        boolean lockAcquired = Connections.getInstance().lock(conn);
        if (!lockAcquired)
            return;
        try {
            for (ISQLCommand sql : commands) {
                if (_cancelled)
                    break;
                
                // Carriage returns become spaces before preparing, e.g. "a\r\nb" is sent as "a
                // \nb".
                PreparedStatement pstmt = conn.prepareStatement(sql.getSql().replace("\r", " "));
                try {
                    pstmt.execute();
                } finally {
                    // The statement is closed even when execute throws.
                    pstmt.close();
                }
            }
        } catch (SQLException ex) {
            // Only SQLException triggers a rollback; a failing rollback is ignored so the original
            // exception is the one rethrown.
            try {
                conn.rollback();
            } catch (Exception e) {}
            throw ex;
        } finally {
            // Unlocks on every path once the lock is held, including after a rethrow.
            Connections.getInstance().unlock(conn);
        }
    }
}
