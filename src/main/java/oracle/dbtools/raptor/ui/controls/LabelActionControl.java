package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;

import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * ActionControl with no data, for display purposes only (without needing to provide a bogus value)
*
 */
public class LabelActionControl extends ActionControl {
    /**
     * Tracks only the enabled flag, because there is no component to enable.
     */
    private boolean enabled = true;
    /**
     * @param name
     * @param prompt
     */
    public LabelActionControl(String name, String prompt) {
        super(name, prompt);
    }

    /** 
     * No value, return null
      */
    public Value getValue() {
        // Callers must handle a null value from this control.
        return null;
    }

    /* (non-Javadoc)
     * @see oracle.dbtools.raptor.ui.actions.ActionControl#getUI()
     */
    @Override 
    public Component  getUI() {
            return null;
    } 
    @Override 
    public boolean isUIEnabled() {
        return enabled;
}
    /**
     * Nothing to edit, so this is a no-op.
     */
    @Override
    public void setEditable(boolean editable) {
    }
    @Override
    public void enableUI(boolean enable) {
        enabled = enable;
    }
}
