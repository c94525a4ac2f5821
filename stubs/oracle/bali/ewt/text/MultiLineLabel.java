/*
 * Stand-in for the IDE host: a read-only label that wraps its text over several lines.
 */
package oracle.bali.ewt.text;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MultiLineLabel extends JTextArea {
    public MultiLineLabel() {
        this(null);
    }

    public MultiLineLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(UIManager.getFont("Label.font"));
    }

    private float _aspectRatio;

    /** Width to height ratio the label prefers (0: none); the text area wraps to its width. */
    public void setPreferredAspectRatio(float ratio) {
        _aspectRatio = ratio;
    }

    public float getPreferredAspectRatio() {
        return _aspectRatio;
    }

    public void setTextWrapper(WordWrapper wrapper) {
        setWrapStyleWord(wrapper != null);
    }
}
