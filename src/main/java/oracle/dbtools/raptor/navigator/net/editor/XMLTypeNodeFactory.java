/*
 * Opens IDE nodes for XMLType values through virtual URLs and ties each node to its breakout
 * action. findOrCreate maps the URL, files temporary backing files for cleanup, attaches one
 * shared listener and records the action. When a node is saved, the listener passes its URL to the
 * action and closes the editor; when it closes, the listener detaches itself and drops both the
 * action and the cached node. Both maps are weakly keyed, so an entry can vanish once its key is
 * no longer referenced elsewhere.
 */
package oracle.dbtools.raptor.navigator.net.editor;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.extendedtype.XMLExtendeType;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.sql.OPAQUE;

/**
 * Creates and tracks the nodes opened for XMLType breakout editors, and
 * cleans up the associated actions and cached nodes when those nodes close.
 *
 */
public final class XMLTypeNodeFactory {
    static final Logger LOGGER = Logger.getLogger(XMLTypeNodeFactory.class.getName());
    
    /**
     * Temporary backing files are filed for cleanup under the action's extended type, and the same
     * shared listener is attached to every node this returns.
     */
    public static Node findOrCreate(URL url, XMLTypeBreakoutEditorAction nodeAction) throws IllegalAccessException,
                                                                                  InstantiationException, IOException {
        // a null url is backed by a new temporary file
        URL urlBacker = XMLTypeURLFileSystemHelper.createXMLTypeURL(url);
        XMLTypeURLFileSystemHelper.manageURLCleanup(nodeAction.getXMLExtendeType(), urlBacker);
        Node node = NodeFactory.findOrCreate(urlBacker);
        node.addNodeListener(s_listener);
        registerAction(node, nodeAction);
        return node;
    }
    
    public static Node find(URL url) {
        return NodeFactory.find(url);
    }
    
    public static void registerAction(Node n, XMLTypeBreakoutEditorAction act) {
        s_actions.put(n, act);
    }

    /**
     * A null node is answered with null instead of being passed to the map.
     */
    static XMLTypeBreakoutEditorAction unregisterAction(Node n) {
        if (n != null) {
            return s_actions.remove(n);
        } else {
            return null;
        }
    }

    static XMLTypeBreakoutEditorAction getAction(Node n) {
        return s_actions.get(n);
    }


    private static Map<Node, XMLTypeBreakoutEditorAction> s_actions =
        new WeakHashMap<Node, XMLTypeBreakoutEditorAction>();

    private static NodeListener s_listener = new NodeListener() {
        private void runNodeSavedEvent(NodeEvent nodeevent) {
            try {
                Node node = nodeevent.getNode();
                URL url = node.getURL();
                XMLTypeBreakoutEditorAction action = getAction(node);
                if (action != null) {
                    action.setSelectedURL(url);
                    // The action is dropped after one save, so later saves of the same node no
                    // longer reach it.
                    unregisterAction(node);
                    final List<Editor> editors = new ArrayList<Editor>(); 
                    editors.add(action.getEditor());
                    // Closing is queued on the Swing event thread instead of running inside the
                    // save notification.
                    SwingUtilities.invokeLater(
                                     new Runnable() {
                        @Override
                        public void run() {
                            EditorManager.getEditorManager().closeEditors(editors);
                        }
                    }); 
                }
            }catch (Exception e) {
                LOGGER.warning(e.getLocalizedMessage());}
        }
        
        private void runNodeClosedEvent(NodeEvent nodeevent) {
            try {
                Node node = nodeevent.getNode();
                // Removing the shared listener first keeps a closed node from sending it further
                // events.
                node.removeNodeListener(s_listener);
                XMLTypeBreakoutEditorAction action = unregisterAction(node);
                if (action != null) {
                    uncacheNode(action.getXMLExtendeType());
                }
            }catch (Exception e) {
                LOGGER.warning(e.getLocalizedMessage());}
        }
        @Override
        public void nodeSaved(NodeEvent nodeevent) {
            runNodeSavedEvent(nodeevent);
        }  // nodeSaved
        
        public void nodeClosed(NodeEvent nodeevent) {
            runNodeClosedEvent(nodeevent);
        }
    };

    /**
     * Cached nodes are keyed by the value's OPAQUE object when it has one, and otherwise by the
     * extended type itself.
     */
    private static Map<Object, Node> s_cache = new WeakHashMap<Object, Node>();
    public static void cacheNode(XMLExtendeType xmlet, Node node) {
        if (xmlet != null) {
            OPAQUE opq = xmlet.getObjectValue();
            if (opq != null) {
                s_cache.put(opq, node);
            } else {
                s_cache.put(xmlet, node);
            }
        }        
    }
    /**
     * Both keys are removed; the node found under the OPAQUE key wins, and the one under the
     * extended type is only the fallback.
     */
    static Node uncacheNode(XMLExtendeType xmlet) {
        Node node = null;
        if (xmlet != null) {
            OPAQUE opq = xmlet.getObjectValue();
            if (opq != null) {
                node = s_cache.remove(opq);
            }
            Node nNode = s_cache.remove(xmlet);
            if (node == null) {
                node = nNode;
            }
        }
        return node;
    }

    /**
     * Lookup order is the node for the value's load URL, then the cache; when the value has an
     * OPAQUE object, only that key is tried and the extended type key is skipped.
     */
    public static Node lookupNode(XMLExtendeType xmlet) {
        Node node = null;
        if (xmlet != null) {
            URL url = xmlet.getLoadFromURL();
            if (url != null) {
                node = find(url);
            }                
            if (node == null) {
                OPAQUE opq = xmlet.getObjectValue();                
                if (opq != null) {
                    node = s_cache.get(opq);
                    return node;
                }
            }
            if (node == null) {
                node = s_cache.get(xmlet);
            }
        }
        return node;
    }
}
