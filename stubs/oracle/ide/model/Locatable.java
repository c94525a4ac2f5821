/*
 * Stand-in for the IDE host: something with a URL.
 */
package oracle.ide.model;

import java.net.URL;

public interface Locatable {
    URL getURL();

    void setURL(URL url);
}
