/*
 * Represents one catalog node. It ties the catalog descriptor to the factory that created it and
 * carries a mutable property map. XmlCatalogsInstance fills that map from the catalog's query row,
 * and getSchemasInstance hands this instance to the factory to build the schemas level below it.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.Catalog;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;

public class XmlCatalogInstance implements DBCatalogInstance {
    XmlCatalogInstance(XmlObjectFactory factory, XmlCatalogImpl impl) {
        m_factory = factory;
        m_impl = impl;
    }

    public ObjectFactory getObjectFactory() {
        return m_factory;
    }

    public Catalog getDescriptor() {
        return m_impl;
    }

    public boolean promptForFilter() {
        return false;
    }

    public Object getProperty(String name) {
        return m_props.get(name);
    }

    public void setProperty(String name, Object value) {
        m_props.put(name, value);
    }

    /**
     * Returns the map's live key set, so later setProperty calls show through it.
     */
    public Set<String> getPropertyKeys() {
        return m_props.keySet();
    }

    public DBSchemasInstance getSchemasInstance() {
        return m_factory.getSchemasInstance(this);
    }

    private XmlCatalogImpl m_impl;
    private XmlObjectFactory m_factory;
    /**
     * Holds one entry per column of the row that produced this catalog, keyed by column name.
     */
    private Map<String, Object> m_props = new HashMap<>();
}
