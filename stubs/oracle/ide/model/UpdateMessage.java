/*
 * Stand-in for the IDE host: a change message sent to a Subject's observers, with the objects
 * added or removed.
 */
package oracle.ide.model;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdateMessage {
    public static final int OBJECT_OPENED = 1;
    public static final int OBJECT_CLOSED = 2;
    public static final int OBJECT_MODIFIED = 3;
    public static final int OBJECT_SAVED = 4;
    public static final int OBJECT_RENAMED = 5;
    public static final int OBJECT_RELOADED = 6;
    public static final int CHILD_ADDED = 7;
    public static final int CHILD_REMOVED = 8;
    public static final int STRUCTURE_CHANGED = 9;
    public static final int PROPERTY_CHANGED = 10;

    private final int messageId;
    private final Object source;
    private final List<Object> added = new ArrayList<Object>();
    private final List<Object> removed = new ArrayList<Object>();

    public UpdateMessage(int messageId, Object source) {
        this.messageId = messageId;
        this.source = source;
    }

    public int getMessageID() {
        return messageId;
    }

    public Object getSource() {
        return source;
    }

    public List getAddObjects() {
        return Collections.unmodifiableList(added);
    }

    public List getRemoveObjects() {
        return Collections.unmodifiableList(removed);
    }

    private static void fire(Subject subject, UpdateMessage m) {
        subject.notifyObservers(subject, m);
    }

    public static void fireObjectOpened(Subject subject) {
        fire(subject, new UpdateMessage(OBJECT_OPENED, subject));
    }

    public static void fireObjectClosed(Subject subject) {
        fire(subject, new UpdateMessage(OBJECT_CLOSED, subject));
    }

    public static void fireObjectRenamed(Subject subject) {
        fire(subject, new UpdateMessage(OBJECT_RENAMED, subject));
    }

    public static void fireStructureChanged(Subject subject) {
        fire(subject, new UpdateMessage(STRUCTURE_CHANGED, subject));
    }

    public static void fireChildAdded(Subject subject, Object child) {
        UpdateMessage m = new UpdateMessage(CHILD_ADDED, subject);
        m.added.add(child);
        fire(subject, m);
    }

    public static void fireChildrenAdded(Subject subject, List children) {
        UpdateMessage m = new UpdateMessage(CHILD_ADDED, subject);
        m.added.addAll(children);
        fire(subject, m);
    }

    public static void fireChildRemoved(Subject subject, Object child) {
        UpdateMessage m = new UpdateMessage(CHILD_REMOVED, subject);
        m.removed.add(child);
        fire(subject, m);
    }

    public static void firePropertiesChanged(Subject subject, PropertyChangeEvent[] events, Object unused) {
        UpdateMessage m = new UpdateMessage(PROPERTY_CHANGED, subject);
        fire(subject, m);
    }
}
