// Stand-in for the IDE host: oracle.javatools.ui.search.SearchCategory, one way of searching
// offered by a SearchField, shown by its label.
package oracle.javatools.ui.search;

public abstract class SearchCategory {
    private final String _label;

    protected SearchCategory(String label) {
        _label = label;
    }

    public String getLabel() {
        return _label;
    }

    public String toString() {
        return _label;
    }
}
