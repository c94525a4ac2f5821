/*
 * Stand-in for the IDE host: remembers a dialog's size under a name (see DialogSizeKeeper).
 */
package oracle.ide.dialogs;

import java.awt.Window;

public class SizeKeeperCallback {
    private final String key;

    public SizeKeeperCallback(String key) {
        this.key = key;
    }

    public void attach(Window window) {
        DialogSizeKeeper.attachToComponent(window, key);
    }
}
