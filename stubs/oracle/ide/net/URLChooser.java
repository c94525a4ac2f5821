/*
 * Stand-in for the IDE host: a chooser of URLs, a panel (GridBagLayout) holding an embedded
 * JFileChooser; URL filters become its file filters and the selection is read and set as URLs.
 * The open and save dialogs show the panel in an OK/Cancel dialog; OK closes it only when
 * approveSelection() agrees.
 */
package oracle.ide.net;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.panels.Traversable;

public class URLChooser extends JPanel implements Traversable {
    public static final int SINGLE_SELECTION = 0;
    public static final int MULTIPLE_SELECTION = 1;
    public static final int FILES_ONLY = 0;
    public static final int DIRECTORIES_ONLY = 1;
    public static final int FILES_AND_DIRECTORIES = 2;
    /** Accepts every URL. */
    public static final URLFilter ALL_FILES_FILTER = new URLFilter() {
        public boolean accept(URL url) {
            return true;
        }

        public String getDescription() {
            return "All Files (*.*)";
        }

        @Override
        public String toString() {
            return getDescription();
        }
    };

    protected final JFileChooser _jFileChooser = new JFileChooser();
    private final List<URLChooserListener> listeners = new ArrayList<URLChooserListener>();
    private String defaultTitle;

    public URLChooser() {
        this(null, null);
    }

    public URLChooser(URL[] selectableURLs, URL selectedURL) {
        super(new GridBagLayout());
        _jFileChooser.setControlButtonsAreShown(false);
        add(_jFileChooser, new GridBagConstraints(0, 0, 4, 3, 1.0, 1.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        if (selectedURL != null) {
            setSelectedURL(selectedURL);
        }
        _jFileChooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, e -> {
            URLChooserEvent ev = new URLChooserEvent(this, getSelectedFilter());
            for (URLChooserListener l : new ArrayList<URLChooserListener>(listeners)) {
                l.urlFilterChanged(ev);
            }
        });
        _jFileChooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, e -> {
            URLChooserEvent ev = new URLChooserEvent(this, getSelectedFilter());
            for (URLChooserListener l : new ArrayList<URLChooserListener>(listeners)) {
                l.listSelectionChanged(ev);
            }
        });
    }

    /** A file filter that applies a URL filter. */
    private static final class Wrapper extends FileFilter {
        private final URLFilter filter;

        Wrapper(URLFilter filter) {
            this.filter = filter;
        }

        public boolean accept(File f) {
            return f.isDirectory() || filter.accept(URLFactory.newFileURL(f));
        }

        public String getDescription() {
            return filter.getDescription();
        }
    }

    public void addURLChooserListener(URLChooserListener l) {
        listeners.add(l);
    }

    public void removeURLChooserListener(URLChooserListener l) {
        listeners.remove(l);
    }

    public void addChooseableURLFilter(URLFilter filter) {
        _jFileChooser.addChoosableFileFilter(new Wrapper(filter));
    }

    public void clearChooseableURLFilters() {
        _jFileChooser.resetChoosableFileFilters();
    }

    public void setURLFilter(URLFilter filter) {
        for (FileFilter f : _jFileChooser.getChoosableFileFilters()) {
            if (f instanceof Wrapper && ((Wrapper) f).filter == filter) {
                _jFileChooser.setFileFilter(f);
                return;
            }
        }
        Wrapper w = new Wrapper(filter);
        _jFileChooser.addChoosableFileFilter(w);
        _jFileChooser.setFileFilter(w);
    }

    public URLFilter getSelectedFilter() {
        FileFilter f = _jFileChooser.getFileFilter();
        return f instanceof Wrapper ? ((Wrapper) f).filter : null;
    }

    public void setSelectionMode(int mode) {
        _jFileChooser.setMultiSelectionEnabled(mode == MULTIPLE_SELECTION);
    }

    /** Files (0), directories (1), or both (2). */
    public void setSelectionScope(int scope) {
        _jFileChooser.setFileSelectionMode(scope == DIRECTORIES_ONLY ? JFileChooser.DIRECTORIES_ONLY
                                           : scope == FILES_AND_DIRECTORIES ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
    }

    /** The name typed in the file name field. */
    public String getFileNameURL() {
        FileChooserUI ui = _jFileChooser.getUI();
        String name = ui instanceof BasicFileChooserUI ? ((BasicFileChooserUI) ui).getFileName() : null;
        if (name == null && _jFileChooser.getSelectedFile() != null) {
            name = _jFileChooser.getSelectedFile().getName();
        }
        return name != null ? name : "";
    }

    public void setFileNameURL(String name) {
        FileChooserUI ui = _jFileChooser.getUI();
        if (ui instanceof BasicFileChooserUI) {
            ((BasicFileChooserUI) ui).setFileName(name);
        } else {
            _jFileChooser.setSelectedFile(new File(_jFileChooser.getCurrentDirectory(), name));
        }
    }

    public URL getSelectedURL() {
        URL[] urls = getSelectedURLs();
        return urls.length > 0 ? urls[0] : URLFactory.newDirURL(_jFileChooser.getCurrentDirectory().getPath());
    }

    public URL[] getSelectedURLs() {
        File[] files = _jFileChooser.isMultiSelectionEnabled() ? _jFileChooser.getSelectedFiles() : new File[0];
        if (files.length == 0) {
            String name = getFileNameURL().trim();
            File f = name.isEmpty() ? _jFileChooser.getSelectedFile()
                : new File(name).isAbsolute() ? new File(name) : new File(_jFileChooser.getCurrentDirectory(), name);
            files = f != null ? new File[] { f } : new File[0];
        }
        URL[] urls = new URL[files.length];
        for (int i = 0; i < files.length; i++) {
            urls[i] = files[i].isDirectory() ? URLFactory.newDirURL(files[i].getPath()) : URLFactory.newFileURL(files[i]);
        }
        return urls;
    }

    public void setSelectedURL(URL url) {
        File f = URLFileSystemHelper.toFile(url);
        if (f == null) {
            return;
        }
        if (f.isDirectory() || URLFileSystem.isDirectoryPath(url)) {
            _jFileChooser.setCurrentDirectory(f);
        } else {
            _jFileChooser.setCurrentDirectory(f.getParentFile());
            _jFileChooser.setSelectedFile(f);
            setFileNameURL(f.getName());
        }
    }

    public void setDefaultTitle(String title) {
        defaultTitle = title;
    }

    /**
     * This stub ignores the flag, so jar files always appear as plain files; in the IDE host,
     * setting it lets the chooser open a jar and browse it like a directory.
     */
    public void setShowJarsAsDirs(boolean show) {
    }

    /** Whether the selection may be accepted: something is selected. */
    public boolean approveSelection() {
        return getSelectedURLs().length > 0;
    }

    public int showOpenDialog(Component parent) {
        return showOpenDialog(parent, this, null);
    }

    public int showSaveDialog(Component parent) {
        return showSaveDialog(parent, this, null);
    }

    public int showOpenDialog(Component parent, Traversable traversable, String title) {
        return show(parent, traversable, title, JFileChooser.OPEN_DIALOG);
    }

    public int showSaveDialog(Component parent, Traversable traversable, String title) {
        return show(parent, traversable, title, JFileChooser.SAVE_DIALOG);
    }

    private int show(Component parent, Traversable traversable, String title, int type) {
        _jFileChooser.setDialogType(type);
        JEWTDialog dlg = JEWTDialog.createDialog(parent, title != null ? title : defaultTitle,
                                                 JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
        dlg.setContent((traversable != null ? traversable : this).getComponent());
        dlg.addVetoableChangeListener(e -> {
            if ("closed".equals(e.getPropertyName()) && Boolean.TRUE.equals(e.getNewValue()) && !approveSelection()) {
                throw new java.beans.PropertyVetoException("no selection", e);
            }
        });
        dlg.pack();
        dlg.setLocationRelativeTo(parent);
        boolean ok = dlg.runDialog();
        dlg.dispose();
        return ok ? JFileChooser.APPROVE_OPTION : JFileChooser.CANCEL_OPTION;
    }

    public Component getComponent() {
        return this;
    }
}
