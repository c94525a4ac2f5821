package oracle.dbtools.raptor.ui.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * Derived class to build an ActionControl from a generic JPanel.
 *
 */
public class JPanelActionControl extends PanelActionControl {

    /**
     * Starts empty; children come only from addChildControls, and the live list is returned to
     * callers.
     */
    private List<ActionControl> childControls = new ArrayList<ActionControl>();

    /**
     * @param name
     * @param prompt
     * @param ui
     */
    public JPanelActionControl(String name, String prompt, JPanel ui) {
        super(name, prompt, ui);
    }

    /**
     * Add controls to the contained controls list. This may be required after all derived class controls have been
     * created and the handlers initialized through the preceding super(...) constructor call.
     *
     * @param controls
     */
    public void addChildControls(List <ActionControl> controls) {
        childControls.addAll(controls);
    }

    public JPanelActionControl(JPanel ui) {
        this(null, null, ui);
    }

    /**
     * ActionControl interface support
     *
     * @return the contained controls
     */
    @Override
    public List<ActionControl> getChildControls() {
        return childControls;
    }

    @Override
    public JPanel getUI() {
        // Narrows the return type to JPanel; the cast is done in PanelActionControl.
        return super.getUI();
    }
}
