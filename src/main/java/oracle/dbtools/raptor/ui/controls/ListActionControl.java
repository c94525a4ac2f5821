package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * This UI component is used to allow the user to select zero or more items from a list.
 *
 */
public class ListActionControl extends ActionControl
{
    private JList _list;
    private JScrollPane _listScroll;
    private String [] _defaultValue = null;
    private int _listSize = -1;

    /**
     * Create a list item selection control.
     * Allow an initial selection of 5 visible rows
     * by default.
     * @param descriptiveName name for scripting the control.
     * @param prompt description of control.
     * @param items list of items to select from.
     */
    public ListActionControl(String descriptiveName, String prompt, String [] items)
    {
        this(descriptiveName, prompt, items, null);
    }

    /**
     * Create a list item selection control.
     * Allow an initial selection of 5 visible rows
     * by default.
     * @param descriptiveName name for scripting the control.
     * @param prompt description of control.
     * @param items list of items to select from.
     * @param selected list of items to select by default. These items must be
     * a subset of the items list. Otherwise, the control will display no selected
     * values. A null list will select the first item in the items list.
     */
    public ListActionControl(String descriptiveName, String prompt, String [] items, String [] selected)
    {
        this(descriptiveName, prompt, items, selected, 5);
    }

    /**
     * Create a list item selection control.
     * @param descriptiveName name for scripting the control.
     * @param prompt description of control.
     * @param items list of items to select from.
     * @param selected list of items to select by default. These items must be
     * a subset of the items list. Otherwise, the control will display no selected
     * values. A null list will select the first item in the items list.
     * @param visibleRowCount number of visible rows.
     */
    public ListActionControl(String descriptiveName, String prompt, String [] items,
                             String [] selected, int visibleRowCount)
    {
        super(descriptiveName, prompt);
        _defaultValue = selected;
        // A null items array throws here.
        _listSize = items.length;
        _list = new JList(items);
        _list.setVisibleRowCount(visibleRowCount);
        _listScroll = new JScrollPane(_list);
        _list.setName(descriptiveName);
        // Runs before the listener is added, so the initial selection fires no change event.
        reset();
        _list.getSelectionModel().addListSelectionListener(new SelectionHandler());
    }

    /**
     * Retrieves the selected values.
     * @return ActionControl.Value object with a list for key "selected".
     */
    public Value getValue()
    {
        Value value = new Value();
        // getSelectedValues returns an empty array, not null, when nothing is selected, so an
        // empty list is stored.
        Object [] selectedValues = _list.getSelectedValues();
        List selectedList = Arrays.asList(selectedValues);
        value.addList("selected",
                      (selectedValues != null) ? selectedList : null);
        return value;
    }

    public Component getUI()
    {
        return _listScroll;
    }

    /**
     * Sets the selected values based on values param.
     * @param values choices.
     */
    public void set(String[] values)
    {
        // Replaces the selection with every matching value; a null array throws.
        int number = 0;
        int [] selections = new int[values.length];
        for (String value : values)
        {
            int pos = -1;
            for (int index = 0; index < _listSize && pos < 0; ++index)
            {
                if (_list.getModel().getElementAt(index).equals(value))
                {
                    pos = index;
                }
            }
            selections[number++] = pos;
        }
        _list.setSelectedIndices(selections);
        if (number > 0)
        {
            _list.ensureIndexIsVisible(selections[number - 1]);
        }
    }

    /**
     * Resets control by selecting the default selection.
     * If the default selection is null, the control selects
     * the first item in the items list.
     */
    public void reset() {
        // select first match for default values
        int number = 0;
        // Sized to the item count, so more default entries than items throws
        // ArrayIndexOutOfBoundsException.
        int [] selections = new int[_listSize];
        if (_defaultValue != null) {
            for (String value : _defaultValue)
            {
                // getNextMatch matches by prefix, so "AB" can select "ABC"; a default with no
                // match stores -1, which setSelectedIndices ignores.
                int pos = _list.getNextMatch(value, 0, Position.Bias.Forward);
                selections[number++] = pos;
            }
            // Fills unused slots with -1 so that no stale 0 also selects the first item.
            for (int index = number; index < _listSize; ++index)
            {
                selections[index] = -1;
            }
            _list.setSelectedIndices(selections);
        }
        else if (_listSize > 0) {
            _list.setSelectedIndex(0);
        }
    }

    /**
     * Gets the number of items in the lists.
     * @return number of items.
     */
    public int getNumItems()
    {
        return _listSize;
    }

    /**
     * Resets the list with values parameter.
     * @param values list of values to be selected. This list
     * must be a subset of the items list.
     */
    public void reset(String [] values)
    {
        int number = 0;
        int [] selections = new int[_listSize];
        // Cleared first so earlier selections do not carry over, unlike the no-argument reset.
        _list.clearSelection();
        if (values != null)
        {
            for (String value : values)
            {
                int pos = _list.getNextMatch(value, 0, Position.Bias.Forward);
                selections[number++] = pos;
            }
            for (int index = number; index < _listSize; ++index) {
                selections[index] = -1;
            }
            _list.setSelectedIndices(selections);
        }
        else if (_listSize > 0) {
            _list.setSelectedIndex(0);
        }
    }

    public void setEditable(boolean editable) {
    	_list.setEnabled(editable);
    }

    
    private class SelectionHandler implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent event)
        {
            // Only fires once a drag or multi-step selection has settled.
            if (!event.getValueIsAdjusting())
            {
                firePropertyChangeListeners();
            }
        }
    }
}
