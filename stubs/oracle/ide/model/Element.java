/*
 * Stand-in for the IDE host: an element of the model tree the navigators show.
 */
package oracle.ide.model;

import java.util.Collections;
import java.util.Iterator;

public interface Element extends Displayable {
    default Object getData() {
        return this;
    }

    default boolean mayHaveChildren() {
        return false;
    }

    default Iterator<Element> getChildren() {
        return Collections.<Element>emptyList().iterator();
    }

    default Attributes getAttributes() {
        return new Attributes();
    }
}
