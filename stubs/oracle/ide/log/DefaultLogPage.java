/*
 * Stand-in for the IDE host: a log page showing the logged text in a text pane; an Href is shown
 * as a link that runs its go() when clicked. The log window shows the page when it is written to.
 */
package oracle.ide.log;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import oracle.ide.layout.ViewId;

public class DefaultLogPage extends AbstractLogPage {
    public static final int HIDE_FIX_SOURCE_MENU = 1;

    private final JTextPane text = new JTextPane();
    private final JScrollPane scroll = new JScrollPane(text);
    private final List<Object[]> links = new ArrayList<Object[]>();

    public DefaultLogPage(ViewId viewId, Icon icon, boolean closeable) {
        this(viewId, icon, closeable, 0);
    }

    /**
     * This stub ignores both flags and closeable. In the IDE host, flags such as
     * HIDE_FIX_SOURCE_MENU change how the page behaves, and closeable decides whether the user may
     * close the page.
     */
    public DefaultLogPage(ViewId viewId, Icon icon, boolean closeable, int flags) {
        super(viewId, icon, closeable);
        text.setEditable(false);
        text.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Href href = findHrefByOffset(text.viewToModel2D(e.getPoint()));
                if (href != null) {
                    href.go();
                }
            }
        });
    }

    @Override
    public Component getGUI() {
        return scroll;
    }

    @Override
    public void log(final Object message) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> log(message));
            return;
        }
        Document doc = text.getDocument();
        try {
            if (message instanceof Href) {
                SimpleAttributeSet link = new SimpleAttributeSet();
                StyleConstants.setUnderline(link, true);
                StyleConstants.setForeground(link, java.awt.Color.BLUE);
                int start = doc.getLength();
                doc.insertString(start, ((Href) message).getText(), link);
                links.add(new Object[] { start, doc.getLength(), message });
                text.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            } else if (message instanceof StyledMessage) {
                StyledMessage m = (StyledMessage) message;
                doc.insertString(doc.getLength(), m.getMessage(), m.getAttributes());
            } else {
                doc.insertString(doc.getLength(), String.valueOf(message), null);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        text.setCaretPosition(doc.getLength());
        LogManager.getIdeLogWindow().selectPage(this);
    }

    @Override
    public void clearAll() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::clearAll);
            return;
        }
        links.clear();
        text.setText("");
    }

    /** The link shown at the offset of the page's text, or null. */
    public Href findHrefByOffset(int offset) {
        for (Object[] link : new ArrayList<Object[]>(links)) {
            if (offset >= (Integer) link[0] && offset < (Integer) link[1]) {
                return (Href) link[2];
            }
        }
        return null;
    }

    /** Shows the page's current tool tip (getToolTip()) over its text. */
    public void updateToolTipText() {
        String tip = getToolTip();
        text.setToolTipText(tip == null || tip.isEmpty() ? null : tip);
    }

    public void resetContent() {
        clearAll();
    }

    public String getText() {
        return text.getText();
    }
}
