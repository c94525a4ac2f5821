/*
 * Stand-in for the IDE host: a gallery item that runs a dialog or wizard for a context.
 */
package oracle.ide.wizard;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.Displayable;

public abstract class Wizard implements Displayable {
    protected Wizard() {
    }

    /** Runs the wizard; returns whether it finished. */
    public abstract boolean invoke(Context context);

    public boolean isAvailable(Context context) {
        return true;
    }

    public String getShortLabel() {
        return getClass().getSimpleName();
    }

    public String getToolTipText() {
        return getShortLabel();
    }

    public Icon getIcon() {
        return null;
    }

    @Override
    public String toString() {
        return getShortLabel();
    }
}
