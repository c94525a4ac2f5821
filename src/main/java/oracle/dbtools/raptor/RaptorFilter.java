/*
 * Keeps a lazily created map from a subclass-defined key to tree nodes, so a filter can find the
 * node already shown for a given element; every access is synchronized on the filter.
 */
package oracle.dbtools.raptor;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;

// can be used for all raptor filters to cache nodes
abstract class RaptorFilter extends DefaultFilter
{
  protected Map<Object, TNode> _cache;
  
  public RaptorFilter()
  {
  }

  /**
   * Returning null means the object is not cached: cache and uncache ignore the node and lookup
   * returns null.
   */
  protected abstract Object getKey(Object data);
  
  public synchronized final void cache( TNode node )
  {
    Object key = getKey(node.getData());
    if(key == null)
    {
      return;
    }
    
    if(_cache==null)
    {
      _cache = new HashMap<Object,TNode>();
    }
    _cache.put(key,node);
  }
  
  public synchronized final void uncache( TNode node )
  {
    if(_cache != null)
    {
      Object key = getKey(node.getData());
      if(key != null)
      {
        _cache.remove(key);
      }
    }
  }
  
  public synchronized final TNode lookup( Element data )
  {
    Object key = getKey(data);
    if(key==null)
    {
      return null;
    }
    
    return _cache != null ? _cache.get(key) : null;
  }
}
