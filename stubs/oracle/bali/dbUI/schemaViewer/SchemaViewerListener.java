/*
 * Stand-in for the IDE host: told when the user activates (double-clicks) a table or a column.
 */
package oracle.bali.dbUI.schemaViewer;

import java.util.EventListener;

public interface SchemaViewerListener extends EventListener {
    void tableActivated(SchemaViewerEvent event);

    void columnActivated(SchemaViewerEvent event);
}
