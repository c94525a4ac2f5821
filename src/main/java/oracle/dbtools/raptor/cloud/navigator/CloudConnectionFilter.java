/*
 * Lists the top-level folders of one cloud connection. getTask returns a background task that
 * opens the owning CloudConnection, queries its default service URI and turns each entry of the
 * response's items array into a CloudFolder. AbstractCloudFilter queues the task, shows a
 * placeholder child, and replaces it with this list when the task finishes. Failures go through
 * that class's listener instead. Folders are keyed by their type for ordering, since no comparator
 * is supplied.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.ide.net.URIFactory;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.cloud.connection.CConnection;
import oracle.dbtools.raptor.cloud.connection.CConnectionException;
import oracle.dbtools.raptor.cloud.connection.CloudTask;
import oracle.dbtools.raptor.cloud.connection.JSONNodeHandler;
import oracle.dbtools.raptor.cloud.connection.JSONUtils;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.rt.json.JSONArray;
import oracle.dbtools.rt.json.JSONNode;
import oracle.dbtools.rt.json.JSONObject;
import oracle.dbtools.rt.json.JSONValue;
import oracle.dbtools.util.Logger;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

public class CloudConnectionFilter extends AbstractCloudFilter<CloudConnection> {

	@Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected CloudTask<List<Element>> getTask() {
	    final CloudConnection owner = getOwningElement();
	    // The connection name is read once here, so every folder URL built by this task uses the
	    // name the connection had when the task was created.
	    final String cName  = owner.getConnectionName();
	    return  new CloudTask<List<Element>>(CloudBrowserResources.getString("TASK_CLOUD_CONNECT"), true, IRaptorTaskRunMode.TASKVIEWER) {

	        @Override
	        protected String getConnectionName() {
	            return cName;
	        }

	        @Override
	        protected List<Element> doWork() throws TaskException {
	            CConnection conn = null;
	            try {
	                // getConnection opens the connection on first use under the node's lock, so
	                // later expansions reuse the same CConnection.
	                conn = owner.getConnection();
	                return conn.executeQuery(conn.getDefaultServiceURI(), new JSONNodeHandler<List<Element>>() {
	                    
	                    @Override
	                    protected List<Element> build(JSONNode node) throws IOException {
	                        List<Element> list = new ArrayList<Element>();
	                        // Each entry must be an object with a type string and a uri object
	                        // whose $ref member holds the remote location; a missing items array
	                        // makes the cast or the iteration fail, and the whole query fails with
	                        // it.
	                        for( JSONValue value : (Iterable<JSONValue>) (Iterable) ((JSONArray)JSONUtils.getValue((JSONObject) (Object) node, CloudConstants.ITEMS_TAG)).values()) {
	                            JSONObject object = (JSONObject)value.value();
	                            String type = (String)JSONUtils.getValue(object, CloudConstants.TYPE_TAG);
	                            JSONObject uri = (JSONObject)JSONUtils.getValue(object, CloudConstants.URI_TAG);
	                            String url = (String)JSONUtils.getValue(uri, CloudConstants.REF_TAG);
	                            try {
	                                CloudObjectType cType = new CloudObjectType(type);
	                                // For an entry of type "TABLES", the folder URL combines the
	                                // scheme "sqldev.cloud", the connection name and "TABLES" as
	                                // its last part.
	                                URL folderURL = DBURLFormatHelper.getURL("sqldev.cloud", cName, null, null, type);
	                                CloudFolder folder = createFolder(folderURL, cType);
	                                folder.setRemoteURI(URIFactory.newURI(url));
	                                folder.setConnectionName(owner.getConnectionName());
	                                list.add(folder);
	                            } catch(Exception e) {
	                                // keep going
	                            }
	                        }
	                        return list;
	                    }
	                });
	            } catch (CConnectionException e) {
	                Logger.severe(CloudConnectionFilter.class, e);
	                // Wrapping the error in TaskException makes the task fail, which triggers the
	                // parent filter's error dialog and node cleanup unless the user cancelled
	                // authentication.
	                throw new TaskException(e);
	            } catch (IOException e) {
                    Logger.severe(CloudConnectionFilter.class, e);
	                throw new TaskException(e);
	            }
	        }
	        
	    };
	}
	
	
	
    /**
     * 
     * Create a folder for the object type
     * @param url
     * @param type
     * @return the folder
     */
    private CloudFolder createFolder(URL url, CloudObjectType type) {
        CloudFolder folder = new CloudFolder(url);
        folder.setObjectType(type);
        return folder;
    }
    


    /**
     * Returning false keeps the base filter from loading children itself; the CloudTask delivers
     * them through update messages.
     */
    @Override
    protected boolean loadInThread() {
        // children are loaded by the background task
        return false;
    }

    @Override
    public Comparator<?> getComparator() {
        //We handle our sorting with key
        return null;
    }

    /**
     * A CloudFolder sorts by its object type, any other locatable element by its URL, and anything
     * else gets a null key.
     */
    @Override
    protected Object getKey(Object element) {
        if (element instanceof CloudFolder) {
            return ((CloudFolder) element).getType();
        }
        else if( element instanceof Locatable) {
            return ((Locatable)element).getURL();
        }
        return null;
    }

}
