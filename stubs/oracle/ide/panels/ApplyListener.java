/*
 * Stand-in for the IDE host: told when a dialog's changes are applied or cancelled.
 */
package oracle.ide.panels;

import java.util.EventListener;

public interface ApplyListener extends EventListener {
    void apply(ApplyEvent event) throws TraversalException;

    default void cancel(ApplyEvent event) {
    }
}
