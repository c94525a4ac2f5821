/*
 * Stand-in for the IDE host: a row (or column) of buttons.
 */
package oracle.bali.ewt.button;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ButtonBar extends JPanel {
    public ButtonBar() {
        this(SwingConstants.HORIZONTAL);
    }

    public ButtonBar(int orientation) {
        setLayout(new BoxLayout(this, orientation == SwingConstants.VERTICAL ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
    }
}
