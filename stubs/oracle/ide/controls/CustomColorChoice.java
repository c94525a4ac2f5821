/*
 * Stand-in for the IDE host: a button showing a colour; a click offers the default colour (when
 * allowed), transparent (when allowed) or a colour chooser. A change fires the "selectedColor"
 * property.
 */
package oracle.ide.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CustomColorChoice extends JButton {
    private Color selected = Color.BLACK;
    private Color defaultColor;
    private boolean defaultAllowed;
    private boolean defaultSelected;
    private boolean transparentAllowed;

    public CustomColorChoice() {
        setIcon(new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Color col = getSelectedColor();
                if (col != null) {
                    g.setColor(col);
                    g.fillRect(x, y, 24, 12);
                }
                g.setColor(Color.GRAY);
                g.drawRect(x, y, 23, 11);
            }

            public int getIconWidth() {
                return 24;
            }

            public int getIconHeight() {
                return 12;
            }
        });
        addActionListener(e -> choose());
    }

    private void choose() {
        JPopupMenu menu = new JPopupMenu();
        if (defaultAllowed) {
            JMenuItem def = new JMenuItem("Default");
            def.addActionListener(e -> change(defaultColor, true));
            menu.add(def);
        }
        if (transparentAllowed) {
            JMenuItem none = new JMenuItem("Transparent");
            none.addActionListener(e -> change(null, false));
            menu.add(none);
        }
        JMenuItem more = new JMenuItem("Choose...");
        more.addActionListener(e -> {
            Color c = JColorChooser.showDialog(this, getToolTipText(), getSelectedColor());
            if (c != null) {
                change(c, false);
            }
        });
        menu.add(more);
        menu.show(this, 0, getHeight());
    }

    private void change(Color color, boolean useDefault) {
        Color old = getSelectedColor();
        selected = color;
        defaultSelected = useDefault;
        repaint();
        firePropertyChange("selectedColor", old, getSelectedColor());
    }

    /** The chosen colour, the default colour while the default is selected, or null for transparent. */
    public Color getSelectedColor() {
        return defaultAllowed && defaultSelected ? defaultColor : selected;
    }

    /** Shows the colour without firing a change; every colour is offered, so it is shown as given. */
    public void setClosestSelectedColor(Color color) {
        selected = color;
        repaint();
    }

    public Color getClosestColor(Color color) {
        return color;
    }

    public boolean isDefaultAllowed() {
        return defaultAllowed;
    }

    public void setDefaultAllowed(boolean allowed) {
        defaultAllowed = allowed;
        repaint();
    }

    public void setDefaultColor(Color color) {
        defaultColor = color;
        repaint();
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean selected) {
        defaultSelected = selected;
        repaint();
    }

    public void setTransparentAllowed(boolean allowed) {
        transparentAllowed = allowed;
    }
}
