/*
 * Stand-in for the IDE host: a container whose children can be added and removed by the user.
 */
package oracle.ide.model;

import java.net.URL;

public class DefaultFolder extends DefaultContainer implements Folder {
    public DefaultFolder() {
    }

    public DefaultFolder(URL url) {
        super(url);
    }
}
