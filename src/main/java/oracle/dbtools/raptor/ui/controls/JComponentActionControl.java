package oracle.dbtools.raptor.ui.controls;

import javax.swing.JComponent;

/**
 * Derived control class to expose the control's embedded UI as a JComponent.
 * This simplifies code when derived classes have UI's that are known to be JComponents.
 *
 */

public abstract class JComponentActionControl extends ContainerActionControl {

    /**
     * The ui parameter type ensures the cast in getUI holds for every instance built here.
     */
    protected JComponentActionControl(String name, String prompt, JComponent ui) {
        super(name, prompt, ui);
    }

    protected JComponentActionControl(JComponent ui) {
        this(null, null, ui);
    }

    @Override
    public JComponent getUI() {
        return (JComponent) super.getUI();
    }

}
