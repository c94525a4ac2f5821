/*
 * Stand-in for the IDE host: a named set of actions whose key bindings belong together.
 */
package oracle.ide.keyboard;

import java.util.Set;

public interface KeyStrokeContext {
    String getName();

    Set getAllActions(boolean global);
}
