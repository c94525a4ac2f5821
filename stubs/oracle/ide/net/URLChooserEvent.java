/*
 * Stand-in for the IDE host: a change in a URLChooser (its filter or its selection).
 */
package oracle.ide.net;

import java.util.EventObject;

public class URLChooserEvent extends EventObject {
    private final URLFilter currentFilter;

    public URLChooserEvent(URLChooser source, URLFilter currentFilter) {
        super(source);
        this.currentFilter = currentFilter;
    }

    public URLFilter getCurrentFilter() {
        return currentFilter;
    }
}
