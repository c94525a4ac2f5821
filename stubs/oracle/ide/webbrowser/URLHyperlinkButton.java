/*
 * Stand-in for the IDE host: a button drawn as a link.
 */
package oracle.ide.webbrowser;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JButton;

public class URLHyperlinkButton extends JButton {
    public URLHyperlinkButton() {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
