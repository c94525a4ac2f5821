/*
 * Stand-in for the IDE host: the code editor, an editor of a text node over an editor pane. The pane
 * shows (and edits) the document behind the node's text buffer, in the language of the node's type or
 * file extension; a line gutter sits on its left and the file overview margin on its right. Each
 * registered EditorPluginsFactory gives plugins for the editor's context, installed on the pane. A
 * right click shows the editor manager's context menu for the editor's context.
 */
package oracle.ide.ceditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.DocumentTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.ToolTipProvider;
import oracle.javatools.editor.gutter.Gutter;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.language.LanguageModule;
import oracle.javatools.editor.plugins.EditorPlugin;

public class CodeEditor extends Editor implements FindableEditor {
    /** The node type of PL/SQL source (its file type). */
    public static final String TYPE_PLSQL = "pls";
    /** The pane property holding the editor's context. */
    public static final String CONTEXT_PROPERTY = "editor-ide-context";

    private static final List<EditorPluginsFactory> FACTORIES = new CopyOnWriteArrayList<EditorPluginsFactory>();
    private static final Map<Class<?>, String> NODE_TYPES = new ConcurrentHashMap<Class<?>, String>();
    private static final Map<BasicEditorPane, CodeEditor> EDITORS =
        Collections.synchronizedMap(new WeakHashMap<BasicEditorPane, CodeEditor>());

    private BasicEditorPane pane;
    private LineGutterPlugin gutter;
    private FileOverviewMargin margin;
    private JPanel gui;
    private TextNode bound;
    private final List<EditorPlugin> plugins = new ArrayList<EditorPlugin>();
    private final List<CEToolTipProvider> toolTips = new CopyOnWriteArrayList<CEToolTipProvider>();

    public CodeEditor() {
    }

    public static void registerFactory(EditorPluginsFactory factory) {
        FACTORIES.add(factory);
    }

    /** Nodes of the class (and subclasses) are edited in the language of the type. */
    public static void registerNodeType(Class nodeClass, String type) {
        NODE_TYPES.put(nodeClass, type);
    }

    /** Creates a highlight style in the editors' highlight registry. */
    public static HighlightStyle createHighlightStyle(String name, String presentationName, int priority, Color foreground,
                                                      Color background, int fontStyle, int underlineType,
                                                      Color underlineColor) {
        return EditorProperties.getProperties().getHighlightRegistry().createStyle(name, presentationName, priority,
                foreground, background, fontStyle, underlineType, underlineColor);
    }

    /** The code editor whose pane this is, or null. */
    public static CodeEditor getCodeEditor(BasicEditorPane pane) {
        return EDITORS.get(pane);
    }

    public BasicEditorPane getFocusedEditorPane() {
        if (pane == null) {
            pane = EditorFactory.createIdeEditorPane();
            EDITORS.put(pane, this);
            gutter = new LineGutterPlugin();
            pane.installPlugin(gutter);
            margin = new FileOverviewMargin(pane);
            pane.addToolTipProvider(new ToolTipProvider() {
                public String getToolTipText(BasicEditorPane source, MouseEvent event, int offset) {
                    for (CEToolTipProvider p : toolTips) {
                        String s = p.getToolTipText(CodeEditor.this, event, offset);
                        if (s != null) {
                            return s;
                        }
                    }
                    return null;
                }
            });
            pane.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    popup(e);
                }

                public void mouseReleased(MouseEvent e) {
                    popup(e);
                }
            });
            bind();
        }
        return pane;
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            activate();
            Context ctx = getContext(e);
            if (ctx.getView() == null) {
                ctx.setView(this);
            }
            oracle.ide.editor.EditorManager.getEditorManager().getContextMenu().show(ctx);
        }
    }

    public Gutter getGutter() {
        getFocusedEditorPane();
        return gutter;
    }

    public FileOverviewMargin getFileOverviewMargin() {
        getFocusedEditorPane();
        return margin;
    }

    public void addCEToolTipProvider(CEToolTipProvider provider) {
        toolTips.add(provider);
    }

    public void removeCEToolTipProvider(CEToolTipProvider provider) {
        toolTips.remove(provider);
    }

    public void setCaretPosition(int offset) {
        BasicEditorPane p = getFocusedEditorPane();
        p.setCaretPosition(Math.max(0, Math.min(offset, p.getDocument().getLength())));
        p.requestFocusInWindow();
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        if (pane != null) {
            bind();
        }
    }

    @Override
    public void open() {
        getFocusedEditorPane();
        bind();
    }

    @Override
    public Component getGUI() {
        if (gui == null) {
            JScrollPane scroll = new JScrollPane(getFocusedEditorPane());
            scroll.setRowHeaderView(gutter);
            gui = new JPanel(new BorderLayout());
            gui.add(scroll, BorderLayout.CENTER);
            gui.add(margin, BorderLayout.EAST);
        }
        return gui;
    }

    @Override
    public Component getDefaultFocusComponent() {
        return getFocusedEditorPane();
    }

    @Override
    public void close() {
        uninstallPlugins();
        if (bound != null) {
            bound.releaseTextBuffer();
            bound = null;
        }
    }

    /** Shows the context node's document in the pane and installs the factories' plugins. */
    private void bind() {
        Node node = getNode();
        if (node == bound || !(node instanceof TextNode)) {
            return;
        }
        uninstallPlugins();
        if (bound != null) {
            bound.releaseTextBuffer();
        }
        bound = (TextNode) node;
        TextBuffer buffer = bound.acquireTextBuffer();
        if (buffer instanceof DocumentTextBuffer) {
            Document doc = ((DocumentTextBuffer) buffer).getDocument();
            if (doc instanceof BasicDocument && ((BasicDocument) doc).getLanguageSupport() == null) {
                String name = fileName(bound);
                LanguageModule m = name == null ? null : LanguageModule.findModule(name);
                if (m != null) {
                    ((BasicDocument) doc).setLanguageSupport(m.createLanguageSupport());
                }
            }
            pane.setDocument(doc);
        }
        Context ctx = getContext();
        if (ctx.getView() == null) {
            ctx.setView(this);
        }
        pane.putProperty(CONTEXT_PROPERTY, ctx);
        for (EditorPluginsFactory f : FACTORIES) {
            List<?> made = f.createPlugins(ctx);
            for (Object p : made == null ? Collections.emptyList() : made) {
                if (p instanceof EditorPlugin) {
                    pane.installPlugin((EditorPlugin) p);
                    plugins.add((EditorPlugin) p);
                }
            }
        }
    }

    private void uninstallPlugins() {
        for (EditorPlugin p : plugins) {
            pane.uninstallPlugin(p);
        }
        plugins.clear();
    }

    /** The name whose extension picks the language: the registered type of the node's class, else its URL. */
    private static String fileName(Node node) {
        for (Class<?> c = node.getClass(); c != null; c = c.getSuperclass()) {
            String type = NODE_TYPES.get(c);
            if (type != null) {
                return "node." + type;
            }
        }
        URL url = node.getURL();
        return url == null ? null : url.getPath();
    }
}
