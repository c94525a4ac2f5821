/*
 * Stand-in for the IDE host: an editor with a text pane that find/replace and other text commands act on.
 */
package oracle.ide.ceditor.find;

import oracle.javatools.editor.BasicEditorPane;

public interface FindableEditor {
    /** The text pane that has (or last had) the focus. */
    BasicEditorPane getFocusedEditorPane();
}
