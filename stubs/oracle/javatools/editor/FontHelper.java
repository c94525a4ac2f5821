/*
 * Stand-in for the IDE host: the editor's base font and its styled variants.
 */
package oracle.javatools.editor;

import java.awt.Font;

public class FontHelper {
    private final Font base;

    public FontHelper(Font base) {
        this.base = base;
    }

    public Font getBaseFont() {
        return base;
    }

    public Font getFont(int style) {
        return base.getStyle() == style ? base : base.deriveFont(style);
    }
}
