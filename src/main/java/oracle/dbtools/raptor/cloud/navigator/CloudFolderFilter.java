/*
 * Supplies the children of a CloudFolder tree node by querying the folder's connection. On the
 * first call, getChildren sends a query to the folder's remote URI and turns each entry of the
 * returned "items" array into a CloudObject whose URL is built from the folder URL and the entry's
 * object_name. It then fetches viewer details once, from the first child's remote URI, and gives
 * every child its own copy with that child's name placed in each viewer URI. The list is cached
 * until closeChildren clears it, so the next getChildren queries again.
 */
package oracle.dbtools.raptor.cloud.navigator;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ide.net.URIFactory;

import oracle.dbtools.raptor.BaseRaptorFilter;
import oracle.dbtools.raptor.cloud.CloudAddin;
import oracle.dbtools.raptor.cloud.connection.CConnection;
import oracle.dbtools.raptor.cloud.connection.CConnectionException;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.connection.JSONNodeHandler;
import oracle.dbtools.raptor.cloud.connection.JSONUtils;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.rt.json.JSONArray;
import oracle.dbtools.rt.json.JSONNode;
import oracle.dbtools.rt.json.JSONObject;
import oracle.dbtools.rt.json.JSONValue;
import oracle.dbtools.util.Logger;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;

public class CloudFolderFilter extends BaseRaptorFilter{


    /**
     * Null means the children are not loaded yet; an empty list means they were loaded and there
     * were none.
     */
    private List<Element> m_children;
    
    public CloudFolderFilter() {
        super();
    }

    public Iterator<Element> getChildren() {                
        CloudFolder owner = (CloudFolder)getOwner().getData();
        CloudObjectType ctp = null;
        Element pn = getOwner().getData();
        if (pn instanceof CloudFolder){
            ctp = ((CloudFolder)pn).getObjectType();
        }
        // Copied into a final local so the anonymous JSON handler below can use it.
        final CloudObjectType type = ctp;
            
        String cName = null;
        // The query runs only when nothing is cached. A missing connection name or a null
        // connection leaves the cache null, so the next call tries again.
        if ( m_children == null) {
            cName = owner.getConnectionName();
            if (cName != null) {
                CConnection conn;
                try {
                    conn = CConnections.getInstance().getConnection(cName, false);
                    URL url = owner.getURL();
                    if (conn != null) {
                        Logger.fine(CloudAddin.class,"CloudFolderFilter.getChildren() for "+url.toString());
                        // The handler reads "items" from the response, and for each entry its
                        // "object_name" and the "$ref" inside its "uri" object.
                        m_children = conn.executeQuery(owner.getRemoteURI(),new JSONNodeHandler<List<Element>>() {

                            @Override
                            protected List<Element> build(JSONNode node) throws IOException {
                                List<Element> objects = new ArrayList<Element>();
                                JSONArray items = (JSONArray) JSONUtils.getValue((JSONObject) node,"items");
                                for (JSONValue item : items.values()) {
                                    JSONObject childValue = (JSONObject)item.value();
                                    Logger.fine(CloudAddin.class,"childValue: "+childValue.toString());
                                    String object_name = (String) JSONUtils.getValue(childValue, "object_name");
                                    JSONObject u = (JSONObject) JSONUtils.getValue(childValue, "uri");
                                    String refURI = (String) JSONUtils.getValue(u, "$ref");
                                    
                                    try {
                                        // The child's URL comes from the folder URL plus
                                        // object_name. NodeFactory finds or creates the
                                        // CloudObject for that URL, and the $ref string becomes
                                        // its remote URI.
                                        URL objectURL = DBURLFormatHelper.getURL(url,object_name);
                                        CloudObject obj = (CloudObject)NodeFactory.findOrCreate(CloudObject.class, objectURL);
                                        obj.setCloudObjectType(type);
                                        obj.setRemoteURI(URIFactory.newURI(refURI));
                                        objects.add(obj);
                                    } catch (Exception e) {
                                        // items that cannot be turned into objects are skipped
                                    }
                                     
                                }
                                return objects;
                            }
                        });
                        // With no children, the viewer query is skipped.
                        if (m_children.size()>0) {
                            // Get one child's viewer details to use for all children
                            CloudObject child = (CloudObject)m_children.get(0);
                            URI uri = child.getRemoteURI();
                            Map<String, CloudViewerDetail> viewers = new LinkedHashMap<String, CloudViewerDetail>();
                            // Keyed by viewer name, with the style and the "$ref" URI as the
                            // value. The LinkedHashMap keeps the order of the response, and a
                            // repeated viewer name keeps only the last entry.
                            viewers = conn.executeQuery(uri, new JSONNodeHandler<LinkedHashMap<String, CloudViewerDetail>>() {
                                @Override
                                protected LinkedHashMap<String, CloudViewerDetail> build(JSONNode node) throws IOException {
                                    LinkedHashMap<String,CloudViewerDetail> objects = new LinkedHashMap<String,CloudViewerDetail>();
                                    JSONArray items = (JSONArray) JSONUtils.getValue((JSONObject) node, "items");
                                    for (JSONValue item : items.values()) {
                                        JSONObject childValue = (JSONObject) item.value();
                                        String s = (String) JSONUtils.getValue(childValue, "viewer");
                                        String t = (String) JSONUtils.getValue(childValue, "style");
                                        JSONObject u = (JSONObject) JSONUtils.getValue(childValue,"uri");
                                        String v = (String) JSONUtils.getValue(u,"$ref");
                                        objects.put(s, new CloudViewerDetail(t, v));
                                    }
                                    return objects;
                                }
                            });
                            
                            // Create a new viewer set for each child
                            for (Element element : m_children) {
                                // Each child gets its own map, so changing one child's viewers
                                // leaves the others untouched.
                                LinkedHashMap<String, CloudViewerDetail> newviewers = new LinkedHashMap<String,CloudViewerDetail>();
                                Set<String> set = viewers.keySet();
                                Iterator<String> keys = set.iterator();
                                while (keys.hasNext()) {
                                    String k = keys.next();
                                    CloudViewerDetail origCVD = viewers.get((Object)k);
                                    
                                    // Replace the first child's name with this child's name in the viewer URI
                                    String tmp = origCVD.getUriString();
                                    // The first child's name, with spaces written as %20, is
                                    // replaced by this child's name. For example, a first child
                                    // "dep 1" with viewer URI ".../dep%201/status" gives
                                    // ".../dep2/status" for a child named "dep2". If the encoded
                                    // name does not occur in the URI, it is kept unchanged.
                                    tmp = tmp.replace(child.getName().replace(" ", "%20"),((CloudObject)element).getName());
                                    
                                    CloudViewerDetail cvd = new CloudViewerDetail(origCVD.getStyle(),tmp);
                                    newviewers.put(k, cvd);
                                }
                                CloudObject co = (CloudObject)element;
                                co.setViewers(newviewers);
                            }
                        }
                    }
                } catch (CConnectionException e) {
                    // On a connection error the cache may stay null, so an empty iterator is
                    // returned and the next call queries again.
                    e.printStackTrace();
                }
            }
        }
        return m_children != null ? m_children.iterator() : Collections.<Element>emptyIterator();
    }

    @Override
    public TNode childrenAdded(UpdateMessage message, TNode node, TreeExplorer treeExplorer) {
        return super.childrenAdded(message, node, treeExplorer);
    }

    @Override
    public TNode childrenRemoved(UpdateMessage message, TNode node, TreeExplorer treeExplorer) {
        return super.childrenRemoved(message, node, treeExplorer);
    }

    /**
     * Dropping the cache makes the next getChildren run the remote queries again.
     */
    @Override
    public void closeChildren() {
        if (m_children != null) {
            m_children = null;
        }
    }

    @Override
    protected Object getKey(Object o) {
        return null;
    }

    /**
     * Refresh is allowed for any selection.
     */
    @Override
    public boolean canRefresh(TNode[] selection) {
        return true;
    }
}
