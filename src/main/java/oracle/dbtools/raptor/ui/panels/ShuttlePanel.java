/*
 * Shows two string lists side by side and moves items between them with four buttons or a
 * double-click, re-sorting the receiving list case-insensitively after each move. Beside the
 * visible lists it keeps a net record of changes, the added and removed lists, measured against
 * the contents last loaded by the constructor or setLists. A move that reverses a pending change
 * cancels it instead of being recorded twice. The mouse listeners, button commands, icons and grid
 * layout are installed only by getPanel, so that call must come before the panel is shown.
 */
package oracle.dbtools.raptor.ui.panels;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.UiResources;

public class ShuttlePanel extends JPanel implements ActionListener, LayoutControl {
	  private static final long serialVersionUID = 1L;
    private JScrollPane sourceScrollPane1    =   new JScrollPane();
    private JScrollPane selectedScrollPane1  =   new JScrollPane();
    private JButton     addOne      =   new JButton();
    private JButton     remOne      =   new JButton();
    private JButton     addAll      =   new JButton();
    private JButton     remAll      =   new JButton();
    private JList       _sourceList;
    private JList       _selectedList;
    private List<String> added = new ArrayList<String>();
    private List<String> removed = new ArrayList<String>();
    
    /**
    * Construct a ShuttlePanel
    */
    public ShuttlePanel(List<String> sourceItems, List<String> selectedItems) {
      // Both lists start with DefaultListModel because every later mutation casts the model to
      // that type; sortList also installs a DefaultListModel, so the cast keeps holding.
      _sourceList = new JList(new DefaultListModel());
      if(sourceItems != null) {
        for(String s: sourceItems) {
          ((DefaultListModel)_sourceList.getModel()).addElement(s);
        }
      }
      _selectedList = new JList(new DefaultListModel());
      if(selectedItems != null) {
        for(String s: selectedItems) {
          ((DefaultListModel)_selectedList.getModel()).addElement(s);
        }
      }
      // Every cell gets a fixed width of 30 pixels, so the lists' preferred widths don't depend on
      // the length of the item text.
      _sourceList.setFixedCellWidth(30);
      _selectedList.setFixedCellWidth(30);
    }
    /**
     * Clears and reloads both lists, then starts a fresh change record; lists obtained earlier
     * from getAdded or getRemoved are no longer updated afterwards.
     */
    public void setLists(List<String> sourceItems, List<String> selectedItems) {
      ((DefaultListModel)_sourceList.getModel()).removeAllElements();
      if(sourceItems != null) {
        for(String s: sourceItems) {
          ((DefaultListModel)_sourceList.getModel()).addElement(s);
        }
      }
      ((DefaultListModel)_selectedList.getModel()).removeAllElements();
      if(selectedItems != null) {
        for(String s: selectedItems) {
          ((DefaultListModel)_selectedList.getModel()).addElement(s);
        }
      }
      added = new ArrayList<String>();
      removed = new ArrayList<String>();
    }
    /**
     * Turns the buttons and both lists on or off together; double-clicks still fire on a disabled
     * list but are then ignored.
     */
    public void enableShuttle(boolean en) {
      addOne.setEnabled(en);
      remOne.setEnabled(en);
      addAll.setEnabled(en);
      remAll.setEnabled(en);
      _selectedList.setEnabled(en);
      _sourceList.setEnabled(en);
    }
    /**
     * Records a move into the selected list: if the item had been moved out earlier, that pending
     * removal is cancelled. For example, "B" loaded as selected, moved out (removed=[B]) and back
     * again leaves both lists empty.
     */
    private void selectString(String s) {
      if(removed.contains(s)) {
        removed.remove(s);
      } else if(!added.contains(s)) {
        added.add(s);
      }
    }
    /**
     * Mirror of selectString: moving out an item that was only added since loading drops it from
     * added. For example, "A" loaded in source, moved in (added=[A]) and back out leaves no
     * change.
     */
    private void removeString(String s) {
      if(added.contains(s)) {
        added.remove(s);
      } else if(!removed.contains(s)) {
        removed.add(s);
      }
    }
    /**
     * Returns the live list itself, so it keeps changing with later moves until setLists replaces
     * it.
     */
    public List<String> getAdded() {
      return added;
    }
    public List<String> getRemoved() {
      return removed;
    }
    /**
     * This method may be called *instead* of the add and removed methods
     * to retrieve the items added to the selected list.
     */
    public List<String> getSelected() {
      // Builds a fresh copy of the selected list's current contents in display order, which is
      // sorted once any item has moved into it.
      List<String> selected = new ArrayList<String>();
      ListModel l = _selectedList.getModel();
      if(l != null) {
        for(int i=0;i<l.getSize();i++) {
          selected.add((String)l.getElementAt(i));
        }
      }
      return selected;
    }
    /**
    * Method to construct and create the ShuttlePanel UI
    */
    public JPanel getPanel() {

      _sourceList.setDragEnabled(false);
      _sourceList.getAccessibleContext().setAccessibleName(ControlsArb.getString("LIST_ACCESS"));
      // A double-click moves every selected source item, not just the clicked row. The values are
      // captured before the loop, so removing items from the model does not disturb iteration.
      _sourceList.addMouseListener(new java.awt.event.MouseListener() {
            public void mouseClicked(MouseEvent e) {
              if(e.getClickCount() == 2 && _sourceList.isEnabled()) {
                Object[] selected = _sourceList.getSelectedValues();
                for(int s=0; s<selected.length; s++) {
                    String value = (String)selected[s];
                    ((DefaultListModel)_sourceList.getModel()).removeElement(value);
                    ((DefaultListModel)_selectedList.getModel()).addElement(value);
                    sortList(_selectedList);
                    selectString(value);
                }
              }
            }
            public void mouseEntered(MouseEvent e) {
            }
            public void mouseExited(MouseEvent e) {
            }
            public void mousePressed(MouseEvent e) {
            }
            public void mouseReleased(MouseEvent e) {
            }
          } );

      _selectedList.setDragEnabled(false);
      _selectedList.getAccessibleContext().setAccessibleName(ControlsArb.getString("LIST_ACCESS"));
      // Mirror of the source listener: it moves the chosen selected items back to the source and
      // records them through removeString.
      _selectedList.addMouseListener(new java.awt.event.MouseListener() {
            public void mouseClicked(MouseEvent e) {
              if(e.getClickCount() == 2 && _selectedList.isEnabled()) {
                Object[] selected = _selectedList.getSelectedValues();
                for(int s=0; s<selected.length; s++) {
                    String value = (String)selected[s];
                    ((DefaultListModel)_selectedList.getModel()).removeElement(value);
                    ((DefaultListModel)_sourceList.getModel()).addElement(value);
                    sortList(_sourceList);
                    removeString(value);
                }
              }
            }
            public void mouseEntered(MouseEvent e) {
            }
            public void mouseExited(MouseEvent e) {
            }
            public void mousePressed(MouseEvent e) {
            }
            public void mouseReleased(MouseEvent e) {
            }
          } );
        // The action command strings are the only link between each button and its branch in
        // actionPerformed, so they must match the literals tested there.
        addAll.setActionCommand(">>");
        addAll.getAccessibleContext().setAccessibleName(UiResources.getString("ADD_ALL"));
        addAll.setName(UiResources.getString("ADD_ALL"));
        addAll.setIcon(RaptorImagesArb.getIcon("LAST_ENA"));
        addAll.addActionListener(this);

        addOne.setActionCommand(">");
        addOne.getAccessibleContext().setAccessibleName(UiResources.getString("ADD_SELECTED"));
        addOne.setName(UiResources.getString("ADD_SELECTED"));
        addOne.setIcon(RaptorImagesArb.getIcon("NEXT_ENA"));
        addOne.addActionListener(this);

        remAll.setActionCommand("<<");
        remAll.getAccessibleContext().setAccessibleName(UiResources.getString("REMOVE_ALL"));
        remAll.setName(UiResources.getString("REMOVE_ALL"));
        remAll.setIcon(RaptorImagesArb.getIcon("FIRST_ENA"));
        remAll.addActionListener(this);

        remOne.setActionCommand("<");
        remOne.getAccessibleContext().setAccessibleName(UiResources.getString("REMOVE_SELECTED"));
        remOne.setName(UiResources.getString("REMOVE_SELECTED"));
        remOne.setIcon(RaptorImagesArb.getIcon("PREV_ENA"));
        remOne.addActionListener(this);
        

        sourceScrollPane1.setViewportView(_sourceList);

        selectedScrollPane1.setViewportView(_selectedList);

        // Column 0 holds the source list and column 2 the selected list, each spanning all six
        // rows. Column 1 holds the four buttons in rows 1 to 4, with empty panels in rows 0 and 5
        // that take the vertical Spring.
        setLayout(new GridBagLayout());
        add(sourceScrollPane1, LayoutControl.GBC.gbc(0, 0, 1, 6, LayoutControl.GBC.Inset.FIRST_LINE_START_COMP, LayoutControl.GBC.Fill.XY, LayoutControl.GBC.Spring.XY));
        add(new JPanel(),      LayoutControl.GBC.gbc(1, 0, 1, 1, LayoutControl.GBC.Inset.FIRST_LINE_CONTROL2BUTTON_COMP, LayoutControl.GBC.Fill.NONE, LayoutControl.GBC.Spring.Y));
        add(addOne,            LayoutControl.GBC.gbc(1, 1, 1, 1, LayoutControl.GBC.Inset.LINE_CONTROL2BUTTON_COMP));
        add(addAll,            LayoutControl.GBC.gbc(1, 2, 1, 1, LayoutControl.GBC.Inset.LINE_CONTROL2BUTTON_COMP));
        add(remOne,            LayoutControl.GBC.gbc(1, 3, 1, 1, LayoutControl.GBC.Inset.LINE_CONTROL2BUTTON_COMP));
        add(remAll,            LayoutControl.GBC.gbc(1, 4, 1, 1, LayoutControl.GBC.Inset.LINE_CONTROL2BUTTON_COMP));
        add(new JPanel(),      LayoutControl.GBC.gbc(1, 5, 1, 1, LayoutControl.GBC.Inset.LINE_CONTROL2BUTTON_COMP, LayoutControl.GBC.Fill.NONE, LayoutControl.GBC.Spring.Y));
        add(selectedScrollPane1, LayoutControl.GBC.gbc(2, 0, 1, 6, LayoutControl.GBC.Inset.FIRST_LINE_CONTROL2BUTTON_COMP, LayoutControl.GBC.Fill.XY, LayoutControl.GBC.Spring.XY));
        return this;
  }
    /**
     * Copies the elements out, sorts them case-insensitively and installs a new model. For
     * example, [b, A, c] becomes [A, b, c]; because the sort is stable, "a" and "A" keep their
     * existing relative order.
     */
    private void sortList(JList list) {
      int size = list.getModel().getSize(); 
      String [] elems = new String[size];
      for(int i=0; i<size; i++) {    
        elems[i]=(String)list.getModel().getElementAt(i);    
      }    
      Arrays.sort(elems, String.CASE_INSENSITIVE_ORDER);
      list.removeAll();
      DefaultListModel model = new DefaultListModel();
      for(int i=0; i<size; i++) {    
        model.addElement(elems[i]);    
      }    
      // Replacing the model rather than reordering it also clears the list's selection, so the
      // receiving list shows nothing selected after each move.
      list.setModel(model);   
      list.repaint();
    }

  

  /**
   * Dispatches on the button's action command. The single-arrow commands move only the highlighted
   * items, while the double-arrow commands move the whole list. Each value is added to the other
   * list, which is re-sorted, then removed from its own list and recorded.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getActionCommand().equals(">")) {
      // An empty selection yields an empty array, so the button then does nothing.
      Object[] selected = _sourceList.getSelectedValues();
      for(int s=0; s<selected.length; s++) {
          String value = (String)selected[s];
          ((DefaultListModel)_selectedList.getModel()).addElement(value);
          sortList(_selectedList);
          ((DefaultListModel)_sourceList.getModel()).removeElement(value);
          selectString(value);
      }
    } else if(e.getActionCommand().equals("<")) {
      Object[] selected = _selectedList.getSelectedValues();
      for(int s=0; s<selected.length; s++) {
          String value = (String)selected[s];
          ((DefaultListModel)_sourceList.getModel()).addElement(value);
          sortList(_sourceList);
          ((DefaultListModel)_selectedList.getModel()).removeElement(value);
          removeString(value);
      }
    } else if(e.getActionCommand().equals(">>")) {
      // toArray takes a snapshot of the whole source model, so removing elements during the loop
      // cannot skip any item.
      Object[] selected = ((DefaultListModel)_sourceList.getModel()).toArray();
      for(int s=0; s<selected.length; s++) {
          String value = (String)selected[s];
          ((DefaultListModel)_selectedList.getModel()).addElement(value);
          sortList(_selectedList);
          ((DefaultListModel)_sourceList.getModel()).removeElement(value);
          selectString(value);
      }
    } else if(e.getActionCommand().equals("<<")) {
      // As with ">>", the snapshot makes every item in the selected list move back, and each one
      // is recorded through removeString.
      Object[] selected = ((DefaultListModel)_selectedList.getModel()).toArray();
      for(int s=0; s<selected.length; s++) {
          String value = (String)selected[s];
          ((DefaultListModel)_sourceList.getModel()).addElement(value);
          sortList(_sourceList);
          ((DefaultListModel)_selectedList.getModel()).removeElement(value);
          removeString(value);
      }
    } 
  }
}
