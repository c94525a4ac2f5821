/*
 * Wraps a JButton as an action control whose value is the number of times it has been pressed,
 * reported as a decimal string. Each press raises the count and then tells property change
 * listeners, either with the control name or without it, as the constructor chooses. The icon
 * constructor also sizes the button around its icon.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class ButtonActionControl extends ActionControl {

    private JButton button = null;
    /**
     * Starts at zero and is only raised by the press listeners, so getValue reads "0" before the
     * first press.
     */
    private int pressCount = 0;

    public ButtonActionControl(String name, String label, String text) {
        super(name, label);
        button = new JButton(text);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The count is raised before listeners are told, so a listener that calls getValue
                // already sees this press.
                pressCount++;
                firePropertyChangeListeners();
            }
        });
    }

    public ButtonActionControl(String name, String label, String text, boolean namedListener) {

        super(name, label);
        button = new JButton(text);
        if (namedListener) {
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pressCount++;
                    firePropertyChangeListeners(name);
                }
            });
        } else {
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pressCount++;
                    firePropertyChangeListeners();
                }
            });
        }
     }
    
    
    public ButtonActionControl(String name, String label, String text, Icon icon, boolean namedListener) {

        super(name, label);
        button = new JButton(text);
        button.setIcon(icon);
        // The icon must not be null, since its size is read here; a 16 by 16 icon gives a
        // preferred size of 21 by 21.
        button.setPreferredSize(new Dimension(icon.getIconWidth() + 5, icon.getIconHeight() + 5));
        
        if (namedListener) {
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pressCount++;
                    firePropertyChangeListeners(name);
                }
            });
        } else {
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pressCount++;
                    firePropertyChangeListeners();
                }
            });
        }
     }
    
    
    /**
     * Builds a control with no name or label, so listeners are told without a name.
     */
    public ButtonActionControl(String text) {
        this(null, null, text);
    }
    
    @Override
    public JButton getUI() {
        return button;
    }

    @Override
    public Value getValue() {
        Value val = new Value();
        // After three presses the value is the string "3".
        String temp = Integer.toString(pressCount);
        val.set(temp);
        return val;
    }

    @Override
    public void setEditable(boolean enabled) {
        // A button is always clickable.
    }
}
