/*
 * Stand-in for the IDE host: the code editor component, a Swing text pane over a
 * BasicDocument (typing, caret, selection, undo), with plugins, tooltips, highlight layers,
 * line helpers and syntax colouring from the document's language.
 */
package oracle.javatools.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.DocumentRenderer;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.language.StyledFragment;
import oracle.javatools.editor.language.StyledFragmentsList;
import oracle.javatools.editor.plugins.EditorPlugin;

public class BasicEditorPane extends JEditorPane {
    private final List<EditorPlugin> plugins = new ArrayList<>();
    private final List<ToolTipProvider> toolTipProviders = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();
    private final UndoManager undo = new UndoManager();
    private final PropertyChangeListener globalListener = new WeakGlobalListener(this);
    private final javax.swing.event.UndoableEditListener undoListener = this::undoableEdit;
    private CompoundEdit compound;
    private int editDepth;
    private StyleRegistry styleRegistry;
    private HighlightRegistry highlightRegistry;

    public BasicEditorPane() {
        setEditorKit(new Kit());
        setDocument(new BasicDocument());
        EditorProperties ep = EditorProperties.getProperties();
        setFont(ep.getFontHelper().getBaseFont());
        ep.addPropertyChangeListener(globalListener);
        Action undoAction = new AbstractAction("undo") {
            public void actionPerformed(ActionEvent e) {
                try {
                    if (undo.canUndo() && isEditable()) {
                        undo.undo();
                    }
                } catch (javax.swing.undo.CannotUndoException ex) {
                    undo.discardAllEdits();
                }
            }
        };
        Action redoAction = new AbstractAction("redo") {
            public void actionPerformed(ActionEvent e) {
                try {
                    if (undo.canRedo() && isEditable()) {
                        undo.redo();
                    }
                } catch (javax.swing.undo.CannotRedoException ex) {
                    undo.discardAllEdits();
                }
            }
        };
        getActionMap().put("undo", undoAction);
        getActionMap().put("redo", redoAction);
        int menu = java.awt.GraphicsEnvironment.isHeadless() ? java.awt.event.InputEvent.CTRL_DOWN_MASK
            : java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, menu), "undo");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, menu), "redo");
    }

    @Override
    public void setDocument(Document doc) {
        Document old = getDocument();
        if (old != null && undoListener != null) {
            old.removeUndoableEditListener(undoListener);
        }
        super.setDocument(doc);
        if (doc != null && undoListener != null) {
            doc.addUndoableEditListener(undoListener);
            undo.discardAllEdits();
        }
    }

    private void undoableEdit(UndoableEditEvent e) {
        if (compound != null) {
            compound.addEdit(e.getEdit());
        } else {
            undo.addEdit(e.getEdit());
        }
    }

    /** Starts an edit that undoes as one step; calls nest and end with endEdit. */
    public void beginEdit(EditDescriptor descriptor) {
        if (editDepth++ == 0) {
            final String name = descriptor != null ? descriptor.getPresentationName() : null;
            compound = new CompoundEdit() {
                @Override
                public String getPresentationName() {
                    return name != null ? name : super.getPresentationName();
                }
            };
        }
    }

    public void endEdit() {
        if (editDepth > 0 && --editDepth == 0 && compound != null) {
            CompoundEdit c = compound;
            compound = null;
            c.end();
            undo.addEdit(c);
        }
    }

    public BasicDocument getBasicDocument() {
        Document d = getDocument();
        return d instanceof BasicDocument ? (BasicDocument)d : null;
    }

    // ---- plugins and properties

    public void installPlugin(EditorPlugin plugin) {
        synchronized (plugins) {
            plugins.add(plugin);
        }
        addPropertyChangeListener(plugin);
        plugin.install(this);
    }

    public void uninstallPlugin(EditorPlugin plugin) {
        boolean had;
        synchronized (plugins) {
            had = plugins.remove(plugin);
        }
        if (had) {
            removePropertyChangeListener(plugin);
            plugin.deinstall(this);
        }
    }

    /** Takes the pane out of use: plugins are deinstalled and global listeners dropped. */
    public void dispose() {
        List<EditorPlugin> all;
        synchronized (plugins) {
            all = new ArrayList<>(plugins);
        }
        for (EditorPlugin p : all) {
            uninstallPlugin(p);
        }
        toolTipProviders.clear();
        EditorProperties.getProperties().removePropertyChangeListener(globalListener);
    }

    public Object getProperty(String name) {
        synchronized (properties) {
            if (properties.containsKey(name)) {
                return properties.get(name);
            }
        }
        return EditorProperties.getProperties().getProperty(name);
    }

    public void putProperty(String name, Object value) {
        Object old;
        synchronized (properties) {
            old = properties.put(name, value);
        }
        firePropertyChange(name, old, value);
    }

    public boolean getBooleanProperty(String name) {
        return Boolean.TRUE.equals(getProperty(name));
    }

    public void putBooleanProperty(String name, boolean value) {
        putProperty(name, value);
    }

    public int getIntegerProperty(String name) {
        Object v = getProperty(name);
        return v instanceof Number ? ((Number)v).intValue() : 0;
    }

    public void putIntegerProperty(String name, int value) {
        putProperty(name, value);
    }

    private void globalPropertyChange(PropertyChangeEvent e) {
        boolean own;
        synchronized (properties) {
            own = properties.containsKey(e.getPropertyName());
        }
        if ("tab-size".equals(e.getPropertyName()) && getDocument() != null) {
            getDocument().putProperty(javax.swing.text.PlainDocument.tabSizeAttribute, e.getNewValue());
        }
        if (!own) {
            firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
        }
        repaint();
    }

    /** Runs the named action of this pane (e.g. "completion-insight"). */
    public void invokeAction(String name) {
        Action a = getActionMap().get(name);
        if (a != null && a.isEnabled()) {
            a.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, name));
        }
    }

    // ---- look

    public void setBaseFont(String family, int size) {
        setFont(new Font(family, Font.PLAIN, size));
    }

    public FontHelper getFontHelper() {
        return new FontHelper(getFont());
    }

    public void setStyleRegistry(StyleRegistry registry) {
        styleRegistry = registry;
        repaint();
    }

    public StyleRegistry getStyleRegistry() {
        return styleRegistry != null ? styleRegistry : EditorProperties.getProperties().getStyleRegistry();
    }

    public void setHighlightRegistry(HighlightRegistry registry) {
        highlightRegistry = registry;
        repaint();
    }

    public HighlightRegistry getHighlightRegistry() {
        return highlightRegistry != null ? highlightRegistry : EditorProperties.getProperties().getHighlightRegistry();
    }

    public HighlightLayer createHighlightLayer() {
        return new HighlightLayer(this);
    }

    /** A protected pane shows its text and caret but takes no edits. */
    public void setProtected(boolean b) {
        setEditable(!b);
        getCaret().setVisible(true);
    }

    // ---- tooltips

    public void addToolTipProvider(ToolTipProvider p) {
        toolTipProviders.add(p);
        setToolTipText("");
    }

    public void removeToolTipProvider(ToolTipProvider p) {
        toolTipProviders.remove(p);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int offset = viewToModel2D(event.getPoint());
        for (ToolTipProvider p : new ArrayList<>(toolTipProviders)) {
            String s = p.getToolTipText(this, event, offset);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    // ---- lines (0-based)

    private Element root() {
        return getDocument().getDefaultRootElement();
    }

    public int getLineCount() {
        return root().getElementCount();
    }

    public int getLineFromOffset(int offset) {
        return root().getElementIndex(offset);
    }

    public int getLineStartOffset(int line) {
        Element r = root();
        return line >= r.getElementCount() ? getDocument().getLength() : r.getElement(Math.max(line, 0)).getStartOffset();
    }

    /** The offset after the line's newline (the document length for the last line). */
    public int getLineEndOffset(int line) {
        Element r = root();
        int len = getDocument().getLength();
        return line >= r.getElementCount() ? len : Math.min(r.getElement(Math.max(line, 0)).getEndOffset(), len);
    }

    public void setCaretPositionCenter(int offset) {
        setCaretPosition(offset);
        centerOn(offset);
    }

    public void moveCaretPositionCenter(int offset) {
        moveCaretPosition(offset);
        centerOn(offset);
    }

    private void centerOn(int offset) {
        try {
            Rectangle2D r = modelToView2D(offset);
            if (r == null) {
                return;
            }
            Rectangle vis = getVisibleRect();
            int y = (int)r.getY() - (vis.height - (int)r.getHeight()) / 2;
            scrollRectToVisible(new Rectangle(vis.x, Math.max(0, y), 1, vis.height));
        } catch (BadLocationException e) {
            // offset outside the text: nothing to show
        }
    }

    /** Passes shared-setting changes on while the pane lives, so panes never disposed can still go. */
    private static final class WeakGlobalListener implements PropertyChangeListener {
        private final java.lang.ref.WeakReference<BasicEditorPane> ref;

        WeakGlobalListener(BasicEditorPane pane) {
            ref = new java.lang.ref.WeakReference<>(pane);
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            BasicEditorPane pane = ref.get();
            if (pane == null) {
                EditorProperties.getProperties().removePropertyChangeListener(this);
            } else {
                pane.globalPropertyChange(e);
            }
        }
    }

    // ---- syntax colouring

    private class Kit extends DefaultEditorKit {
        @Override
        public String getContentType() {
            return "text/plain";
        }

        @Override
        public Document createDefaultDocument() {
            return new BasicDocument();
        }

        @Override
        public ViewFactory getViewFactory() {
            return elem -> new SyntaxView(elem);
        }
    }

    /** Draws each line in the colours of the styles the document's renderer names. */
    private class SyntaxView extends PlainView {
        SyntaxView(Element elem) {
            super(elem);
        }

        @Override
        protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
            Document doc = getDocument();
            DocumentRenderer dr = doc instanceof BasicDocument ? ((BasicDocument)doc).getDocumentRenderer() : null;
            if (dr == null) {
                return super.drawUnselectedText(g, x, y, p0, p1);
            }
            StyledFragmentsList list;
            try {
                int line = doc.getDefaultRootElement().getElementIndex(p0);
                list = dr.renderLines(line, line);
            } catch (RuntimeException e) {
                return super.drawUnselectedText(g, x, y, p0, p1);
            }
            StyleRegistry reg = getStyleRegistry();
            Segment seg = new Segment();
            int pos = p0;
            try {
                for (int i = 0; i < list.size() && pos < p1; i++) {
                    StyledFragment f = list.get(i);
                    int s = Math.max(f.startOffset, pos);
                    int e = Math.min(f.endOffset, p1);
                    if (e <= s) {
                        continue;
                    }
                    if (s > pos) {
                        x = draw(g, x, y, pos, s, null, seg);
                    }
                    BaseStyle st = reg.lookupStyle(f.styleName);
                    x = draw(g, x, y, s, e, st != null ? st.getForegroundColor() : null, seg);
                    pos = e;
                }
            } finally {
                dr.recycleFragmentsList(list);
            }
            if (pos < p1) {
                x = draw(g, x, y, pos, p1, null, seg);
            }
            return x;
        }

        private float draw(Graphics2D g, float x, float y, int p0, int p1, Color c, Segment seg)
            throws BadLocationException {
            getDocument().getText(p0, p1 - p0, seg);
            g.setColor(c != null && isEnabled() ? c : getForeground());
            return Utilities.drawTabbedText(seg, x, y, g, this, p0);
        }
    }
}
