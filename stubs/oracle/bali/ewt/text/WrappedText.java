/*
 * Stand-in for the IDE host: wraps text at word boundaries to a component's width.
 */
package oracle.bali.ewt.text;

import java.awt.Component;
import java.awt.FontMetrics;

public final class WrappedText {
    private WrappedText() {
    }

    /** Inserts line breaks so each line fits the component's width (unchanged when it has none). */
    public static String wrapText(String text, Component c) {
        if (text == null || c == null || c.getWidth() <= 0 || c.getFont() == null) {
            return text;
        }
        FontMetrics fm = c.getFontMetrics(c.getFont());
        return WordWrapper.getTextWrapper().wrap(text, fm, c.getWidth() - 10);
    }
}
