/*
 * Stand-in for the IDE host: a completion result shown as a list; completing with an
 * item edits the editor's text.
 */
package oracle.javatools.editor.insight;

import javax.swing.ListModel;

public interface ListInsightData extends InsightData {
    Object[] getData();

    Object[] getMatchingData();

    int getMatchingDataCount();

    Object getDefault();

    boolean complete(Object selected);

    void partialComplete();

    ListModel getListModel();
}
