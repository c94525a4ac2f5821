/*
 * Gives one schema node of the metadata navigator the list of folders to show under it, one group
 * per object type known to the factory. Folders marked as current-schema-only are kept only when
 * this instance's SCHEMA property matches the factory's schema. Each created folder instance
 * receives a copy of every property on this schema instance. The filter methods all report that no
 * filtering is offered.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.dbtools.raptor.navigator.model.CategoryInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBSchema;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.javatools.util.ModelUtil;

class MetadataSchemaInstance extends MetadataInstance implements DBSchemaInstance
{
    MetadataSchemaInstance(MetadataObjectFactory factory, DBSchema schema, String schemaName)
    {
        super(factory, schema);
        // The schema name is stored as a property rather than a field, so the copy loop in
        // listTypeFolders passes it on to every folder instance.
        setProperty("SCHEMA", schemaName);
    }

    public List<DBFolderInstance> listTypeFolders()
    {
        List<DBFolderInstance> folders = new ArrayList<DBFolderInstance>();
        List<ObjectType> types = Arrays.asList(m_factory.listTypes(null));
        for (Iterator<ObjectType> iter = types.iterator(); iter.hasNext();)
        {
            ObjectType type = iter.next();
            String t = type.getType();
            DatabaseFolder[] ff = type.getFolders();
            for (int f = 0; f < ff.length; f++)
            {
                DatabaseFolder fold = ff[f];
                // For example, with SCHEMA set to HR and the factory schema set to SCOTT, any
                // current-schema-only folder is skipped and all other folders are kept.
                if (!fold.isCurrentSchemaOnly()
                    || ModelUtil.areEqual(getProperty("SCHEMA"), m_factory.getSchema()))
                {
                    DBFolderInstance fi = m_factory.createFolderInstance(t, ff[f]);
                    // A null result from the factory means no folder is added for that type and
                    // folder definition.
                    if (fi != null)
                    {
                        // copy the properties to the new instance
                        Set<String> keys = getPropertyKeys();
                        // The copy happens after creation, so a property set here overwrites any
                        // value of the same key that the factory put on the folder instance.
                        for (Iterator<String> iter2 = keys.iterator(); iter2.hasNext();)
                        {
                            String key = iter2.next();
                            fi.setProperty(key, getProperty(key));
                        }
                        folders.add(fi);
                    }
                }
            }
        }
        return folders;
    }

    /**
     * Returning false means FilterCommand leaves its result at 1 for this schema, so no refresh or
     * expand follows.
     */
    public boolean promptForSchemaFilter()
    {
        return false;
    }

    public boolean promptForFilter()
    {
        return false;
    }

    public boolean isSchemaFiltered()
    {
        return false;
    }

    public List<CategoryInstance> listCategories()
    {
        return Collections.emptyList();
    }
    
    public void clearFilter() 
    {
    	//don't need to do anything here
    }
}
