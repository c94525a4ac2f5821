/*
 * Keeps a lazily created map from subclass-computed keys to tree nodes, so a node can be found
 * again from its element, and reads the URL protocol of the owner node's data. Nodes are
 * registered with cache, dropped with uncache and found with lookup, and clearCache discards the
 * whole map; all four lock on the filter instance.
 */
package oracle.dbtools.raptor;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

public abstract class BaseRaptorFilter extends DefaultFilter {

	protected static final Logger LOGGER = Logger.getLogger(BaseRaptorFilter.class.getName());

	/**
	 * Null until the first cache call with a non-null key, and set back to null by clearCache.
	 */
	protected Map<Object, TNode> _cache;

	protected BaseRaptorFilter() {
	}

	protected String getURLProtocol() {
		TNode owner = getOwner();
		if(owner == null) return null;
		return getURLProtocol(owner.getData());
	}

	protected static String getURLProtocol(Element elem) {
		URL url = elem instanceof Locatable ? ((Locatable)elem).getURL() : null;
		return url == null ? null : url.getProtocol();
	}

	public final synchronized void cache(TNode node) {
		Object key = getKey(node.getData());
		if(key == null) return;
		if(_cache == null) _cache = new HashMap<Object, TNode>();
		_cache.put(key, node);
	}

	public final synchronized void uncache(TNode node) {
		if(_cache == null) return;
		Object key = getKey(node.getData());
		if(key == null) return;
		_cache.remove(key);
	}

	public final synchronized TNode lookup(Element elem) {
		Object key = getKey(elem);
		return key == null || _cache == null ? null : _cache.get(key);
	}

	/**
	 * lookup passes an element while cache and uncache pass node.getData(), so a node is found
	 * only if both give equal keys; a null key means the item is never stored or found.
	 */
	protected abstract Object getKey(Object data);

	protected synchronized void clearCache() {
		if(_cache == null) return;
		_cache.clear();
		_cache = null;
	}
}
