/*
 * Loads the children of the other-schemas folder in the background. getLoadTask reads the
 * connection name from the owning folder's URL and builds a task. That task's doWorkImpl turns
 * each schema listed by the folder's DBSchemasInstance into a SchemaFolder node. Schema folders
 * are keyed by their URL, other children by the inherited key, and refresh is accepted for any
 * node selection.
 */
package oracle.dbtools.raptor.navigator;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

public class OtherSchemasFilter extends AbstractDatabaseFilter {
    /**
     * Inner, non-static class, so doWorkImpl can reach the enclosing filter's owner node and its
     * folder data.
     */
    private class SchemasFilterLoadTask extends DeferredLoadingFilter.FilterLoadTask {
        SchemasFilterLoadTask(String connName) {
            super(DatabaseNavigatorResources.getString("OTHER_SCHEMAS_LOAD_MSG"), connName);
        }

        @Override
        protected List<Element> doWorkImpl() {
            List<Element> children = new ArrayList<Element>();

            OtherSchemasFolder that = (OtherSchemasFolder) OtherSchemasFilter.this.getOwner().getData();

            DBSchemasInstance schemasInst = that.getDBSchemasInstance();

            try {
                checkCanProceed(); // exit early when the task can no longer proceed

                String protocol = getURLProtocol(that);
                String conn = that.getConnectionName();
                // The connection type is read once from the schemas instance and handed to every
                // SchemaFolder created below.
                String connType = (String) schemasInst.getProperty("ConnectionType");
                List<DBChildInstance> schemas = schemasInst.listChildren();
                for (DBChildInstance child : schemas) {
                    DBSchemaInstance schema = (DBSchemaInstance) child;
                    // Schema-level URL: only the connection and the schema's SCHEMA property are
                    // encoded, while catalog and object type are passed as null.
                    URL schemaURL =
                        DBURLFormatHelper.getURL(protocol, conn, null, (String) schema.getProperty("SCHEMA"),
                                                 null);
                    children.add(new SchemaFolder(schemaURL, schema, connType));
                }
            }
            catch (SQLException e) {
                // An SQL error is reported but not rethrown, so the schemas added before the
                // failure are still returned.
                ExceptionHandler.handleException(e);
            }
            catch (AbortException | ExecutionException ee) {
                // Don't restart on an error, simply return an empty non-null result
                children.clear();
            }

            return children;
        }
    }

    @Override
    protected DeferredLoadingFilter.FilterLoadTask getLoadTask() {
        // Assumes the owner's data is Locatable; the connection name parsed from its URL is passed
        // to the load task.
        URL parentURL = ((Locatable) getOwner().getData()).getURL();
        String connName = DBURLFormatHelper.getConnectionName(parentURL);
        return new SchemasFilterLoadTask(connName);
    }

    public DBContainerInstance getFolderInstance() {
        OtherSchemasFolder myFolder = (OtherSchemasFolder) getOwner().getData();
        return myFolder.getDBSchemasInstance();
    }

    public boolean canRefresh(TNode[] tnodes) {
        //Treat refresh of all schemas the same as a refresh of the other schemas folder.
        return true;
    }

    @Override
    protected Object getKey(Object child) {
        // SchemaFolders are keyed by URL, so two schema folders with equal URLs share one key.
        return (child instanceof SchemaFolder) ? ((SchemaFolder) child).getURL() : super.getKey(child);
    }
}
