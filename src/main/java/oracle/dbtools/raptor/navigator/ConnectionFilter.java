/*
 * Builds the children of a database connection node in a background DatabaseQueryTask and keeps
 * the resulting item instance for later label decisions. loadChildrenImpl queues the task and
 * returns a placeholder DummyElement. doWork asks the connection's ObjectFactory for catalogs, for
 * all schemas, or for the default schema's type folders and categories. A listener then replaces
 * the placeholder, shows an error dialog, or calls cleanupOnError. m_instance and m_tooltip are
 * written by doWork and read by getShortLabel, getItemInstance and getToolTipText.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.CategoryFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.DBException;

/**
 * Filter for a database connection.
 */
public class ConnectionFilter extends TypeContainerFilter {
    /**
     * Null until first read, then the connection node's label; doWork replaces it with the label
     * plus the connected message.
     */
    private String m_tooltip;
    /**
     * The catalogs, schemas or single-schema instance chosen by the last doWork; null before the
     * first load finishes.
     */
    private DBItemInstance m_instance;

    public String getShortLabel() {
        String str = super.getShortLabel();
        // Only a schema instance can mark the label as filtered; a catalogs or schemas instance
        // leaves the label unchanged.
        boolean filtered = ((m_instance instanceof DBSchemaInstance) && ((DBSchemaInstance)m_instance).
                isSchemaFiltered());
        if (filtered) {
            str = DatabaseNavigatorResources.format("FILTER_FORMAT", str);
        }
        return str; 
    }

    public String getToolTipText() {
        if (m_tooltip == null) {
            AbstractConnectionNode connNode = getConnectionNode();
            // A missing owner leaves m_tooltip null, so the lookup is tried again on the next
            // call.
            m_tooltip = (connNode != null) ? connNode.getShortLabel() : null;
        }
        return m_tooltip;
    }

    private AbstractConnectionNode getConnectionNode() {
        final TNode owner = getOwner();
        // The owner node's data is cast to AbstractConnectionNode; data of any other type fails
        // the cast.
        return (owner != null) ? (AbstractConnectionNode)owner.getData() : null;
    }

    public DBItemInstance getItemInstance() {
        return m_instance;
    }

    /** 
     * @inheritDoc
     */
    protected Object getKey(Object forObj) {
        // The placeholder is its own key, located elements are keyed by their URL, and everything
        // else gets null.
        if (forObj == DummyElement.INSTANCE) {
            return forObj;
        } else if (forObj instanceof Locatable) {
            return ((Locatable)forObj).getURL();
        } else {
            return null;
        }
    }

    @Override
    protected boolean loadInThread() {
        return true;
    }

    protected ObjectFactory getFactory() throws IOException {

        ObjectFactory factory = null;
        AbstractConnectionNode node = getConnectionNode();
        if (node != null) {
            Connection conn = node.getConnection();
            // The factory is looked up by qualified connection name together with the live
            // connection. With no connection node the result is null, and doWork then adds no
            // children.
            factory = ObjectFactoryRegistry.getDatabaseNavigatorRegistry().getFactory(node.getQualifiedConnectionName(), conn);
        }
        return factory;
    }

    /**
     * @noinspection unchecked
     */
    protected List<Element> loadChildrenImpl() throws IOException {
        List listKids = null;
        final AbstractConnectionNode node = getConnectionNode();
        // Captured for getConnectionName below; null when the owner has no connection node.
        final String connName = node != null ? node.getQualifiedConnectionName() : null;

        final RaptorTask<List<Element>> task = new DatabaseQueryTask<List<Element>>(DatabaseNavigatorResources.getString("CONNECTION_FILTER_OPEN"), IRaptorTaskRunMode.IDE_STATUSBAR, false, true, true) {
            
            private void checkStatus(String onError) throws AbortException {
                try {
                    // checkCanProceed reports a stopped task as an ExecutionException. It is
                    // turned into an AbortException that names the current step, and doWork
                    // rewraps that as a TaskException.
                    checkCanProceed();
                } catch (ExecutionException e) {
                    throw new AbortException(onError);
                }       
            }

            @Override
            protected List<Element> doWork() throws TaskException {
                List<Element> listKids = new ArrayList<Element>();
                try {
                    if (node != null) {
                        // Each checkStatus call lets a stopped task abort before more work: once
                        // before fetching the factory, and again before each catalog or schema
                        // folder is built.
                        checkStatus("getFactory");
                        ObjectFactory factory = getFactory();
                        m_tooltip = node.getShortLabel() + DatabaseNavigatorResources.getString("CONNECTION_FILTER_CONNECTED_MSG");
                        if (factory != null) {
                            String protocol = getURLProtocol();
                            if (protocol != null) {
                                // Three layouts are possible. Catalog folders appear when catalogs
                                // are supported. Otherwise every schema becomes a folder when
                                // shown at top level. Otherwise the default schema's type folders
                                // and categories appear, plus an optional other-schemas folder.
                                if (factory.isSupportsCatalog()) {
                                    DBCatalogsInstance catsInst = factory.getCatalogsInstance();
                                    try {
                                        fillInInitialProperties(catsInst);
                                        for (DBChildInstance child : catsInst.listChildren()) {
                                            checkStatus("create catalogs");
                                            DBCatalogInstance catalogInst = (DBCatalogInstance)child;
                                            // Each catalog folder URL sets only the catalog part
                                            // besides protocol and connection name.
                                            listKids.add(new CatalogFolder(DBURLFormatHelper.getURL(protocol, node.getQualifiedConnectionName(), 
                                                                                                    (String)catalogInst.
                                                                                                    getProperty("CATALOG"), 
                                                                                                    null, null), catalogInst));
                                        }
                                    } catch (SQLException e) {
                                        // An SQLException while listing is reported and ends the
                                        // loop at that point; folders already added are kept, and
                                        // m_instance is still set below.
                                        ExceptionHandler.handleException(e);
                                    }
                                    m_instance = catsInst;
                                } else {
                                    String conn = node.getQualifiedConnectionName();
                                    if (factory.isShowAllSchemasAtTopLevel()) {
                                        DBSchemasInstance schInst = factory.getSchemasInstance(null);
                                        // The ConnectionType read from the schemas instance is
                                        // passed to each SchemaFolder's constructor and also set
                                        // on it as a property.
                                        String type = (String)schInst.getProperty("ConnectionType");
                                        try {
                                            fillInInitialProperties(schInst);
                                            for (DBChildInstance schema : schInst.listChildren()) {
                                                checkStatus("create schemas");
                                                DBSchemaInstance schemaInst = (DBSchemaInstance)schema;
                                                SchemaFolder child = new SchemaFolder(DBURLFormatHelper.getURL(protocol, conn, 
                                                                                                               null, 
                                                                                                               (String)schemaInst.
                                                                                                               getProperty("SCHEMA"), 
                                                                                                               null), schemaInst, type);
                                                child.setProperty("ConnectionType", type);
                                                listKids.add(child);
                                            }
                                        } catch (SQLException e) {
                                            ExceptionHandler.handleException(e);
                                        }
                                        m_instance = schInst;
                                    } else {
                                        String sch = factory.getSchema();
                                        DBSchemaInstance schemaInst = factory.createSchemaInstance(sch);
                                        fillInInitialProperties(schemaInst);
                                        // Type folders are loaded with a null catalog and the
                                        // factory's default schema.
                                        listKids.addAll(loadTypeFolders(schemaInst, conn, null, sch));
                                        for (CategoryInstance catInst : schemaInst.listCategories()) {
                                            URL url = DBURLFormatHelper.getURL(protocol, conn, null, sch, 
                                                                               catInst.getDescriptor().getType());
                                            listKids.add(new CategoryFolder(url, catInst));
                                        }
                                        if (factory.isShowOtherSchemas()) {
                                            DBSchemasInstance inst = factory.getSchemasInstance(null);
                                            // A single OtherSchemasFolder holds the schemas
                                            // instance, under a URL whose type part is Schemas.
                                            URL url = DBURLFormatHelper.getURL(protocol, conn, null, null, "Schemas");
                                            listKids.add(new OtherSchemasFolder(url, inst));
                                        }
                                        m_instance = schemaInst;
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    Throwable cause = e;
                    // A WrappedException is unwrapped one level so the task reports the underlying
                    // cause rather than the wrapper.
                    if (e instanceof WrappedException) {
                        cause = e.getCause();
                    }
                    throw new TaskException(cause);
                } catch (AbortException e) {
                    throw new TaskException(e);
                }
                return listKids;
            }
            
            @Override
            public boolean cancel() {
                // Reports every cancel request as accepted, without doing anything further here.
                return true;
            }
            
            @Override
            public String getConnectionName() {
                return connName;
            }
            
            @Override
            public String getQuery() {
                return "";
            }
            
        };
        task.getDescriptor().addListener(new RaptorTaskAdapter() {
            @Override
            public void taskCancelled(RaptorTaskEvent event) {
                 // Cancellation gets the same cleanup as failure, but no error dialog.
                 cleanupOnError(node);
            }
            
            private boolean isCancel(Throwable exc) {
                return (exc instanceof ConnectionCanceledException ||
                        exc instanceof CancellationException);
            }
            
            @Override
            public void taskFailed(RaptorTaskEvent event) {
                Throwable thrw = event.getThrowable();
                Throwable cause = thrw;
                // Peels nested DBExceptions down to the deepest non-null cause. Example: a
                // DBException wrapping a DBException wrapping an SQLException leaves cause as the
                // SQLException. A lone DBException with no cause stays as cause, because the loop
                // stops on null.
                while (thrw instanceof DBException) {
                    thrw = thrw.getCause();
                    if (thrw != null) {
                        cause = thrw;
                    }
                }
                // Cancellations, including a cancelled connection attempt, are not shown. Other
                // causes open a dialog, run directly when already on the event thread and posted
                // to it otherwise.
                if (!isCancel(cause)) {
                    final Runnable exceptionCallback = new ExceptionDialogRunnable(DatabaseNavigatorResources.getString("CONNECTION_FILTER_CONNECT_ERROR"), cause);
                    if (SwingUtilities.isEventDispatchThread()) {
                        exceptionCallback.run();
                    } else {
                        try {
                            SwingUtilities.invokeLater(exceptionCallback);
                        } catch (Exception ignore) {
                        }
                    }
                }
                // Cleanup runs whether or not a dialog was shown.
                cleanupOnError(node);
            }
            
            @Override
            public void taskFinished(RaptorTaskEvent event) {
                // Runs on the thread that delivers the event. The placeholder is removed first and
                // the results are added after it; if getResult throws, only the removal happens.
                UpdateMessage.fireChildRemoved(node, DummyElement.INSTANCE);
                try {
                    List<Element> newChildren = task.getResult();
                    UpdateMessage.fireChildrenAdded(node, newChildren);
                } catch (InterruptedException | ExecutionException ignore) {
                }
            }
        });      
        RaptorTaskManager.getInstance().addTask(task);
        // The node shows only this placeholder until taskFinished swaps in the loaded children.
        listKids = Collections.singletonList(DummyElement.INSTANCE);
        return listKids;
    }

    /**
     * Hook that subclasses override to fill in any initial properties on the
     * specified DBItemInstance prior to it being used to create children.
     * 
     * @param instance The DBItemInstance to augment.
     */
    protected void fillInInitialProperties(DBItemInstance instance) {
        
    }

}
