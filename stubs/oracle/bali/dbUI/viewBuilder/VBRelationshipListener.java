/*
 * Stand-in for the IDE host: told about relationships drawn or removed in a view builder.
 */
package oracle.bali.dbUI.viewBuilder;

import java.util.EventListener;

public interface VBRelationshipListener extends EventListener {
    /** Before a relationship is added; cancelling the event keeps it out. */
    void relationshipAdding(ViewBuilderEvent event);

    void relationshipAdded(ViewBuilderEvent event);

    void relationshipRemoving(ViewBuilderEvent event);

    void relationshipRemoved(ViewBuilderEvent event);
}
