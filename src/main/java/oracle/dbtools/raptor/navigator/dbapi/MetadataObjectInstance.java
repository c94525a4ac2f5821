/*
 * Node instance for one schema object. It returns null, not an empty list, for every child
 * provider type, so callers must check for null.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;

class MetadataObjectInstance extends MetadataInstance implements DBObjectInstance
{
    MetadataObjectInstance(MetadataObjectFactory fact, MetadataObject desc)
    {
        super(fact, desc);
    }

    public List<DBChildInstance> listChildren(String cpType)
    {
        return null;
    }
}
