/*
 * Stand-in for the IDE host: paints a light band behind the caret's line.
 */
package oracle.javatools.editor.plugins;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import oracle.javatools.editor.BasicEditorPane;

public class LineHighlightPlugin implements EditorPlugin {
    private static final Color BAND = new Color(232, 242, 254);

    private BasicEditorPane pane;
    private Object tag;
    private int lastLine = -1;
    private final CaretListener caretListener = new CaretListener() {
        public void caretUpdate(CaretEvent e) {
            moved();
        }
    };
    private final Highlighter.HighlightPainter painter = new Highlighter.HighlightPainter() {
        public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
            try {
                Rectangle2D r = c.modelToView2D(c.getCaretPosition());
                if (r != null) {
                    g.setColor(BAND);
                    g.fillRect(0, (int)r.getY(), c.getWidth(), (int)r.getHeight());
                }
            } catch (BadLocationException e) {
                // caret outside the text: nothing to paint
            }
        }
    };

    @Override
    public void install(BasicEditorPane pane) {
        this.pane = pane;
        pane.addCaretListener(caretListener);
        try {
            tag = pane.getHighlighter().addHighlight(0, 0, painter);
        } catch (BadLocationException e) {
            tag = null;
        }
    }

    private void moved() {
        int line = pane.getLineFromOffset(pane.getCaretPosition());
        if (line != lastLine) {
            lastLine = line;
            pane.repaint();
        }
    }

    @Override
    public void deinstall(BasicEditorPane pane) {
        pane.removeCaretListener(caretListener);
        if (tag != null) {
            pane.getHighlighter().removeHighlight(tag);
            tag = null;
        }
        pane.repaint();
        this.pane = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
    }
}
