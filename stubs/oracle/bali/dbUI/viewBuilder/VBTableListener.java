/*
 * Stand-in for the IDE host: told about tables added to or removed from a view builder.
 */
package oracle.bali.dbUI.viewBuilder;

import java.util.EventListener;

public interface VBTableListener extends EventListener {
    void tableAdded(ViewBuilderEvent event);

    void tableRemoved(ViewBuilderEvent event);
}
