/*
 * Stand-in for the IDE host: one highlight placed in a layer (a style over [start, end)).
 */
package oracle.javatools.editor.highlight;

public class HighlightedText {
    final HighlightStyle style;
    final Object tag;

    HighlightedText(HighlightStyle style, Object tag) {
        this.style = style;
        this.tag = tag;
    }

    public HighlightStyle getStyle() {
        return style;
    }
}
