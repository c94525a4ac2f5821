package oracle.dbtools.raptor.plsql;

import java.util.Collections;
import java.util.List;

import oracle.dbtools.raptor.controls.RaptorDnDPlugin;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.model.Node;

/**
 * Editor plugins of a PL/SQL editor: dropping database objects (and files) into it, names
 * inserted for the node's connection.
 */
public class PLSQLFactory implements EditorPluginsFactory {

    /**
     * Only a PlSqlNode gets the drop plugin, bound to the node's connection. Any other or null
     * context gets an empty, immutable list.
     */
    public List createPlugins(Context context) {
        Node node = context != null ? context.getNode() : null;
        if (node instanceof PlSqlNode) {
            RaptorDnDPlugin dnd = new RaptorDnDPlugin();
            dnd.setWorksheetConnection(((PlSqlNode) node).getConnectionName());
            return Collections.singletonList(dnd);
        }
        return Collections.EMPTY_LIST;
    }
}
