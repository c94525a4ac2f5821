/*
 * Stand-in for the IDE host: a set of highlights over an editor's text, painted by the Swing highlighter
 * (background colour and underline of the style).
 */
package oracle.javatools.editor.highlight;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;

public class HighlightLayer {
    private final JTextComponent component;
    private final List<HighlightedText> highlights = new ArrayList<>();

    public HighlightLayer(JTextComponent component) {
        this.component = component;
    }

    public HighlightedText addHighlight(HighlightStyle style, int start, int end) {
        int len = component.getDocument().getLength();
        start = Math.max(0, Math.min(start, len));
        end = Math.max(start, Math.min(end, len));
        Object tag = null;
        try {
            tag = component.getHighlighter().addHighlight(start, end, new StylePainter(style));
        } catch (BadLocationException e) {
            // clamped above
        }
        HighlightedText t = new HighlightedText(style, tag);
        synchronized (highlights) {
            highlights.add(t);
        }
        return t;
    }

    public void removeHighlight(HighlightedText text) {
        if (text == null) {
            return;
        }
        synchronized (highlights) {
            highlights.remove(text);
        }
        if (text.tag != null) {
            component.getHighlighter().removeHighlight(text.tag);
        }
    }

    public void removeAllHighlights() {
        List<HighlightedText> all;
        synchronized (highlights) {
            all = new ArrayList<>(highlights);
        }
        for (HighlightedText t : all) {
            removeHighlight(t);
        }
    }

    private static final class StylePainter extends LayeredHighlighter.LayerPainter {
        private final HighlightStyle style;

        StylePainter(HighlightStyle style) {
            this.style = style;
        }

        @Override
        public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
        }

        @Override
        public Shape paintLayer(Graphics g, int p0, int p1, Shape bounds, JTextComponent c, View view) {
            if (!style.getEnabled()) {
                return null;
            }
            Rectangle r;
            try {
                Shape s = view.modelToView(p0, Position.Bias.Forward, p1, Position.Bias.Backward, bounds);
                r = s instanceof Rectangle ? (Rectangle)s : s.getBounds();
            } catch (BadLocationException e) {
                return null;
            }
            if (style.getBackgroundColor() != null) {
                g.setColor(style.getBackgroundColor());
                g.fillRect(r.x, r.y, Math.max(r.width, 1), r.height);
            }
            if (style.getUnderlinePainter() != null && style.getUnderlineColor() != null) {
                java.awt.FontMetrics fm = c.getFontMetrics(c.getFont());
                style.getUnderlinePainter().paintUnderline(g, style.getUnderlineColor(), r.x, Math.max(r.width, 4), r.y,
                                                           r.y + fm.getAscent(), fm.getDescent());
            }
            return r;
        }
    }
}
