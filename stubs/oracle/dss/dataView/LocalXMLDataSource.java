// Stand-in for the maker's charting library (plain Swing): the data a view holds: group labels (edge 0), series labels (edge 1) and a value per series and group.
package oracle.dss.dataView;

import java.util.List;

public class LocalXMLDataSource {
    private final List<Object> groups;
    private final List<Object> series;
    private final Object[][] values;

    public LocalXMLDataSource(List<Object> groups, List<Object> series, Object[][] values) {
        this.groups = groups;
        this.series = series;
        this.values = values;
    }

    /** The label of a group (edge 0) or a series (edge 1). */
    public Object getSliceLabel(int edge, int index, String type) {
        return (edge == 0 ? groups : series).get(index);
    }

    /** The value of a series (row) in a group (column). */
    public Object getValue(int row, int column, String type) {
        return values[row][column];
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getSeriesCount() {
        return series.size();
    }
}
