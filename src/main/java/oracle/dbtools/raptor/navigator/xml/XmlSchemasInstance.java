/*
 * Lists the schemas of a connection by running the schemas query, chosen by database version at
 * construction, and turns each row into a schema instance. The row's columns become the child's
 * properties. An optional catalog is handed to the query so the list can be limited to that
 * catalog.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;

class XmlSchemasInstance extends AbstractFilterableItemInstance implements DBSchemasInstance {

    private DBCatalogInstance m_catalog;

    /* package */ XmlSchemasInstance(XmlObjectFactory objectFactory,
                                     XmlSchemasImpl schemaImpl,
                                     DBCatalogInstance catalog) {
        super(objectFactory, schemaImpl,
              schemaImpl.getQueries().getQuery(objectFactory.getVersion()));
        setDescriptor(schemaImpl);
        m_catalog = catalog;
    }

    @Override
    public List<DBChildInstance> listChildren() throws SQLException, AbortException {
        return listChildren(null);
    }

    @Override
    public List<DBChildInstance> listChildren(QueryProgressListener progressListener) throws SQLException,
                                                                                             AbortException {
        List<DBChildInstance> children = new ArrayList<DBChildInstance>();

        // The catalog, possibly null, is passed to the query instance; the second argument is
        // fixed to false.
        ObjectQueryInstance queryInstance = getQueryInstance(m_catalog, false);
        Iterator<Map<String, Object>> iterator = null;
        // The connection is locked only while the query executes and is released in finally even
        // if it throws; the rows are read from the iterator after unlocking.
        lockConnection("listChildren");
        try {
            iterator = queryInstance.executeQuery(getObjectFactory().getConnection(),progressListener);
        } finally {
            unlockConnection();
        }

        while (iterator.hasNext()) {
            Map<String, Object> row = iterator.next();
            String schemaName = (String) row.get("SCHEMA");
            // rows without a schema name are skipped
            if (schemaName == null) {
                continue;
            }

            // Each row gets a new instance sharing the one schema descriptor from the schemas
            // descriptor.
            XmlSchemaInstance instance =
                new XmlSchemaInstance((XmlObjectFactory) getObjectFactory(),
                                      (XmlSchemaImpl) ((DBSchemas) getDescriptor()).getDBSchema());
            // Every column is copied, including SCHEMA, so any column of the query becomes a
            // property of the child.
            for (Map.Entry<String, Object> entry : row.entrySet()) {
                instance.setProperty(entry.getKey(), entry.getValue());
            }
            children.add(instance);
        }
        return children;
    }

    @Override
    public String getType() {
        return "SCHEMAS";
    }
}
