/*
 * Stand-in for the IDE host: opens a URL's node in its editor.
 */
package oracle.ide.cmd;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

public class OpenCommand extends Command {
    public OpenCommand() {
        super(Ide.findOrCreateCmdID("File.Open"));
    }

    public Node openURL(URL url) throws Exception {
        Node n = NodeFactory.findOrCreate(url);
        Context c = getContext() != null ? getContext() : Context.newIdeContext();
        c.setNode(n);
        c.setSelection(new oracle.ide.model.Element[] { n });
        n.open();
        EditorManager.getEditorManager().openEditor(new OpenEditorOptions(c));
        FileOpenHistory.getInstance().updateFileHistory(url);
        return n;
    }

    public int doit() throws Exception {
        Node n = getContext() != null ? getContext().getNode() : null;
        if (n != null) {
            openURL(n.getURL());
        }
        return OK;
    }
}
