package oracle.dbtools.raptor.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.mimeeditor.ExternalBlobEditor;
import oracle.dbtools.raptor.ui.controls.DelayedLoadingComboBox;
import oracle.dbtools.raptor.ui.controls.DelayedLoadingComboBoxLoader;
import oracle.dbtools.util.Logger;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.cmd.FileOpenHistory;
import oracle.ide.controller.MenuManager;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.layout.ViewId;
import oracle.ide.log.Href;
import oracle.ide.log.MessagePage;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UnrecognizedTextNode;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLChooserAdapter;
import oracle.ide.net.URLChooserEvent;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.Traversable;
import oracle.ide.resource.NetArb;
import oracle.ide.util.Encodings;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.webbrowser.BrowserRunner;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class URLFileChooser extends URLChooser {
    private static final long serialVersionUID = 1L;

    // last approved URL
    private static URL _lastURL;

    public URLFileChooser() {
        this((URL) null);
    }

    /**
     * Create a new URLFileChooser.
     *
     * @param selectedURL the initial selected url in the dialog.
     */
    public URLFileChooser(URL selectedURL) {
        this(null, selectedURL);
    }

    /**
     * specify the selectable URL's as well as the initial selected URL
     *
     * @param selectableURLs an array of selectable URL's. The selectable URL's is displayed in a drop down list at the top of
     *                       the file chooser dialog.
     * @param selectedURL    the initial selected URL in the dialog.
     *                       <p>
     * @see {@link #getSelectedURL}
     * @see {@link #setSelectedURL}
     */
    public URLFileChooser(URL[] selectableURLs, URL selectedURL) {
        this(selectableURLs, selectedURL, Context.newIdeContext());
    }

    public URLFileChooser(Context context) {
        this((URL[]) null, (URL) null, context);
    }

    private URLFileChooser(URL[] selectableURLs, URL selectedURL, Context context) {
        super(selectableURLs, selectedURL);
        // This goes through the overridden setSelectionScope, so _trackSelectionScope starts at 0
        // rather than -1.
        setSelectionScope(0);
        DialogUtil.initURLChooser(this, context);
    }

    /**
     * Shows a dialog used for setting the URL for something like opening a file. It is assumed that the client
     * is going to do something with the approved URL after this dialog. The client can get invoke {@link #getSelectedURL()}
     * to obtain the selected URL.
     *
     * @param parent The parent component.
     * @return the URLChooser.APPROVE_OPTION or the URLChooser.CANCEL_OPTION.
     */
    public int showOpenDialog(Component parent) {
        return showOpenDialog(parent, null);
    }

    /**
     * Shows a dialog used for setting the URL for something like opening a file. It is assumed that the client
     * is going to do something with the approved URL after this dialog. If the user approves, i.e. does not cancel,
     * this dialog the client can invoke getSelectedURL() to obtain the approved URL.
     *
     * @param parent The parent component.
     * @param title  is the title for the dialog. Null is allowable (results in the current default value being used)
     * @return the URLChooser.APPROVE_OPTION or the URLChooser.CANCEL_OPTION.
     */
    public int showOpenDialog(Component parent, String title) {
        return showOpenDialog(parent, this, title);
    }

    /**
     * see {@link #showOpenDialog(Component, String)}.
     */
    @Override
    public int showOpenDialog(Component parent, Traversable traversable, String title) {

        // On approve, the missing-file notice is only informational. Status stays approved, and
        // the URL is still recorded and posted afterwards.
        int status = super.showOpenDialog(parent, traversable, title);
        // 0: approved
        if (0 == status) {
            // Check if File exists if requested
            if (checkIfFileExists()) {
                File file = getSelectedFile();
                // A URL that cannot be turned into a File counts as missing here, the same as a
                // file that does not exist.
                if (null == file || !file.exists()) {
                    MessageDialog.information(this, Messages.getString("URLFileChooser.FileNotFound"), title, null);
                }
            }
            // 0 selects the open branch in getChooserTitle.
            trackApproved(OPEN_DIALOG, title);
        }
        return status;
    }

    public void setCheckIfFileExists(boolean check) {
        _checkIfFileExists = check;
    }

    public boolean checkIfFileExists() {
        return _checkIfFileExists;
    }

    private boolean _checkIfFileExists;

    // Track newly selected selection scope.
    private int _trackSelectionScope = -1;

    @Override
    public void setSelectionScope(int scope) {
        super.setSelectionScope(scope);
        // Kept locally so the dialog and title logic can branch on the scope.
        _trackSelectionScope = scope;
    }

    /**
     * Records the approved URL in the static _lastURL, which is shared by all instances.
     * Non-directories go to the IDE file history. A clickable entry is then logged on the message
     * page.
     */
    private void trackApproved(int approveOption, String title) {
        _lastURL = getSelectedURL();
        if (!URLFileSystem.isDirectory(_lastURL)) {
            // Folders should NOT be sent to FileOpenHistory
            FileOpenHistory.getInstance().updateFileHistory(_lastURL);
        }
        postMessage(getChooserTitle(approveOption, title), _lastURL);
    }

    // special messages for file-loading
    private String getChooserTitle(int approveOption, String title) {
        String chooserTitle;
        if (null != title) {
            // use specified title
            chooserTitle = title;
        } else {
            // With no explicit title, the text is picked from the approve kind (OPEN_DIALOG, otherwise
            // save) and the scope tracked last by setSelectionScope.
            switch (approveOption) {
                case OPEN_DIALOG:
                    if (_trackSelectionScope == 0 || _trackSelectionScope == 2) {
                        chooserTitle = NetArb.getString(15);
                    } else {
                        chooserTitle = NetArb.getString(17);
                    }
                    break;
                default:
                    if (_trackSelectionScope == 0) {
                        chooserTitle = NetArb.getString(19);
                    } else {
                        chooserTitle = NetArb.getString(17);
                    }
                    break;
            }
        }
        return chooserTitle;
    }

    /**
     * Shows a dialog used for setting the URL for something like saving a file. It is assumed that the client
     * is going to do something with the approved URL after this dialog. If the user approves, i.e. does not cancel,
     * this dialog the client can invoke getSelectedURL() to obtain the approved URL.
     *
     * @param parent The parent component.
     * @return the URLChooser.APPROVE_OPTION or the URLChooser.CANCEL_OPTION.
     */
    public int showSaveDialog(Component parent) {
        return showSaveDialog(parent, null);
    }

    /**
     * Shows a dialog used for setting the URL for something like saving a file. It is assumed that the client
     * is going to do something with the approved URL after this dialog. If the user approves, i.e. does not cancel,
     * this dialog the client can invoke getSelectedURL() to obtain the approved URL.
     *
     * @param parent The parent component.
     * @param title  is the title for the dialog
     * @return the URLChooser.APPROVE_OPTION or the URLChooser.CANCEL_OPTION.
     */
    public int showSaveDialog(Component parent, String title) {
        return showSaveDialog(parent, this, title);
    }

    /**
     * @see {@link #showSaveDialog(Component, String)}.
     */
    @Override
    public int showSaveDialog(Component parent, Traversable traversable, String title) {
        // when saving files, we want the extension in the filter to be used automatically, in the filename,
        // while the user is choosing the filter, but NOT if the user typed it manually
        if (_trackSelectionScope == 0) {
            // The listener is added on every scope 0 save call, and the shown code never removes
            // it.
            addURLChooserListener(_adjustFileNameAdapter);
        }

        int status = super.showSaveDialog(parent, traversable, title);

        // The adjustment and the history and message tracking run only for scope 0. Other scopes
        // skip them, even on approve.
        if (_trackSelectionScope == 0) {
            adjustSelectedURL();
            // 0: approved
            if (0 == status) {
                // 1 selects the save branch in getChooserTitle.
                trackApproved(SAVE_DIALOG, title);
            }
        }
        return status;
    }

    public static final String ENCODINGS_LABEL = Messages.getString("FilePanelAcc.1"); //$NON-NLS-1$
    public static final String ENCODINGS_TIP = Messages.getString("FilePanelAcc.0"); //$NON-NLS-1$

    private JLabel encodingsLabel = new JLabel();
    private JComboBox encodingsCombo;
    private boolean showEncodings;
    private static List<Object> _encodings;
    private static MessagePage MESSAGE_PAGE;
    private static final String MESSAGE_PAGE_ID = "URLFileChooserMessagePage";


    /**
     * Adds or removes the encoding row. This is a no-op when the state is unchanged. The shortcut
     * bar's grid height is changed from 3 to 4 on show and from 4 to 3 on hide, so the shortcut
     * bar also spans the added row 4.
     */
    public void showEncodings(boolean show) {
        if (show == showEncodings) {
            return;
        }
        if (showEncodings) {
            if (encodingsCombo != null) {
                remove(encodingsLabel);
                remove(encodingsCombo);
                // Only reached if the combo was created earlier; otherwise nothing was added and
                // there is nothing to undo.
                changeShortcutBarHeight(4, 3);
                validate();
            }
        } else {
            if (null == encodingsCombo) {
                encodingsCombo = createEncodingsCombo(encodingsLabel);
            }
            Insets insets = new Insets(5, 5, 5, 0);
            add(encodingsLabel, new GridBagConstraints(1, 4, 1, 1, /* cell (1,4) */
                    0.0, 0.0,
                    GridBagConstraints.WEST,  /* cell anchor */
                    GridBagConstraints.NONE,  /* resize behaviour */
                    insets /* insets */, 0, 0));

            add(encodingsCombo, new GridBagConstraints(2, 4, 2, 1, /* cell (2,4) */
                    0.0, 0.0,
                    GridBagConstraints.WEST, /* align: on the same line */
                    GridBagConstraints.HORIZONTAL,
                    insets /* insets */, 0, 0));
            changeShortcutBarHeight(3, 4);
            validate();
        }
        // The flag is updated last, so the early return above compares against the state that was
        // in effect before this call.
        showEncodings = show;
    }

    JComboBox createEncodingsCombo (JLabel encLabel) {
        JComboBox encCombo = new DelayedLoadingComboBox(ENCODINGS_LABEL, IdeUtil.getIdeEncoding(), new DelayedLoadingComboBoxLoader() {
            @Override
            public List<Object> getComboContents() throws TaskException {
                if (null == _encodings) {
                    // Built once, on first use, and cached in a static list shared by every combo.
                    // Later combos reuse it.
                    _encodings = Arrays.asList((Object[]) Encodings.getEncodings());
                }
                return _encodings;
            }
        });
        ResourceUtils.resLabel(encLabel, encCombo, ENCODINGS_LABEL);
        encLabel.setToolTipText(ENCODINGS_TIP);
        return encCombo;
    }

    /**
     * Changes only the first component whose gridheight equals oldHeight. It re-adds that
     * component so the layout picks up the changed constraints. If no component matches, nothing
     * changes.
     */
    private void changeShortcutBarHeight(int oldHeight, int newHeight) {
        // Find Shortcut component
        GridBagLayout layout = (GridBagLayout) getLayout();
        Component[] components = getComponents();
        for (Component component : components) {
            GridBagConstraints constraints = layout.getConstraints(component);
            if (constraints.gridheight == oldHeight) {
                constraints.gridheight = newHeight;
                remove(component);
                add(component, constraints);
                break;
            }
        }
    }

    public String getEncoding() {
        // Falls back to the IDE encoding while the row is hidden, even if a combo exists.
        if (showEncodings && null != encodingsCombo)
            return encodingsCombo.getSelectedItem().toString();
        return IdeUtil.getIdeEncoding();
    }

    /**
     * Makes the encoding row visible as a side effect. That guarantees the combo exists before an
     * item is selected in it.
     */
    public void setEncoding(String encoding) {
        showEncodings(true);
        encodingsCombo.setSelectedItem(encoding);
    }


    private File toFile(URL url) {
        URI uri = toURI(url);
        // Returns null when the URI cannot be built. new File(URI) throws IllegalArgumentException
        // for URIs that are not file URIs or are otherwise unsuitable.
        return null == uri ? null : new File(uri);
    }

    /**
     * An already escaped URL converts directly. Otherwise this falls back to the multi-argument
     * URI constructor, which quotes illegal characters in the components. A URL with spaces in
     * its path can therefore still convert. On a syntax error it logs and returns null.
     */
    private URI toURI(URL url) {
        URI uri = null;
        try {
            uri = url.toURI();
        } catch (URISyntaxException use) {
            try {
                uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            } catch (URISyntaxException e) {
                // should never happen (all url's should be "valid").
                Logger.severe(this.getClass(), e);
            }
        }
        return uri;
    }


    public class FileFilterURLWrapper implements URLFilter {
        private FileFilter _fileFilter;

        public FileFilterURLWrapper(FileFilter fileFilter) {
            assert (fileFilter != null);
            _fileFilter = fileFilter;
        }

        /**
         * Null URLs, and URLs that cannot map to a File, are rejected instead of being passed to
         * the filter.
         */
        public boolean accept(URL url) {
            if (null != url) {
                try {
                    File file = toFile(url);
                    return _fileFilter.accept(file);
                } catch (IllegalArgumentException iae) {
                    // cannot determine a File from this URL
                    Logger.warn(this.getClass(), url.toString() + " skipped.", iae);
                }
            }
            return false;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality is delegated to the wrapped filter and compared against the raw argument.
            return _fileFilter.equals(obj);
        }

        @Override
        public String toString() {
            // The description is what getDefaultExtension parses for the extension.
            return _fileFilter.getDescription();
        }
    }


    // Posting Hrefs that have a link back to the file

    private void postMessage(String prefix, final URL url) {
        MessagePage page = getMessagePage();

        // Append the model name to the prefix message
        String name = URLFileSystem.getFileName(url);
        Href href = new Href(name, url) {
            public void go() {

                // For a URL that cannot map to a file this is null, and isDirectory will then
                // throw outside the try blocks.
                File file = toFile(getURL());
                // Directories open in the browser. Unrecognised text files go to an external
                // editor. Everything else opens in the code editor with the active workspace and
                // project.
                if (file.isDirectory()) {
                    try {
                        BrowserRunner.getBrowserRunner().runBrowserOnURL(getURL(), null, null);
                    } catch (Exception e) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
                    }
                } else {
                    try {
                        Node node = NodeFactory.findOrCreate(getURL());
                        if (node instanceof UnrecognizedTextNode) {
                            ExternalBlobEditor blobEditor = new ExternalBlobEditor();
                            blobEditor.setAbsolutePathFileName(file);
                            blobEditor.executeExternalEditor(false);
                        } else {
                            Context context = Context.newIdeContext(node);
                            context.setWorkspace(Ide.getActiveWorkspace());
                            context.setProject(Ide.getActiveProject());
                            EditorManager.getEditorManager().openEditor(new OpenEditorOptions(context, CodeEditor.class));
                        }
                    } catch (Exception e) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
                    }
                }
            }
        };
        // Written as three log calls so the href stays a separate, clickable element between the
        // prefix and the newline.
        page.log(prefix + ": ", false);
        page.log(href, false);
        page.log("\n",false);
    }


    /**
     * The page is created once and shared statically. The title comes from the "File" menu text,
     * so the IDE menus must already exist.
     */
    private MessagePage getMessagePage() {

        if (null == MESSAGE_PAGE) {
            // find File Menu name
            JMenu menu = null;
            try {
                menu = MenuManager.getJMenu("File");
                if (menu == null)
                    throw new IllegalStateException("Menu is unavailable - cannot initialise");
            } catch (NullPointerException npe) {
                // Ide is not accessible error
                throw new IllegalStateException("Ide is unavailable - cannot initialise");
            }
            String text = menu.getText();
            // create a new message page
            MESSAGE_PAGE = new MessagePage(new ViewId(MESSAGE_PAGE_ID, text), null, true) {


                private String _localToolTip = "";
                private MouseInputListener _mouseInputListener;


                public Component getGUI() {
                    Component component = super.getGUI();

                    // The listener is attached only once, even though getGUI can be called
                    // repeatedly.
                    if (null == _mouseInputListener) {
                        JTextComponent textPane = (JTextComponent) Utils.findFirst(component, JTextComponent.class);
                        if (textPane != null) {
                            _mouseInputListener = new MouseInputAdapter() {
                                public void mouseMoved(MouseEvent e) {
                                    Href href = null;
                                    try {
                                        // Positions outside the text, or over no link, leave href
                                        // null, which clears the local tooltip.
                                        int offset = textPane.getUI().viewToModel(textPane, e.getPoint());
                                        href = findHrefByOffset(offset);
                                    } catch (Exception ble) {
                                        // no link at this position
                                    }
                                    String oldLocalToolTip = getToolTip();
                                    if (null != href) {
                                        _localToolTip = href.getURL().getPath();
                                    } else {
                                        _localToolTip = "";
                                    }
                                    // The tooltip is refreshed only when its text actually
                                    // changes, not on every mouse move.
                                    if (!_localToolTip.equals(oldLocalToolTip)) {
                                        updateToolTipText();
                                    }
                                }
                            };
                            textPane.addMouseMotionListener(_mouseInputListener);
                        }
                    }
                    return component;
                }

                public String getToolTip() {
                    // use the superclass tooltip when no link is under the mouse
                    if ("".equals(_localToolTip)) {
                        return super.getToolTip();
                    }

                    return _localToolTip;
                }
            };
        }
        return MESSAGE_PAGE;
    }


    private final static JFileChooser _jFileChooser = new JFileChooser();

    // scope constants - same as JFileChooser
    public static final int OPEN_DIALOG = 0;
    public static final int SAVE_DIALOG = 1;
    public static final int FILES_AND_DIRECTORIES = 2;

    /**
     * Constructs a URLFileChooser using the given current directory and scope
     *
     * @param currentDirectory the File for the current directory.
     */

    public URLFileChooser(File currentDirectory) {
        this();
        setCurrentDirectory(currentDirectory);
    }

    /**
     * Returns current directory.
     *
     * @return the current directory.
     */
    public File getCurrentDirectory() {
        return toFile(getSelectedURL());
    }

    /**
     * Sets the current directory.
     *
     * @param currentDirectory the current directory.
     */
    public void setCurrentDirectory(File currentDirectory) {
        // The shared static JFileChooser is used only to normalise the directory. The default
        // directory is chosen when the argument is null.
        _jFileChooser.setCurrentDirectory(currentDirectory);
        File currDir = _jFileChooser.getCurrentDirectory();
        try {
            setSelectedURL(currDir.toURI().toURL());
        } catch (MalformedURLException mue) {
            Logger.warn(this.getClass(), mue);
        }
    }

    /**
     * Returns the current selected file.
     *
     * @return the current selected file.
     */
    public File getSelectedFile() {
        // Wrap URL into file
        return toFile(getSelectedURL());
    }

    /**
     * Sets the current selected file to the specified file.
     *
     * @param file the current selected file.
     */
    public void setSelectedFile(File file) {
        try {
            // convert file into URL
            setSelectedURL((file == null)? null : file.toURI().toURL());
        } catch (MalformedURLException mue) {
            Logger.severe(this.getClass(),mue);
        }
    }

    /**
     * Sets the file mask filter.
     */
    public void setFileFilter(FileFilter filter) {
        // A null filter is ignored, so the current filter stays in place.
        if (filter != null) {
            // adapter to adapt from FileFilter to URLFilter.
            setURLFilter(new FileFilterURLWrapper(filter));
        }
    }

    /**
     * Sets the selection scope to the passed value.  This is used in the adapter.
     *
     * @param scope the selection scope
     */
    public void setFileSelectionMode(int scope) {
            setSelectionScope(scope);
    }

    private void adjustFileNameURL(URLFilter currentFilter, boolean keepExtension) {
        if (currentFilter == null) {
            return;
        }
        // This assumes the chooser returns a non-null file name. lastIndexOf is then used to find
        // the old extension.
        String filename = getFileNameURL();
        int dotPos = filename.lastIndexOf(".");
        String defaultExt = getDefaultExtension(currentFilter);
        // This only strips when there is a dot, the listener asked to keep the extension, and the
        // filter has one. For "a.sql" with ".sql" in effect, "a" does not end with ".sql", so
        // control falls through to append ".sql" and the result is "a.sql".
        if (dotPos != -1 && keepExtension && !defaultExt.equals("")) {
            filename = filename.substring(0, dotPos);
            // If the part before the last dot already ends with the default extension, the
            // trailing piece is dropped instead of appending again, so "x.sql.txt" becomes
            // "x.sql".
            if (filename.endsWith(defaultExt)) {
                setFileNameURL(filename);  // remove old file extension and keep existing new filename.
                return;
            }
        }
        // When there is no dot, or keepExtension is false, the extension is appended to whatever
        // name is there. For "report" with ".csv" in effect this gives "report.csv".
        setFileNameURL(filename + defaultExt);
    }


    private String getDefaultExtension(URLFilter currentFilter) {
        String defaultExtension = "";
        String description = currentFilter.toString();
        int start = description.indexOf("*");
        int end = description.indexOf(",");
        if (start != -1) {
            // Takes the text between the first "*" and the first ",", or up to ")" when there is
            // no comma. For "SQL Files (*.sql)" that gives ".sql". If a description has "*" but
            // neither "," nor ")", the end index is -1 and substring throws.
            description = description.substring(start + 1, end != -1 ? end : description.indexOf(")"));
            // A "*.*" pattern yields ".*", which maps to no extension, so nothing is appended for
            // an all-files filter.
            defaultExtension = description.equals(".*") ? "" : description;
        }
        return defaultExtension;
    }


    /**
     * Runs after a save dialog returns. When the first selected URL does not match the selected
     * filter, it appends the filter's extension and approves again.
     */
    private void adjustSelectedURL() {
        URL[] urls = getSelectedURLs();
        // With nothing selected, or no filter chosen, there is nothing to adjust.
        if (urls.length == 0) {
            return;
        }
        if (getSelectedFilter() == null) {
            return;
        }
        // A name that already passes the filter is left unchanged.
        if (getSelectedFilter().accept(urls[0])) {
            return;
        }
        // Passing false here always appends the extension rather than replacing an existing one.
        adjustFileNameURL(getSelectedFilter(), false);
        // If re-approval of the adjusted name fails, this throws an unchecked
        // URLFileChooserException to the caller of showSaveDialog.
        if (!approveSelection()) {
            URLFileChooserException uoe = new URLFileChooserException("approveSelection failed for " + getSelectedURL());
            Logger.severe(this.getClass(), uoe);
            throw uoe;
        }
    }

    /**
     * Registered only for scope 0 save dialogs. When the filter changes while the dialog is open,
     * it rewrites the typed name's extension to match the new filter.
     */
    private URLChooserAdapter _adjustFileNameAdapter = new URLChooserAdapter() {
        public void listSelectionChanged(URLChooserEvent e) {
        }

        public void urlFilterChanged(URLChooserEvent e) {
            adjustFileNameURL(e.getCurrentFilter(), true);
        }
    };

    /* When the file type changes, the generated file extension in the "Save File" dialog should be adjusted.
       However the old extension is not replaced when the user has manually keyed in a filename. To control this,
       we need to know which file type is in effect when the user edits the filename. Hence this listener.
     */


    public static class URLFileChooserException extends java.lang.IllegalStateException {
        private static final long serialVersionUID = 1L;

        public URLFileChooserException() {
            super();
        }

        public URLFileChooserException(java.lang.String s, java.lang.Throwable throwable) {
            super(s, throwable);
        }

        public URLFileChooserException(java.lang.String s) {
            super(s);
        }

        public URLFileChooserException(java.lang.Throwable throwable) {
            super(throwable);
        }
    }


    public static URLFileChooserPanel createURLFileChooserPanel() {
        return new URLFileChooserPanel();
    }

    public static URLFileChooserPanel createURLFileChooserPanel(int chooserType, String chooserLabel) {
        return new URLFileChooserPanel(chooserType,chooserLabel);
    }


    /**
     * Provide a basic implementation of a URL chooser.
     */
    public static class URLFileChooserPanel extends JPanel implements LayoutControl {

        private static final long serialVersionUID = 1L;

        private URLFileChooser chooser = new URLFileChooser();
        private String labelText;
        private int chooserType;

        public URLFileChooserPanel() {
            this(OPEN_DIALOG, null);
        }

        public URLFileChooserPanel(int chooserType, String labelText) {
            this.chooserType = chooserType;
            this.labelText = labelText;
            initUI();
        }


        private JLabel uiLabel = new JLabel();
        private URLTextField uiText = URLTextField.newForSavingFile();

        private JButton uiButton = new JButton();
        public static final String CHOOSER_BUTTON_LABEL = Messages.getString("FilePanel.1"); //$NON-NLS-1$

        // Encodings combobox
        private JLabel uiEncLabel = new JLabel();
        /**
         * Created during field initialisation, after chooser. It stays independent of the
         * chooser's own combo, and the two are kept in sync by hand.
         */
        private JComboBox uiEncCombo = chooser.createEncodingsCombo(uiEncLabel);


        private void initUI() {
            // Prepare components
            if (null == labelText) {
                labelText = chooser.getChooserTitle(chooserType, null);
            }
            ResourceUtils.resLabel(uiLabel, uiText, labelText);
            ResourceUtils.resButton(uiButton, CHOOSER_BUTTON_LABEL);
            uiButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    browseForURL();
                }
            });
            // Encodings
            uiEncLabel.setVisible(false);
            uiEncCombo.setVisible(false);
            // The row is added to the layout but kept invisible. Toggling visibility later does
            // not rebuild the grid.
            chooser.showEncodings(false);

            uiText.setURL(chooser.getSelectedURL());

            // Put them together
            setLayout(new GridBagLayout());
            int row = 0;
            add(uiLabel, GBC.gbc(0, row, 1, 1, GBC.Inset.NONE));
            add(uiText, GBC.gbc(1, row, 1, 1, GBC.Inset.FIRST_LINE_LABEL2CONTROL_COMP, GBC.Fill.X, GBC.Spring.X));
            add(uiButton, GBC.gbc(2, row, 1, 1, GBC.Inset.FIRST_LINE_CONTROL2BUTTON_COMP));
            ++row;
            add(uiEncLabel, GBC.gbc(0, row, 1, 1, GBC.Inset.LINE_START_COMP));
            add(uiEncCombo, GBC.gbc(1, row, 1, 1, GBC.Inset.LINE_LABEL2CONTROL_COMP, GBC.Fill.X));
            // we put encodings combo into a second row, but mark it as invisible;
            // consider: implement showEncodings(true) to add the encodings combo/label, so that the panel's size will not change
            ++row;
            GBC.addVSpring(this, row);
        }

        private void browseForURL() {
            if (null != uiText.getURL()) {
                chooser.setSelectedURL(uiText.getURL());
            }
            // Encodings
            chooser.setEncoding((String) uiEncCombo.getSelectedItem());
            // Open-Dialog
            int userResponse;
            if (OPEN_DIALOG == chooserType) {
                userResponse = chooser.showOpenDialog(this, StringUtils.stripMnemonic(labelText));
            } else {
                userResponse = chooser.showSaveDialog(this, StringUtils.stripMnemonic(labelText));
            }
            // This compares against OPEN_DIALOG (0), which equals the approve status for both open
            // and save dialogs.
            if (OPEN_DIALOG == userResponse) {
                uiText.setURL(chooser.getSelectedURL());
                uiEncCombo.setSelectedItem(chooser.getEncoding());
            }
        }

        // convenience mapping to default URLChooser (File-Chooser)
        public void showEncodings(boolean show) {
            chooser.showEncodings(show);
            uiEncLabel.setVisible(show);
            uiEncCombo.setVisible(show);
            validate();
            // Multi Panel Dialog also needs the overall to increase in size consider: better results with showEncodings(<fixed-value>)
        }

        public String getEncoding() {
            return uiEncCombo.getSelectedItem().toString();
        }

        public void setEncoding(String encoding) {
            chooser.setEncoding(encoding);
            uiEncCombo.setSelectedItem(encoding);
        }

        public File getCurrentDirectory() {
            // The typed URL is copied to the chooser first, so the answer reflects the text field
            // and not the last dialog result.
            chooser.setSelectedURL(uiText.getURL());
            return chooser.getCurrentDirectory();
        }

        public void setCurrentDirectory(File currentDirectory) {
            chooser.setCurrentDirectory(currentDirectory);
            uiText.setURL(chooser.getSelectedURL());
        }

        public File getSelectedFile() {
            chooser.setSelectedURL(uiText.getURL());
            return chooser.getSelectedFile();
        }

        public void setSelectedFile(File file) {
            chooser.setSelectedFile(file);
            uiText.setURL(chooser.getSelectedURL());
        }

        public String getText() {
            return uiText.getText();
        }

        public void setText(String selectText) {
            setSelectedFile(new File(selectText));
        }

        public void setFileFilter(FileFilter filter) {
            chooser.setFileFilter(filter);
        }

        public void setFileSelectionMode(int mode) {
            chooser.setFileSelectionMode(mode);
        }


        /**
         * Add a URL filter to the list of chooseable URLFilters
         *
         * @param filter the URLFilter to add to the list of chooseable URLFilters
         */
        public void addChooseableURLFilter(URLFilter filter) {
            chooser.addChooseableURLFilter(filter);
        }


        public URL getSelectedURL() {
            return chooser.getSelectedURL();
        }


               public void setSelectionMode(int mode) {
            chooser.setSelectionMode(mode);
        }


        public void setSelectedURL(URL url) {
            chooser.setSelectedURL(url);
            uiText.setURL(url);
        }

        public void setSelectionScope(int scope) {
            chooser.setSelectionScope(scope);
            // Scope 1 limits the text field to directories.
            uiText.setDirectoryOnly(1==scope);
       }

        /**
         * Set the URLFilter of this panel. This is either one of the chooseable URLFilters that has been added
         * by calling addChooseableURLFilter() or a previous selected filter in this panel.
         *
         * @param urlFilter the URLFilter of this panel. The filter will be selected in the gui when it can be found
         *                  among the previous added URLFilters
         * @see #addChooseableURLFilter
         */
        public void setURLFilter(URLFilter urlFilter) {
            chooser.setURLFilter(urlFilter);
        }

        /**
         * Add a URLChooserListener to this panel. The URLChooserListener is notified when
         * any of the URLChooserEvents occur.
         *
         * @param listener the URLChooserAdapter to add.
         */
        public void addURLChooserListener(URLChooserAdapter listener) {
            chooser.addURLChooserListener(listener);
        }

        /**
         * Remove a URLChooserListener.
         *
         * @param listener a URLChooserAdapter.
         */
        public void removeURLChooserListener(final URLChooserAdapter listener) {
            chooser.removeURLChooserListener(listener);
        }

        public void setCheckIfFileExists(boolean checkIfFileExists) {
            // initialise the chooser(if this is used outside the open file dialog)
            chooser.setCheckIfFileExists(checkIfFileExists);
            // set for the text-button combo used in this component.
            uiText.setValidateExistingFile(checkIfFileExists);
        }
    }
}
