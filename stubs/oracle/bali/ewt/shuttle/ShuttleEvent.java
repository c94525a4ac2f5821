/*
 * Stand-in for the IDE host: the items a shuttle moved.
 */
package oracle.bali.ewt.shuttle;

import java.util.EventObject;

public class ShuttleEvent extends EventObject {
    private final Object[] _items;

    public ShuttleEvent(Shuttle source, Object[] items) {
        super(source);
        _items = items;
    }

    public Object[] getItems() {
        return _items.clone();
    }
}
