/*
 * Stand-in for the IDE host: the Run command ("RunSelectionCommand"). It runs the context's node in a
 * new run process, with the starter that the starter factory registered for the node's type makes.
 */
package oracle.jdevimpl.runner.run;

import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.jdeveloper.runner.JRunProcess;

public class RunSelectionCommand extends Command {
    public RunSelectionCommand() {
        super(Ide.findOrCreateCmdID("RunSelectionCommand"));
    }

    public int doit() {
        return new JRunProcess(JRunner.prepareProcessContext(getContext(), false)).start() ? OK : CANCEL;
    }
}
