/*
 * Stand-in for the IDE host: a gutter showing line numbers (while the "show-line-numbers"
 * property is on).
 */
package oracle.javatools.editor.gutter;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.text.BadLocationException;

import oracle.javatools.editor.BasicEditorPane;

public class LineGutterPlugin extends Gutter {
    private boolean showNumbers() {
        BasicEditorPane pane = getEditorPane();
        return pane != null && !Boolean.FALSE.equals(pane.getProperty("show-line-numbers"));
    }

    @Override
    public Dimension getPreferredSize() {
        BasicEditorPane pane = getEditorPane();
        if (!showNumbers()) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(pane.getFont());
        int digits = Math.max(2, String.valueOf(pane.getLineCount()).length());
        return new Dimension(fm.charWidth('0') * digits + 10, pane.getPreferredSize().height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        BasicEditorPane pane = getEditorPane();
        if (!showNumbers()) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        g.setFont(pane.getFont());
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        int first = pane.getLineFromOffset(Math.max(0, pane.viewToModel2D(new java.awt.Point(0, clip.y))));
        int last = pane.getLineFromOffset(Math.max(0, pane.viewToModel2D(new java.awt.Point(0, clip.y + clip.height))));
        for (int line = first; line <= last && line < pane.getLineCount(); line++) {
            try {
                Rectangle2D r = pane.modelToView2D(pane.getLineStartOffset(line));
                if (r == null) {
                    continue;
                }
                String s = String.valueOf(line + 1);
                g.drawString(s, getWidth() - 5 - fm.stringWidth(s), (int)r.getY() + fm.getAscent());
            } catch (BadLocationException e) {
                break;
            }
        }
    }
}
