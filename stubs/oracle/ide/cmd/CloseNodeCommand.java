/*
 * Stand-in for the IDE host: closes the context's node (its editors); dirty nodes are offered for
 * saving first.
 */
package oracle.ide.cmd;

import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;

public class CloseNodeCommand extends Command {
    public CloseNodeCommand() {
        super(Ide.findOrCreateCmdID("File.Close"));
    }

    /**
     * Asks for each dirty node whether to save it; returns CANCEL when the user cancels, else OK.
     * With prompt false every dirty node is saved. A node that cannot be saved is reported and
     * counts as a cancel.
     */
    public int checkSave(List nodes, boolean prompt) {
        for (Object o : nodes) {
            Node n = (Node) o;
            if (!n.isDirty()) {
                continue;
            }
            int answer = JOptionPane.YES_OPTION;
            if (prompt) {
                answer = JOptionPane.showConfirmDialog(Ide.getMainWindow(), "Save changes to " + n.getShortLabel() + "?",
                                                       "Save", JOptionPane.YES_NO_CANCEL_OPTION);
            }
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
                return CANCEL;
            }
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    n.save();
                } catch (java.io.IOException e) {
                    JOptionPane.showMessageDialog(Ide.getMainWindow(), e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
                    return CANCEL;
                }
            }
        }
        return OK;
    }

    public int doit() throws Exception {
        Node n = getContext() != null ? getContext().getNode() : null;
        if (n == null) {
            return OK;
        }
        if (checkSave(java.util.Collections.singletonList(n), true) == CANCEL) {
            return CANCEL;
        }
        EditorManager.getEditorManager().closeEditors(n);
        n.close();
        return OK;
    }
}
