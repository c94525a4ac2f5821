/*
 * Stand-in for the IDE host: opens editors for nodes in the main window's editor area. Each node
 * gets one tab holding a tabbed pane with one editor per editor class that applies to it: the class
 * asked for, the code editor for text nodes, and the addins registered for the node's class or
 * registered dynamically (weight not NaN); an addin's menu specification names its editor's tab. Each
 * editor gets a copy of the opening context whose view is the editor. A text node is opened
 * (Node.open) before its editors are made, when there is a main window to show them in; a node is
 * closed when its last editor is closed. Editor listeners are told of opening, activation and
 * closing. Selecting an editor's tab, or the focus going into its component, makes it the current
 * editor and the main window's active view. An editor's activation, and a save of its node while it
 * is the current editor, show the component its getGUI() gives then.
 */
package oracle.ide.editor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.ContextMenu;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.util.MenuSpec;

public class EditorManager {
    /** The code editor stand-in, used for text nodes no addin claims. */
    public static final String CODE_EDITOR = "oracle.ide.ceditor.CodeEditor";
    private static final EditorManager INSTANCE = new EditorManager();

    private final List<Object[]> addins = new ArrayList<Object[]>();
    private final List<EditorListener> listeners = new ArrayList<EditorListener>();
    private final Map<Node, JTabbedPane> frames = new LinkedHashMap<Node, JTabbedPane>();
    private final Map<Component, Editor> editors = new LinkedHashMap<Component, Editor>();
    private final ContextMenu contextMenu = new ContextMenu();
    private final Map<Class, MenuSpec> labels = new java.util.HashMap<Class, MenuSpec>();
    private Editor current;
    private boolean watching;

    public static EditorManager getEditorManager() {
        return INSTANCE;
    }

    /** The addin's editor applies to nodes of the given classes. */
    public synchronized void register(EditorAddin addin, Class[] nodeClasses) {
        addins.add(new Object[] { addin, nodeClasses });
    }

    /** The addin's editor applies wherever its weight is a number. */
    public synchronized void registerDynamic(EditorAddin addin) {
        addins.add(new Object[] { addin, null });
    }

    public void addEditorListener(EditorListener l) {
        listeners.add(l);
    }

    public void removeEditorListener(EditorListener l) {
        listeners.remove(l);
    }

    public ContextMenu getContextMenu() {
        return contextMenu;
    }

    public synchronized Editor getCurrentEditor() {
        return current;
    }

    public synchronized List<Editor> getAllEditors() {
        return new ArrayList<Editor>(editors.values());
    }

    /** The editor classes for the element, the heaviest first. */
    private synchronized List<Class> editorClasses(Element e) {
        List<Class> result = new ArrayList<Class>();
        List<Float> weights = new ArrayList<Float>();
        for (Object[] a : addins) {
            EditorAddin addin = (EditorAddin) a[0];
            Class[] nodeClasses = (Class[]) a[1];
            boolean applies = nodeClasses == null;
            for (int i = 0; nodeClasses != null && i < nodeClasses.length; i++) {
                applies |= nodeClasses[i].isInstance(e);
            }
            float w = applies ? addin.getEditorWeight(e) : Float.NaN;
            if (!Float.isNaN(w) && addin.getEditorClass() != null && !result.contains(addin.getEditorClass())) {
                labels.put(addin.getEditorClass(), addin.getMenuSpecification());
                int at = 0;
                while (at < weights.size() && weights.get(at) >= w) {
                    at++;
                }
                result.add(at, addin.getEditorClass());
                weights.add(at, w);
            }
        }
        if (e instanceof TextNode) {
            try {
                Class code = Class.forName(CODE_EDITOR);
                boolean has = false;
                for (Class c : result) {
                    has |= code.isAssignableFrom(c);
                }
                if (!has) {
                    result.add(0, code);
                }
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return result;
    }

    /** Makes an editor of the class for the context and adds it as a tab of the node's frame. */
    private Editor create(Class c, Context context, JTabbedPane frame) {
        Editor ed;
        try {
            ed = (Editor) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("cannot create editor " + c.getName(), ex);
        }
        // each editor has its own context, whose view is the editor
        Context own = new Context(context);
        own.setView(ed);
        ed.setContext(own);
        ed.open();
        Component gui = tab(ed, ed.getGUI());
        MenuSpec spec = labels.get(c);
        frame.addTab(spec != null && spec.getLabel() != null ? spec.getLabel() : ed.getTabLabel(),
                     spec != null ? spec.getIcon() : null, gui);
        synchronized (this) {
            editors.put(gui, ed);
        }
        IdeMainWindow w = Ide.getMainWindow();
        if (w != null) {
            w.addView(ed);
        }
        return ed;
    }

    /** Opens (or selects) the editor of the options' node and returns it. */
    public Editor openEditor(OpenEditorOptions options) {
        Context context = options.getContext();
        Node node = context.getNode();
        if (node == null && context.getElement() instanceof Node) {
            node = (Node) context.getElement();
            context.setNode(node);
        }
        IdeMainWindow w = Ide.getMainWindow();
        if (w != null && node instanceof TextNode) {
            node.ensureOpen(); // the host opens the text it shows
        }
        Class wanted = options.getEditorClass();
        JTabbedPane frame = frames.get(node);
        List<Editor> opened = new ArrayList<Editor>();
        Editor result = null;
        if (frame == null) {
            List<Class> classes = editorClasses(node);
            if (wanted != null) {
                classes.remove(wanted);
                classes.add(0, wanted);
            }
            if (classes.isEmpty()) {
                return null;
            }
            frame = new JTabbedPane(SwingConstants.BOTTOM);
            final JTabbedPane f = frame;
            frame.addChangeListener(e -> activate(editors.get(f.getSelectedComponent()), true));
            frames.put(node, frame);
            if (w != null) {
                watch(w);
                w.getEditorArea().addTab(node != null ? node.getShortLabel() : String.valueOf(context), frame);
            }
            for (Class c : classes) {
                opened.add(create(c, context, frame));
            }
            result = opened.get(0);
        } else {
            for (int i = 0; i < frame.getTabCount(); i++) {
                Editor ed = editors.get(frame.getComponentAt(i));
                if (ed != null && (wanted == null ? i == frame.getSelectedIndex() : wanted.isInstance(ed))) {
                    result = ed;
                }
            }
            if (result == null && wanted != null) {
                result = create(wanted, context, frame);
                opened.add(result);
            } else if (result == null) {
                result = editors.get(frame.getComponentAt(0));
            }
        }
        for (Editor ed : opened) {
            for (EditorListener l : new ArrayList<EditorListener>(listeners)) {
                l.editorOpened(ed);
            }
        }
        show(result);
        return result;
    }

    /** The component shown for the editor in its node's frame. */
    private static Component tab(Editor ed) {
        return ed.tab != null ? ed.tab : ed.getGUI();
    }

    /** Makes the editor's tab for its GUI: scrolling under its top margin, under its toolbar. */
    private static Component tab(Editor ed, Component gui) {
        ed.gui = gui;
        if (ed.getScrollableTopMargin() != null) {
            javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(gui);
            scroll.setColumnHeaderView(ed.getScrollableTopMargin());
            gui = scroll;
        }
        if (ed.fixedTopMargin() != null) {
            javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.BorderLayout());
            p.add(ed.fixedTopMargin(), java.awt.BorderLayout.NORTH);
            p.add(gui, java.awt.BorderLayout.CENTER);
            gui = p;
        }
        ed.tab = gui;
        return gui;
    }

    /** Shows the component the current editor's getGUI() gives now (after its node was saved). */
    public void showCurrentGUI() {
        Editor ed = getCurrentEditor();
        if (ed != null) {
            showGUI(ed);
        }
    }

    /** Shows the component the editor's getGUI() gives now, when it is not the one shown. */
    private void showGUI(Editor ed) {
        Component gui = ed.getGUI();
        JTabbedPane frame = frames.get(ed.getNode());
        int at = frame != null ? frame.indexOfComponent(ed.tab) : -1;
        if (gui == ed.gui || at < 0) {
            return;
        }
        synchronized (this) {
            editors.remove(ed.tab);
            editors.put(tab(ed, gui), ed);
        }
        frame.setComponentAt(at, ed.tab);
    }

    private void show(Editor ed) {
        IdeMainWindow w = Ide.getMainWindow();
        if (w != null && ed != null) {
            JTabbedPane frame = frames.get(ed.getNode());
            if (frame != null) {
                w.getEditorArea().setSelectedComponent(frame);
                frame.setSelectedComponent(tab(ed));
            }
        }
        activate(ed, true);
    }

    /** Makes the editor the current one and the active view; with focus, focuses it too. */
    private void activate(Editor ed, boolean focus) {
        Editor old;
        synchronized (this) {
            old = current;
            if (ed == null) {
                return;
            }
            current = ed;
        }
        if (old != ed) {
            for (EditorListener l : new ArrayList<EditorListener>(listeners)) {
                if (old != null) {
                    l.editorDeactivated(old);
                }
                l.editorActivated(ed);
            }
            showGUI(ed);
        }
        if (focus) {
            ed.activate();
        } else {
            Ide.getMainWindow().setActiveView(ed);
        }
    }

    /** From the first editor shown: a tab selected in the editor area, or a component focused, activates its editor. */
    private void watch(IdeMainWindow w) {
        if (!watching) {
            watching = true;
            w.getEditorArea().addChangeListener(e -> activate(editorOf(w.getEditorArea()), true));
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                e -> activate(editorOf((Component) e.getNewValue()), false));
        }
    }

    /** The editor whose tab holds the component, or the one the component shows (the editor area, a node's frame). */
    private synchronized Editor editorOf(Component c) {
        if (c == Ide.getMainWindow().getEditorArea()) {
            c = ((JTabbedPane) c).getSelectedComponent();
        }
        if (frames.containsValue(c)) {
            c = ((JTabbedPane) c).getSelectedComponent();
        }
        while (c != null && !editors.containsKey(c)) {
            c = c.getParent();
        }
        return editors.get(c);
    }

    public void closeEditor(Editor ed) {
        closeEditors(java.util.Collections.singletonList(ed));
    }

    /** Closes the editors; a node's tab goes, and the node is closed, when its last editor is closed. */
    public void closeEditors(Collection<? extends Editor> toClose) {
        IdeMainWindow w = Ide.getMainWindow();
        synchronized (this) {
            for (Editor ed : toClose) {
                editors.remove(tab(ed)); // so removing a tab activates no editor of the batch
            }
        }
        for (Editor ed : new ArrayList<Editor>(toClose)) {
            boolean last = false;
            JTabbedPane frame = null;
            for (Map.Entry<Node, JTabbedPane> e : frames.entrySet()) {
                if (e.getValue().indexOfComponent(tab(ed)) >= 0) {
                    frame = e.getValue();
                }
            }
            synchronized (this) {
                if (current == ed) {
                    current = null;
                }
            }
            if (frame != null) {
                frame.remove(tab(ed));
                if (frame.getTabCount() == 0) {
                    last = true;
                    frames.values().remove(frame);
                    if (w != null) {
                        w.getEditorArea().remove(frame);
                    }
                }
            }
            if (w != null) {
                w.removeView(ed);
            }
            ed.close();
            for (EditorListener l : new ArrayList<EditorListener>(listeners)) {
                l.editorClosed(ed);
            }
            if (last && ed.getNode() != null) {
                try {
                    ed.getNode().close();
                } catch (java.io.IOException e) {
                    java.util.logging.Logger.getLogger(EditorManager.class.getName())
                        .log(java.util.logging.Level.WARNING, e.getMessage(), e);
                }
            }
        }
    }

    /** Closes every editor of the node. */
    public void closeEditors(Node node) {
        List<Editor> list = new ArrayList<Editor>();
        for (Editor ed : getAllEditors()) {
            if (ed.getNode() == node) {
                list.add(ed);
            }
        }
        closeEditors(list);
    }
}
