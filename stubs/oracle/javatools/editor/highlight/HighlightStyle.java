/*
 * Stand-in for the IDE host: how a highlight looks: colours, font style, underline, priority, on/off.
 */
package oracle.javatools.editor.highlight;

import java.awt.Color;

public class HighlightStyle {
    final String name;
    final String presentationName;
    int priority;
    boolean enabled = true;
    Color foreground;
    Color background;
    int fontStyle;
    UnderlinePainter underlinePainter;
    Color underlineColor;

    public HighlightStyle(String name, String presentationName, int priority, Color foreground, Color background,
                          int fontStyle, UnderlinePainter underlinePainter, Color underlineColor) {
        this.name = name;
        this.presentationName = presentationName;
        this.priority = priority;
        this.foreground = foreground;
        this.background = background;
        this.fontStyle = fontStyle;
        this.underlinePainter = underlinePainter;
        this.underlineColor = underlineColor;
    }

    HighlightStyle copy() {
        HighlightStyle s = new HighlightStyle(name, presentationName, priority, foreground, background, fontStyle,
                                              underlinePainter, underlineColor);
        s.enabled = enabled;
        return s;
    }

    public String getName() {
        return name;
    }

    public String getPresentationName() {
        return presentationName != null ? presentationName : name;
    }

    public int getPriority() {
        return priority;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Color getForegroundColor() {
        return foreground;
    }

    public Color getBackgroundColor() {
        return background;
    }

    public boolean getUseForegroundColor() {
        return foreground != null;
    }

    public boolean getUseBackgroundColor() {
        return background != null;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public UnderlinePainter getUnderlinePainter() {
        return underlinePainter;
    }

    public Color getUnderlineColor() {
        return underlineColor;
    }

    @Override
    public String toString() {
        return getPresentationName();
    }
}
