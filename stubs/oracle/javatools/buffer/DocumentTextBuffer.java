/*
 * Stand-in for the IDE host: a text buffer over a Swing document. Edits go to the document;
 * the document reports each change (typing, edits, undo) first to this buffer, which keeps a
 * copy of the text for fast reads and tells its listeners.
 */
package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class DocumentTextBuffer implements TextBuffer, LineMap {
    private final Document doc;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final List<TextBufferListener> listeners = new CopyOnWriteArrayList<>();
    private final StringBuilder text = new StringBuilder();
    private volatile boolean modified;
    private int editDepth;
    private CompoundEdit compound;

    /** A buffer over doc; the document must call documentChanged for every change. */
    public DocumentTextBuffer(Document doc) {
        this.doc = doc;
        doc.addUndoableEditListener(e -> {
            synchronized (DocumentTextBuffer.this) {
                if (compound != null) {
                    compound.addEdit(e.getEdit());
                }
            }
        });
        try {
            text.append(doc.getText(0, doc.getLength()));
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Document getDocument() {
        return doc;
    }

    @Override
    public int getLength() {
        synchronized (text) {
            return text.length();
        }
    }

    /** The char at offset; past the end this throws IndexOutOfBoundsException. */
    @Override
    public char getChar(int offset) {
        synchronized (text) {
            return text.charAt(offset);
        }
    }

    @Override
    public char[] getChars(int offset, int length) {
        return getString(offset, length).toCharArray();
    }

    @Override
    public String getString(int offset, int length) {
        synchronized (text) {
            return text.substring(offset, offset + length);
        }
    }

    @Override
    public LineMap getLineMap() {
        return this;
    }

    @Override
    public void readLock() {
        lock.readLock().lock();
    }

    @Override
    public boolean tryReadLock() {
        return lock.readLock().tryLock();
    }

    @Override
    public void readUnlock() {
        lock.readLock().unlock();
    }

    @Override
    public void writeLock() {
        lock.writeLock().lock();
    }

    @Override
    public void writeUnlock() {
        lock.writeLock().unlock();
    }

    @Override
    public void insert(int offset, char[] chars) {
        insert(offset, new String(chars));
    }

    @Override
    public void insert(int offset, String text) {
        try {
            doc.insertString(offset, text, null);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    @Override
    public void insert(int offset, Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] b = new char[8192];
        try (Reader r = reader) {
            for (int n; (n = r.read(b)) > 0;) {
                sb.append(b, 0, n);
            }
        }
        insert(offset, sb.toString());
    }

    @Override
    public void read(Reader reader) throws IOException {
        removeToEnd(0);
        insert(0, reader);
    }

    @Override
    public void append(char[] chars) {
        insert(getLength(), chars);
    }

    @Override
    public void remove(int offset, int length) {
        try {
            doc.remove(offset, length);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    @Override
    public void removeToEnd(int offset) {
        remove(offset, getLength() - offset);
    }

    @Override
    public synchronized void beginEdit() {
        if (editDepth++ == 0) {
            compound = new CompoundEdit();
        }
    }

    @Override
    public synchronized UndoableEdit endEdit() {
        if (editDepth == 0 || --editDepth > 0) {
            return compound;
        }
        CompoundEdit c = compound;
        compound = null;
        c.end();
        return c;
    }

    @Override
    public void addTextBufferListener(TextBufferListener l) {
        listeners.add(l);
    }

    @Override
    public void removeTextBufferListener(TextBufferListener l) {
        listeners.remove(l);
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void clearModified() {
        modified = false;
    }

    /** Called by the document after each change, before its own listeners hear of it. */
    public void documentChanged(DocumentEvent e) {
        int off = e.getOffset();
        int len = e.getLength();
        char[] chars;
        if (e.getType() == DocumentEvent.EventType.INSERT) {
            try {
                chars = doc.getText(off, len).toCharArray();
            } catch (BadLocationException ex) {
                throw new IllegalStateException(ex);
            }
            synchronized (text) {
                text.insert(off, chars);
            }
            modified = true;
            for (TextBufferListener l : listeners) {
                l.insertUpdate(this, off, len, chars);
            }
        } else if (e.getType() == DocumentEvent.EventType.REMOVE) {
            synchronized (text) {
                chars = text.substring(off, off + len).toCharArray();
                text.delete(off, off + len);
            }
            modified = true;
            for (TextBufferListener l : listeners) {
                l.removeUpdate(this, off, len, chars);
            }
        } else {
            for (TextBufferListener l : listeners) {
                l.attributeUpdate(this, off);
            }
        }
    }

    private Element root() {
        return doc.getDefaultRootElement();
    }

    @Override
    public int getLineCount() {
        return root().getElementCount();
    }

    @Override
    public int getLineFromOffset(int offset) {
        return root().getElementIndex(offset);
    }

    @Override
    public int getLineStartOffset(int line) {
        Element r = root();
        return line >= r.getElementCount() ? doc.getLength() : r.getElement(line).getStartOffset();
    }

    @Override
    public int getLineEndOffset(int line) {
        Element r = root();
        return line >= r.getElementCount() ? doc.getLength() : Math.min(r.getElement(line).getEndOffset(), doc.getLength());
    }
}
