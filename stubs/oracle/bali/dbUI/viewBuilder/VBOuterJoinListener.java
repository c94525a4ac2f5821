/*
 * Stand-in for the IDE host: told about outer joins set or cleared in a view builder.
 */
package oracle.bali.dbUI.viewBuilder;

import java.util.EventListener;

public interface VBOuterJoinListener extends EventListener {
    void outerJoinAdded(ViewBuilderEvent event);

    void outerJoinRemoved(ViewBuilderEvent event);
}
