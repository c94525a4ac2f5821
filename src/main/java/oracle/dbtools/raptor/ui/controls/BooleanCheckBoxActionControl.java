/*
 * Wraps a Swing check box as an action control whose value is the text "true" or "false", taken
 * from its selection state. Every change of the button model notifies property change listeners,
 * with or without the control name, as the constructor chooses. The label is shown beside the box
 * only when asked for, and reset returns to the default given at construction.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class BooleanCheckBoxActionControl extends ActionControl {

    private JCheckBox _check;
    private boolean   _defaultValue;

    public BooleanCheckBoxActionControl(String name, String label, boolean defaultValue) {
        super(name, label);
        _defaultValue = defaultValue;
        // The box starts with no text; the label appears only when a constructor with displayText
        // set to true calls setText.
        _check = new JCheckBox(null, null, defaultValue);
        _check.setName(name);
        // A button model change listener runs on every model state change, such as pressed, armed
        // or rollover, not only on selection, so listeners can be told several times for one click
        // without the value changing.
        _check.getModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                firePropertyChangeListeners();
            }
        });
    }

    public BooleanCheckBoxActionControl(String name, String label, boolean defaultValue, boolean displayText) {
    
        this(name, label, defaultValue);
        if (displayText) {
            _check.setText(label);
        }
    }
    
    public BooleanCheckBoxActionControl(String name, String label, boolean defaultValue, boolean displayText, boolean namedListener) {
        super(name, label);
        _defaultValue = defaultValue;
        _check = new JCheckBox(null, null, defaultValue);
        _check.setName(name);
        if (namedListener) {
            _check.getModel().addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    firePropertyChangeListeners(name);
                }
            });
        }
        else {
            _check.getModel().addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    firePropertyChangeListeners();
                }
            });
        }
        if (displayText) {
            _check.setText(label);
        }
    }

    
    @Override
    public Value getValue() {
        Value val = new Value();
        val.set(Boolean.toString(_check.isSelected()));
        return val;
    }

    @Override
    public Component getUI() {
        return _check;
    }

    @Override
    public void reset() {
        set(_defaultValue);        
    }
    
    @Override
    public void setEditable(boolean enabled) {
        _check.setEnabled(enabled);
    }
    
    public void setText(String text) {
        _check.setText(text);
    }
    
    public void setToolTipText(String text) {
        _check.setToolTipText(text);
    }
    
    /**
     * A value different from the current one changes the model and so notifies listeners; reset
     * goes through here and does the same.
     */
    public void set(boolean value) {
        _check.setSelected(value);
    }

}
