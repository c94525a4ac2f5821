/*
 * Stand-in for the IDE host: the log page compiler messages go to (a text area), shown in the log
 * window when it is written to.
 */
package oracle.jdeveloper.compiler;

import java.awt.Component;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oracle.ide.log.LogManager;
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
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> log(message));
            return;
        }
        _text.append(message + "\n");
        LogManager.getIdeLogWindow().selectPage(this);
    }

    public void clearAll() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::clearAll);
            return;
        }
        _text.setText("");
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
