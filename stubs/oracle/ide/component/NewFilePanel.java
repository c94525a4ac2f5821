/*
 * Stand-in for the IDE host: asks for a new file's name and folder.
 */
package oracle.ide.component;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLTextField;

public class NewFilePanel extends JPanel {
    private final JTextField name = new JTextField(30);
    private final URLTextField directory = new URLTextField();
    private final JLabel type = new JLabel();
    private String extension = "";
    private boolean enforceExtension;

    public NewFilePanel() {
        super(new GridBagLayout());
        directory.setDirectoryOnly(true);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> directory.browse());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        add(type, c);
        c.gridwidth = 1;
        add(new JLabel("File Name:"), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        add(name, c);
        c.gridwidth = 1;
        c.weightx = 0;
        add(new JLabel("Directory:"), c);
        c.weightx = 1;
        add(directory, c);
        c.weightx = 0;
        add(browse, c);
    }

    /** The kind of file made, shown above the name. */
    public void setFileType(String fileType) {
        type.setText(fileType);
    }

    public void setFileName(String fileName) {
        name.setText(fileName);
    }

    public void setDirectoryURL(URL url) {
        directory.setURL(url);
    }

    public void setFileExtension(String extension) {
        this.extension = extension.startsWith(".") || extension.isEmpty() ? extension : "." + extension;
    }

    public void setEnforceFileExtension(boolean enforce) {
        enforceExtension = enforce;
    }

    public void setCanOverwriteOpenNodes(boolean canOverwrite) {
    }

    public void setSupportsAutoFill(boolean autoFill) {
    }

    /** The file's URL: the name (with the extension when enforced) in the directory. */
    public URL getFileURL() {
        String file = name.getText().trim();
        if (enforceExtension && !file.toLowerCase().endsWith(extension.toLowerCase())) {
            file += extension;
        }
        URL dir = directory.getURL();
        return dir != null ? URLFactory.newURL(URLFactory.newDirURL(dir), file) : URLFactory.newFileURL(file);
    }
}
