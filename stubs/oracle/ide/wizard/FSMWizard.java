/*
 * Stand-in for the IDE host: a wizard whose pages follow an FSM; the project's BigFSMWizard does
 * the work.
 */
package oracle.ide.wizard;

import java.awt.Image;

import oracle.ide.util.Namespace;

public class FSMWizard extends BigFSMWizard {
    public FSMWizard(Step[] steps, Namespace data) {
        super(steps, data);
    }

    public FSMWizard(FSM fsm, Namespace data) {
        super(fsm, data);
    }

    /** Wizard images are not shown (as BigFSMWizard.updateImage), so the logo is ignored. */
    public void setLogoImage(Image image) {
    }
}
