/*
 * Stand-in for the IDE host: a text field holding a URL as a platform path. As an action listener
 * (of a Browse button) it lets the user pick the URL with a URLChooser.
 */
package oracle.ide.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class URLTextField extends JTextField implements ActionListener {
    private boolean directoryOnly;
    private boolean validateExistingFile;
    private int dialogType = JFileChooser.OPEN_DIALOG;
    private URL defaultChooserURL;

    public URLTextField() {
    }

    public static URLTextField newForSavingFile() {
        URLTextField f = new URLTextField();
        f.setDialogType(JFileChooser.SAVE_DIALOG);
        return f;
    }

    /** The URL of the text: a URL as typed, else a file path. */
    public URL getURL() {
        String t = getText().trim();
        if (t.isEmpty()) {
            return null;
        }
        URL u = t.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !new File(t).isAbsolute() ? URLFactory.newURL(t) : null;
        if (u == null) {
            u = directoryOnly ? URLFactory.newDirURL(t) : URLFactory.newFileURL(t);
        }
        return u;
    }

    public void setURL(URL url) {
        setText(url == null ? "" : URLFileSystem.getPlatformPathName(url));
    }

    public void setDirectoryOnly(boolean directoryOnly) {
        this.directoryOnly = directoryOnly;
    }

    public void setValidateExistingFile(boolean validate) {
        this.validateExistingFile = validate;
    }

    public void setDialogType(int type) {
        this.dialogType = type;
    }

    public void setDefaultChooserURL(URL url) {
        this.defaultChooserURL = url;
    }

    public void actionPerformed(ActionEvent e) {
        browse();
    }

    /** Lets the user pick the URL in a chooser; returns whether one was picked. */
    public boolean browse() {
        URLChooser c = new URLChooser();
        c.setSelectionScope(directoryOnly ? URLChooser.DIRECTORIES_ONLY : URLChooser.FILES_ONLY);
        URL start = getURL() != null ? getURL() : defaultChooserURL;
        if (start != null) {
            c.setSelectedURL(start);
        }
        int r = dialogType == JFileChooser.SAVE_DIALOG ? c.showSaveDialog(this, c, null) : c.showOpenDialog(this, c, null);
        if (r == 0 && c.getSelectedURL() != null) {
            URL u = c.getSelectedURL();
            if (validateExistingFile && !URLFileSystem.exists(u)) {
                return false;
            }
            setURL(u);
            return true;
        }
        return false;
    }
}
