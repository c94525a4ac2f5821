/*
 * Stand-in for the IDE host: looks up completion data for an editor and gives the view
 * that shows it.
 */
package oracle.javatools.editor.insight;

import oracle.javatools.editor.BasicEditorPane;

public interface InsightProvider {
    InsightData getInsightData(BasicEditorPane pane);

    InsightData updateInsightData(BasicEditorPane pane, InsightData lastResult);

    ListInsightView getInsightView();

    boolean isInsightTriggerChar(char c);
}
