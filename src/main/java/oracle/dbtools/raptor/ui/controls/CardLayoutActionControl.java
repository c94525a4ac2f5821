package oracle.dbtools.raptor.ui.controls;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.panels.CardLayoutPanel;
import oracle.javatools.util.ArrayMap;

/**
 * Renders a card layout panel as an ActionControl with controls for children.
 */
public class CardLayoutActionControl extends ContainerActionControl {
    @SuppressWarnings("rawtypes")
    private CardLayoutPanel cardPanel;
    /**
     * Filled by createUI in map iteration order. Each call appends, so a second call would list
     * the children twice.
     */
    private List<ActionControl> childControls = new ArrayList<ActionControl>();

    /**
     * @param cards The actions controls to render on the card and their label key value (typically String).
     */
    public CardLayoutActionControl(String name, String label, CardLayoutPanel.Type type, Map<?, ActionControl> cards) {
        super(name, label);
        // Field initializers have run by this point, so childControls is ready for createUI.
        setUI(createUI(null, type, cards));
    }

    /**
     * @param cards The actions control to render on the card and their label key value (typically String).
     */
    public CardLayoutActionControl (CardLayoutPanel.Type type, Map<?, ActionControl> cards) {
        // Name and label are null, and no initial card is given.
        this(null, null, type, cards);
    }

    /**
     * @param cards The actions control to render on the card and their label key value (typically String)
     * @param type the card layout panel type
     * @param initialCard the first card to show.
     */
    public CardLayoutActionControl(String name, String label, CardLayoutPanel.Type type, String initialCard, Map<?, ActionControl> cards) {
        super(name, label);
        setUI(createUI(initialCard, type, cards));
    }
    
    /**
     * @param cards The actions control to render on the card and their label key value (typically String)
     * @param type the card layout panel type
     * @param initialCard the first card to show.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected CardLayoutPanel createUI(String initialCard, CardLayoutPanel.Type type, Map<?, ActionControl> cards) {        
        // Maps each card key to its child's UI component. The same keys select cards later.
        final Map cardsUI = new ArrayMap();
        for (Map.Entry<?, ActionControl> entry : cards.entrySet()) {
            ActionControl child = entry.getValue();
            childControls.add(child);
            cardsUI.put(entry.getKey(), child.getUI());
        }
        cardPanel = new CardLayoutPanel<java.awt.Component>(cardsUI, initialCard, type);
        // Only SELECTED is reported, so a card switch fires once, not again for the paired
        // deselection.
        cardPanel.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                    firePropertyChangeListeners();
                }
            }
        });
        return cardPanel;
    }

    /**
     * @param cards The actions control to render on the card and their label key value (typically String)
     * @param type the card layout panel type
     * @param initialCard the first card to show.
     */
    public CardLayoutActionControl(String name, String label, CardLayoutPanel.Type type, String initialCard, Map<?, ActionControl> cards, boolean namedListener) {
        super(name, label);
        // The name is passed so the named listener can report it.
        setUI(createUI(name, initialCard, type, cards, namedListener));
    }
    
    /**
     * @param cards The actions control to render on the card and their label key value (typically String)
     * @param type the card layout panel type
     * @param initialCard the first card to show.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected CardLayoutPanel createUI(String name, String initialCard, CardLayoutPanel.Type type, Map<?, ActionControl> cards, boolean namedListener) {        
        final Map cardsUI = new ArrayMap();
        for (Map.Entry<?, ActionControl> entry : cards.entrySet()) {
            ActionControl child = entry.getValue();
            childControls.add(child);
            cardsUI.put(entry.getKey(), child.getUI());
        }
        cardPanel = new CardLayoutPanel<java.awt.Component>(cardsUI, initialCard, type);
        if (namedListener) {
            cardPanel.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        firePropertyChangeListeners(name);
                    }
                }
            });
        }
        else {
            cardPanel.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        firePropertyChangeListeners();
                    }
                }
            });
        }
            
        return cardPanel;
    }
    
    
    @SuppressWarnings("rawtypes")
    @Override
    public CardLayoutPanel getUI() {
        // The cast holds because every constructor here installs a CardLayoutPanel through setUI.
        return (CardLayoutPanel)super.getUI();
    }

    @Override
    public Value getValue() {
        ActionControl.Value value = new ActionControl.Value();
        // The value is the selected key's toString(). It stays unset when no card is selected.
        Object selItem = getUI().getSelectedItem();
        if (selItem != null) {
            value.set(selItem.toString());
        }
        return value;
    }
    
    @SuppressWarnings("unchecked")
    public void setSelected(Object cardID) {
        getUI().setSelectedItem(cardID);
    }

    @Override
    public List<ActionControl> getChildControls() {
        return childControls;
    }

    /**
     * super applies the editable state to every child; the panel itself is handled here.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        cardPanel.setEnabled(editable);
    }

    @Override
    public void enableUI(boolean enabled) {
        // super records and disables the enabled children; the panel is toggled separately and is
        // not in that record.
        super.enableUI(enabled);
        cardPanel.setEnabled(enabled);
    }
}
