/*
 * Stand-in for the IDE host: editor helpers.
 */
package oracle.ide.editor;

import oracle.ide.Context;
import oracle.ide.model.Node;

public final class EditorUtil {
    private EditorUtil() {
    }

    /** Opens the node's default editor in the main window and returns it. */
    public static Editor openDefaultEditorInFrame(Node node) {
        OpenEditorOptions o = new OpenEditorOptions(Context.newIdeContext(node));
        o.setFlags(OpenEditorOptions.FOCUS);
        return EditorManager.getEditorManager().openEditor(o);
    }
}
