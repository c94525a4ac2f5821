// Stand-in for the IDE host: oracle.javatools.ui.search.SearchListener, told when a
// SearchField's text is searched for or cleared, and when its category changes.
package oracle.javatools.ui.search;

import java.util.EventListener;

public interface SearchListener extends EventListener {
    void searchPerformed(SearchEvent ev);

    void searchCategoryChanged(SearchEvent ev);
}
