/*
 * Stand-in for the IDE host: an event of the host's life cycle.
 */
package oracle.ide;

import java.util.EventObject;

public class IdeEvent extends EventObject {
    public IdeEvent(Object source) {
        super(source);
    }
}
