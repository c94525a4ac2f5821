// Stand-in for the maker's charting library (plain Swing): a handle on one drawn element of a view.
package oracle.dss.dataView;

public interface ComponentHandle {
}
