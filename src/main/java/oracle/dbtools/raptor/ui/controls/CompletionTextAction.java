/*
 * Wraps a completion text field as an action control whose value is the field text, and can
 * register a field insight provider for completion suggestions. Listeners are told on every key
 * release, so text put in by reset does not notify them, while keys that leave the text unchanged
 * still do.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.javatools.controls.completionfield.CompletionTextField;
import oracle.javatools.controls.completionfield.FieldInsightProvider;

public class CompletionTextAction extends ActionControl {

    private CompletionTextField      _field = null;
    private String                   _defaultValue = null;
    
    public CompletionTextAction(String name, String label, String defaultValue) {
        super(name,label);

        _defaultValue = defaultValue;
        _field        = new CompletionTextField();
        _field.setName(name);
        // Reset runs here to put the default text in the field before any listener exists.
        reset();
        _field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                firePropertyChangeListeners();
            }
        });
    }
    
    public CompletionTextAction(String name, String label, String defaultValue, FieldInsightProvider fip) {
        super(name,label);

        _defaultValue = defaultValue;
        _field        = new CompletionTextField();
        _field.setName(name);
        reset();
        
        // The provider is registered with the field's popup handler, which offers the completions.
        _field.getPopupHandler().registerInsightProvider(fip);
        _field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                firePropertyChangeListeners();
            }
        });
    }

    @Override
    public Value getValue() {
        Value val = new Value();
        val.set(_field.getText());
        return val;
    }

    @Override
    public Component getUI() {
        return _field;
    }

    @Override
    public void reset() {
        _field.setText(_defaultValue);
    }

    @Override
    public void setEditable(boolean editable) {
        // Only text editing is switched; the field itself stays enabled.
        _field.setEditable(editable);
    }
}
