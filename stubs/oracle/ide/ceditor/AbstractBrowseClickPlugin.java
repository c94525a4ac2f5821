/*
 * Stand-in for the IDE host: an editor plugin for browsing by click. While Ctrl is held, the identifier
 * under the mouse (as the subclass finds it) is underlined and a Ctrl+click goes to its declaration.
 */
package oracle.ide.ceditor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.language.NumberRange;
import oracle.javatools.editor.plugins.EditorPlugin;

public abstract class AbstractBrowseClickPlugin implements EditorPlugin {
    private static final Highlighter.HighlightPainter UNDERLINE = (g, p0, p1, bounds, c) -> {
        try {
            java.awt.Rectangle a = c.modelToView2D(p0).getBounds();
            java.awt.Rectangle b = c.modelToView2D(p1).getBounds();
            g.setColor(Color.BLUE);
            g.drawLine(a.x, a.y + a.height - 1, b.x, a.y + a.height - 1);
        } catch (BadLocationException e) {
            // the text changed under the mouse: nothing to draw
        }
    };
    private BasicEditorPane pane;
    private Object highlight;
    private final MouseAdapter mouse = new MouseAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
            update(e.isControlDown() ? e.getPoint() : null);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            update(null);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.isControlDown() && highlight != null) {
                update(null);
                performDeclarationClick(e.getPoint());
            }
        }
    };
    private final KeyAdapter keys = new KeyAdapter() {
        @Override
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
                update(null);
            }
        }
    };

    /** The text range of the identifier at offset that a click would go to, or null. */
    protected abstract NumberRange getIdentifierAtOffset(int offset);

    /** Goes to the declaration of the identifier last found. */
    protected abstract void performDeclarationClick(Point point);

    public void install(BasicEditorPane pane) {
        this.pane = pane;
        pane.addMouseListener(mouse);
        pane.addMouseMotionListener(mouse);
        pane.addKeyListener(keys);
    }

    public void deinstall(BasicEditorPane pane) {
        update(null);
        pane.removeMouseListener(mouse);
        pane.removeMouseMotionListener(mouse);
        pane.removeKeyListener(keys);
        this.pane = null;
    }

    public void propertyChange(PropertyChangeEvent event) {
    }

    private void update(Point p) {
        if (pane == null) {
            return;
        }
        if (highlight != null) {
            pane.getHighlighter().removeHighlight(highlight);
            highlight = null;
        }
        NumberRange r = p == null ? null : getIdentifierAtOffset(pane.viewToModel2D(p));
        if (r != null && r.end > r.start) {
            try {
                highlight = pane.getHighlighter().addHighlight(r.start, r.end, UNDERLINE);
            } catch (BadLocationException e) {
                r = null;
            }
        }
        pane.setCursor(Cursor.getPredefinedCursor(highlight != null ? Cursor.HAND_CURSOR : Cursor.TEXT_CURSOR));
    }
}
