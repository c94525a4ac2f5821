/*
 * Stand-in for the IDE host: reloads a node from its URL, dropping unsaved changes.
 */
package oracle.ide.cmd;

import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;

public class RevertNodeCommand extends Command {
    public RevertNodeCommand() {
        super(Ide.findOrCreateCmdID("File.Revert"));
    }

    /** Reloads the node; a failure is reported and the node stays as it was. */
    public static void reload(Node node) {
        try {
            node.revert();
        } catch (java.io.IOException e) {
            System.err.println("cannot reload " + node.getURL() + ": " + e.getMessage());
        }
    }

    public int doit() throws Exception {
        if (getContext() != null && getContext().getNode() != null) {
            reload(getContext().getNode());
        }
        return OK;
    }
}
