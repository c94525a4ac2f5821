/*
 * Stand-in for the IDE host: a strip left of an editor's text (the row header of its
 * scroll pane); clicks are passed to listeners by line.
 */
package oracle.javatools.editor.gutter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

public class Gutter extends JComponent implements EditorPlugin {
    private final List<GutterClickListener> listeners = new CopyOnWriteArrayList<>();
    private BasicEditorPane pane;
    private final DocumentListener docListener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            changed();
        }

        public void removeUpdate(DocumentEvent e) {
            changed();
        }

        public void changedUpdate(DocumentEvent e) {
        }
    };
    private final HierarchyListener attach = e -> {
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
            attach();
        }
    };

    public Gutter() {
        setForeground(Color.GRAY);
        setBackground(new Color(240, 240, 240));
        setOpaque(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (pane == null) {
                    return;
                }
                int offset = pane.viewToModel2D(new java.awt.Point(0, e.getY()));
                int line = pane.getLineFromOffset(Math.max(offset, 0));
                for (GutterClickListener l : listeners) {
                    l.lineClicked(Gutter.this, line, e);
                }
            }
        });
    }

    public BasicEditorPane getEditorPane() {
        return pane;
    }

    public void addGutterClickListener(GutterClickListener l) {
        listeners.add(l);
    }

    public void removeGutterClickListener(GutterClickListener l) {
        listeners.remove(l);
    }

    @Override
    public void install(BasicEditorPane pane) {
        this.pane = pane;
        if (pane.getDocument() != null) {
            pane.getDocument().addDocumentListener(docListener);
        }
        pane.addHierarchyListener(attach);
        attach();
        changed();
    }

    @Override
    public void deinstall(BasicEditorPane pane) {
        pane.removeHierarchyListener(attach);
        if (pane.getDocument() != null) {
            pane.getDocument().removeDocumentListener(docListener);
        }
        this.pane = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if ("document".equals(e.getPropertyName())) {
            if (e.getOldValue() != null) {
                ((Document)e.getOldValue()).removeDocumentListener(docListener);
            }
            if (e.getNewValue() != null) {
                ((Document)e.getNewValue()).addDocumentListener(docListener);
            }
        }
        changed();
    }

    /** Becomes the row header of the scroll pane holding the editor, if it has none yet. */
    private void attach() {
        Container p = pane != null ? pane.getParent() : null;
        if (p instanceof JViewport && p.getParent() instanceof JScrollPane) {
            JScrollPane sp = (JScrollPane)p.getParent();
            if (sp.getRowHeader() == null || sp.getRowHeader().getView() == null) {
                sp.setRowHeaderView(this);
            }
        }
    }

    protected void changed() {
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(8, pane != null ? pane.getPreferredSize().height : 0);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        g.setColor(getBackground());
        g.fillRect(clip.x, clip.y, clip.width, clip.height);
    }
}
