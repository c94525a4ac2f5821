// Stand-in for the maker's charting library (plain Swing): a handle on a drawn data value: its cell in the view's data (row = series, column = group).
package oracle.dss.dataView;

public class DataComponentHandle implements ComponentHandle {
    private final int series;
    private final int group;

    public DataComponentHandle(int series, int group) {
        this.series = series;
        this.group = group;
    }

    public int getRow() {
        return series;
    }

    public int getColumn() {
        return group;
    }

    public int getSeries() {
        return series;
    }

    public int getGroup() {
        return group;
    }
}
