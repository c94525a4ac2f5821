/*
 * Stand-in for the IDE host: the main window's status line.
 */
package oracle.ide;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class StatusBar extends JLabel {
    public StatusBar() {
        super(" ");
    }

    @Override
    public void setText(final String text) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.setText(text == null || text.isEmpty() ? " " : text);
        } else {
            SwingUtilities.invokeLater(() -> setText(text));
        }
    }
}
