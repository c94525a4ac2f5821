/*
 * Stand-in for the IDE host: a small square icon button.
 */
package oracle.ide.controls;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

public class SmallSquareButton extends JButton {
    public SmallSquareButton() {
        setMargin(new Insets(1, 1, 1, 1));
        setFocusable(false);
    }

    public SmallSquareButton(Icon icon, String toolTip) {
        this();
        setIcon(icon);
        setToolTipText(toolTip);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        int side = Math.max(d.width, d.height);
        return new Dimension(side, side);
    }
}
