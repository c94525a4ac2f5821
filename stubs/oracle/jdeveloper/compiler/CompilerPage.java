/*
 * Stand-in for the IDE host: the log page compiler messages go to (a text area).
 */
package oracle.jdeveloper.compiler;

import java.awt.Component;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oracle.ide.log.LogPage;
import oracle.ojc.interfaces.Storage;

public class CompilerPage extends LogPage {
    private final JTextArea _text = new JTextArea();
    private final JScrollPane _gui = new JScrollPane(_text);

    public CompilerPage() {
        super("CompilerPage", "Compiler", null);
        _text.setEditable(false);
    }

    public void log(Object message) {
        final String s = String.valueOf(message);
        SwingUtilities.invokeLater(() -> _text.append(s + "\n"));
    }

    public void clearAll() {
        SwingUtilities.invokeLater(() -> _text.setText(""));
    }

    public Component getGUI() {
        return _gui;
    }

    /** The file a storage's messages point to, or null. */
    protected URL getFileStorageURL(Storage storage) {
        return storage instanceof IdeStorage && ((IdeStorage)storage).node != null
            ? ((IdeStorage)storage).node.getURL() : null;
    }
}
