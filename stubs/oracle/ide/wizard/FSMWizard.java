/*
 * Stand-in for the IDE host: a wizard whose pages follow an FSM; the project's BigFSMWizard does
 * the work.
 */
package oracle.ide.wizard;

import oracle.ide.util.Namespace;

public class FSMWizard extends BigFSMWizard {
    public FSMWizard(Step[] steps, Namespace data) {
        super(steps, data);
    }

    public FSMWizard(FSM fsm, Namespace data) {
        super(fsm, data);
    }
}
