/*
 * Stand-in for the IDE host: a document with a URL. open() loads it once (openImpl), save() writes
 * it (saveImpl), revert() reloads it, close() drops it; node listeners (of this node, or of its class
 * or class hierarchy) and observers are told of each step.
 */
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.Icon;

import oracle.ide.net.URLFileSystem;

public abstract class Node implements Element, Locatable, Subject {
    private static final List<Object[]> TYPE_LISTENERS = new CopyOnWriteArrayList<Object[]>();

    private URL url;
    private boolean open;
    private boolean dirty;
    private long timestamp;
    private final Attributes attributes = new Attributes();
    private final IdeSubject subject = new IdeSubject();
    private final List<NodeListener> listeners = new CopyOnWriteArrayList<NodeListener>();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    protected Node() {
    }

    protected Node(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    public String getShortLabel() {
        return url != null ? URLFileSystem.getFileName(url) : getClass().getSimpleName();
    }

    public String getLongLabel() {
        return url != null ? URLFileSystem.getPlatformPathName(url) : getShortLabel();
    }

    public String getToolTipText() {
        return getLongLabel();
    }

    public Icon getIcon() {
        return null;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public void attach(Observer observer) {
        subject.attach(observer);
    }

    public void detach(Observer observer) {
        subject.detach(observer);
    }

    public void notifyObservers(Object observed, UpdateMessage message) {
        subject.notifyObservers(observed, message);
    }

    public void addNodeListener(NodeListener l) {
        listeners.add(l);
    }

    public void removeNodeListener(NodeListener l) {
        listeners.remove(l);
    }

    /** The listener hears the events of nodes of exactly that class. */
    public static void addNodeListenerForType(Class type, NodeListener l) {
        TYPE_LISTENERS.add(new Object[] { type, l, Boolean.FALSE });
    }

    /** The listener hears the events of nodes of that class or its subclasses. */
    public static void addNodeListenerForTypeHierarchy(Class type, NodeListener l) {
        TYPE_LISTENERS.add(new Object[] { type, l, Boolean.TRUE });
    }

    private List<NodeListener> allListeners() {
        List<NodeListener> all = new ArrayList<NodeListener>(listeners);
        for (Object[] o : TYPE_LISTENERS) {
            Class type = (Class) o[0];
            if ((Boolean) o[2] ? type.isInstance(this) : type == getClass()) {
                all.add((NodeListener) o[1]);
            }
        }
        return all;
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens the node if it is not open; a failure is logged and leaves it closed. */
    public void ensureOpen() {
        try {
            open();
        } catch (IOException e) {
            java.util.logging.Logger.getLogger(Node.class.getName()).log(java.util.logging.Level.WARNING,
                                                                          e.getMessage(), e);
        }
    }

    /** Whether the node's file may not be written. */
    public boolean isReadOnly() {
        return url != null && URLFileSystem.isReadOnly(url);
    }

    public synchronized void open() throws IOException {
        if (!open) {
            openImpl();
            open = true;
            timestamp = url != null ? URLFileSystem.lastModified(url) : 0;
            NodeEvent e = new NodeEvent(this);
            for (NodeListener l : allListeners()) {
                l.nodeOpened(e);
            }
            UpdateMessage.fireObjectOpened(this);
        }
    }

    protected void openImpl() throws IOException {
    }

    public void save() throws IOException {
        saveImpl();
        timestamp = url != null ? URLFileSystem.lastModified(url) : 0;
        markDirty(false);
        NodeEvent e = new NodeEvent(this);
        for (NodeListener l : allListeners()) {
            l.nodeSaved(e);
        }
    }

    protected void saveImpl() throws IOException {
    }

    public void revert() throws IOException {
        if (open) {
            revertImpl();
            timestamp = url != null ? URLFileSystem.lastModified(url) : 0;
        }
        markDirty(false);
        NodeEvent e = new NodeEvent(this);
        for (NodeListener l : allListeners()) {
            l.nodeReverted(e);
        }
        notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RELOADED, this));
    }

    protected void revertImpl() throws IOException {
        closeImpl();
        openImpl();
    }

    public void close() throws IOException {
        if (open) {
            closeImpl();
            open = false;
            dirty = false;
            NodeEvent e = new NodeEvent(this);
            for (NodeListener l : allListeners()) {
                l.nodeClosed(e);
            }
            UpdateMessage.fireObjectClosed(this);
        }
    }

    protected void closeImpl() throws IOException {
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty(boolean dirty) {
        if (this.dirty != dirty) {
            this.dirty = dirty;
            NodeEvent e = new NodeEvent(this);
            for (NodeListener l : allListeners()) {
                l.nodeDirtyStateChanged(e, dirty);
            }
        }
    }

    /** The URL's modification time when the node was last loaded or saved. */
    public long getUnmodifiedTimestamp() {
        return timestamp;
    }

    /**
     * This stub never takes the lock, so this check and the two after it always return false. In
     * the IDE host, code that reads or changes a node first takes the node's read or write lock,
     * so these checks can return true there.
     */
    public boolean isReadOrWriteLocked() {
        return lock.getReadLockCount() > 0 || lock.isWriteLocked();
    }

    public boolean isReadLocked() {
        return lock.getReadLockCount() > 0;
    }

    public boolean isWriteLocked() {
        return lock.isWriteLocked();
    }

    @Override
    public String toString() {
        return getShortLabel();
    }
}
