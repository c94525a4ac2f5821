/*
 * Stand-in for the IDE host: a named text style (colours, font style), each part either its own or its parent's.
 */
package oracle.javatools.editor.language;

import java.awt.Color;

public class BaseStyle {
    StyleRegistry registry;
    final String name;
    final String presentationName;
    final String parentName;
    Color foreground;
    Color background;
    int fontStyle;
    boolean usesParentForeground;
    boolean usesParentBackground;
    boolean usesParentFontStyle;

    BaseStyle(StyleRegistry registry, String name, String presentationName, String parentName) {
        this.registry = registry;
        this.name = name;
        this.presentationName = presentationName;
        this.parentName = parentName;
        boolean p = parentName != null;
        usesParentForeground = p;
        usesParentBackground = p;
        usesParentFontStyle = p;
    }

    BaseStyle copy(StyleRegistry to) {
        BaseStyle s = new BaseStyle(to, name, presentationName, parentName);
        s.foreground = foreground;
        s.background = background;
        s.fontStyle = fontStyle;
        s.usesParentForeground = usesParentForeground;
        s.usesParentBackground = usesParentBackground;
        s.usesParentFontStyle = usesParentFontStyle;
        return s;
    }

    private BaseStyle parent() {
        return parentName != null && registry != null ? registry.lookupStyle(parentName) : null;
    }

    public String getName() {
        return name;
    }

    public String getPresentationName() {
        return presentationName != null ? presentationName : name;
    }

    public String getParentName() {
        return parentName;
    }

    public boolean getHasParent() {
        return parentName != null;
    }

    public Color getForegroundColor() {
        BaseStyle p = parent();
        if (usesParentForeground && p != null) {
            return p.getForegroundColor();
        }
        return foreground != null ? foreground : Color.BLACK;
    }

    public Color getBackgroundColor() {
        BaseStyle p = parent();
        if (usesParentBackground && p != null) {
            return p.getBackgroundColor();
        }
        return background != null ? background : Color.WHITE;
    }

    public int getFontStyle() {
        BaseStyle p = parent();
        return usesParentFontStyle && p != null ? p.getFontStyle() : fontStyle;
    }

    public boolean getUsesParentForegroundColor() {
        return usesParentForeground;
    }

    public boolean getUsesParentBackgroundColor() {
        return usesParentBackground;
    }

    public boolean getUsesParentFontStyle() {
        return usesParentFontStyle;
    }

    @Override
    public String toString() {
        return getPresentationName();
    }
}
