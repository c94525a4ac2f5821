/*
 * Stand-in for the IDE host: a place in a node's text (offset and length); navigating opens the node's
 * editor (of the preferred type) and selects the text there.
 */
package oracle.ide.ceditor;

import oracle.ide.Context;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.navigation.NavigationPoint;
import oracle.javatools.editor.BasicEditorPane;

public class OffsetNavigationPoint extends NavigationPoint {
    private final Context context;
    private final int offset;
    private final int length;
    private Class editorType;

    public OffsetNavigationPoint(Context context, int offset, int length) {
        this.context = context;
        this.offset = offset;
        this.length = length;
    }

    public void setPreferredEditorType(Class editorType) {
        this.editorType = editorType;
    }

    public void navigate() {
        Editor ed = EditorManager.getEditorManager().openEditor(new OpenEditorOptions(context, editorType));
        if (ed instanceof FindableEditor) {
            BasicEditorPane pane = ((FindableEditor) ed).getFocusedEditorPane();
            int len = pane.getDocument().getLength();
            int start = Math.min(offset, len);
            pane.setCaretPosition(start);
            pane.moveCaretPosition(Math.min(start + length, len));
            pane.requestFocusInWindow();
        }
    }
}
