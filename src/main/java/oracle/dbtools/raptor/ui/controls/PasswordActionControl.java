package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * This form element is used to allow the user to enter passwords. The
 * displayed characters are masked.
 *
 */
public class PasswordActionControl extends ActionControl {
    private JPasswordField _field = new JPasswordField();

    /**
     * Creates a password control.
     * 
     * @param descriptiveName Used as the field's name
     * @param prompt The prompt that identifies the value.
     */
    public PasswordActionControl(String descriptiveName, String prompt) {
        super(descriptiveName, prompt);
        _field.setName(descriptiveName);
        // Fires on key release, so value listeners see each edit after the text has changed.
        _field.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event)
            {
                firePropertyChangeListeners();
            }
        });
    }

    /**
     * Gets the contents of the password field.
     * @return password string.
     */
    public Value getValue() {
        Value value = new Value();
        // Builds a String from the char array, so the password remains in memory as immutable
        // text.
        value.set(new String(_field.getPassword()));
        return value;
    }

    public Component getUI() {
        return _field;
    }

    /**
     * Sets the value of the password field.
     * @param value to set.
     */
    public void set(String value) {
        _field.setText(value);
    }

    /**
     * Does nothing; the entered password is kept.
     */
    public void reset() {
    }

    public void setEditable(boolean editable) {
    	_field.setEditable(editable);
    }
    
    @Override
    public void enableUI(boolean enable) {
        // The base enabled state is set as well as the field, so both stay in step.
        super.enableUI(enable);
        _field.setEnabled(enable);
    }
}
