/*
 * Caches one QueryFactory per database type name. Each one is built by scanning every navigator
 * descriptor that NavigatorHook returns and keeping the schemas, catalogs, object types and
 * categories whose DB type matches. Types and categories are stored as pairs whose first element
 * is the key the filtered list methods compare against. All lookups are linear scans. A factory is
 * scanned only in its constructor, so it reflects the descriptors present when it was first
 * requested for that type.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.model.BaseElement;
import oracle.dbtools.raptor.navigator.model.Catalogs;
import oracle.dbtools.raptor.navigator.model.DBSchemas;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Pair;

public final class QueryFactory implements NavigatorXmlElements {
    /**
     * Synchronized because the cache is a plain HashMap, and so that concurrent first calls for
     * the same type create a single factory.
     */
    public static synchronized QueryFactory getFactory(String dbType) {
        QueryFactory factory = s_factories.get(dbType);
        if (factory == null) {
            factory = createFactory(dbType);
            s_factories.put(dbType, factory);
        }
        return factory;
    }

    private static QueryFactory createFactory(String dbType) {
        return new QueryFactory(dbType);
    }

    /**
     * Always null; the database type is kept in m_dbType and not exposed here.
     */
    public String getType() {
        return null;
    }

    private QueryFactory(String dbType) {
        m_dbType = dbType;

        // When several descriptors match, a later descriptor's schemas and catalogs replace
        // earlier ones, while object types and categories accumulate across all of them.
        for (Iterator it = NavigatorHook.getNavigatorDescriptors(); it.hasNext();) {
            NavigatorDescriptor descriptor = (NavigatorDescriptor) it.next();
            // A failure inside one descriptor is logged and the scan moves on. Entries added from
            // that descriptor before the failure are kept.
            try {
                XmlSchemasImpl schemas = descriptor.getSchemasDescriptor();
                if (schemas != null && ModelUtil.areEqual(schemas.getDBType(), dbType))
                    m_schemas = schemas;
                XmlCatalogsImpl catalogs = descriptor.getCatalogsDescriptor();
                if (catalogs != null && ModelUtil.areEqual(catalogs.getDBType(), dbType))
                    m_catalogs = catalogs;
                for (Pair typeDesc : descriptor.getObjectTypes()) {
                    ObjectType type = (ObjectType) typeDesc.second;
                    if (ModelUtil.areEqual(type.getDBType(), dbType))
                        m_types.add(typeDesc);
                }
                for (Pair catDesc : descriptor.getCategories()) {
                    ObjectCategory category = (ObjectCategory) catDesc.second;
                    if (ModelUtil.areEqual(category.getDBType(), dbType))
                        m_categories.add(catDesc);
                }
            } catch (Exception e) {
                // The log message is the top frame of the exception's stack trace.
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        }
    }

    public ObjectType[] listTypes() {
        // Returns every matching type in discovery order, regardless of category.
        ObjectType[] retVal = new ObjectType[m_types.size()];
        int i = 0;
        for (Iterator it = m_types.iterator(); it.hasNext();) {
            Pair<String, ObjectType> typeDesc = (Pair<String, ObjectType>) it.next();
            retVal[i++] = typeDesc.second;
        }
        return retVal;
    }

    /**
     * Sizes the array for the whole list, fills only the entries whose pair key equals category,
     * then trims it. For example, with 5 types of which 2 match, a 2-element copy is returned.
     */
    public ObjectType[] listTypes(String category) {
        ObjectType[] retVal = new ObjectType[m_types.size()];
        int i = 0;
        for (Iterator it = m_types.iterator(); it.hasNext();) {
            Pair<String, ObjectType> catDesc = (Pair<String, ObjectType>) it.next();
            if (ModelUtil.areEqual(category, catDesc.first))
                retVal[i++] = catDesc.second;
        }
        if (i < retVal.length) {
            ObjectType[] tmp = retVal;
            retVal = new ObjectType[i];
            System.arraycopy(tmp, 0, retVal, 0, i);
        }
        return retVal;
    }

    /**
     * Same fill-then-trim approach as listTypes(String), applied to the category pairs keyed by
     * name.
     */
    public ObjectCategory[] listCategories(String name) {
        ObjectCategory[] retVal = new ObjectCategory[m_categories.size()];
        int i = 0;
        for (Iterator it = m_categories.iterator(); it.hasNext();) {
            Pair<String, ObjectCategory> catDesc = (Pair<String, ObjectCategory>) it.next();
            if (ModelUtil.areEqual(name, catDesc.first))
                retVal[i++] = catDesc.second;
        }
        if (i < retVal.length) {
            ObjectCategory[] tmp = retVal;
            retVal = new ObjectCategory[i];
            System.arraycopy(tmp, 0, retVal, 0, i);
        }
        return retVal;
    }

    /**
     * Returns the first type whose type string matches, or null when none does.
     */
    public ObjectType getObjectType(String type) {
        for (Iterator it = m_types.iterator(); it.hasNext();) {
            Pair<String, ObjectType> typeDesc = (Pair<String, ObjectType>) it.next();
            ObjectType objType = typeDesc.second;
            if (ModelUtil.areEqual(objType.getType(), type))
                return objType;
        }
        return null;
    }

    /**
     * Both the pair's category key and the type string must match. The first hit is returned as a
     * BaseElement, or null when there is none.
     */
    public BaseElement getObjectType(String type, String category) {
        for (Iterator it = m_types.iterator(); it.hasNext();) {
            Pair<String, ObjectType> catDesc = (Pair<String, ObjectType>) it.next();
            ObjectType objType = catDesc.second;
            if (ModelUtil.areEqual(catDesc.first, category)
                && ModelUtil.areEqual(objType.getType(), type))
                return objType;
        }
        return null;
    }

    /**
     * Null when no descriptor supplied schemas for this database type.
     */
    DBSchemas getSchemas() {
        return m_schemas;
    }

    Catalogs getCatalogs() {
        return m_catalogs;
    }

    private static final Map<String, QueryFactory> s_factories = new HashMap<>();
    private String m_dbType;
    /**
     * In each pair, the first element is the category key and the second is the type.
     */
    private List<Pair<String, ObjectType>> m_types = new ArrayList<>();
    private List<Pair<String, ObjectCategory>> m_categories = new ArrayList<>();
    private XmlSchemasImpl m_schemas;
    private XmlCatalogsImpl m_catalogs;
}
