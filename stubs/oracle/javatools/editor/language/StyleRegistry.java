/*
 * Stand-in for the IDE host: the named text styles by name, with the base styles built in.
 */
package oracle.javatools.editor.language;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class StyleRegistry implements Cloneable {
    private Map<String, BaseStyle> styles = new LinkedHashMap<>();

    public StyleRegistry() {
        base(BuiltInStyles.PLAIN, "Plain Text", Color.BLACK, Color.WHITE, Font.PLAIN);
        base(BuiltInStyles.COMMENT, "Comment", new Color(0, 128, 0), null, Font.ITALIC);
        base(BuiltInStyles.STRING, "String", new Color(0, 0, 192), null, Font.PLAIN);
        base(BuiltInStyles.KEYWORD, "Keyword", new Color(0, 0, 150), null, Font.BOLD);
        base(BuiltInStyles.IDENTIFIER, "Identifier", null, null, Font.PLAIN);
        base(BuiltInStyles.NUMBER, "Number", new Color(160, 0, 0), null, Font.PLAIN);
        base(BuiltInStyles.BRACE, "Brace", null, null, Font.PLAIN);
        base(BuiltInStyles.OPERATOR, "Operator", null, null, Font.PLAIN);
    }

    private void base(String name, String presentation, Color fg, Color bg, int fontStyle) {
        BaseStyle s = new BaseStyle(this, name, presentation, BuiltInStyles.PLAIN.equals(name) ? null : BuiltInStyles.PLAIN);
        s.foreground = fg;
        s.usesParentForeground = fg == null && s.getHasParent();
        s.background = bg;
        s.usesParentBackground = bg == null && s.getHasParent();
        s.fontStyle = fontStyle;
        s.usesParentFontStyle = false;
        styles.put(name, s);
    }

    public synchronized BaseStyle lookupStyle(String name) {
        return styles.get(name);
    }

    /** Makes a style that takes everything from its parent until modified. */
    public synchronized BaseStyle createStyle(String name, String presentationName, String parentName) {
        BaseStyle s = new BaseStyle(this, name, presentationName, parentName);
        styles.put(name, s);
        return s;
    }

    public synchronized Iterator<BaseStyle> getStyleIterator() {
        return new java.util.ArrayList<>(styles.values()).iterator();
    }

    public synchronized void modifyStyle(String name, boolean useParentFg, Color fg, boolean useParentBg, Color bg,
                                         boolean useParentFontStyle, int fontStyle) {
        BaseStyle s = styles.get(name);
        if (s != null) {
            s.usesParentForeground = useParentFg && s.getHasParent();
            s.foreground = fg;
            s.usesParentBackground = useParentBg && s.getHasParent();
            s.background = bg;
            s.usesParentFontStyle = useParentFontStyle && s.getHasParent();
            s.fontStyle = fontStyle;
        }
    }

    public synchronized void modifyStyleForeground(String name, boolean useParent, Color fg) {
        BaseStyle s = styles.get(name);
        if (s != null) {
            s.usesParentForeground = useParent && s.getHasParent();
            if (fg != null) {
                s.foreground = fg;
            }
        }
    }

    public synchronized void modifyStyleBackground(String name, boolean useParent, Color bg) {
        BaseStyle s = styles.get(name);
        if (s != null) {
            s.usesParentBackground = useParent && s.getHasParent();
            if (bg != null) {
                s.background = bg;
            }
        }
    }

    public synchronized void modifyStyleFontStyle(String name, boolean useParent, int fontStyle) {
        BaseStyle s = styles.get(name);
        if (s != null) {
            s.usesParentFontStyle = useParent && s.getHasParent();
            s.fontStyle = fontStyle;
        }
    }

    /** A deep copy: changing the copy leaves this registry alone. */
    @Override
    public synchronized Object clone() {
        try {
            StyleRegistry r = (StyleRegistry)super.clone();
            r.styles = new LinkedHashMap<>();
            for (BaseStyle s : styles.values()) {
                r.styles.put(s.getName(), s.copy(r));
            }
            return r;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
