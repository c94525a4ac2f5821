/*
 * Stand-in for the IDE host: an observer of a Subject, told of its changes.
 */
package oracle.ide.model;

public interface Observer {
    void update(Object observed, UpdateMessage message);
}
