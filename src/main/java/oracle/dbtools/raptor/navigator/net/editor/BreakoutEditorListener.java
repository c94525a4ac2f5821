package oracle.dbtools.raptor.navigator.net.editor;

/**
 * Additional interactions with the Breakout Editor, such as Save, can be
 * done by registering a custom listener.
 *
 */
public class BreakoutEditorListener {
    /**
     * The default listener does nothing on save and always allows saving, so subclasses override
     * only what they need.
     */
    public BreakoutEditorListener() {
    }

    /**
     * Save the editor changes.
     * @param valueToSave - the object that implements the interface or value to be
     * saved.
     */
    public void save(Object valueToSave) {
        
    }
    
    /**
     * 
     * @return true if the data can be saved.
     */
    public boolean savable() {
        // Returning false makes openOutputStream refuse the save with a FileNotFoundException
        // before the backing URL is written.
        return true;
    }
}
