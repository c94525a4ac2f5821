/*
 * Wraps a JComboBox of strings as an action control whose value is the selected item's text, or
 * null when nothing is selected. Resetting selects the default when one is given and otherwise the
 * first item, and the reset overloads can also replace the item list. Every action event on the
 * combo notifies listeners, with or without the control name.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class ComboBoxActionControl extends ActionControl {

    private JComboBox       _combo        = null;
    private String          _defaultValue = null;
    
    /**
     * The supplied box is used as it is: no reset is run and no names are set, so its current
     * selection stands until reset is called.
     */
    protected ComboBoxActionControl(String name, String label, String defaultValue, JComboBox customBox) {
        super(name,label);
        _defaultValue = defaultValue;
        _combo        = customBox;

        addListener();
    }
    
    public ComboBoxActionControl(String name, String label, String[] values) {
        this(name,label,values,null);
    }

    public ComboBoxActionControl(String name, String label, String[] values, String defaultValue) {
        super(name,label);

        _defaultValue = defaultValue;
        _combo        = new JComboBox(values);
        _combo.setName(name);
        _combo.getEditor().getEditorComponent().setName(name + "_Editor");
        // Reset runs before the listener is added, so choosing the initial item notifies no one.
        reset();

        addListener();
    }

    public ComboBoxActionControl(String name, String label, String[] values, String defaultValue, boolean namedListener) {
        super(name,label);

        _defaultValue = defaultValue;
        _combo        = new JComboBox(values);
        _combo.setName(name);
        _combo.getEditor().getEditorComponent().setName(name + "_Editor");
        reset();

        if (namedListener) {
            addNamedListener(name);
        }
        else {
            addListener();
        }
    }

    
    private void addListener() {
        _combo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                firePropertyChangeListeners();
            }
        });
    }

    private void addNamedListener(final String name) {
            _combo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed( ActionEvent e ) {
                    firePropertyChangeListeners(name);
                }
            });
    }


    @Override
    public Value getValue() {
        Value val = new Value();
        Object temp = _combo.getModel().getSelectedItem();
        // An empty list or a cleared selection gives a Value holding null rather than an
        // exception.
        String selectedString = (temp != null ? temp.toString() : null);
        val.set(selectedString);
        return val;
    }

    @Override
    public Component getUI() {
        return _combo;
    }

    /**
     * On a non-editable combo, a value not in the list leaves the selection as it was; after
     * enableEditBox, any string can be selected.
     */
    public void set(String value) {
        _combo.setSelectedItem(value);
    }

    @Override
    public void reset() {
        // With values {"A","B"} and no default, reset selects "A"; with an empty list it selects
        // nothing.
        if (_defaultValue != null)
            _combo.setSelectedItem(_defaultValue);
        else if (_combo.getItemCount() > 0)
            _combo.setSelectedIndex(0);
    }

    public int getNumSelections() {
        return _combo.getItemCount();
    }

    /**
     * The given default is used only for this call; the default stored at construction is
     * unchanged, so a later reset() returns to it.
     */
    public void reset(String theDefaultValue) {
        if (theDefaultValue != null)
            _combo.setSelectedItem(theDefaultValue);
        else if (_combo.getItemCount() > 0)
            _combo.setSelectedIndex(0);
    }

    public void reset(String[] newValues) {
        reset(newValues,null);
    }

    public void reset(String[] newValues, String theDefaultValue) {
        // The old items are removed and a fresh model is installed, then the selection is chosen
        // from the new list as in reset(String).
        _combo.removeAllItems();
        _combo.setModel(new DefaultComboBoxModel(newValues));
        reset(theDefaultValue);
    }

    @Override
    public void setEditable(boolean editable) {
        _combo.setEnabled(editable);
    }

    public void enableEditBox() {
        _combo.setEditable(true);
    }
}
