package oracle.dbtools.raptor.newscriptrunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.nio.charset.Charset;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import oracle.ide.log.LogPage;
import oracle.javatools.dialogs.progress.ProgressPanel;

/**
 * Reads a script run's output (usually the read end of a pipe the executor writes to) and shows
 * it as it comes: appended to a document (scrolled to its end in the given text component), to a
 * log page, and as the message of a progress panel. The thread ends at the end of the stream,
 * when the writing thread has died, or after stopRun.
 */
public class OutputRedirector extends Thread {
    private final InputStream m_in;
    private final Document m_doc;
    private final JTextComponent m_comp;
    /**
     * Set from other threads while run reads them for each chunk.
     */
    private volatile LogPage m_page;
    private volatile ProgressPanel m_progress;

    public OutputRedirector(InputStream in, LogPage page) {
        // The page is set after delegating, because the other constructor takes none.
        this(in, null, null);
        m_page = page;
    }

    public OutputRedirector(InputStream in, Document doc, JTextComponent comp) {
        super("Script output reader");
        // A daemon thread, so a blocked read does not keep the JVM alive.
        setDaemon(true);
        m_in = in;
        m_doc = doc;
        m_comp = comp;
    }

    public void setLogPage(LogPage page) {
        m_page = page;
    }

    public void setProgressPanel(ProgressPanel progress) {
        m_progress = progress;
    }

    /** Shows what the writer has written so far, then ends the thread and waits for it. */
    public void stopRun() {
        try {
            // Waits up to 500 × 20 ms = 10 s while unread bytes remain, so buffered output is
            // shown before stopping.
            for (int k = 0; k < 500 && isAlive() && m_in.available() > 0; k++) {
                Thread.sleep(20);
            }
            // Waits 1 s for the stream to end, then interrupts and waits 1 s more. The thread may
            // still be alive when this returns.
            join(1000);
            if (isAlive()) {
                interrupt();
                join(1000);
            }
        } catch (IOException e) {
            // available() failed, so the thread is interrupted without waiting.
            interrupt();
        } catch (InterruptedException e) {
            // Keeps the caller's interrupt status.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        // Must match the encoding of the bytes the writer produces, or the shown text is garbled.
        Reader r = new InputStreamReader(m_in, Charset.forName(ScriptRunnerContext.getOutputEncoding()));
        char[] buf = new char[4096];
        try {
            for (int n; (n = r.read(buf)) >= 0;) {
                show(new String(buf, 0, n));
            }
        } catch (InterruptedIOException e) {
            // stopRun
        } catch (IOException e) {
            // the writing thread died or closed the pipe: all output is read
        } finally {
            try {
                m_in.close();
            } catch (IOException e) {
                // nothing more to read
            }
        }
    }

    private void show(final String text) {
        // Read once, so a concurrent setter cannot change it between the test and the use.
        LogPage page = m_page;
        if (page != null) {
            page.log(text);
        }
        final ProgressPanel progress = m_progress;
        final String last = lastLine(text);
        // No hop to the event thread when only the log page needs the text, or when the chunk
        // holds only blank lines.
        if (m_doc == null && (progress == null || last == null)) {
            return;
        }
        // Swing documents and components are touched only on the event thread; chunks queue there
        // in order.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (m_doc != null) {
                    try {
                        m_doc.insertString(m_doc.getLength(), text, null);
                        // Scrolls only while the component still shows this document.
                        if (m_comp != null && m_comp.getDocument() == m_doc) {
                            m_comp.setCaretPosition(m_doc.getLength());
                        }
                    } catch (BadLocationException e) {
                        // the document changed meanwhile; the text is dropped
                    }
                }
                if (progress != null && last != null) {
                    progress.setMessage(last);
                }
            }
        });
    }

    /**
     * The last non-blank line, trimmed: "a\nb\n\n" gives "b". Returns null when every line is
     * blank.
     */
    private static String lastLine(String text) {
        String[] lines = text.split("\n");
        for (int k = lines.length - 1; k >= 0; k--) {
            if (lines[k].trim().length() > 0) {
                return lines[k].trim();
            }
        }
        return null;
    }
}
