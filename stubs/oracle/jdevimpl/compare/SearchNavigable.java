/*
 * Stand-in for the IDE host: a settings page found by keywords as well as by its label.
 */
package oracle.jdevimpl.compare;

import oracle.ide.panels.Navigable;

public class SearchNavigable extends Navigable {
    private final String[] _keywords;

    public SearchNavigable(String label, Class traversableClass, String[] keywords) {
        super(label, traversableClass);
        _keywords = keywords == null ? new String[0] : keywords.clone();
    }

    public String[] getKeywords() {
        return _keywords.clone();
    }
}
