/*
 * A base dialog whose edit pane is a shuttle of string lists; subclasses supply the items selected
 * at the start, optionally a pool of source items, and turn the final lists into script text
 * through getSQL. Capability bit flags given to the constructor add a text field for typing new
 * values (AUGMENTABLE_LIST), allow reordering of the target list (ORDERABLE_LIST) and add a source
 * list to pick from (SOURCE_LIST). createEditPane builds the widgets and fills them through
 * resetListContents. getScript only works after that, because it reads the target list model and
 * its highlighted rows.
 */
package oracle.dbtools.raptor.ui.actions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dbtools.raptor.ui.UiResources;

public abstract class SelectionDialog extends AbstractActionDialog {
  
  /**
   * Bit set of the capability flags below; 0, from the no-argument constructor, turns all of them
   * off.
   */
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
  
  /**
   * Each flag is a separate bit, so they combine with |, e.g. AUGMENTABLE_LIST | SOURCE_LIST gives
   * 5.
   */
  protected static final int AUGMENTABLE_LIST = 1;
  protected static final int ORDERABLE_LIST = 2;
  protected static final int SOURCE_LIST = 4;
  
  protected SelectionDialog() {
    super();
    _capabilities = 0;
  }
  
  protected SelectionDialog(int capabilities) {
    super();
    _capabilities = capabilities;
  }
  
  /**
   * Empty by default; it is consulted only when SOURCE_LIST is set.
   */
  protected List<String> getSourceItems(Connection conn) {
    return new ArrayList<String>();
  }
  
  protected abstract List<String> getInitialItems(Connection conn);
  /**
   * selectedItems is the whole target list in display order; highlightedItems is the subset the
   * user has selected in it.
   */
  protected abstract String getSQL(List<String> selectedItems, List<String> highlightedItems);

  @Override
  protected String getScript() {
    return getSQL(getSelectedItems(), getHighlightedItems());
  }

  @Override
  protected String getEditPaneTitle() {
    return UiResources.getString("SELECTIONS_TAB");
  }

  @Override
  protected JComponent createEditPane(Connection conn) {
    JPanel pnl = new JPanel(new GridBagLayout());
    
    int row = 0;
    if (hasCapability(AUGMENTABLE_LIST)) {
      _newValueField = new JTextField();
      _newValueField.setName("newValueField");
      pnl.add(_newValueField, new GridBagConstraints(0, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
      _addNewButton = new JButton(UiResources.getString("ADD_BUTTON_LABEL"));
      _addNewButton.setName("addNewButton");
      _addNewButton.addActionListener(new ActionListener() {
        @Override public void actionPerformed(ActionEvent e) {
          String newVal = _newValueField.getText();
          // Empty text and values already in the target list are ignored, so this button never
          // adds a duplicate.
          if (newVal != null && !newVal.equals("") && !_mdlTo.contains(newVal)) {
            _mdlTo.addElement(newVal);
            // the source list only exists with SOURCE_LIST
            if (_mdlFrom != null) {
              _mdlFrom.removeElement(newVal);
            }
          }
        }
      });
      pnl.add(_addNewButton, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
      row++;
    }
    _shuttle = new Shuttle();
    _shuttle.setName("shuttle");
    // With no source list, blank labels are placed in the shuttle's two header slots.
    if (!hasCapability(SOURCE_LIST)) {
      _shuttle.add(new JLabel(), "FromHeader");
      _shuttle.add(new JLabel(), "ToHeader"); 
    }
    _lstTo = new JList();
    _lstTo.setName("lstTo");
    _mdlTo = new DefaultListModel();
    _lstTo.setModel(_mdlTo);
    // Only ORDERABLE_LIST gets the picker that lets the user reorder the target list.
    _pckTo = hasCapability(ORDERABLE_LIST) ? new ReorderableListPicker(_lstTo) : new ListPicker(_lstTo);
    _shuttle.setToPicker(_pckTo);
    
    if (hasCapability(SOURCE_LIST)) {
      _lstFrom = new JList();
      _lstFrom.setName("lstFrom");
      _mdlFrom = new DefaultListModel();
      _lstFrom.setModel(_mdlFrom);
      _pckFrom = new ListPicker(_lstFrom);
      _shuttle.setFromPicker(_pckFrom);
    } else {
      _shuttle.setButtonsShown(0);
    }
    
    _shuttle.setEnabled(true);
    _shuttle.validate();
    pnl.add(_shuttle, new GridBagConstraints(0, row, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
    // Runs last, once both models exist; resetListContents would fail on a null model if called
    // earlier.
    resetListContents(conn);
    return pnl;
  }
  
  /**
   * Clears and refills both lists, so calling it again drops any unsaved user changes. The source
   * model is touched only with SOURCE_LIST, since without that flag it stays null.
   */
  protected void resetListContents(Connection conn) {
    //make sure anything pre-selected is listed at the start
    _mdlTo.removeAllElements();
    for (String item : getInitialItems(conn)) {
      _mdlTo.addElement(item);
    }
    if (hasCapability(SOURCE_LIST)) {
      //include all available source items in the 'From' list  
      _mdlFrom.removeAllElements();
      for (String item : getSourceItems(conn)) {
        _mdlFrom.addElement(item);
      }
    }
  }
  
  /**
   * Copies the target model in its display order; the cast holds because only strings are ever
   * added to it here.
   */
  private List<String> getSelectedItems() {
    List<String> selectedItems = new ArrayList<String>();
    for (int ix = 0; ix < _mdlTo.size(); ix++) {
      selectedItems.add((String)_mdlTo.get(ix));
    }
    return selectedItems;
  }
  
  /**
   * Returns the highlighted target rows, in list order.
   */
  private List<String> getHighlightedItems() {
    List<String> highlightedItems = new ArrayList<String>();
    Object[] highlighted = _lstTo.getSelectedValues();
    for (int ix = 0; ix < highlighted.length; ix++) {
      highlightedItems.add((String)highlighted[ix]);
    }
    return highlightedItems;
  }
  
  /**
   * True only if every bit of the argument is set; e.g. with _capabilities 5, checking 4 gives 5 &
   * 4 = 4, true, and checking 2 gives 0, false.
   */
  private boolean hasCapability(int capability) {
    return ((capability & _capabilities) == capability);
  }

}
