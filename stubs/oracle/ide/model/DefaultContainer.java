/*
 * Stand-in for the IDE host: a node that holds child elements. The children are filled by
 * openImpl() the first time they are asked for; add/remove with notify tell the observers.
 */
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultContainer extends Node {
    protected final List _children = new ArrayList();

    public DefaultContainer() {
    }

    public DefaultContainer(URL url) {
        super(url);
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
}
