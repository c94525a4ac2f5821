/*
 * Stand-in for the IDE host: edits a list of URLs (folders, and jar files when allowed).
 */
package oracle.ide.component;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.net.URLChooser;
import oracle.ide.net.URLPath;

public class URLPathEditPanel extends JPanel {
    private final DefaultListModel<URL> model = new DefaultListModel<URL>();
    private final JList<URL> list = new JList<URL>(model);
    private final JLabel label = new JLabel();
    private boolean jarsAllowed;

    public URLPathEditPanel() {
        super(new BorderLayout(4, 4));
        JButton add = new JButton("Add...");
        add.addActionListener(e -> {
            URLChooser c = new URLChooser();
            c.setSelectionScope(jarsAllowed ? URLChooser.FILES_AND_DIRECTORIES : URLChooser.DIRECTORIES_ONLY);
            if (c.showOpenDialog(this, c, label.getText()) == JFileChooser.APPROVE_OPTION && c.getSelectedURL() != null) {
                model.addElement(c.getSelectedURL());
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(e -> {
            for (URL u : list.getSelectedValuesList()) {
                model.removeElement(u);
            }
        });
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        buttons.add(add);
        buttons.add(remove);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(label, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
    }

    public void setPathLabel(String text) {
        label.setText(text);
    }

    public void setJarPathsAllowed(boolean allowed) {
        jarsAllowed = allowed;
    }

    public void setPath(URLPath path) {
        model.clear();
        for (URL u : path.asList()) {
            model.addElement(u);
        }
    }

    public URLPath getPath() {
        URLPath p = new URLPath();
        for (int i = 0; i < model.size(); i++) {
            p.add(model.get(i));
        }
        return p;
    }
}
