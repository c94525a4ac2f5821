package oracle.dbtools.raptor.ui.actions;

import java.sql.Connection;
import java.util.List;

import javax.swing.JComponent;

import oracle.dbtools.raptor.ui.controls.PropertyPanelActionControl;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * Action dialog with a single panel of controls and no additional tabs.
 */
public abstract class SimpleActionDialog extends AbstractActionDialog {

    /**
     * Values here cover a single panel with no tab lookups, so getTabLookup returns null and
     * getTabNames is empty.
     */
    public static interface Lookup extends ActionValuesLookup {
        
    }
    
    static class LookupImpl extends ActionValuesLookupImpl implements Lookup {
        LookupImpl(List<ActionControl> controls) {
            super(controls);
        }
    }
    
    public class Values extends ActionValues<Lookup> implements Lookup {
        public Values(List<ActionControl> controls) {
            _lookup = new LookupImpl(controls);
        }
        Values() {
            // Reads the controls built in createEditPane, so that method must have run first.
            _lookup = new LookupImpl(getControls());
        }
    }
    
    /**
     * Null until createEditPane runs.
     */
    private PropertyPanelActionControl _control;

    /**
     * Create the controls shown in the dialog's panel
     * @param conn DB connection
     */
    protected abstract List<ActionControl> createControls(Connection conn);
    /**
     * Generate the script from the given values
     * @see AbstractActionDialog#getScript()
     */
    protected abstract String getScript(Values values);

    
    protected Values getValues() {
        return new Values();
    }
    
    
    /**
     * Generate the script for the object described by the action parameters
     * @return script
     */
    @Override
    protected String getScript() {
        return getScript(getValues());
    }
    
    /**
     * @see AbstractActionDialog#getEditPaneTitle()
     */
    @Override
    protected String getEditPaneTitle() {
        // This dialog gives the edit pane no title.
        return null;
    }
    
    /**
     * @see AbstractActionDialog#createEditPane(Connection)
     */
    @Override
    protected JComponent createEditPane(Connection conn) {
        _control = new PropertyPanelActionControl(createControls(conn));
        return _control.getUI();
    }

    
    /**
     * @see AbstractActionDialog#getScriptProcessorParameter(String)
     */
    @Override
    protected String getScriptProcessorParameter(String paramName) {
        // Always null: this dialog answers no parameter request, whatever the name.
        return null;
    }
    
    /**
     * Get controls
     * @return controls
     */
    public List<ActionControl> getControls() {
        return _control.getChildControls();
    }
    
    @Override
    public void invoke(DBObject dbObj) {
        // Keep this order: setDBObject comes first, so the object is already set when the
        // inherited invoke begins.
        setDBObject(dbObj);
        
        super.invoke(dbObj);
    }


    
}
