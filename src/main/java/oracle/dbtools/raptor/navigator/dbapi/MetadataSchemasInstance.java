/*
 * Lists the schemas of the connection's database as child instances, reporting progress to an
 * optional listener as it goes. If the database reports no schemas, the database's default schema
 * is used as the only child. None of the filter methods offers or keeps a filter.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;

class MetadataSchemasInstance extends MetadataInstance implements DBSchemasInstance
{
    MetadataSchemasInstance(MetadataObjectFactory factory, DBSchemas schemas)
    {
        super(factory, schemas);
    }

    public List<DBChildInstance> listChildren()
    {
        return listChildren(null);
    }
    
    public List<DBChildInstance> listChildren(QueryProgressListener listener)
    {
        List<DBChildInstance> result = new ArrayList<DBChildInstance>();
        Database db = getDatabase();
        
        // The listener calls come in the order rsOpened, then rsRowFetched once per schema, then
        // rsClosed.
        if (listener != null)
        {
        		listener.rsOpened();
        }

        try
        {
            Schema[] schemas = db.listSchemas();
            // A null array from listSchemas is treated the same as an empty one, so both reach the
            // default-schema fallback below.
            if (schemas != null)
            {
                for (Schema schema : schemas)
                {
                	if (listener != null)
                    {
                		listener.rsRowFetched();
                    }

                    result.add(m_factory.createSchemaInstance(schema));
                }
            }

            // if there's no schemas, simulate one for the logged in user
            if (result.size() == 0)
            {
                Schema defaultSchema = db.getDefaultSchema();

                if (defaultSchema != null)
                {
                    result.add(m_factory.createSchemaInstance(defaultSchema));
                }
            }

            if (listener != null)
            {
            		listener.rsClosed();
            }
        }
        catch (DBException dbe)
        {
            ExceptionHandler.handleException(dbe);
        }

        return result;
    }

    public boolean canHaveFilter()
    {
        return false;
    }
    
    public boolean promptForFilter()
    {
        return false;
    }
    
    public void clearFilter() 
    {
    	//don't need to do anything here
    }
    
    public boolean isFiltered()
    {
    	return false;
    }
}
