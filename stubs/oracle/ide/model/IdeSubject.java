/*
 * Stand-in for the IDE host: a Subject that keeps its observers and tells each of a change.
 */
package oracle.ide.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IdeSubject implements Subject {
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    public void attach(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(Observer observer) {
        observers.remove(observer);
    }

    public void notifyObservers(Object observed, UpdateMessage message) {
        for (Observer o : observers) {
            o.update(observed, message);
        }
    }

}
