/*
 * Stand-in for the IDE host: a node whose content is text, loaded from and saved to its URL
 * through URLFileSystem in its encoding (the host's unless set). Editors share its text buffer.
 */
package oracle.ide.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

public class TextNode extends Node {
    private TextBuffer buffer;
    private int users;
    private String encoding;

    public TextNode() {
    }

    public TextNode(URL url) {
        super(url);
    }

    /** The encoding the file is read and saved in; null for the host's encoding. */
    public void setSaveEncoding(String encoding) {
        this.encoding = encoding;
    }

    private String encoding() {
        return encoding != null && !encoding.isEmpty() ? encoding : IdeUtil.getIdeEncoding();
    }

    /** The text buffer, loaded from the URL the first time. */
    public synchronized TextBuffer acquireTextBuffer() {
        if (buffer == null) {
            buffer = TextBufferFactory.createTextBuffer();
            try {
                String text = readText();
                if (text.length() > 0) {
                    buffer.insert(0, text);
                }
            } catch (IOException e) {
                // a node whose URL does not exist yet starts empty
            }
            buffer.clearModified();
        }
        users++;
        return buffer;
    }

    public synchronized void releaseTextBuffer() {
        if (users > 0) {
            users--;
        }
    }

    public synchronized TextBuffer getTextBuffer() {
        return buffer;
    }

    /** The buffer as it is, without loading or acquiring it (null when not loaded). */
    public synchronized TextBuffer getTextBufferDirectly() {
        return buffer;
    }

    /** The text of the buffer, else of the URL. */
    public String getText() throws IOException {
        TextBuffer b = getTextBuffer();
        return b != null ? b.getString(0, b.getLength()) : readText();
    }

    protected String readText() throws IOException {
        URL url = getURL();
        if (url == null || !URLFileSystem.exists(url)) {
            return "";
        }
        try (InputStream in = URLFileSystem.openInputStream(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), encoding());
        }
    }

    @Override
    protected void openImpl() throws IOException {
        acquireTextBuffer();
        releaseTextBuffer();
    }

    @Override
    protected void saveImpl() throws IOException {
        TextBuffer b = getTextBuffer();
        if (b == null || getURL() == null) {
            return;
        }
        try (OutputStream out = URLFileSystem.openOutputStream(getURL())) {
            out.write(b.getString(0, b.getLength()).getBytes(encoding()));
        }
        b.clearModified();
    }

    @Override
    protected void revertImpl() throws IOException {
        TextBuffer b = getTextBuffer();
        if (b != null) {
            String text = readText();
            b.writeLock();
            try {
                b.removeToEnd(0);
                b.insert(0, text);
            } finally {
                b.writeUnlock();
            }
            b.clearModified();
        }
    }

    @Override
    protected void closeImpl() throws IOException {
        synchronized (this) {
            if (users == 0) {
                buffer = null;
            }
        }
    }

    @Override
    public boolean isDirty() {
        TextBuffer b = getTextBuffer();
        return super.isDirty() || (b != null && b.isModified());
    }

    @Override
    public void markDirty(boolean dirty) {
        TextBuffer b = getTextBuffer();
        if (!dirty && b != null) {
            b.clearModified();
        }
        super.markDirty(dirty);
    }
}
