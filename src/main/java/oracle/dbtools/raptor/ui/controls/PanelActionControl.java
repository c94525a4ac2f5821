package oracle.dbtools.raptor.ui.controls;

import javax.swing.JPanel;

/**
 * Control to expose a generic JPanel. It simplifies some of the code to inherit from this class to build a panel
 * control.
 *
 */

public abstract class PanelActionControl extends JComponentActionControl {

    /**
     * The ui parameter type ensures the JPanel cast in getUI holds.
     */
    protected PanelActionControl(String name, String prompt, JPanel ui) {
        super(name, prompt, ui);
    }

    protected PanelActionControl(JPanel ui) {
        this(null, null, ui);
    }

    @Override
    public JPanel getUI() {
        return (JPanel) super.getUI();
    }

}
