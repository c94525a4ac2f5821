/*
 * Stand-in for the IDE host: a listener to a URLChooser's filter and selection changes.
 */
package oracle.ide.net;

import java.util.EventListener;

public interface URLChooserListener extends EventListener {
    void listSelectionChanged(URLChooserEvent e);

    void urlFilterChanged(URLChooserEvent e);
}
