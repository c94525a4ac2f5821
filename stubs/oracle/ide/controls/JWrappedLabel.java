/*
 * Stand-in for the IDE host: a read-only label whose text wraps at word boundaries.
 */
package oracle.ide.controls;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class JWrappedLabel extends JTextArea {
    public JWrappedLabel() {
        this("");
    }

    public JWrappedLabel(String text) {
        super(text);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setBorder(null);
        setFont(UIManager.getFont("Label.font"));
    }
}
