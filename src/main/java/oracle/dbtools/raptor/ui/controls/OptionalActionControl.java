package oracle.dbtools.raptor.ui.controls;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * The OptionalActionControl is a complex control that allows its optional control field to be
 * enable or disabled (and null) and provides the user with a checkbox for
 * controlling whether the field is used or not. A bean value of true means
 * the value entered into the optional control will be used or displayed (depending upon context).
 * A bean value of false means no value will be specified for the optional control.
 * In this case, the control is disabled and a label is displayed in its place.
 * To achieve this, the control is built on top of a CardLayout to switch between a label (showing "NULL")
 * and the actual optional control. The default or "backing" value for the optional field is maintained by this
 * control, but disabled from entry. Thus values set or get from the contained control are always preserved
 * in this control. No assumptions are made about how the backing control is implemented though the contained
 * control should derive from ActionControl.
 *
 */
public class OptionalActionControl extends ActionControl implements LayoutControl {

    public enum OptionalType {
        NULL {
            @Override
            public String toString() {
                return DBConfig.getInstance().getString("NULLDISPLAY");
            }

            @Override
            public String getSelectionTooltip(boolean selected) {
                return selected ? UiResources.getString("NULL_DESELECT_TOOLTIP") : UiResources
                        .getString("NULL_SELECT_TOOLTIP");
            }
        },
        DEFAULT {
            @Override
            public String toString() {
                return UiResources.getString("USE_DEFAULT_LABEL");
            }

            @Override
            public String getSelectionTooltip(boolean selected) {
                return selected ? UiResources.getString("USE_DEFAULT_DESELECT_TOOLTIP") : UiResources
                        .getString("USE_DEFAULT_SELECT_TOOLTIP");
            }
        };

        public abstract String getSelectionTooltip(boolean selected);
    };

    protected ActionControl optionalControl;
    protected BooleanCheckBoxActionControl booleanControl;
    protected ArrayList<ActionControl> childControls;
    protected JPanel ui;
    protected CardLayout cardLayout;
    protected JPanel cardPanel;
    protected OptionalType optionalType;
    protected boolean defaultValue;

    protected enum Show {
        CONTROL,
        LABEL
    }

    private enum ColorMap {
        WHITE(Color.WHITE),
        LIGHT_GRAY(Color.LIGHT_GRAY),
        GRAY(Color.GRAY),
        DARK_GRAY(Color.DARK_GRAY),
        BLACK(Color.BLACK),
        RED(Color.RED),
        PINK(Color.PINK),
        ORANGE(Color.ORANGE),
        YELLOW(Color.YELLOW),
        GREEN(Color.GREEN),
        MAGENTA(Color.MAGENTA),
        CYAN(Color.CYAN),
        BLUE(Color.BLUE);

        private Color color;

        ColorMap(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return this.color;
        }

    }
    /**
     * A stray empty declaration.
     */
    ;

    /**
     * Creates a control that may optionally selected and disabled (NULL or set to default value) with type as explicit
     * parameter.
     *
     * @param descriptiveName
     * @param prompt
     * @param type
     * @param defaultState
     * @param control
     */
    public OptionalActionControl(String descriptiveName, String prompt, OptionalType type, boolean defaultState,
            ActionControl control) {
        super(descriptiveName, prompt);
        optionalType = type;
        childControls = new ArrayList<ActionControl>();
        optionalControl = control;
        // Unnamed checkbox; the combined value is exposed through this control's name.
        booleanControl = new BooleanCheckBoxActionControl(null, null, defaultState);
        childControls.add(optionalControl);
        childControls.add(booleanControl);
        // Built before the enable calls below, because enableUI uses cardLayout and cardPanel.
        ui = createUI();
        // handler deliberately hides the fact that two controls
        // (boolean checkbox and optional control) are
        // being managed by exposing the consolidated value of both.
        if (!optionalControl.isUIEnabled()) {
            booleanControl.enableUI(false);
        } else {
            enableUI(booleanControl.getValue());
        }
        booleanControl.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The listener expects the event value to be a Value holding the boolean as text.
                Value value = (Value) evt.getNewValue();
                enableUI(value);
                firePropertyChangeListeners();
            }
        });
        optionalControl.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                firePropertyChangeListeners();
            }
        });
    }

    /**
     * Creates a control that may optionally be selected and disabled (NULL or set to default value).
     *
     * @param type
     * @param defaultState true to enable the optional control and initialize the checkbox to checked.
     * @param control base optional control
     */
    public OptionalActionControl(OptionalType type, boolean defaultState, ActionControl control) {
        this(control.getName(), control.getPrompt(), type, defaultState, control);
    }

    /**
     * Creates a control that may optionally be selected and disabled or set to default value.
     *
     * @param defaultState true to enable the optional control and initialize the checkbox to checked.
     * @param control base optional control
     */
    public OptionalActionControl(boolean defaultState, ActionControl control) {
        this(control.getName(), control.getPrompt(), OptionalType.NULL, defaultState, control);
    }

    protected boolean isOptional(Value value) {
        String booleanString = value.get();
        // Unchecked, or any text other than "true" (case-insensitive), means optional, so no
        // value.
        boolean optional = !Boolean.parseBoolean(booleanString);
        return optional;
    }

    /**
     * Returns the value of the control. The case where the boolean control is selected (true) the value of the control
     * is returned. The case where the boolean control is false, null is by default. This function may be overridden if
     * null is not appropriate for a specific type of control.
     *
     * @return
     */
    @Override
    public Value getValue() {
        Value value;
        if (isOptional(booleanControl.getValue())) {
            // Null is returned, not an empty Value, when the checkbox is off.
            value = null;
        } else {
            value = optionalControl.getValue();
        }
        return value;
    }

    public void setEditable(boolean editable) {
    	booleanControl.setEditable(editable);
        optionalControl.setEditable(editable);
    }
    
    public void setEditable(Value value) {
    	// Only the inner control is changed; the checkbox keeps its current editability.
    	boolean enabled = !isOptional(value);
        optionalControl.setEditable(enabled);
    }
    
    public JPanel createUI() {
        JPanel panel = new JPanel(new GridBagLayout());
        cardLayout = new CardLayout(0, 0);
        cardPanel = new JPanel(cardLayout);
        // Card names come from Show so that enableUI can switch cards by the same strings.
        cardPanel.add(optionalControl.getUI(), Show.CONTROL.toString());
        JLabel nullLabel = new JLabel(DBConfig.getInstance().getString("NULLDISPLAY"));
        cardPanel.add(nullLabel, Show.LABEL.toString());
        panel.add(cardPanel, LayoutControl.GBC.gbc(0, 0, 1, 1, LayoutControl.GBC.Inset.FIRST_LINE_START_COMP,
            LayoutControl.GBC.Fill.X, LayoutControl.GBC.Spring.X));
        panel.add(booleanControl.getUI(), LayoutControl.GBC.gbc(1, 0, 1, 1,
            LayoutControl.GBC.Inset.FIRST_LINE_CONTROL2BUTTON_COMP, LayoutControl.GBC.Fill.NONE));
        return panel;
    }

    public Component getUI() {
        return ui;
    }

    @Override
    public void reset() {
        optionalControl.reset();
        // The inner control resets first; the checkbox reset may then fire a change that
        // re-enables it.
        booleanControl.reset();
    }

    @Override
    public void enableUI(boolean enabled) {
        booleanControl.enableUI(enabled);
        // Re-applies the checkbox state so the inner control and card follow both the enabled flag
        // and the checkbox.
        enableUI(booleanControl.getValue());
    }

    public void enableUI(Value value) {
        boolean optional = isOptional(value);
        // The inner control is shown only when this control is enabled and the checkbox is
        // checked; otherwise the NULL label shows.
        boolean enabled = isUIEnabled() && !optional;
        optionalControl.enableUI(enabled);
        cardLayout.show(cardPanel, (enabled ? Show.CONTROL.toString() : Show.LABEL.toString()));
        booleanControl.setToolTipText(optionalType.getSelectionTooltip(enabled));
    }

    public boolean isUIEnabled() {
        return booleanControl.isUIEnabled();
    }

    public void set(boolean selected) {
        booleanControl.set(selected);
    }

}
