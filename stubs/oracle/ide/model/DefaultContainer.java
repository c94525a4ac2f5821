/*
 * Stand-in for the IDE host: an element that holds child elements. The children are filled by
 * openImpl() the first time they are asked for; add/remove with notify tell the observers.
 */
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultContainer extends DefaultElement implements Locatable, Subject {
    protected final List _children = new ArrayList();
    private final IdeSubject subject = new IdeSubject();
    private URL url;
    private boolean open;
    private boolean dirty;

    public DefaultContainer() {
    }

    public DefaultContainer(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        this.url = url;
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

    public synchronized void open() throws IOException {
        if (!open) {
            open = true;
            openImpl();
        }
    }

    protected void openImpl() throws IOException {
    }

    public synchronized void close() throws IOException {
        if (open) {
            closeImpl();
            open = false;
        }
    }

    protected void closeImpl() throws IOException {
    }

    public boolean isOpen() {
        return open;
    }

    public boolean mayHaveChildren() {
        return true;
    }

    /** The children, filled by openImpl the first time. */
    public Iterator<Element> getChildren() {
        try {
            open();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (_children) {
            return new ArrayList<Element>(_children).iterator();
        }
    }

    public boolean canAdd(Element child) {
        return true;
    }

    public boolean add(Element child) {
        return add(child, false);
    }

    public boolean add(Element child, boolean notify) {
        synchronized (_children) {
            if (_children.contains(child)) {
                return false;
            }
            _children.add(child);
        }
        if (notify) {
            UpdateMessage.fireChildAdded(this, child);
        }
        return true;
    }

    public boolean remove(Element child) {
        return remove(child, false);
    }

    public boolean remove(Element child, boolean notify) {
        boolean removed;
        synchronized (_children) {
            removed = _children.remove(child);
        }
        if (removed && notify) {
            UpdateMessage.fireChildRemoved(this, child);
        }
        return removed;
    }

    public boolean containsChild(Element child) {
        synchronized (_children) {
            return _children.contains(child);
        }
    }

    public int size() {
        synchronized (_children) {
            return _children.size();
        }
    }

    public void removeAll() {
        synchronized (_children) {
            _children.clear();
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
