/*
 * Stand-in for the IDE host: the editor commands' ids.
 */
package oracle.ide.editor;

import oracle.ide.Ide;

public final class EditorConstants {
    public static final int OPEN_EDITOR_CMD_ID = Ide.findOrCreateCmdID("Editor.Open");

    private EditorConstants() {
    }
}
