/*
 * Creates the editor plugin list for an IDE context. A PL/SQL node yields one CompletionInsight
 * built on that node's parser; a null context or any other node yields an empty list.
 */
package oracle.dbtools.raptor.insight;

import java.util.Collections;
import java.util.List;

import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.model.Node;

public final class DatabaseInsightAddin implements EditorPluginsFactory
{
    public List createPlugins( Context ctx ) {
        if(ctx  != null){
            Node node = ctx.getNode();
            if(node instanceof PlSqlNode){
                CompletionInsight autocompleter = new CompletionInsight(ctx, ((PlSqlNode)node).getParser());
                return Collections.singletonList(autocompleter);
            }
        }
        return Collections.EMPTY_LIST;
    }
}
