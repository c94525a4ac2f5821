/*
 * Loads the schema folders under a catalog folder of the navigator as a deferred task. getLoadTask
 * names a CatalogFilterLoadTask after the connection in the owning folder's URL, and its
 * doWorkImpl lists the schemas of that folder's catalog instance, wrapping each in a SchemaFolder.
 * getKey then identifies those children by their URL, and other objects by the inherited key. A
 * SQL error is reported and the folders built so far are returned, while an abort or execution
 * failure yields an empty list.
 */
package oracle.dbtools.raptor.navigator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.model.Element;

/**
  * This class implements a container filter.
  */
public class CatalogFilter extends DeferredLoadingFilter {
    
    /**
     * A deferred load task for catalogs.
     */
    private class CatalogFilterLoadTask extends FilterLoadTask {
        
        CatalogFilterLoadTask(String connectionName) {
            super(DatabaseNavigatorResources.getString("CATALOGS_LOAD_MSG"), connectionName);
        }
        
        @Override
        protected List<Element> doWorkImpl() {
            List<Element> elems = new ArrayList<Element>();
            CatalogFolder folder = (CatalogFolder)CatalogFilter.this.getOwner().getData();
            DBCatalogInstance catInstance = folder.getCatalogInstance();
            
            String connName = DBURLFormatHelper.getConnectionName(folder.getURL());
            String catalog = DBURLFormatHelper.getCatalog(folder.getURL());
            
            DBSchemasInstance schInstance = catInstance.getSchemasInstance();
            
            try {
                // Checked before any schema is listed, so an abort caught below returns no
                // children.
                checkCanProceed();
                String protocol = CatalogFilter.getURLProtocol(folder);
                // Read once from the schemas instance and given to every SchemaFolder built in the
                // loop.
                String connType = 
                    (String)schInstance.getProperty("ConnectionType");
                for (DBChildInstance inst:schInstance.listChildren()) {
                    DBSchemaInstance schemaInstance = (DBSchemaInstance)inst;
                    // Each URL joins protocol, connection, catalog and the instance's SCHEMA
                    // property, with null for the last part.
                    SchemaFolder prop = new SchemaFolder(DBURLFormatHelper.getURL(protocol, connName, catalog, (String)schemaInstance.getProperty("SCHEMA"),null),
                                                schemaInstance,
                                                connType);
                    elems.add(prop);
                }
            }
            catch (SQLException e) {
                // The error is reported, but any folders added before it are still returned.
                ExceptionHandler.handleException(e);
            }
            catch (AbortException abe) {
                // Partial results are dropped so an aborted load shows no children.
                elems.clear();
            }
            catch (ExecutionException e) {
                elems.clear();
            }
            return elems;
        }
    }
    
    @Override
    protected FilterLoadTask getLoadTask() {
        // The connection name comes from the owning folder's URL, and a new task is built on each
        // call.
        String connName = DBURLFormatHelper.getConnectionName(((CatalogFolder)getOwner().getData()).getURL());
        return new CatalogFilterLoadTask(connName);
    }
    
    @Override
    protected Object getKey(Object obj) {
        // Schema folders are keyed by their URL, so two folders with the same URL count as the
        // same child.
        if (obj instanceof SchemaFolder)
            return ((SchemaFolder)obj).getURL();
        else
            return super.getKey(obj);
    }
}
