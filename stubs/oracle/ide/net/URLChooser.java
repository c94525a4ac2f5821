/*
 * Stand-in for the IDE host: a file chooser over URLs, a JFileChooser whose URL filters become
 * file filters and whose selection is read and set as URLs. As a Traversable it is the page the
 * open and save dialogs show.
 */
package oracle.ide.net;

import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;

public class URLChooser extends JFileChooser implements Traversable {
    public static final int SINGLE_SELECTION = 0;
    public static final int MULTIPLE_SELECTION = 1;
    public static final int FILES_ONLY = 0;
    public static final int DIRECTORIES_ONLY = 1;
    public static final int FILES_AND_DIRECTORIES = 2;

    private final List<URLChooserListener> listeners = new ArrayList<URLChooserListener>();
    private String defaultTitle;
    private String encoding;
    private int scope;

    public URLChooser() {
        this(null, null);
    }

    public URLChooser(URL[] selectableURLs, URL selectedURL) {
        if (selectedURL != null) {
            setSelectedURL(selectedURL);
        }
        addPropertyChangeListener(FILE_FILTER_CHANGED_PROPERTY, e -> {
            URLChooserEvent ev = new URLChooserEvent(this, getSelectedFilter());
            for (URLChooserListener l : new ArrayList<URLChooserListener>(listeners)) {
                l.urlFilterChanged(ev);
            }
        });
        addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, e -> {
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
        addChoosableFileFilter(new Wrapper(filter));
    }

    public void clearChooseableURLFilters() {
        resetChoosableFileFilters();
    }

    public void setURLFilter(URLFilter filter) {
        for (FileFilter f : getChoosableFileFilters()) {
            if (f instanceof Wrapper && ((Wrapper) f).filter == filter) {
                setFileFilter(f);
                return;
            }
        }
        Wrapper w = new Wrapper(filter);
        addChoosableFileFilter(w);
        setFileFilter(w);
    }

    public URLFilter getSelectedFilter() {
        FileFilter f = getFileFilter();
        return f instanceof Wrapper ? ((Wrapper) f).filter : null;
    }

    /** Single or multiple selection. */
    public void setSelectionMode(int mode) {
        setMultiSelectionEnabled(mode == MULTIPLE_SELECTION);
    }

    /** Files, directories, or both. */
    public void setSelectionScope(int scope) {
        this.scope = scope;
        setFileSelectionMode(scope == DIRECTORIES_ONLY ? JFileChooser.DIRECTORIES_ONLY
                             : scope == FILES_AND_DIRECTORIES ? JFileChooser.FILES_AND_DIRECTORIES
                             : JFileChooser.FILES_ONLY);
    }

    public int getSelectionScope() {
        return scope;
    }

    public URL getSelectedURL() {
        File f = getSelectedFile();
        return f != null ? URLFactory.newFileURL(f) : null;
    }

    public URL[] getSelectedURLs() {
        File[] files = getSelectedFiles();
        if (files == null || files.length == 0) {
            URL u = getSelectedURL();
            return u != null ? new URL[] { u } : new URL[0];
        }
        URL[] urls = new URL[files.length];
        for (int i = 0; i < files.length; i++) {
            urls[i] = URLFactory.newFileURL(files[i]);
        }
        return urls;
    }

    public void setSelectedURL(URL url) {
        File f = URLFileSystemHelper.toFile(url);
        if (f != null) {
            if (f.isDirectory() || URLFileSystem.isDirectoryPath(url)) {
                setCurrentDirectory(f);
            } else {
                setSelectedFile(f);
            }
        }
    }

    public void setDefaultTitle(String title) {
        defaultTitle = title;
        setDialogTitle(title);
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setShowJarsAsDirs(boolean show) {
    }

    public int showOpenDialog(Component parent, Traversable traversable, String title) {
        setDialogTitle(title != null ? title : defaultTitle);
        return super.showOpenDialog(parent) == APPROVE_OPTION ? 0 : 1;
    }

    public int showSaveDialog(Component parent, Traversable traversable, String title) {
        setDialogTitle(title != null ? title : defaultTitle);
        return super.showSaveDialog(parent) == APPROVE_OPTION ? 0 : 1;
    }

    public Component getComponent() {
        return this;
    }

    public void onEntry(TraversableContext context) {
    }

    public void onExit(TraversableContext context) {
    }
}
