/*
 * Stand-in for the IDE host: a completion popup attached to an editor.
 */
package oracle.javatools.editor.insight;

import oracle.javatools.editor.BasicEditorPane;

public interface Insight {
    BasicEditorPane getEditorPane();

    void showInsight(boolean automatic);

    void hideInsight();

    boolean isInsightVisible();
}
