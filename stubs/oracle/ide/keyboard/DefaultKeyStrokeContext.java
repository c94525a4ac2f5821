/*
 * Stand-in for the IDE host: a key-stroke context with no actions until a subclass gives them.
 */
package oracle.ide.keyboard;

import java.util.Collections;
import java.util.Set;

public class DefaultKeyStrokeContext implements KeyStrokeContext {
    public String getName() {
        return getClass().getSimpleName();
    }

    public Set getAllActions(boolean global) {
        return Collections.emptySet();
    }
}
