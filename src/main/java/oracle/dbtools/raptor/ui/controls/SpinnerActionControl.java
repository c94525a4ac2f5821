/*
 * Wraps an integer JSpinner as an ActionControl whose default value is restored by reset. getValue
 * reports the current number as a string, and key releases in the editor's text field notify
 * property change listeners.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatter;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class SpinnerActionControl extends ActionControl {

    private JSpinner _field;
    private Integer _defaultValue;

    public SpinnerActionControl(String name, String prompt, Integer defaultValue,
	    Integer minimum, Integer maximum, Integer stepSize) {
	super(name, prompt);
	_defaultValue = defaultValue;
	// SpinnerNumberModel throws IllegalArgumentException when the default or step is null or the
	// default lies outside minimum..maximum; a null minimum or maximum leaves that side unbounded.
	_field = new JSpinner(new SpinnerNumberModel(defaultValue, minimum,
		maximum, stepSize));
	reset();
	// Only key releases notify listeners. Changes made with the arrow buttons or with set() fire
	// nothing here. Valid typing is committed at once, so listeners get the typed number.
	JFormattedTextField text = ((JSpinner.DefaultEditor) _field.getEditor()).getTextField();
	((DefaultFormatter) text.getFormatter()).setCommitsOnValidEdit(true);
	text.addKeyListener(new KeyAdapter() {

	    @Override
	    public void keyReleased(KeyEvent e) {
		firePropertyChangeListeners();
	    }
	});
    }

    public SpinnerActionControl(String name, String prompt, Integer defaultValue,
	    Integer minimum, Integer maximum, Integer stepSize, boolean enablePropertyListeners) {
	super(name, prompt);
	_defaultValue = defaultValue;
	_field = new JSpinner(new SpinnerNumberModel(defaultValue, minimum,
		maximum, stepSize));
	reset();
	// The cast relies on the spinner using a default editor, which a number model's spinner gets.
	JFormattedTextField text = ((JSpinner.DefaultEditor) _field.getEditor()).getTextField();
	((DefaultFormatter) text.getFormatter()).setCommitsOnValidEdit(true);
	// When enablePropertyListeners is true, listeners are fired with the control's name; otherwise
	// the no-argument form is used, as in the other constructor.
	if (enablePropertyListeners) {
	text.addKeyListener(new KeyAdapter() {
	    @Override
	    public void keyReleased(KeyEvent e) {
		firePropertyChangeListeners(name);
	    }
	});}
	else {
		    text.addKeyListener(new KeyAdapter() {
		@Override
		public void keyReleased(KeyEvent e) {
		    firePropertyChangeListeners();
		}
	    });
	}
    }

    // @see ActionControl
    @Override
    public Value getValue() {
	Value v = new Value();
	// Returns the value's text form, so 5 gives "5".
	v.set(_field.getValue().toString());
	return v;
    }

    // @see ActionControl
    @Override
    public Component getUI() {
	return _field;
    }

    public void set(Integer val) {
	_field.setValue(val);
    }

    // @see ActionControl
    @Override
    public void reset() {
	_field.setValue(_defaultValue);
    }

    // @see ActionControl
    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void enableUI(boolean enable) {
	super.enableUI(enable);
	// On top of the inherited handling, enables or disables the spinner itself; setEditable leaves
	// the spinner untouched.
	_field.setEnabled(enable);
    }

}
