package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Fill;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Inset;
import oracle.dbtools.raptor.ui.LayoutControl.GBC.Spring;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * ActionControl for selecting an ordered subset a set of string values,
 * providing a shuttle-based list picker user interface.
 */
public class SelectionActionControl extends ActionControl implements
	LayoutControl {

    private int _capabilities;
    private Shuttle _shuttle;
    private JList _lstFrom;
    private JList _lstTo;
    private DefaultListModel _mdlFrom;
    private DefaultListModel _mdlTo;
    private ListPicker _pckFrom;
    private ListPicker _pckTo;
    private JTextField _newValueField;
    private JButton _addNewButton;
    private JPanel _ui;
    private String _title;
    private List<String> _initialItems;

    // Capabilities
    /**
     * Capability for augmenting the list control.
     */
    public static final int AUGMENTABLE_LIST = 1;

    /**
     * Capability for reordering the list control.
     */
    public static final int ORDERABLE_LIST = 2;

    // Value Keys

    /**
     * The set of values currently selected. The corresponding Value object
     * contains a list of String objects.
     */
    public static final String SELECTED_ITEMS = "SELECTED_ITEMS";

    /**
     * The subset of values currently selected which are also currently
     * highlighted. The corresponding Value object contains a list of String
     * objects.
     */
    public static final String HIGHLIGHTED_ITEMS = "HIGHLIGHTED_ITEMS";

    /**
     * The subset of values that have been added to the set of selected values from the initial values. The
     * corresponding Value object contains a list of String objects.
     */
    public static final String ADDED_ITEMS = "ADDED_ITEMS";

    /**
     * The subset of values that have been removed from the selected.
     * The corresponding Value object contains a list of String objects.
     */
    public static final String REMOVED_ITEMS = "REMOVED_ITEMS";

    /**
     * Constructs a SelectionActionControl.
     *
     * @param name the id
     * @param title the presentation title
     * @param initialItems the selected items
     */
    public SelectionActionControl(String name, String title,
	    List<String> initialItems) {

	// Capabilities 0 means no add field and no reordering. A null unselected list shows only the
	// selected list, with the shuttle buttons hidden.
	this(name, title, 0, initialItems, null);
    }

    /**
     * Constructs a SelectionActionControl.
     *
     * @param name the id
     * @param title the presentation title
     * @param initialSelectedItems the selected items
     * @param initialUnselectedItems the not selected items; if null, only the
     * list of selected items is shown
     */
    public SelectionActionControl(String name, String title,
	    List<String> initialSelectedItems, List<String> initialUnselectedItems) {

	this(name, title, 0, initialSelectedItems, initialUnselectedItems);
    }


    /**
     * Constructs a SelectionActionControl.
     *
     * @param name the id
     * @param title the presentation title
     * @param capabilities the requested capabilities
     * @param initialSelectedItems the selected items
     */
    public SelectionActionControl(String name, String title,
	    int capabilities, List<String> initialSelectedItems) {

	this(name, title, capabilities, initialSelectedItems, null);
    }

    /**
     * Constructs a SelectionActionControl.
     *
     * @param name the id
     * @param title the presentation title
     * @param capabilities the requested capabilities
     * @param initialSelectedItems the selected items
     * @param initialUnselectedItems the not selected items; if null, only the
     * list of selected items is shown
     */
    public SelectionActionControl(String name, String title,
	    int capabilities, List<String> initialSelectedItems, List<String> initialUnselectedItems) {

	// No prompt is passed to the superclass, because the title is drawn as a border around the
	// panel instead.
	super(name, (String) null, true);
	_title = title;
	_capabilities = capabilities;
	_ui = createUI(initialSelectedItems, initialUnselectedItems);
    }

    // @see ActionControl
    @Override
    public Value getValue() {

	Value val = new Value();
	val.addList(SELECTED_ITEMS, getSelectedItems());
	val.addList(HIGHLIGHTED_ITEMS, getHighlightedItems());
	val.addList(ADDED_ITEMS, getAddedItems());
	val.addList(REMOVED_ITEMS, getRemovedItems());
	return val;
    }

    // @see ActionControl
    @Override
    public Component getUI() {

	return _ui;
    }

    // @see ActionControl
    @Override
    public void setEditable(boolean editable) {

	// _lstFrom, _newValueField and _addNewButton exist only for some configurations, so they are
	// null-checked. _shuttle and _lstTo always exist once constructed.
	_shuttle.setEnabled(editable);
	if (_lstFrom != null)
	    _lstFrom.setEnabled(editable);
	_lstTo.setEnabled(editable);
	if (_newValueField != null)
	    _newValueField.setEditable(editable);
	if (_addNewButton != null)
	    _addNewButton.setEnabled(editable);
    }

    // Private methods ------------------------------------

    private JPanel createUI(List<String> initialSelectedItems, List<String> initialUnselectedItems) {

	JPanel panel = new JPanel(new GridBagLayout());
	if (_title != null)
	    panel.setBorder(new TitledBorder(_title));
	int ri = 0;

	if (hasCapability(AUGMENTABLE_LIST)) {

	    // Create components for typing and adding new items to the list
	    _newValueField = new JTextField();
	    _newValueField.setName("newValueField");
	    _addNewButton = new JButton(UiResources
		    .getString("ADD_BUTTON_LABEL"));
	    _addNewButton.setName("addNewButton");
	    _addNewButton.addActionListener(new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {

		    String str = _newValueField.getText();
		    // Empty text and duplicates are ignored, so each value appears at most once in the
		    // selected list. Moving a value into the selected list also removes it from the
		    // available list.
		    if ((str != null) && !str.equals("")
			    && !_mdlTo.contains(str)) {
			_mdlTo.addElement(str);
			if (_mdlFrom != null)
			    _mdlFrom.removeElement(str);
		    }
		}
	    });
	    panel.add(_newValueField, GBC.gbc(0, ri, 1, 1,
		    Inset.FIRST_LINE_START, Fill.X, Spring.X));
	    panel.add(_addNewButton, GBC.gbc(1, ri, 1, 1,
		    Inset.FIRST_LINE_END_CONTROL2BUTTON));
	    ri++;
	}

	_shuttle = new Shuttle();
	_shuttle.setName("shuttle");
	// Blank headers are set when there is no "from" list.
	if (initialUnselectedItems==null) {
		_shuttle.add(new JLabel(), "FromHeader");
		_shuttle.add(new JLabel(), "ToHeader");
	}

	_lstTo = new JList();
	_lstTo.setName("lstTo");
	_mdlTo = new DefaultListModel();
	_lstTo.setModel(_mdlTo);
	_pckTo = hasCapability(ORDERABLE_LIST) ? (ListPicker) new ReorderableListPicker(
		_lstTo)
		: new ListPicker(_lstTo);
	_shuttle.setToPicker(_pckTo);

	if (initialUnselectedItems!=null) {
	    _lstFrom = new JList();
	    _lstFrom.setName("lstFrom");
	    _mdlFrom = new DefaultListModel();
	    _lstFrom.setModel(_mdlFrom);
	    _pckFrom = new ListPicker(_lstFrom);
	    _shuttle.setFromPicker(_pckFrom);
	} else {
	    // With no "from" list there is nothing to shuttle between, so the transfer buttons are
	    // hidden and the control is a plain selected list.
	    _shuttle.setButtonsShown(0);
	}
	_shuttle.setEnabled(true);

	_shuttle.validate();
	// The shuttle spans both columns. It takes the top inset when it is the first row, or a bottom
	// inset when the add row sits above it.
	panel.add(_shuttle, GBC.gbc(0, ri, 2, 1,
		(ri == 0) ? Inset.CENTER_FULL : Inset.PAGE_END_FULL, Fill.XY,
		Spring.XY));

	// Reset the list contents
	resetListContents(initialSelectedItems, initialUnselectedItems);
	return panel;
    }

    public void resetListContents(List<String> initialSelectedItems)
    {
    	resetListContents(initialSelectedItems, null);
    }
    /**
     * initialSelectedItems must not be null: it is iterated, and it is later read again by the
     * added and removed computations.
     */
    public void resetListContents(List<String> initialSelectedItems, List<String> initialUnselectedItems)
    {
        _mdlTo.removeAllElements();
        for (String name : initialSelectedItems) {
    	_mdlTo.addElement(name);
        }
        // The available list is replaced only when both a new list is given and a "from" list
        // exists. Otherwise the old available items stay as they are.
        if (initialUnselectedItems!=null && _mdlFrom!=null) {
            _mdlFrom.removeAllElements();
            for (String name : initialUnselectedItems) {
        	_mdlFrom.addElement(name);
            }
        }
        // The reference is kept rather than copied, so changes the caller makes to this list later
        // will change ADDED_ITEMS and REMOVED_ITEMS.
        _initialItems = initialSelectedItems;
    }

    private List<String> getSelectedItems() {

	List<String> list = new ArrayList<String>();
	for (int i1 = 0; i1 < _mdlTo.size(); i1++)
	    list.add((String) _mdlTo.get(i1));
	return list;
    }

    private List<String> getHighlightedItems() {
	List<String> list = new ArrayList<String>();

	Object[] values = _lstTo.getSelectedValues();
	for (int i = 0; i < values.length; i++)
	    list.add((String) values[i]);
	return list;
    }

    private List<String> getAddedItems() {
	List<String> list = new ArrayList<String>();

	// This is a set difference against the last reset. For example, initial [a,b] and current
	// [b,c] give added [c] and removed [a].
	HashSet<String> initalItemsSet = new HashSet<String>(_initialItems);
	for (String item : getSelectedItems())
	    if (!initalItemsSet.contains(item))
		list.add(item);
	return list;
    }

    private List<String> getRemovedItems() {
	List<String> list = new ArrayList<String>();

	HashSet<String> selectedItemsSet = new HashSet<String>(getSelectedItems());
	for (String item : _initialItems)
		if (!selectedItemsSet.contains(item))
		    list.add(item);
	return list;
    }

    private boolean hasCapability(int c) {

	// Every bit of c must be set, so ORDERABLE_LIST is present for capabilities 2 or 3 but not 1.
	return (_capabilities & c) == c;
    }
}
