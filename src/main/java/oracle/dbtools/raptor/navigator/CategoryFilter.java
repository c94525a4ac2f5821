/*
 * Fills a category folder's tree node with type folders and sub-category folders without blocking
 * the caller. loadChildrenImpl returns a single placeholder DummyElement at once and queues a
 * background task that builds the real children. When the task finishes, a listener swaps the
 * placeholder for the built list on the Swing event thread through UpdateMessage events. When the
 * task fails, cleanupOnError is called on the parent. getKey returning null keeps these children
 * out of the filter's key lookup.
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
import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/**
 * Filter that populates a category folder with its type folders and
 * sub-categories in a background task.
 */
public class CategoryFilter extends TypeContainerFilter {

    /**
     * @noinspection unchecked
     */
    protected List<Element> loadChildrenImpl() throws IOException {
        // Stays null unless a task is queued, and then the method returns an empty list, for
        // example when the category instance has no object factory.
        List listKids = null;
        final CategoryFolder parent = (CategoryFolder)getOwner().getData();
        final CategoryInstance inst = parent.getCategoryInstance();
        try {
            URL url = parent.getURL();
            String protocol = getURLProtocol();
            final String connectionName = DBURLFormatHelper.getConnectionName(url);
            if (inst.getObjectFactory() != null) {
                // Catalog and schema come from the instance's properties first and fall back to
                // the parts parsed from the folder URL.
                String cat = (String)inst.getProperty("CATALOG");
                if (cat == null) {
                    cat = DBURLFormatHelper.getCatalog(url);
                }
                String sch = (String)inst.getProperty("SCHEMA");
                if (sch == null) {
                    sch = DBURLFormatHelper.getSchema(url);
                }
                // Final copies let the anonymous task capture the values chosen above.
                final String cat1 = cat;
                final String sch1 = sch;
                final String protocol1 = protocol;
                
                final RaptorTask<List<Element>> task = new RaptorTask<List<Element>>(DatabaseNavigatorResources.getString("CONNECTION_FILTER_OPEN"), true, IRaptorTaskRunMode.IDE_STATUSBAR) {
                    
                    @Override
                    protected List<Element> doWork() throws TaskException {
                        List<Element> listKids = new ArrayList<Element>();
                        // Type folders come first in the result, then one CategoryFolder per
                        // sub-category in the order listCategories returns them.
                        listKids.addAll(loadTypeFolders(inst, connectionName, cat1, sch1));
                        for (CategoryInstance catInst : inst.listCategories()) {
                            // Sub-category URLs carry only the protocol, the connection name and
                            // the category type; catalog and schema are passed as null.
                            URL url = DBURLFormatHelper.getURL(protocol1, connectionName, null, null, catInst.getDescriptor().getType());
                            listKids.add(new CategoryFolder(url, catInst));
                        }   
                        return listKids;
                    }
                    
                    protected boolean isCancellable() {
                        return false;
                    }
                    
                };
                task.getDescriptor().addListener(new RaptorTaskAdapter() {
                    @Override
                    public void taskFinished(RaptorTaskEvent event) {
                        // The placeholder is removed before the children are added. If getResult
                        // throws, the placeholder is still removed and no children are added.
                        SwingUtilities.invokeLater(new Runnable() {
                            
                            public void run() {
                                UpdateMessage.fireChildRemoved(parent, DummyElement.INSTANCE);
                                try {
                                    List<Element> newChildren = task.getResult();
                                    UpdateMessage.fireChildrenAdded(parent, newChildren);
                                } catch (InterruptedException | ExecutionException ignore) {
                                }
                            }
                            
                        });
                    }
                    
                    // On failure the owner is closed, as a failed load is in getChildren, so the
                    // placeholder child does not stay in the tree.
                    public void taskFailed(RaptorTaskEvent event) {
                        cleanupOnError(parent);
                    }
                    
                    public void taskCancelled(RaptorTaskEvent event) {
                    }
                    
                });            
                RaptorTaskManager.getInstance().addTask(task);
                // The tree shows only this placeholder until taskFinished replaces it with the
                // loaded children.
                listKids = Collections.singletonList(DummyElement.INSTANCE);
            }
        } catch (Exception e) {
            // Any failure while preparing the task, runtime exceptions included, surfaces as an
            // IOException that keeps only the localized message.
            throw new IOException(e.getLocalizedMessage());
        }
        if (listKids == null) {
            listKids = Collections.emptyList();
        }
        return listKids;

    }

    /** 
     * @inheritDoc
     */
    protected Object getKey(Object forObj) {
        // Every object gets a null key.
        return null; // don't cache
    }

}
