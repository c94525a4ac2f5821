/*
 * Lists the catalogs under a connection by running the catalogs query chosen for the factory's
 * database version. Every property of this instance becomes a required value of the query, and the
 * query runs while the connection is locked. Each result row with a non-null CATALOG column
 * becomes a catalog instance carrying all of that row's columns as properties. Filtering and
 * filter prompts are not supported.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.javatools.util.Version;

class XmlCatalogsInstance extends AbstractItemInstance implements DBCatalogsInstance {
    XmlCatalogsInstance(XmlObjectFactory factory, XmlCatalogsImpl impl) {
        super(factory);
        setDescriptor(impl);
        m_impl = impl;
    }

    public List<DBChildInstance> listChildren() throws SQLException, AbortException {
        // Runs the listing with no progress listener.
        return listChildren(null);
    }

    public List<DBChildInstance> listChildren(QueryProgressListener progressListener) throws SQLException, AbortException {
        List<DBChildInstance> children = new ArrayList<>();
        XmlObjectFactory factory = (XmlObjectFactory)getObjectFactory();
        Version version = factory.getVersion();
        Query p = m_impl.getQueries().getQuery(version);
        ObjectQueryInstance ins = new ObjectQueryInstance(XmlCatalogsImpl.CATALOGS_TYPE, p);
        // Passes every property of this node to the query as a required value, under the same key.
        for (String key : getPropertyKeys())
            ins.setRequiredValue(key, getProperty(key));
        
        // The lock covers only query execution. The finally block releases it even when
        // executeQuery throws; the exception then propagates before rs is read. Rows are iterated
        // after unlocking.
        lockConnection("listChildren");
        Iterator rs = null;
        try {
            rs = ins.executeQuery(factory.getConnection(), progressListener);
        } finally {
            unlockConnection();
        }
        
        while (rs.hasNext()) {
            Map rec = (Map)rs.next();
            // Rows without a CATALOG value are skipped and produce no child.
            String name = (String)rec.get("CATALOG");          
            if (name != null) {
                DBCatalogInstance ci = factory.createCatalogInstance(name);
                // Every column, including CATALOG itself, is copied onto the child as a property.
                for (Map.Entry<String, Object> prop : ((Set<Map.Entry>)rec.entrySet()))
                    ci.setProperty(prop.getKey(), prop.getValue());
                children.add(ci);
            }
        }

        return children;
    }

    public boolean promptForFilter() {
        return false;
    }

    /**
     * Does nothing, because this level never holds a filter.
     */
    public void clearFilter() {
    }

    public boolean isFiltered() {
        return false;
    }

    public boolean canHaveFilter() {
        return false;
    }
    private XmlCatalogsImpl m_impl;
}
