// Stand-in for the maker's charting library (plain Swing): the number formats of a graph's value texts.
package oracle.dss.graph;

import java.util.HashMap;
import java.util.Map;

import oracle.dss.dataView.Dataview;

public class MarkerText {
    private final Map<Integer, Dataview.Part> formats = new HashMap<>();

    public Dataview.Part getViewFormat(int index) {
        return formats.computeIfAbsent(index, i -> new Dataview.Part());
    }
}
