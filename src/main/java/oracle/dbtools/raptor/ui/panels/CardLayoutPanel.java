package oracle.dbtools.raptor.ui.panels;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.javatools.util.ModelUtil;

/**
 * Shows one card at a time from a key-to-component map, chosen through a combo box; it can
 * optionally validate the current card before switching.
 */
public class CardLayoutPanel<V extends Component> extends JPanel implements ItemSelectable, LayoutControl, ValidatablePanel 
{
    private static final long serialVersionUID = 1L;
    
    /** Panel Type */
    public enum Type { PLAIN, TITLE_BORDER };

    /** Panel name for the null panel */    
    private static final String NULL_PANEL_SELECTOR = "$NULL$";
        
    /** The combo box that allows the panel selection */
    private JComboBox _selector;

    /** The card layout panel  */
    private JPanel _container;
    
    /** The null card */
    private JPanel _nullPanel;
    
    /** The card layout manager */
    private CardLayout _cardLayout;
    
    /** The cross ref between selector object (a key value) and the panel to display */
    private Map<?,? extends V> _cardMap;
   
    /** The current key value to compare to the combo selection */
    private Object _currentSelectorKey;

    /** A flag to specify that the change should be validated */
    private boolean _validateOnChange;

    /**
     * Constructor
     */
    public CardLayoutPanel(Map<?,? extends V> cardMap, String displayName, Type type)
    {
      // The card map is used as given, not copied; cards are looked up by key.toString(), so keys
      // must have distinct string forms.
      jbInit(cardMap, displayName, type);
    }
    
    /**
     * 
     * Initializes the cards, the selector and the layout
     * 
     * @param cardMap
     * @param displayName
     * @param type 
     */
    private void jbInit(Map<?,? extends V> cardMap, String displayName, Type type)
    {
      // Keep reference
      _cardMap = cardMap;
      
      // Create a card layout access
      _cardLayout = new CardLayout(0,0);

      // Create a null panel
      _nullPanel = new JPanel();
      
      // Create the container panel for cards
      _container = new JPanel(_cardLayout);
      
      // Add a null component card at the top (not visible)
      _container.add(_nullPanel, NULL_PANEL_SELECTOR);
      
      // Add the cards to that container
      for (Object key : cardMap.keySet())
      {
        // Each card is named after its key's toString(), which must match what show() uses later.
        _container.add(cardMap.get(key), key.toString());
      }
      
      // Add a second null component card at the bottom
      _container.add(_nullPanel, NULL_PANEL_SELECTOR);

      // Create the combo box allowing the selection
      _selector = new JComboBox(cardMap.keySet().toArray())
      {
        @Override
        protected void selectedItemChanged()
        {
          // The DESELECTED event carries the old item and the SELECTED event the new one; the
          // SELECTED event is fired even when the item did not change.
          fireItemStateChanged(
            new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder, ItemEvent.DESELECTED));
          // The reminder is updated between the two events, so listeners on SELECTED see the new
          // item.
          selectedItemReminder = dataModel.getSelectedItem();
          fireItemStateChanged(
            new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder, ItemEvent.SELECTED));

        }
      };
  
      // Show the card for the initially selected item
      show(getSelectedItem());
      
      // Specify a name for the combo box
      _selector.setName(displayName  + "_ComboBox");
      
      // Avoid editable combo box
      _selector.setEditable(false);
      
      // Attache the listener changing the known current value
      _selector.addItemListener(
        new ItemListener()
        {
          // The current key is compared as well, because SELECTED also fires when the same item is
          // set again; this also stops the restore below from running twice.
          public void itemStateChanged(ItemEvent ev)
          {
            // On selection
            if (ItemEvent.SELECTED == ev.getStateChange())
            {
              // Get the selected key
              Object object= ev.getItem();
              
              // Get the current key
              Object currentKey = getCurrentSelectorKey();
              
              // If the the key was changed
              if (ModelUtil.areDifferent(object, currentKey))
              {
                // if validating has been requested
                if (isValidateOnChange())
                {
                  // If validation fails, the combo goes back to the previous key and the card is
                  // not changed.
                  try
                  {
                    // validate the current card
                    validatePanel();
                  }
                  catch (ValidatablePanelException ex)
                  {
                    // Show the message (ok the card panel should be the parent)
                    ex.showMessageDialog(getCurrentCard());
                    // reset the selected Item
                    setSelectedItem(currentKey);
                    // Do not do anything else
                    return;
                  }
                }
                
                // default processing show the correct card
                show(object);
              }
            }
          }
        }
      );

      // Layout the panel
      setLayout(new GridBagLayout());
      
      // Apply the layout desired per the type of layout we want
      switch (type)
      {
        // This one displays a titled border with the selection combo and the cards
        case TITLE_BORDER:
          {
            // add the border
            setBorder(BorderFactory.createTitledBorder(displayName));
            
            // Create the panel containing combo and cards
            JPanel panel = GBC.createPanel();
            
            // Add the combo box
            panel.add(_selector,  GBC.gbc(0, 0, 1, 1, GBC.Inset.FIRST_LINE_START_COMP));
            
            // Add the card grouping
            panel.add(_container, GBC.gbc(0, 1, 1, 1, GBC.Inset.LINE_START_COMP, GBC.Fill.XY, GBC.Spring.XY));
            
            // Insert the panel
            add(panel, GBC.TITLED_SUB_PANEL);
            
            // The border title already shows displayName, so no label is added in this layout.
            break;
          }
          
          // This one is just displaying the cards where the display name is a prefix label for the combo 
          case PLAIN:
            {
              // Create the panel containing combo and cards
              JPanel panel = GBC.createPanel();
              
              // Prepare the label
              if (displayName != null)
              {
                // Create a label with the display name
                JLabel label = new JLabel(displayName);

                // Set the label unto the combo
                label.setLabelFor(_selector);

                // Place the label in the panel
                panel.add(label, GBC.gbc(0, 0, 1, 1, GBC.Inset.FIRST_LINE_START_COMP));
                
                // Place the combo in the panel
                panel.add(_selector, GBC.gbc(1, 0, 1, 1, GBC.Inset.FIRST_LINE_LABEL2CONTROL_COMP));
              }
              else
              {
                // Place the combo in the panel
                panel.add(_selector, GBC.gbc(0, 0, 1, 1, GBC.Inset.FIRST_LINE_START_COMP));
              }
              
              // Push to the side
              panel.add(Box.createGlue(), GBC.gbc(2, 0, 1, 1, GBC.Inset.NONE, GBC.Fill.X, GBC.Spring.X));
              
              // Place the panel
              add(panel,  GBC.gbc(0, 0, 1, 1, GBC.Inset.FIRST_LINE_START_COMP));

              // Insert the panel
              add(_container, GBC.gbc(0, 1, 1, 1, GBC.Inset.LINE_START_COMP, GBC.Fill.XY, GBC.Spring.XY));
              
              // With no displayName the combo still sits at column 0, and the glue at column 2
              // pushes it to the left.
              break;
            }
          }
    }
        

    /**
     * Show the required card
     * 
     * @param key the key specifying the card to  show
     */
    private void show(Object key)
    {
      // Use the NULL panel if the key is null
      String panelName = (key != null) ? key.toString() : NULL_PANEL_SELECTOR;
      
      // Display the corresponding panel
      _cardLayout.show(_container, panelName);
      
      // Set the active panel value
      setCurrentSelectorKey(key);
    }
    
    /** Set the current key value of the selector panel */
    private void setCurrentSelectorKey(Object key)
    {
      // This records the key last shown, which is compared with new selections to detect a real
      // change.
      _currentSelectorKey = key;
    }
    
    /**  Return the current value of the selector panel */
    private Object getCurrentSelectorKey()
    {
      return _currentSelectorKey;
    }
    
    /** Return the current card panel */
    private Component getCurrentCard()
    {
      // CardLayout leaves only the shown card visible; null is returned if the container has no
      // visible component.
      for (Component component : _container.getComponents())
        if (component.isVisible())
          return component;

      return null;
    }
    
    /** Set the flag indicating that the selection should be validated before applying */
    public void setValidateOnChange(boolean validateOnChange)
    {
      _validateOnChange = validateOnChange;
    }
    
    /** Do we need to validate before applying the selection on change */
    public boolean isValidateOnChange()
    {
      return _validateOnChange;
    }
    
    /** set the selected item in the combo box */
    public void setSelectedItem(Object object)
    {
      _selector.setSelectedItem(object);
    }
    
    /**
     * Set the enalbed state of the card layout
     * @param enabled flag set if enabled
     */
    public void setEnabled(boolean enabled)
    {
      // Ensure the selector is enaled or not
      _selector.setEnabled(enabled);

      // Keep the super behavior as well
      super.setEnabled(enabled);

    }

    /** Get the selected item */
    public Object getSelectedItem()
    {
      // Returns null when the combo box is empty, and show() then picks the null card.
      return _selector.getSelectedItem();
    }

    /** Add an item listerner to the selector combo box */
    public void addItemListener(ItemListener itemListener)
    {
      _selector.addItemListener(itemListener);
    }

    /** Remove an item listerner from the selector combo box */
    public void removeItemListener(ItemListener itemListener)
    {
      _selector.removeItemListener(itemListener);
    }

    /** Get all the selected object for the combo box */
    public Object[] getSelectedObjects()
    {
      return _selector.getSelectedObjects();
    }
    
    /**
     * {@link ValidatablePanel} implementation: 
     * Validate the currently displayed card if it is validatable
     */
    public void validatePanel() throws ValidatablePanelException
    {
      // Get the current card
      Component component = getCurrentCard();
      
      // Assuming this is a validatable panel, request validation
      if (component instanceof ValidatablePanel)
      {
        ((ValidatablePanel)component).validatePanel();
      }
    }
}
