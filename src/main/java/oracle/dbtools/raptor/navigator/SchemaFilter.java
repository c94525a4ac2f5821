/*
 * Populates a schema node asynchronously. loadChildrenImpl resolves the connection, catalog and
 * schema, then queues a RaptorTask that builds the type folders followed by the category folders,
 * and at once returns a single DummyElement placeholder. When the task finishes, a listener on the
 * Swing event thread removes the placeholder and fires the real children as added. If the task
 * fails, the inherited cleanupOnError closes the schema node. The short label is wrapped in a
 * filter format whenever the schema instance reports that it is filtered.
 */
package oracle.dbtools.raptor.navigator;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.navigator.impl.CategoryFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

public class SchemaFilter extends TypeContainerFilter {
    public SchemaFilter() {
    }

    public DBSchemaInstance getSchemaInstance() {
        return ((SchemaFolder) getOwner().getData()).getSchemaInstance();
    }

    @Override
    protected Object getKey(Object object) {
        return null;
    }

    @Override
    protected List<Element> loadChildrenImpl() throws IOException {
        // Stays null, and so ends up as an empty list, when the schema instance has no object
        // factory; no task is queued in that case.
        List<Element> children = null;
        final SchemaFolder parent = (SchemaFolder) getOwner().getData();
        try {
            URL folderURL = parent.getURL();
            final String cName = DBURLFormatHelper.getConnectionName(folderURL);
            final DBSchemaInstance inst = parent.getSchemaInstance();
            if (inst.getObjectFactory() != null) {
                String schema = null;
                // Catalog and schema come from the instance properties first; each falls back to
                // the matching part of the folder URL when its property is absent.
                String catalog = (String) inst.getProperty("CATALOG");
                if (catalog == null) {
                    catalog = DBURLFormatHelper.getCatalog(folderURL);
                }
                schema = (String) inst.getProperty("SCHEMA");
                if (schema == null) {
                    schema = DBURLFormatHelper.getSchema(folderURL);
                }
                // Final copies so the anonymous task below can capture the resolved values.
                final String finalCatalog = catalog;
                final String finalSchema = schema;

                RaptorTask<List<Element>> task =
                    new RaptorTask<List<Element>>(DatabaseNavigatorResources.getString("CONNECTION_FILTER_OPEN"),
                                                  true, IRaptorTaskRunMode.IDE_STATUSBAR) {
                        @Override
                        protected List<Element> doWork() throws TaskException {
                            List<Element> children = new ArrayList<Element>();
                            // Type folders are added first, then one CategoryFolder per category;
                            // the comparator inherited from TypeContainerFilter orders them by
                            // weight and then by label.
                            children.addAll(loadTypeFolders(inst, cName, finalCatalog, finalSchema));
                            String protocol = getURLProtocol();
                            // Without a protocol no category URL can be built, so categories are
                            // skipped; loadTypeFolders applies the same rule and then returns no
                            // folders.
                            if (protocol != null) {
                                for (CategoryInstance catInst : inst.listCategories()) {
                                    URL catURL =
                                        DBURLFormatHelper.getURL(protocol, cName, finalCatalog, finalSchema,
                                                                 catInst.getDescriptor().getType());
                                    children.add(new CategoryFolder(catURL, catInst));
                                }
                            }
                            return children;
                        }

                        // The load cannot be cancelled, so taskFinished or taskFailed always
                        // follows and the placeholder goes.
                        protected boolean isCancellable() {
                            return false;
                        }
                    };
                task.getDescriptor().addListener(new RaptorTaskAdapter() {

                    @Override
                    public void taskFinished(RaptorTaskEvent event) {
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                // Runs on the event thread; the placeholder is removed before the
                                // loaded children are added, so the two are not shown together.
                                UpdateMessage.fireChildRemoved(parent, DummyElement.INSTANCE);
                                try {
                                    List<Element> children = task.getResult();
                                    UpdateMessage.fireChildrenAdded(parent, children);
                                }
                                catch (InterruptedException e) {
                                }
                                catch (ExecutionException e) {
                                }
                            }
                        });
                    }

                    @Override
                    public void taskFailed(RaptorTaskEvent event) {
                        // A failed load hands the schema node to cleanupOnError, which closes it
                        // on the event thread.
                        cleanupOnError(parent);
                    }
                });
                RaptorTaskManager.getInstance().addTask(task);
                // Returned at once, so the tree shows one placeholder child while the task runs.
                children = Collections.<Element> singletonList(DummyElement.INSTANCE);
            }
        }
        catch (Exception e) {
            // Any failure while preparing the task is rethrown as an IOException that carries only
            // the message; TypeContainerFilter.getChildren catches it and runs cleanupOnError.
            throw new IOException(e.getLocalizedMessage());
        }

        if (children == null) {
            children = Collections.emptyList();
        }

        return children;
    }

    @Override
    public String getShortLabel() {
        String label = super.getShortLabel();
        boolean isFiltered = false;

        // Indicate in the label that the schema is filtered.

        Element data = getOwner().getData();
        if (data != null && data instanceof SchemaFolder) {
            DBSchemaInstance inst = ((SchemaFolder) data).getSchemaInstance();
            if (inst != null) {
                isFiltered = inst.isSchemaFiltered();
            }
        }

        // With a base label L and a filtered schema, the result is the FILTER_FORMAT pattern
        // formatted with L as its single argument; otherwise L is returned unchanged.
        return isFiltered ? DatabaseNavigatorResources.format("FILTER_FORMAT", label) : label;
    }
}
