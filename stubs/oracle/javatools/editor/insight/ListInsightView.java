/*
 * Stand-in for the IDE host: the list a completion popup shows.
 */
package oracle.javatools.editor.insight;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class ListInsightView extends JList {
    private ListInsightData data;

    public ListInsightView() {
        setCellRenderer(new ListDataItemCellRenderer());
    }

    /** Shows the items of data that match what was typed. */
    public void setData(ListInsightData data) {
        this.data = data;
        if (data == null) {
            setModel(new DefaultListModel());
            return;
        }
        data.getMatchingData();
        setModel(data.getListModel());
        selectDefault();
    }

    public ListInsightData getData() {
        return data;
    }

    /** Selects the data's default item, else the first. */
    public void selectDefault() {
        Object d = data != null ? data.getDefault() : null;
        if (d != null) {
            setSelectedValue(d, true);
        } else if (getModel().getSize() > 0) {
            setSelectedIndex(0);
            ensureIndexIsVisible(0);
        }
    }

    /** Completes with the selected item and closes the popup; false if nothing was done. */
    public boolean complete(Insight insight) {
        Object selected = getSelectedValue();
        if (data == null || selected == null) {
            return false;
        }
        if (insight != null) {
            insight.hideInsight();
        }
        return data.complete(selected);
    }
}
