// Stand-in for the IDE host: oracle.javatools.controls.HyperlinkButton, a button drawn as a
// link (no border, link colour, hand cursor).
package oracle.javatools.controls;

import java.awt.Color;
import java.awt.Cursor;
import javax.swing.JButton;

public class HyperlinkButton extends JButton {
    public HyperlinkButton() {
        this(null);
    }

    public HyperlinkButton(String text) {
        super(text);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setForeground(new Color(0, 0, 204));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
