/*
 * Stand-in for the IDE host: a toolbar of buttons for actions.
 */
package oracle.ide.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JToolBar;

public class Toolbar extends JToolBar {
    public Toolbar() {
        setFloatable(false);
    }

    public ToolButton add(ToggleAction action) {
        ToolButton button = new ToolButton(action);
        add(button);
        return button;
    }

    /** A small gap between groups of components. */
    public void addFiller() {
        add(Box.createRigidArea(new Dimension(4, 4)));
    }

    /** The actions of the buttons on this toolbar, in order. */
    public Action[] getActions() {
        List<Action> actions = new ArrayList<Action>();
        for (Component c : getComponents()) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getAction() != null) {
                actions.add(((AbstractButton) c).getAction());
            }
        }
        return actions.toArray(new Action[0]);
    }

    /** Detaches the buttons from their actions, so the actions no longer hold this toolbar. */
    public void dispose() {
        for (Component c : getComponents()) {
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setAction(null);
            }
        }
    }
}
