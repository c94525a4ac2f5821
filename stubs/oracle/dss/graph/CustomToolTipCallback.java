// Stand-in for the maker's charting library (plain Swing): lets a caller rewrite the tooltip of a graph element.
package oracle.dss.graph;

import oracle.dss.dataView.ComponentHandle;

public interface CustomToolTipCallback {
    String getToolTipText(String defaultToolTipText, ComponentHandle handle);
}
