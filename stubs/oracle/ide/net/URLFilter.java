/*
 * Stand-in for the IDE host: a filter of URLs, with a description shown in choosers.
 */
package oracle.ide.net;

import java.net.URL;

public interface URLFilter {
    boolean accept(URL url);

    default String getDescription() {
        return toString();
    }
}
