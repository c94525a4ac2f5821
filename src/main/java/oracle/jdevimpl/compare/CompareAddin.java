/*
 * Registers the IDE's compare feature and starts compares from the current context. initialize
 * sets everything up in one pass: compare methods for text and directory contributors, the editor
 * for CompareNode, menu items, navigation and directory-file actions, key bindings, context-menu
 * entries, a naming binding for the viewer, and saved compare options. The three file compare
 * commands share one controller, MyController, which enables them from the context's locatables or
 * selection and dispatches to compareOtherFile, compareSavedFile or compareEachOther. Each of
 * those turns URLs or text nodes into CompareContributor objects, mostly through
 * createContributorFromURL, and hands a pair to the shared CompareIdeViewer. The static patch
 * settings must be set before all add-ins finish loading for a patch action to be created.
 */
package oracle.jdevimpl.compare;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.IdeMainWindow;
import oracle.ide.config.DocumentExtensions;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.Preferences;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controls.ToggleAction;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.keyboard.DefaultKeyStrokeContext;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.Navigable;
import oracle.ide.util.Assert;
import oracle.ide.util.MenuSpec;
import oracle.ide.vcs.VCSManager;
import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareHints;
import oracle.javatools.compare.CompareMode;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.CompareViewFactory;
import oracle.javatools.compare.algorithm.directory.DirectoryCompareContributor;
import oracle.javatools.compare.algorithm.directory.DirectoryFile;
import oracle.javatools.compare.algorithm.directory.DirectoryList;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.view.BaseCompareView;
import oracle.javatools.compare.view.ToolbarView;
import oracle.javatools.compare.view.list.ListCompareView;
import oracle.javatools.compare.view.text.TextCompareView;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.compare.BinaryCompareContributor;
import oracle.jdeveloper.compare.CompareConstants;
import oracle.jdeveloper.compare.CompareManager;
import oracle.jdeveloper.compare.CompareMethod;
import oracle.jdeveloper.compare.StreamType;
import oracle.jdeveloper.compare.TextNodeContributor;
import oracle.jdeveloper.compare.URLContributor;
import oracle.jdevimpl.resource.CompareArb;

/**
 * Editor add-in for compare views; one instance owns the viewer, the compare command ids and the
 * ordered method list, and initialize must run before any of its commands can be handled.
 */
public class CompareAddin extends EditorAddin {
    /**
     * Shared viewer that every compare command opens its contributors in; it is also bound into
     * the naming context during initialize.
     */
    private CompareIdeViewer m_compareIdeViewer;
    private MenuSpec m_menuSpec;
    /**
     * Command ids for the three compare actions, assigned in initialize and zero before it;
     * MyController compares each incoming command id against them to pick a branch.
     */
    int m_otherFileAction;
    int m_savedFileAction;
    int m_eachOtherAction;
    private MyController m_controller;
    static final String KEY_CONTEXT = "compareKeyContext";
    /**
     * Command name for comparing a selected pair of directory entries; its numeric id is created
     * when the class loads.
     */
    public static final String COMPARE_DIRECTORY_FILE_CMD =
        "compare.compareDirectoryFile";
    public static final int COMPARE_DIRECTORY_FILE_CMD_ID =
        Ide.findOrCreateCmdID(COMPARE_DIRECTORY_FILE_CMD);
    // actions for compare navigation:
    public static final String GO_FIRST_CMD = "compare.navigateFirst";
    public static final int GO_FIRST_CMD_ID =
        Ide.findOrCreateCmdID(GO_FIRST_CMD);
    public static final String GO_PREVIOUS_CMD = "compare.navigatePrevious";
    public static final int GO_PREVIOUS_CMD_ID =
        Ide.findOrCreateCmdID(GO_PREVIOUS_CMD);
    public static final String GO_NEXT_CMD = "compare.navigateNext";
    public static final int GO_NEXT_CMD_ID = Ide.findOrCreateCmdID(GO_NEXT_CMD);
    public static final String GO_LAST_CMD = "compare.navigateLast";
    public static final int GO_LAST_CMD_ID = Ide.findOrCreateCmdID(GO_LAST_CMD);
    /**
     * Preferences page for compare options, created and registered in initialize; null until then.
     */
    private Navigable _compareNavigable;
    /**
     * Ordered list kept by registerCompareMethod, where position decides which method comes ahead
     * of the methods it falls back to.
     */
    private List<CompareMethod> _compareMethods = new ArrayList<>();
    private CompareManagerImpl _manager;
    /**
     * Patch action settings that the addinsLoaded listener in initialize reads once; a null
     * command means no patch action is created.
     */
    private static String _createPatchCommand;
    private static int _createPatchCommandId;
    private static Controller _patchController;

    /**
     * Creates the viewer eagerly, so getCompareIdeViewer returns it even before initialize has
     * run.
     */
    public CompareAddin() {
        m_compareIdeViewer = new CompareIdeViewer(this);
    }

    CompareIdeViewer getCompareIdeViewer() {
        return m_compareIdeViewer;
    }

    public Navigable getCompareNavigable() {
        return _compareNavigable;
    }

    /**
     * Scans the registered methods in order and inserts the new one just before the first whose
     * compare type appears in its fallback types, otherwise appends it. Example: with [TEXT,
     * DIRECTORY] registered and a new method whose fallbacks are {DIRECTORY}, index 0 does not
     * match, index 1 does, so the list becomes [TEXT, new, DIRECTORY]. A method with null
     * fallbacks is always appended.
     */
    public void registerCompareMethod(CompareMethod method) {
        // The loop runs one step past the last index so that the final pass performs the append.
        for (int i = 0; i <= _compareMethods.size(); i++) {
            if (i >= _compareMethods.size()) {
                _compareMethods.add(method);
                break;
            }
            CompareType[] fallbackCompareTypes =
                method.getFallbackCompareTypes();
            if (fallbackCompareTypes != null &&
                Arrays.asList(fallbackCompareTypes).contains(_compareMethods.get(i).getCompareType())) {
                _compareMethods.add(i, method);
                break;
            }
        }
    }

    /**
     * Returns a read-only view backed by the live list, so later registrations show through it.
     */
    public Collection<CompareMethod> getCompareMethods() {
        return Collections.unmodifiableCollection(_compareMethods);
    }

    /**
     * Builds the first contributor from the single context locatable, or from the context node
     * when there are zero or several, then asks the user for a second file or directory and opens
     * both in the viewer. The choice is rejected in this order: a directory paired with a file,
     * the same URL as the starting one, and a URL that does not exist; each shows an error dialog
     * and returns without comparing.
     */
    private void compareOtherFile(Context context) throws Exception {
        CompareContributor contributor = null;
        URL url = null;
        Locatable[] contextLocatables =
            VCSManager.getVCSManager().getContextLocatables(context);
        try {
            if (contextLocatables.length == 1) {
                // getSelectionURL can return null, for example for a folder with no root
                // directory; the contributor then stays null and the chooser opens with no preset
                // selection.
                url = getSelectionURL(contextLocatables[0]);
                if (url != null)
                    contributor = createContributorFromURL(url);

            } else {
                url = context.getNode().getURL();
                contributor = createContributorFromURL(url);
            }
        } catch (IOException e) {
            MessageDialog.error(Ide.getMainWindow(),
                                CompareArb.format(52,

                                                  URLFileSystem.getName(url)),

                                CompareArb.getString(53),
                                null);

            return;
        }

        URLFileChooser chooser =
            new URLFileChooser(context);
        chooser.setSelectionMode(0);
        // The scope value depends on whether the starting URL is a directory.
        chooser.setSelectionScope(url != null &&
                                  URLFileSystem.isDirectoryPath(url) ?
                                  1 :
                                  0);
        if (url != null)
            chooser.setSelectedURL(url);
        // Only a dialog result of 0 goes on to compare; any other result leaves silently.
        if (chooser.showOpenDialog(Ide.getMainWindow(),
                                   CompareArb.getString(26)) ==
            0) {
            URL selectedURL = chooser.getSelectedURL();
            if (URLFileSystem.isDirectoryPath(url) !=
                URLFileSystem.isDirectoryPath(selectedURL)) {
                MessageDialog.error(Ide.getMainWindow(),
                                    CompareArb.getString(9),

                                    CompareArb.getString(8),
                                    null);

                return;
            }
            if (selectedURL != null && selectedURL.equals(url)) {
                MessageDialog.error(Ide.getMainWindow(),
                                    CompareArb.getString(7),

                                    CompareArb.getString(6),
                                    null);

                return;
            }
            if (!URLFileSystem.exists(selectedURL)) {
                MessageDialog.error(Ide.getMainWindow(),
                                    CompareArb.getString(11),

                                    CompareArb.getString(10),

                                    null);

                return;
            }

            CompareContributor contributor1 =
                createContributorFromURL(selectedURL);
            // The chosen item is passed as the first contributor and the context item as the
            // second.
            m_compareIdeViewer.show(contributor1, contributor);

        }


    }

    /**
     * Chooses the contributor by content: binary content is tested first, then a directory gets a
     * listing contributor and anything else a text URL contributor.
     */
    private final CompareContributor createContributorFromURL(URL url) throws IOException {

        if (CompareUtil.isContentTypeBinary(url)) {
            return new BinaryCompareContributor(url);
        } else {
            return URLFileSystem.isDirectoryPath(url) ?
                   createDirectoryContributor(url) :
                   new URLContributor(url);
        }
    }

    /**
     * Pairs the file as stored at its URL with the in-memory TextNode contents, so unsaved edits
     * show as differences. With no locatables it uses the context node; with locatables it uses
     * the first one when that is a TextNode and the context node otherwise.
     */
    private void compareSavedFile(Context context) throws Exception {
        URLContributor contributor = null;
        TextNodeContributor contributor1 = null;
        Locatable[] contextLocatables =
            VCSManager.getVCSManager().getContextLocatables(context);
        if (contextLocatables.length == 0 && context.getNode() != null) {
            contributor = new URLContributor(context.getNode().getURL());
            contributor1 =
                    new TextNodeContributor((TextNode)context.getNode());
        }
        if (contextLocatables.length > 0) {
            if (contextLocatables[0] instanceof TextNode) {
                contributor =
                        new URLContributor(((TextNode)contextLocatables[0]).getURL());
                contributor1 =
                        new TextNodeContributor((TextNode)contextLocatables[0]);
            } else {
                contributor = new URLContributor(context.getNode().getURL());
                contributor1 =
                        new TextNodeContributor((TextNode)context.getNode());

            }
        }
        // Reached only with no locatables and no context node; update disables the action in that
        // case, so this acts as an assertion rather than a user path.
        if (contributor == null) {
            Assert.fail();
            return;
        }
        m_compareIdeViewer.show((CompareContributor)contributor,
                                       (CompareContributor)contributor1);
    }

    /**
     * Picks two objects and compares their URLs. Context locatables are read first, and a lone
     * locatable fills both slots; then a non-null selection overwrites slot one with its first
     * element and slot two with its second. Example: locatables A and B with a one-element
     * selection C end up as C and B.
     */
    private void compareEachOther(Context context) throws Exception {
        Object obj1 = null;
        Object obj2 = null;
        Locatable[] contextLocatables =
            VCSManager.getVCSManager().getContextLocatables(context);
        Element[] selection = context.getSelection();
        if (contextLocatables != null) {
            if (1 <= contextLocatables.length)
                obj1 = contextLocatables[0];
            if (2 <= contextLocatables.length)
                obj2 = contextLocatables[1];
            if (obj2 == null)
                obj2 = obj1;
        }
        if (selection != null) {
            if (1 <= selection.length)
                obj1 = selection[0];
            if (2 <= selection.length)
                obj2 = selection[1];
        }
        // Both sides go through createContributorFromURL, so either can become binary, directory
        // or text.
        m_compareIdeViewer.show(createContributorFromURL(getSelectionURL(obj1)),
                                createContributorFromURL(getSelectionURL(obj2)));
    }

    /**
     * Builds a one-level listing: each entry records whether it is a directory, its file name, and
     * for files the Adler-32 checksum as text, so files with equal contents get equal strings
     * while directories carry an empty string. An entry's own contributor is created only when
     * asked, through the overridden createCompareContributor, which goes back through
     * createContributorFromURL and so lists subdirectories on demand.
     */
    private CompareContributor createDirectoryContributor(URL url) {
        DirectoryCompareContributor contributor =
            new DirectoryCompareContributor() {
        };
        contributor.setShortLabel(URLFileSystem.getFileName(url));
        contributor.setLongLabel(URLFileSystem.getPlatformPathName(url));
        final DirectoryList list = new DirectoryList();
        for (final URLFileSystem.FileInfo info : URLFileSystem.ls(url))
            list.appendFile(new DirectoryFile(info.isDirectory(),
                                              URLFileSystem.getFileName(info.getURL()),
                                              info.isDirectory() ? "" :
                                              Long.toString(computeChecksum(info.getURL()))) {
                public CompareContributor createCompareContributor() throws Exception {
                    URL url = info.getURL();
                    return createContributorFromURL(url);
                }
            });
        // Clears the modified state left by the appends above before the list is handed to the
        // contributor.
        list.clearModified();
        contributor.setDirectoryList(list);
        return contributor;
    }

    /**
     * Streams the whole file through an Adler-32 checksum in 128-byte reads; the bytes themselves
     * are discarded and only the running checksum is kept. Any failure to open or read prints the
     * stack trace and yields 0.
     */
    private long computeChecksum(URL url) {
        CheckedInputStream stream = null;
        try {
            stream =
                    new CheckedInputStream(URLFileSystem.openInputStream(url),
                                           new Adler32());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0L;
        } catch (IOException e) {
            e.printStackTrace();
            return 0L;
        }
        try {
            byte[] buffer = new byte[128];
            do {
                int read = stream.read(buffer);
                if (read < 0)
                    break;
            } while (true);
            return stream.getChecksum().getValue();
        } catch (IOException e) {
            e.printStackTrace();
            return 0L;
        } finally {
            // Errors while closing are ignored, because the checksum has already been returned or
            // the failure already reported.
            try {
                stream.close();
            } catch (IOException e) {}
        }
    }

    /**
     * Sets up all compare support in one pass when the add-in loads. Later steps use what earlier
     * ones built: the key context captures the navigation and directory actions created above it,
     * and initializeSettings reads the options stored just before it.
     */
    public void initialize() {
        _manager = new CompareManagerImpl();
        CompareViewFactory.registerCompareView(CompareType.TEXT,
                                               TextCompareView.class);

        // Text method: both sides must be text contributors, and either the caller supplies a
        // stream type or both sides report one through getStreamType.
        CompareManager.getCompareManager().registerCompareMethod(new CompareMethod() {
                public boolean canCompare(CompareContributor first,
                                          CompareContributor second,
                                          StreamType streamType) {
                    if (!(first instanceof TextCompareContributor) ||
                        !(second instanceof TextCompareContributor))
                        return false;
                    return streamType != null ||
                        getStreamType(first) != null &&
                        getStreamType(second) != null;
                }

                // A three-way merge needs all three sides to be text contributors, each with a
                // stream type.
                public boolean canMerge(CompareContributor first,
                                        CompareContributor second,
                                        CompareContributor third) {
                    if (!(first instanceof TextCompareContributor) ||
                        !(second instanceof TextCompareContributor) ||
                        !(third instanceof TextCompareContributor))
                        return false;
                    return getStreamType(first) != null &&
                        getStreamType(second) != null &&
                        getStreamType(third) != null;
                }

                public CompareType getCompareType() {
                    return CompareType.TEXT;
                }

            });

        // Directory method accepts only a pair of directory contributors and overrides no merge
        // check.
        CompareManager.getCompareManager().registerCompareMethod(new CompareMethod() {
                public boolean canCompare(CompareContributor first,
                                          CompareContributor second,
                                          StreamType streamType) {
                    return first instanceof DirectoryCompareContributor &&
                        second instanceof DirectoryCompareContributor;
                }

                public CompareType getCompareType() {
                    return CompareType.DIRECTORY;
                }
            });

        // Registers the URL helper for ide.compare and makes this add-in the editor for
        // CompareNode documents.
        URLFileSystem.registerHelper("ide.compare", new CompareURLHelper());
        EditorManager.getEditorManager().register(this, new Class[] { CompareNode.class });
        // The main compare menu goes into the File menu's add-in section; the compare actions
        // below are then added to it.
        Ide.getMenubar().add(m_compareIdeViewer.getMainCompareMenu(),
                             MenuManager.getJMenu("File"),
                             MenuConstants.SECTION_FILE_ADDINS);
        m_controller = new MyController();
        // Each of the three actions takes its mnemonic and display name from one resource label,
        // gets a command id by name, and shares MyController for enablement and handling;
        // NoCtxName carries a second label.
        String savedLabel = CompareArb.getString(22);
        Integer savedMnemonic =
            new Integer(StringUtils.getMnemonicKeyCode(savedLabel));
        String savedName = StringUtils.stripMnemonic(savedLabel);
        m_savedFileAction =
                Ide.findOrCreateCmdID("compare.CompareDirty");
        IdeAction action =
            IdeAction.get(m_savedFileAction, null,
                          savedName, IdeMainWindow.ACTION_CATEGORY_FILE,
                          savedMnemonic, null, null, true);

        action.putValue("NoCtxName", CompareArb.getString(23));
        action.addController(m_controller);

        String otherLabel = CompareArb.getString(20);
        Integer otherMnemonic =
            new Integer(StringUtils.getMnemonicKeyCode(otherLabel));
        String otherName = StringUtils.stripMnemonic(otherLabel);
        m_otherFileAction =
                Ide.findOrCreateCmdID("compare.CompareOther");
        IdeAction action2 =
            IdeAction.get(m_otherFileAction, null,
                          otherName, IdeMainWindow.ACTION_CATEGORY_FILE,
                          otherMnemonic, null, null, true);

        action2.putValue("NoCtxName", CompareArb.getString(21));
        action2.addController(m_controller);

        String eachOtherLabel = CompareArb.getString(24);
        Integer eachOtherMnemonic =
            new Integer(StringUtils.getMnemonicKeyCode(eachOtherLabel));
        String eachOtherName = StringUtils.stripMnemonic(eachOtherLabel);
        m_eachOtherAction =
                Ide.findOrCreateCmdID("compare.CompareEachOther");
        IdeAction action4 =
            IdeAction.get(m_eachOtherAction, null,
                          eachOtherName, IdeMainWindow.ACTION_CATEGORY_FILE,
                          eachOtherMnemonic, null, null, true);

        action4.putValue("NoCtxName", CompareArb.getString(25));
        action4.addController(m_controller);
        // The same three actions go into both the main and the context compare menu with matching
        // weights, so both menus list them in the same order.
        Ide.getMenubar().add(Ide.getMenubar().createMenuItem(action, 1.0F),
                             m_compareIdeViewer.getMainCompareMenu(), 1.0F);
        Ide.getMenubar().add(Ide.getMenubar().createMenuItem(action2, 2.0F),
                             m_compareIdeViewer.getMainCompareMenu(), 1.0F);
        Ide.getMenubar().add(Ide.getMenubar().createMenuItem(action4, 1.0F),
                             m_compareIdeViewer.getMainCompareMenu(), 2.0F);

        Ide.getMenubar().add(Ide.getMenubar().createMenuItem(action, 1.0F),
                             m_compareIdeViewer.getContextCompareMenu(), 1.0F);
        Ide.getMenubar().add(Ide.getMenubar().createMenuItem(action2, 2.0F),
                             m_compareIdeViewer.getContextCompareMenu(), 1.0F);
        Ide.getMenubar().add(Ide.getMenubar().createMenuItem(action4, 1.0F),
                             m_compareIdeViewer.getContextCompareMenu(), 2.0F);

        // Preferences page registered with two search keywords.
        _compareNavigable = new SearchNavigable(CompareArb.getString(27),
                                                ComparePreferencesPanel.class,
                                                new String[] { CompareArb.getString(55),
                                                               CompareArb.getString(56) });
        IdeSettings.registerUI(_compareNavigable);

        // add the navigation actions; their accelerators come from accelerators.xml
        final IdeAction goFirstAction =
            IdeAction.get(GO_FIRST_CMD_ID, null,
                          StringUtils.stripMnemonic(CompareArb.getString(41)),
                          CompareArb.getString(40),
                          new Integer(StringUtils.getMnemonicKeyCode(CompareArb.getString(41))),
                          CompareArb.getInstance(), 42, null, false);

        // The navigation and directory actions are declared final so the key context below can
        // capture them; unlike the three file actions they pass false as the last argument.
        final IdeAction goPreviousAction =
            IdeAction.get(GO_PREVIOUS_CMD_ID, null,
                          StringUtils.stripMnemonic(CompareArb.getString(43)),
                          CompareArb.getString(40),

                          new Integer(StringUtils.getMnemonicKeyCode(CompareArb.getString(43))),
                          CompareArb.getInstance(), 44, null, false);

        final IdeAction goNextAction =
            IdeAction.get(GO_NEXT_CMD_ID, null,
                          StringUtils.stripMnemonic(CompareArb.getString(45)),
                          CompareArb.getString(40),
                          new Integer(StringUtils.getMnemonicKeyCode(CompareArb.getString(45))),
                          CompareArb.getInstance(), 46, null, false);

        final IdeAction goLastAction =
            IdeAction.get(GO_LAST_CMD_ID, null,
                          StringUtils.stripMnemonic(CompareArb.getString(47)),
                          CompareArb.getString(40),
                          new Integer(StringUtils.getMnemonicKeyCode(CompareArb.getString(47))),
                          CompareArb.getInstance(), 48, null, false);

        final IdeAction compareDirectoryAction =
            IdeAction.get(COMPARE_DIRECTORY_FILE_CMD_ID, null,

                          StringUtils.stripMnemonic(CompareArb.getString(54)),

                          CompareArb.getString(40),
                          new Integer(StringUtils.getMnemonicKeyCode(CompareArb.getString(54))),
                          CompareArb.getInstance(), 12, null, false);

        // The directory-file action is driven by CompareController's default controller, not by
        // MyController.
        compareDirectoryAction.addController(CompareController.getDefaultController());

        // Runs once after all add-ins have loaded and removes itself first; by then another add-in
        // may have supplied the patch command through the static setters. With no command set it
        // creates nothing.
        Ide.addIdeListener(new IdeAdapter() {
            public void addinsLoaded(IdeEvent event) {
                Ide.removeIdeListener(this);
                if (getCreatePatchCommand() == null)
                    return;
                IdeAction patchAction =
                    IdeAction.get(getCreatePatchCommandID(),
                                  getCreatePatchCommand(),
                                  StringUtils.stripMnemonic(CompareArb.getString(49)),
                                  CompareArb.getString(40),
                                  new Integer(StringUtils.getMnemonicKeyCode(CompareArb.getString(49))),
                                  CompareArb.getInstance(), 50, null, true);
                patchAction.addController(getPatchController());
            }
        });

        // Key context grouping the compare actions; getAllActions returns the same set whatever
        // its flag. The patch action joins only if IdeAction.find already returns it while this
        // context is being built.
        Ide.getKeyStrokeContextRegistry().addContext(new DefaultKeyStrokeContext() {
                private Set _actions = new HashSet();

                {
                    _actions.add(goFirstAction);
                    _actions.add(goPreviousAction);
                    _actions.add(goNextAction);
                    _actions.add(goLastAction);
                    if (IdeAction.find(CompareConstants.CREATE_PATCH_CMD_ID) != null)
                        _actions.add(IdeAction.find(CompareConstants.CREATE_PATCH_CMD_ID));
                    _actions.add(compareDirectoryAction);
                }

                public String getName() {
                    return CompareArb.getString(40);
                }

                public Set getAllActions(boolean b) {
                    return _actions;
                }
            });


        // Uses this class's own class loader so the accelerator resource resolves from this
        // add-in's classpath.
        Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(getClass().getClassLoader(),
                                                                       "oracle/jdevimpl/compare/accelerators.xml");


        // Adds the four navigation items only when the context's view is a CompareEditor and an
        // empty array otherwise.
        Ide.getMainWindow().addDynamicMenuListener(new DynamicMenuListener() {
                public JComponent[] gatherDynamicActions(Context context) {

                    if (context.getView() instanceof CompareEditor) {
                        return new JComponent[] {
                        Ide.getMenubar().createMenuItem(IdeAction.find(GO_FIRST_CMD_ID),
                                                        0.0F),
                        Ide.getMenubar().createMenuItem(IdeAction.find(GO_PREVIOUS_CMD_ID),
                                                        0.0F),
                        Ide.getMenubar().createMenuItem(IdeAction.find(GO_NEXT_CMD_ID),
                                                        0.0F),
                        Ide.getMenubar().createMenuItem(IdeAction.find(GO_LAST_CMD_ID),
                                                        0.0F) };
                    } else {
                        return new JComponent[] {};
                    }
                }
            });
        // add dynamic actions to context menu in edit window
        EditorManager.getEditorManager().getContextMenu().addContextMenuListener(new ContextMenuListener() {
                // Builds the editor context menu for compare views in weight-ordered groups,
                // raising f by 0.01 between groups: the directory-file item, the view's edit
                // actions, the navigation items, then toolbar actions.
                public void menuWillShow(ContextMenu menu) {
                    if (menu.getContext().getView() instanceof CompareEditor) {
                        CompareView view =
                                ((CompareEditor)menu.getContext().getView()).getCompareView();
                        float f = 1.0F;
                        if (view instanceof ListCompareView) {
                            // The directory-file item is offered only in two-way mode with a
                            // comparable selection whose first two items are DirectoryFile
                            // entries.
                            if (((ListCompareView)view).getCompareMode() == CompareMode.TWO_WAY_COMPARE &&
                                ((ListCompareView)view).isSelectionComparable()) {
                                Object[] selectionForCompare =
                                    ((ListCompareView)view).getSelectionForCompare();
                                if (selectionForCompare != null &&
                                    selectionForCompare[0] instanceof DirectoryFile &&
                                    selectionForCompare[1] instanceof DirectoryFile) {
                                    // Asking both entries for contributors tests that they can be
                                    // compared; UnsupportedOperationException quietly leaves the
                                    // item out, and other failures print a trace without stopping
                                    // the menu.
                                    try {
                                        ((DirectoryFile)selectionForCompare[0]).getCompareContributor();
                                        ((DirectoryFile)selectionForCompare[1]).getCompareContributor();
                                        menu.add(menu.createMenuItem(IdeAction.find(Ide.findOrCreateCmdID(COMPARE_DIRECTORY_FILE_CMD))),
                                                        f);
                                        f += 0.01F;
                                    } catch (UnsupportedOperationException e) {
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        Action[] editActions =
                            view instanceof BaseCompareView ?
                            ((BaseCompareView)view).getEditActions() :
                            null;
                        if (editActions != null) {
                            // A null edit action adds no item but raises the weight, so the
                            // actions after it form a new group; toggle actions get IDE toggle
                            // items and the rest plain JMenuItems.
                            for (int i = 0; i < editActions.length; i++)
                                if (editActions[i] == null) {
                                    f += 0.01F;
                                } else {
                                    menu.add(editActions[i] instanceof ToggleAction ?
                                                    menu.createMenuItem((ToggleAction)editActions[i]) :
                                                    new JMenuItem(editActions[i]),
                                                    f, false);
                                }

                        }
                        // All four navigation items share one weight placed after the edit
                        // actions.
                        f += 0.01F;
                        menu.add(menu.createMenuItem(IdeAction.find(Ide.findOrCreateCmdID(GO_FIRST_CMD))),
                                        f);
                        menu.add(menu.createMenuItem(IdeAction.find(Ide.findOrCreateCmdID(GO_PREVIOUS_CMD))),
                                        f);
                        menu.add(menu.createMenuItem(IdeAction.find(Ide.findOrCreateCmdID(GO_NEXT_CMD))),
                                        f);

                        menu.add(menu.createMenuItem(IdeAction.find(Ide.findOrCreateCmdID(GO_LAST_CMD))),
                                        f);
                        // Views that expose toolbar actions get them repeated in the context menu
                        // as a last group.
                        if (view instanceof ToolbarView) {
                            f += 0.01F;
                            IdeAction[] toolbarActions =
                                ((ToolbarView)view).getToolbarActions();
                            if (toolbarActions != null) {
                                for (IdeAction toolbarAction : toolbarActions) {
                                    menu.add(menu.createMenuItem(toolbarAction),
                                                    f);
                                }

                            }
                        }
                    }
                }

                public void menuWillHide(ContextMenu menu) {
                }

                // Returning false leaves the default action to other handlers.
                public boolean handleDefaultAction(Context context) {
                    return false;
                }

            });

        // Makes sure the jdeveloper naming subcontext exists, creating it when the lookup fails,
        // then binds the viewer under it so it can be looked up by name. Naming failures are shown
        // in a dialog and initialization carries on.
        try {
            InitialContext initialContext = new InitialContext();
            try {
                initialContext.lookup("jdeveloper");
            } catch (NamingException e) {
                initialContext.createSubcontext("jdeveloper");
            }
            initialContext.bind("jdeveloper/compareviewer",
                                m_compareIdeViewer);
        } catch (NamingException e) {
            ExceptionDialog.showExceptionDialog((Component)null, e);
        }
        // Two existing actions found by fixed command ids also get MyController when present; its
        // update and handleEvent return false for any id other than the three compare ids.
        IdeAction existingAction = IdeAction.find(18);
        if (existingAction != null)
            existingAction.addController(m_controller);
        existingAction = IdeAction.find(22);
        if (existingAction != null)
            existingAction.addController(m_controller);
        // Stores the compare options as legacy settings data, then copies the whitespace and
        // character-difference options into CompareHints.
        Preferences preferences = Preferences.getPreferences();
        Ide.getSettings().putLegacyData("compareOptions",
                                        CompareOptions.getInstance(preferences));
        initializeSettings();
    }

    public Class getEditorClass() {
        return CompareEditor.class;
    }

    public boolean isDefault() {
        return true;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public MenuSpec getMenuSpecification() {
        if (m_menuSpec == null)
            m_menuSpec = new MenuSpec(CompareArb.getString(16),
                                      null, null, null);
        return m_menuSpec;
    }

    /**
     * Returns FALSE for the no-recent-file and restorable-from-url keys and TRUE for every other
     * key.
     */
    public Object getAttribute(Object obj) {
        if (obj.equals("no-recent-file"))
            return Boolean.FALSE;
        if (obj.equals("restorable-from-url"))
            return Boolean.FALSE;
        else
            return Boolean.TRUE;
    }

    public float getEditorWeight(Element element) {
        return Float.NaN;
    }

    public boolean isDuplicable() {
        return false;
    }

    public boolean restoreAtStartup() {
        return false;
    }

    /**
     * Folders resolve through their first root directory, other Locatables give their own URL, and
     * anything else, including null, gives null.
     */
    private URL getSelectionURL(Object obj) {
        if (obj instanceof RelativeDirectoryContextFolder)
            return getDirectoryCompareURL((RelativeDirectoryContextFolder)obj);
        else if (obj instanceof Locatable)
            return ((Locatable)obj).getURL();
        else
            return null;
    }

    /**
     * Resolves the folder's relative path against the first root directory only, since the loop
     * returns on its first element. Example: roots /a and /b with relative path src give the
     * directory URL for src under /a; with no roots the result is null.
     */
    private URL getDirectoryCompareURL(

        RelativeDirectoryContextFolder folder) {
        RelativeDirectoryContextFolder folder1 =

            folder;
        for (Iterator iterator = folder1.getRootDirectories().iterator(); iterator.hasNext();) {

            URL url = (URL)iterator.next();

            return URLFactory.newDirURL(url,

                                        folder1.getRelativePath());

        }

        return null; // no root directory
    }

    /**
     * Pushes the stored options into the global CompareHints settings.
     */
    private void initializeSettings() {
        CompareOptions options =
            CompareOptions.getInstance(Preferences.getPreferences());
        CompareHints.setIgnoreWhiteSpace(options.getIgnoreWhitespace());
        CompareHints.setShowCharDifferences(options.getShowCharDifferences());
    }

    /**
     * Shared controller for the three compare actions and the two extra actions found by id;
     * update sets enablement and returns true for the three compare ids and false for others.
     */
    private class MyController implements Controller {
        private MyController() {
        }

        public boolean update(IdeAction action, Context context) {
            int commandId = action.getCommandId();
            // Compare-each-other starts disabled and is enabled only by one of the checks below.
            if (commandId == m_eachOtherAction) {
                action.setEnabled(false);
                Locatable[] contextLocatables =
                    VCSManager.getVCSManager().getContextLocatables(context);
                Element[] selection = context.getSelection();
                // Two locatables must both be valid compare URLs, both directories or both files,
                // and map to the same content type by extension. Example: a.sql and b.sql can
                // pass, while a.sql paired with a directory fails.
                if (contextLocatables != null && contextLocatables.length == 2) {
                    if (contextLocatables[0] instanceof Locatable &&
                        contextLocatables[1] instanceof Locatable)
                        action.setEnabled(isValidCompareURL(contextLocatables[0].getURL()) &&
                                             isValidCompareURL(contextLocatables[1].getURL()) &&
                                             (URLFileSystem.isDirectoryPath(contextLocatables[0].getURL()) ==
                                              URLFileSystem.isDirectoryPath(contextLocatables[1].getURL())) &&
                                             (DocumentExtensions.findContentTypeFromExtension(URLFileSystem.getSuffix(contextLocatables[0].getURL()))
                                              ==
                                              DocumentExtensions.findContentTypeFromExtension(URLFileSystem.getSuffix(contextLocatables[1].getURL()))));

                    // For two folders this check runs second, so its result replaces the one
                    // above.
                    if (contextLocatables[0] instanceof RelativeDirectoryContextFolder &&
                        contextLocatables[1] instanceof RelativeDirectoryContextFolder)
                        action.setEnabled(isValidCompareURL(getDirectoryCompareURL((RelativeDirectoryContextFolder)contextLocatables[0])) &&
                                             isValidCompareURL(getDirectoryCompareURL((RelativeDirectoryContextFolder)contextLocatables[1])));

                } else if (selection != null && selection.length == 2 && selection[0] instanceof PlSqlNode && selection[1] instanceof PlSqlNode) {
                    // With anything other than two locatables, exactly two selected PL/SQL nodes
                    // enable the command.
                    action.setEnabled(true);
                }
                return true;
            }
            // Compare-other: zero locatables use the context node, one locatable uses its folder
            // URL or its own URL, and any other count disables the action.
            if (commandId == m_otherFileAction) {
                Locatable[] contextLocatables =
                    VCSManager.getVCSManager().getContextLocatables(context);

                if (contextLocatables != null) {
                    if (contextLocatables.length == 0) {
                        action.setEnabled(context.getNode() != null &&
                                             isValidCompareURL(context.getNode().getURL()));
                        return true;
                    }
                    if (contextLocatables.length != 1) {
                        action.setEnabled(false);
                        return true;
                    }
                    if (contextLocatables[0] instanceof RelativeDirectoryContextFolder) {
                        action.setEnabled(isValidCompareURL(getDirectoryCompareURL((RelativeDirectoryContextFolder)contextLocatables[0])));
                        return true;
                    }
                    if (contextLocatables[0] instanceof Locatable) {
                        action.setEnabled(isValidCompareURL(contextLocatables[0].getURL()));
                        return true;
                    }
                    if (context.getNode() != null) {
                        action.setEnabled(isValidCompareURL(context.getNode().getURL()));
                        return true;
                    }
                }
                action.setEnabled(false);
                return true;
            }
            // Compare-saved is enabled only for a valid text file that differs from disk: unsaved
            // edits, or a file timestamp that no longer matches the node's unmodified timestamp.
            // Example: a clean node loaded at timestamp 1000 whose file now reports 1200 enables
            // it.
            if (commandId == m_savedFileAction) {
                Locatable[] contextLocatables =
                    VCSManager.getVCSManager().getContextLocatables(context);

                if (contextLocatables != null) {
                    if (contextLocatables.length == 0) {
                        Node node = context.getNode();
                        action.setEnabled(node instanceof TextNode &&
                                             (node.isDirty() ||
                                              URLFileSystem.lastModified(node.getURL()) != node.getUnmodifiedTimestamp()) &&

                                             isValidCompareURL(node.getURL()));

                        return true;
                    }
                    if (contextLocatables.length == 1 &&
                        contextLocatables[0] instanceof TextNode &&
                        isValidCompareURL(((TextNode)contextLocatables[0]).getURL())) {
                        action.setEnabled(isDifferent((TextNode)contextLocatables[0]));
                        return true;
                    }
                    action.setEnabled(false);
                    return true;
                }
                action.setEnabled(false);
                return true;
            } else {
                // Other command ids return false so other controllers can decide.
                return false;
            }
        }

        /**
         * Null counts as unchanged; otherwise this is the same dirty-or-timestamp test used above.
         */
        private boolean isDifferent(Node node) {
            if (node == null)
                return false;
            else
                return node.isDirty() ||
                    URLFileSystem.lastModified(node.getURL()) != node.getUnmodifiedTimestamp();
        }

        /**
         * Dispatches by command id; an exception from any compare is shown in a dialog and the
         * event then reports false.
         */
        public boolean handleEvent(IdeAction action, Context context) {
            int commandId = action.getCommandId();
            try {
                if (commandId == m_otherFileAction) {
                    compareOtherFile(context);
                    return true;
                }
                if (commandId == m_savedFileAction) {
                    compareSavedFile(context);
                    return true;
                }
                if (commandId != m_eachOtherAction)
                    return false;
                compareEachOther(context);
                return true;

            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
            }
            return false;
        }

    }

    /**
     * Database URLs whose base type is procedure, function, trigger or starts with PACKAGE are
     * accepted without the file checks. Any other URL must be non-null, local and existing, and
     * either a directory or content the compare manager can compare.
     */
    boolean isValidCompareURL(URL url) {
        if (DBURLFormatHelper.isDBURL(url)) {
            String baseType = DBURLFormatHelper.getBaseType(url);
            if ("PROCEDURE".equals(baseType) ||
                "FUNCTION".equals(baseType) ||
                baseType.startsWith("PACKAGE") ||
                "TRIGGER".equals(baseType))
                return true;
        }
        return url != null && URLFileSystem.isLocal(url) &&
            URLFileSystem.exists(url) &&
            (URLFileSystem.isDirectoryPath(url) || CompareManager.getCompareManager().isContentComparable(url));
    }

    /**
     * The addinsLoaded listener reads these values only once, so values set after it runs do not
     * change the patch action.
     */
    public static String getCreatePatchCommand() {
        return _createPatchCommand;
    }

    public static void setCreatePatchCommand(String s) {
        _createPatchCommand = s;
    }

    public static int getCreatePatchCommandID() {
        return _createPatchCommandId;
    }

    public static void setCreatePatchCommandID(int i) {
        _createPatchCommandId = i;
    }

    public static Controller getPatchController() {
        return _patchController;
    }


    public static void setPatchController(Controller controller) {
        _patchController = controller;
    }

}
