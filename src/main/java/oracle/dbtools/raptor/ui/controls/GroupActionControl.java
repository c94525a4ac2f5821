package oracle.dbtools.raptor.ui.controls;

import java.awt.Container;

/**
 * Control to support synthetic Groups that may contain other controls. Since this control is not represented in the UI
 * it does not have a name or visible UI component. This class simplifies some of the code to build
 * synthetic groups.
 */
public abstract class GroupActionControl extends ContainerActionControl {

    /**
     * A null name and UI; the group exists only to hold child controls.
     */
    protected GroupActionControl() {
        // Make the group control a containing control with a null UI.
        super(null, null);
    }

    /**
     * Group control has no name
     *
     * @return null
     */
    @Override
    public final String getName() {
        return null;
    }

    /**
     * Group control has no visible UI
     * 
     * @return NULL
     */
    @Override
    public final Container getUI() {
        return null;
    }
}
