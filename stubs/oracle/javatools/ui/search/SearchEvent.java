// Stand-in for the IDE host: oracle.javatools.ui.search.SearchEvent, the text and category of
// a search, or the news that the search was cleared.
package oracle.javatools.ui.search;

import java.util.EventObject;

public class SearchEvent extends EventObject {
    private final String _text;
    private final SearchCategory _category;
    private final boolean _fromClear;

    public SearchEvent(Object source, String text, SearchCategory category, boolean fromClear) {
        super(source);
        _text = text;
        _category = category;
        _fromClear = fromClear;
    }

    public String getSearchText() {
        return _text;
    }

    public SearchCategory getSearchCategory() {
        return _category;
    }

    public boolean isFromClear() {
        return _fromClear;
    }
}
