/*
 * Stand-in for the IDE host: something Observers watch.
 */
package oracle.ide.model;

public interface Subject {
    void attach(Observer observer);

    void detach(Observer observer);

    void notifyObservers(Object observed, UpdateMessage message);
}
