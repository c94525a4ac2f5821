/*
 * Stand-in for the IDE host: makes the folding model of an editor and is told of edits.
 */
package oracle.javatools.editor.folding;

import oracle.javatools.editor.BasicEditorPane;

public interface CodeFoldingProvider {
    CodeFoldingModel createModel(BasicEditorPane pane);

    void insertUpdate(CodeFoldingModel model, int offset, int length);

    void removeUpdate(CodeFoldingModel model, int offset, int length);
}
