/*
 * Stand-in for the IDE host: a listener told when editors open, close and become active.
 */
package oracle.ide.editor;

import java.util.EventListener;

public interface EditorListener extends EventListener {
    void editorOpened(Editor editor);

    void editorActivated(Editor editor);

    void editorDeactivated(Editor editor);

    void editorClosed(Editor editor);
}
