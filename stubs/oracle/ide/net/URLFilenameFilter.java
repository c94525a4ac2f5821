/*
 * Stand-in for the IDE host: a filter of the names in a directory.
 */
package oracle.ide.net;

import java.net.URL;

public interface URLFilenameFilter {
    boolean accept(URL parentURL, String name);
}
