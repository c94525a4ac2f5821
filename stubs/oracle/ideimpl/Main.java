/*
 * Stand-in for the IDE host: the program's start. It opens the main window, reads the project's
 * extension manifest (META-INF/extension.xml), registers the hook handlers it declares and hands each
 * hook element to its handler, registers the connection editor, then initializes the addins it names,
 * in order, as the IDE would, and gives the editors the saved syntax colours. A class that is not in
 * the build is reported and skipped.
 */
package oracle.ideimpl;

import java.awt.GraphicsEnvironment;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import javax.ide.extension.ElementName;
import javax.ide.extension.ExtensionHook;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.IdeRunner;
import oracle.ide.ceditor.options.SyntaxColorsOptions;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.Preferences;
import oracle.ide.Context;
import oracle.ide.cmd.OpenCommand;
import oracle.ide.controller.ContextMenuListenersHook;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.ide.wizard.Wizard;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.Navigable;
import oracle.jdeveloper.db.DatabaseConnectionEditor;
import oracle.jdeveloper.db.DatabaseConnectionEditorLauncher;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Main {
    static {
        // the host's naming service is there before any hook or addin starts
        if (System.getProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY) == null) {
            System.setProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY, HostNaming.class.getName());
        }
    }

    public static final String MANIFEST = "META-INF/extension.xml";

    private Main() {
    }

    private static Document manifest;

    private static synchronized Document manifest() throws Exception {
        if (manifest == null) {
            try (InputStream in = Main.class.getClassLoader().getResourceAsStream(MANIFEST)) {
                if (in == null) {
                    throw new IllegalStateException(MANIFEST + " is not on the class path");
                }
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                manifest = factory.newDocumentBuilder().parse(in);
            }
        }
        return manifest;
    }

    private static List<String> texts(String tag) throws Exception {
        List<String> names = new ArrayList<String>();
        NodeList nodes = manifest().getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            names.add(nodes.item(i).getTextContent().trim());
        }
        return names;
    }

    private static Class<?> load(String kind, String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.err.println(kind + " not in the build: " + name);
            return null;
        }
    }

    /** The class names of the manifest's addins, in start order. */
    public static List<String> readAddins() throws Exception {
        return texts("addin");
    }

    /**
     * Registers the manifest's hook handlers and hands each element under hooks to the handler of
     * its name, as the IDE does when it loads an extension.
     */
    public static void processHooks() throws Exception {
        Element root = manifest().getDocumentElement();
        ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
        registry.registerExtension(root.getAttribute("id"));
        NodeList handlers = manifest().getElementsByTagName("hook-handler");
        for (int i = 0; i < handlers.getLength(); i++) {
            Element handler = (Element) handlers.item(i);
            Class<?> c = load("hook handler", handler.getAttribute("handler-class"));
            if (c != null) {
                registry.registerHook(new ElementName(handler.getAttribute("namespace"), handler.getAttribute("tag-name")),
                                      (ExtensionHook) c.getDeclaredConstructor().newInstance());
            }
        }
        NodeList hooks = manifest().getElementsByTagName("hooks");
        for (int i = 0; i < hooks.getLength(); i++) {
            for (Node n = hooks.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    ExtensionHook hook = registry.getHook(new ElementName(n.getNamespaceURI(), n.getLocalName()));
                    if (hook != null) {
                        hook.process((Element) n);
                    }
                }
            }
        }
        NodeList pages = manifest().getElementsByTagName("settings-page");
        for (int i = 0; i < pages.getLength(); i++) {
            Element page = (Element) pages.item(i);
            Class<?> c = load("settings page", page.getAttribute("class"));
            if (c != null) {
                IdeSettings.registerUI(new Navigable(page.getAttribute("label"), c));
            }
        }
        NodeList actions = manifest().getElementsByTagName("action");
        for (int i = 0; i < actions.getLength(); i++) {
            Element a = (Element) actions.item(i);
            IdeAction action = IdeAction.get(Ide.findOrCreateCmdID(a.getAttribute("id")), a.getAttribute("label"), null);
            NodeList controllers = a.getElementsByTagName("controller-class");
            for (int j = 0; j < controllers.getLength(); j++) {
                Class<?> c = load("controller", controllers.item(j).getTextContent().trim());
                if (c != null) {
                    action.addController((Controller) c.getDeclaredConstructor().newInstance());
                }
            }
        }
        // the listeners named "editor" join the context menu of the host's editors
        ContextMenuListenersHook menus = (ContextMenuListenersHook) registry.getHook(ContextMenuListenersHook.ELEMENT);
        if (menus != null) {
            EditorManager.getEditorManager().getContextMenu().addContextMenuListener(menus.getListener("editor"));
        }
        // the host's version control names the command that makes a patch of a compare
        int createPatch = Ide.findOrCreateCmdID("compare.createPatch");
        IdeAction.get(createPatch, "Create Patch...", null);
        oracle.jdevimpl.compare.CompareAddin.setCreatePatchCommand("compare.createPatch");
        oracle.jdevimpl.compare.CompareAddin.setCreatePatchCommandID(createPatch);
        for (String name : texts("url-stream-handler-factory")) {
            Class<?> c = load("URL handler", name);
            if (c != null) {
                URLFileSystem.addURLStreamHandlerFactory((java.net.URLStreamHandlerFactory) c.getDeclaredConstructor().newInstance());
            }
        }
        for (String name : texts("macro-expander")) {
            Class<?> c = load("macro expander", name);
            if (c != null) {
                MacroExpander.register((MacroExpander) c.getDeclaredConstructor().newInstance());
            }
        }
        for (String name : texts("connection-editor-launcher")) {
            Class<?> c = load("connection editor", name);
            if (c != null) {
                DatabaseConnectionEditor.setLauncherClass(c.asSubclass(DatabaseConnectionEditorLauncher.class));
            }
        }
    }

    /** Initializes each addin of the manifest that is in the build; returns those initialized. */
    public static List<Addin> initializeAddins() throws Exception {
        for (String hostCommand : new String[] { "Delete", "Refresh", "Properties" }) {
            IdeAction.get(Ide.findCmdID(hostCommand), hostCommand, null);
        }
        List<Addin> started = new ArrayList<Addin>();
        for (String name : readAddins()) {
            Class<?> c = load("addin", name);
            if (c == null) {
                continue;
            }
            java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Addin addin = (Addin) constructor.newInstance();
            addin.initialize();
            AddinManager.getAddinManager().addAddin(addin);
            started.add(addin);
        }
        return started;
    }

    /** The gallery's wizards the manifest names (gallery-item), for File > New. */
    public static List<Wizard> galleryItems() throws Exception {
        List<Wizard> items = new ArrayList<Wizard>();
        NodeList nodes = manifest().getElementsByTagName("gallery-item");
        for (int i = 0; i < nodes.getLength(); i++) {
            Class<?> c = load("gallery item", ((Element) nodes.item(i)).getAttribute("class"));
            if (c != null) {
                items.add((Wizard) c.getDeclaredConstructor().newInstance());
            }
        }
        return items;
    }

    private static Context activeContext() {
        return Ide.getMainWindow().getLastActiveView() != null ? Ide.getMainWindow().getLastActiveView().getContext(null)
                                                           : Context.newIdeContext();
    }

    /** File > New... (the gallery), Open... and Save, as the host offers them. */
    private static void addFileMenu() {
        JMenu file = null;
        for (int i = 0; i < Ide.getMainWindow().getJMenuBar().getMenuCount(); i++) {
            JMenu menu = Ide.getMainWindow().getJMenuBar().getMenu(i);
            if (menu != null && "File".equals(menu.getText())) {
                file = menu;
            }
        }
        if (file == null) {
            file = new JMenu("File");
        }
        Ide.getMainWindow().getJMenuBar().add(file, 0);
        JMenuItem newItem = new JMenuItem("New...");
        newItem.addActionListener(e -> {
            try {
                JList<Wizard> list = new JList<Wizard>(galleryItems().toArray(new Wizard[0]));
                if (JOptionPane.showConfirmDialog(Ide.getMainWindow(), new JScrollPane(list), "New Gallery",
                                                  JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                    && list.getSelectedValue() != null) {
                    list.getSelectedValue().invoke(activeContext());
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(Ide.getMainWindow(), ex.toString());
            }
        });
        JMenuItem open = new JMenuItem("Open...");
        open.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(Ide.getMainWindow()) == JFileChooser.APPROVE_OPTION) {
                try {
                    new OpenCommand().openURL(chooser.getSelectedFile().toURI().toURL());
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(Ide.getMainWindow(), ex.toString());
                }
            }
        });
        JMenuItem save = new JMenuItem("Save");
        save.addActionListener(e -> {
            try {
                if (EditorManager.getEditorManager().getCurrentEditor() != null) {
                    EditorManager.getEditorManager().getCurrentEditor().getContext().getNode().save();
                    EditorManager.getEditorManager().showCurrentGUI();
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(Ide.getMainWindow(), ex.toString());
            }
        });
        file.add(newItem, 0);
        file.add(open, 1);
        file.add(save, 2);
    }

    /** Tools > External Tool...: a command line with the macros of the selection expanded, run, its output shown. */
    private static void runExternalTool() {
        String line = JOptionPane.showInputDialog(Ide.getMainWindow(), "Command line (macros such as ${sqldev.conn}):");
        if (line == null || line.trim().isEmpty()) {
            return;
        }
        try {
            String command = MacroExpander.expandAll(line, activeContext());
            Process p = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            p.waitFor();
            javax.swing.JTextArea text = new javax.swing.JTextArea(command + "\n\n" + out, 20, 70);
            JOptionPane.showMessageDialog(Ide.getMainWindow(), new JScrollPane(text), "External Tool", JOptionPane.PLAIN_MESSAGE);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(Ide.getMainWindow(), ex.toString());
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            // a command-line runner of the extension, named first, runs without the window
            IdeRunner runner = (IdeRunner) Class.forName(args[0]).getDeclaredConstructor().newInstance();
            runner.run(java.util.Arrays.copyOfRange(args, 1, args.length));
            return;
        }
        SwingUtilities.invokeAndWait(() -> {
            try {
                if (!GraphicsEnvironment.isHeadless()) {
                    Ide.getMainWindow().pack();
                }
                processHooks();
                List<Addin> started = initializeAddins();
                // the editors start with the saved syntax colours, as the host applies them at start
                oracle.dbtools.raptor.config.SyntaxColorsOptionsPanel.applyOptions(
                    SyntaxColorsOptions.getInstance(Preferences.getPreferences()));
                Ide.setRunning(true);
                System.out.println("initialized " + started.size() + " addin(s)");
                if (!GraphicsEnvironment.isHeadless()) {
                    JMenu tools = null;
                    for (int i = 0; i < Ide.getMainWindow().getJMenuBar().getMenuCount(); i++) {
                        JMenu menu = Ide.getMainWindow().getJMenuBar().getMenu(i);
                        if (menu != null && "Tools".equals(menu.getText())) {
                            tools = menu;
                        }
                    }
                    if (tools == null) {
                        tools = Ide.getMainWindow().getJMenuBar().add(new JMenu("Tools"));
                    }
                    addFileMenu();
                    JMenuItem preferences = new JMenuItem("Preferences...");
                    preferences.addActionListener(e -> Ide.getSettings().showDialog(Ide.getMainWindow(), null));
                    tools.add(preferences);
                    JMenuItem external = new JMenuItem("External Tool...");
                    external.addActionListener(e -> runExternalTool());
                    tools.add(external);
                    Ide.getMainWindow().setVisible(true);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
