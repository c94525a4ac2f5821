/*
 * Stand-in for the IDE host: the highlight styles by name, and the predefined underline painters
 * (0 single, 1 double, 2 dotted, 3 double dotted, 4 wavy, 5-9 separators, 10-11 strike-through).
 */
package oracle.javatools.editor.highlight;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HighlightRegistry implements Cloneable {
    private static final UnderlinePainter[] PAINTERS = new UnderlinePainter[12];

    static {
        for (int i = 0; i < PAINTERS.length; i++) {
            PAINTERS[i] = new Painter(i);
        }
    }

    private Map<String, HighlightStyle> styles = new LinkedHashMap<>();

    public static UnderlinePainter getPredefinedPainter(int type) {
        return type >= 0 && type < PAINTERS.length ? PAINTERS[type] : null;
    }

    public static int lookupPredefinedPainter(UnderlinePainter painter) {
        for (int i = 0; i < PAINTERS.length; i++) {
            if (PAINTERS[i] == painter) {
                return i;
            }
        }
        return -1;
    }

    public synchronized HighlightStyle createStyle(String name, String presentationName, int priority, Color fg,
                                                   Color bg, int fontStyle, int underlineType, Color underlineColor) {
        HighlightStyle s = new HighlightStyle(name, presentationName, priority, fg, bg, fontStyle,
                                              getPredefinedPainter(underlineType), underlineColor);
        styles.put(name, s);
        return s;
    }

    public synchronized HighlightStyle lookupStyle(String name) {
        return styles.get(name);
    }

    public synchronized Iterator<HighlightStyle> getStyleIterator() {
        return new ArrayList<>(styles.values()).iterator();
    }

    public synchronized void modifyStyle(String name, boolean enabled, int priority, Color fg, Color bg,
                                         int fontStyle, int underlineType, Color underlineColor) {
        HighlightStyle s = styles.get(name);
        if (s != null) {
            s.enabled = enabled;
            s.priority = priority;
            s.foreground = fg;
            s.background = bg;
            s.fontStyle = fontStyle;
            s.underlinePainter = getPredefinedPainter(underlineType);
            s.underlineColor = underlineColor;
        }
    }

    public synchronized void modifyStyleForeground(String name, Color fg) {
        HighlightStyle s = styles.get(name);
        if (s != null) {
            s.foreground = fg;
        }
    }

    public synchronized void modifyStyleBackground(String name, Color bg) {
        HighlightStyle s = styles.get(name);
        if (s != null) {
            s.background = bg;
        }
    }

    public synchronized void modifyStyleUnderline(String name, UnderlinePainter painter, Color color) {
        HighlightStyle s = styles.get(name);
        if (s != null) {
            s.underlinePainter = painter;
            s.underlineColor = color;
        }
    }

    public void modifyStyleUnderline(String name, int underlineType, Color color) {
        modifyStyleUnderline(name, getPredefinedPainter(underlineType), color);
    }

    public synchronized void modifyStylePriority(String name, int priority) {
        HighlightStyle s = styles.get(name);
        if (s != null) {
            s.priority = priority;
        }
    }

    public synchronized void modifyStyleFont(String name, int fontStyle) {
        HighlightStyle s = styles.get(name);
        if (s != null) {
            s.fontStyle = fontStyle;
        }
    }

    public synchronized void modifyStyleEnabled(String name, boolean enabled) {
        HighlightStyle s = styles.get(name);
        if (s != null) {
            s.enabled = enabled;
        }
    }

    /** A deep copy: changing the copy leaves this registry alone. */
    @Override
    public synchronized Object clone() {
        try {
            HighlightRegistry r = (HighlightRegistry)super.clone();
            r.styles = new LinkedHashMap<>();
            for (HighlightStyle s : styles.values()) {
                r.styles.put(s.getName(), s.copy());
            }
            return r;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static final class Painter implements UnderlinePainter {
        private final int type;

        Painter(int type) {
            this.type = type;
        }

        @Override
        public void paintUnderline(Graphics g, Color color, int x, int width, int textY, int baselineY, int descent) {
            g.setColor(color);
            int y = baselineY + 1;
            int end = x + width;
            switch (type) {
            case 1: case 6: case 8:
                line(g, x, end, y, type == 8);
                line(g, x, end, y + 2, type == 8);
                break;
            case 2: case 7:
                line(g, x, end, y, true);
                break;
            case 3:
                line(g, x, end, y, true);
                line(g, x, end, y + 2, true);
                break;
            case 4:
                for (int i = x; i < end; i += 2) {
                    g.drawLine(i, y + ((i - x) / 2 % 2), Math.min(i + 2, end), y + 1 - ((i - x) / 2 % 2));
                }
                break;
            case 9:
                for (int i = x; i < end; i += 4) {
                    g.drawLine(i, y, Math.min(i + 1, end), y);
                }
                break;
            case 10:
                line(g, x, end, (textY + baselineY) / 2 + 1, false);
                break;
            case 11:
                line(g, x, end, (textY + baselineY) / 2, false);
                line(g, x, end, (textY + baselineY) / 2 + 2, false);
                break;
            default:
                line(g, x, end, y, false);
            }
        }

        private static void line(Graphics g, int x0, int x1, int y, boolean dotted) {
            if (!dotted) {
                g.drawLine(x0, y, x1, y);
                return;
            }
            for (int i = x0; i < x1; i += 2) {
                g.drawLine(i, y, i, y);
            }
        }
    }
}
