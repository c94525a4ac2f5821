/*
 * Tree filter for a folder node whose data is an ObjectFolder. A background load task asks the
 * folder's container instance for its children and turns each one into a DatabaseNode for the
 * tree. The connection name taken from the folder URL is passed to the task as its source. The
 * label gains a filter marker when the folder instance reports a filter, and no comparator is
 * supplied when the folder descriptor asks to ignore the default one.
 */
package oracle.dbtools.raptor.navigator;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

public class ObjectFilter extends AbstractDatabaseFilter {
    /**
     * Returns null when the filter has no owner node or the node carries no data; any non-null
     * data object is assumed to be an ObjectFolder.
     */
    public DBContainerInstance getFolderInstance() {
        DBContainerInstance fi = null;
        TNode node = this.getOwner();
        if (node != null) {
            ObjectFolder objectFolder = (ObjectFolder)node.getData();
            if (objectFolder != null) {
                fi = objectFolder.getFolderInstance();
            }
        }

        return fi;
    }

    protected Object getKey(Object element) {
        // Folders are keyed by their URL; any other element uses the inherited key.
        return element instanceof ObjectFolder ? ((ObjectFolder)element).getURL() : super.getKey(element);
    }

    public boolean canRefresh(TNode[] nodes) {
        return true;
    }

    protected FilterLoadTask getLoadTask() {
        TNode tnode = this.getOwner();
        Locatable locObj = (Locatable)tnode.getData();
        String connName = DBURLFormatHelper.getConnectionName(locObj.getURL());
        return new ObjectFilter.ObjectFilterLoadTask(connName);
    }

    public String getShortLabel() {
        String label = super.getShortLabel();
        if (this.isFiltered()) {
            // Wraps the plain label with the FILTER_FORMAT resource pattern only while the folder
            // instance reports an active filter.
            label = DatabaseNavigatorResources.format("FILTER_FORMAT", new Object[]{label});
        }

        return label;
    }

    private boolean isFiltered() {
        boolean filtered = false;
        DBContainerInstance folderInstance = this.getFolderInstance();
        if (folderInstance != null) {
            filtered = folderInstance.isFiltered();
        }

        return filtered;
    }

    /**
     * Returns null instead of the inherited comparator when the folder's DatabaseFolder descriptor
     * sets ignoreDefaultComparator. Without a folder instance or descriptor, the inherited
     * comparator is used.
     */
    public Comparator getComparator() {
        DBContainerInstance folderInstance = this.getFolderInstance();
        if (folderInstance != null) {
            DatabaseFolder folder = (DatabaseFolder)folderInstance.getDescriptor();
            if (folder != null && folder.ignoreDefaultComparator()) {
                return null;
            }
        }

        return super.getComparator();
    }

    private class ObjectFilterLoadTask extends FilterLoadTask {
        ObjectFilterLoadTask(String source) {
            super(DatabaseNavigatorResources.getString("OBJECT_FILTER_LOAD"), source);
        }

        protected List<Element> doWorkImpl() {
            // The listener only updates the task's progress message, on each fetched row and when
            // the result set closes.
            QueryProgressListener listener = new QueryProgressListener() {
                public void rsOpened() {
                }

                public void rsClosed() {
                    ObjectFilterLoadTask.this.setMessage(DatabaseNavigatorResources.getString("OBJECT_FILTER_RS_CLOSED"));
                }

                public void rsRowFetched() {
                    ObjectFilterLoadTask.this.setMessage(DatabaseNavigatorResources.getString("OBJECT_FILTER_ROW_FETCHED"));
                }
            };
            Locatable locObj = (Locatable)ObjectFilter.this.getOwner().getData();
            URL url = locObj.getURL();
            DBContainerInstance folderInstance = ObjectFilter.this.getFolderInstance();
            List objects = new ArrayList();

            try {
                // The check runs before the query and again for every child, so a cancelled load
                // stops between rows. An AbortException or ExecutionException clears the list, so
                // no partial child list is returned. A SQLException is reported, and whatever was
                // collected so far is returned.
                this.checkCanProceed();
                Iterator it = folderInstance.listChildren(listener).iterator();

                while(it.hasNext()) {
                    DBChildInstance ni = (DBChildInstance)it.next();
                    this.checkCanProceed();
                    // Children for which the factory returns no node are skipped.
                    DatabaseNode node = DatabaseNavigatorElementFactory.createObjectNode(url, (DBObjectInstance)ni);
                    if (node != null) {
                        objects.add(node);
                    }
                }
            } catch (SQLException e) {
                ExceptionHandler.handleException(e);
            } catch (AbortException e) {
                objects.clear();
            } catch (ExecutionException e) {
                objects.clear();
            }

            return objects;
        }
    }
}
