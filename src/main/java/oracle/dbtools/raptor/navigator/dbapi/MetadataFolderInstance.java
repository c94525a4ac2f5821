/*
 * Folder node that lists the schema objects of one type. Its TYPE and schema properties must be
 * set before children are requested. getChildren then asks the database for objects of that type
 * in that schema and turns each one into a node instance that copies this folder's properties. The
 * folder reports no filter, offers none and ignores clear requests.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

class MetadataFolderInstance extends MetadataInstance implements DBFolderInstance
{
    MetadataFolderInstance(MetadataObjectFactory fact, MetadataFolder desc)
    {
        super(fact, desc);
    }

    public boolean isFiltered()
    {
        return false;
    }

    public void clearFilter()
    {
        // Do nothing
    }

    public boolean promptForFilter()
    {
        return false;
    }

    public boolean canHaveFilter()
    {
        return false;
    }

    /**
     * A DBException goes to ExceptionHandler and the list built so far is returned, so callers
     * always get a non-null, possibly empty list.
     */
    public List<DBObjectInstance> getChildren(String[] names, boolean showAllSchemas)
    {
        List<DBObjectInstance> li = new ArrayList<DBObjectInstance>();

        // Need to filter on names
        Database db = getDatabase();
        try
        {
            // Expecting the schema property to be set
            Schema schema = (Schema)getProperty(MetadataInstance.SCHEMA_KEY);
            SchemaObject [] sobjs = db.listObjects(new String [] { getType() }, schema);
            if (sobjs != null)
            {
                for (SchemaObject so : sobjs)
                {
                    // Objects whose type has no descriptor in the factory come back null and are
                    // skipped.
                    DBObjectInstance oi = m_factory.createNodeInstance(so.getType());
                    if (oi != null)
                    {
                        // There is not much we can do here until we have a schema
                        // and other connection properties.
                        for (String key : getPropertyKeys())
                        {
                            oi.setProperty(key, getProperty(key));
                        }
                        
                        oi.setProperty(MetadataInstance.SCHEMA_OBJECT_KEY, so);
                        oi.setProperty("NAME", so.getName());
                        li.add(oi);
                    }
                }
            }
        }
        catch (DBException dbe)
        {
            ExceptionHandler.handleException(dbe);
        }
            
        return li;
    }

    public String getType()
    {
        return (String)getProperty("TYPE");
    }

    public List<DBChildInstance> listChildren()
    {
        return listChildren(null);
    }

    /**
     * Both listChildren forms end in one getChildren call, so each listing queries the database
     * again.
     */
    public List<DBChildInstance> listChildren(QueryProgressListener listener)
    {        
        return new ArrayList<DBChildInstance>(getChildren(null, false));
    }
}
