package oracle.dbtools.raptor.navigator.net;

import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

/** A partial implementation of DBURLFormatHelper for the default URL format.
 * <p>
 * The URL path has the form <connname>/<catalog>/<schema>/<baseType>/<name>,
 * optionally followed by a reference #<childType>/<childName> that allows
 * access to children.</p>
 * <p>
 * Each part of the URL is decoded using the {@link DBURLFormatHelper#decode(String)} method.</p> 
 *
 */
public abstract class DefaultFormatHelper extends DBURLFormatHelper {

    /**
     * Indexes into the parsed parts array. Slots 0 to 4 come from path segments and slots 5 and 6
     * from the reference.
     */
    private static int CNAME_PART = 0;
    private static int CATALOG_PART = CNAME_PART + 1;
    private static int SCHEMA_PART = CNAME_PART + 2;
    private static int BASETYPE_PART = CNAME_PART + 3;
    private static int NAME_PART = CNAME_PART + 4;
    private static int CHILDTYPE_PART = CNAME_PART + 5;
    private static int CHILDNAME_PART = CNAME_PART + 6;
    /**
     * Parse cache keyed by URL. Weak keys let entries go once a URL is no longer referenced
     * elsewhere.
     */
    private static Map<URL, String[]> s_parsedURLs = new WeakHashMap<URL, String[]>();

    /** Creates a format helper for a specific protocol.
     * 
     * @param protocol The protocol this helper implementation services
     */
    protected DefaultFormatHelper(String protocol) {
        super(protocol);
    }

    /** Returns the connection name from the URL.
     * 
     * @param url The URL
     * @return The name of the connection
     */
    protected String getConnectionNameImpl(URL url) {
        assert (url != null);
        assert (getProtocol().equals(url.getProtocol()));
        return getPart(url, CNAME_PART);
    }

    /** Returns the catalog from the URL.
     * 
     * @param url The URL
     * @return The catalog
     */
    protected String getCatalogImpl(URL url) {
        assert (url != null);
        assert (getProtocol().equals(url.getProtocol()));
        return getPart(url, CATALOG_PART);
    }
    
    /** Returns the schema from the URL.
     * 
     * @param url The URL
     * @return The schema
     */
    protected String getSchemaImpl(URL url) {
        assert (url != null);
        assert (getProtocol().equals(url.getProtocol()));
        return getPart(url, SCHEMA_PART);
    }

    /** Returns the base type from the URL.
     * 
     * @param url The URL
     * @return The base type
     */
    protected String getBaseTypeImpl(URL url) {
        assert (url != null);
        assert (getProtocol().equals(url.getProtocol()));
        return getPart(url, BASETYPE_PART);
    }

    /** Returns the name from the URL.
     * 
     * @param url The URL
     * @return The name
     */
    protected String getNameImpl(URL url) {
        assert (url != null);
        assert (getProtocol().equals(url.getProtocol()));
        return getPart(url, NAME_PART);
    }

    /** Returns the icon for the URL.
     * 
     * @param url The URL
     * @return The icon
     */    
    protected Icon getIconImpl(URL url) {
        // Returns null when there is no descriptor for the base type or when the connection lookup
        // fails.
        Icon icon = null;
        try {
            String conn = getConnectionNameImpl(url);
            ObjectFactory oFact = ObjectFactory.getFactory(conn, Connections.getInstance().getConnection(conn));
            DatabaseObject descriptor = oFact.getObjectDescriptor(getBaseTypeImpl(url));
            if (descriptor != null) {
                icon = descriptor.getIcon();
            }
        } catch (DBException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }

        return icon;
    }
    
    /** Returns the child type from the URL.
     * 
     * @param url The URL
     * @return The child type
     */    
    protected String getChildTypeImpl(URL url) {
        assert (url != null);
        assert (getProtocol().equals(url.getProtocol()));
        return getPart(url, CHILDTYPE_PART);
    }

    /** Returns the child name from the URL.
     * 
     * @param url The URL
     * @return The child name
     */    
    protected String getChildNameImpl(URL url) {
        assert (url != null);
        assert (getProtocol().equals(url.getProtocol()));
        return getPart(url, CHILDNAME_PART);
    }
    
    /**
     * Returns null for a null URL, a foreign protocol, or an empty or absent part.
     */
    private String getPart(URL url, int part) {
        if (url == null || !getProtocol().equals(url.getProtocol()))
            return null;

        String[] parts = s_parsedURLs.get(url);
        if (parts == null) {
            // For the path "conn/cat/HR/PACKAGE/PKG", slots 0 to 4 become conn, cat, HR, PACKAGE
            // and PKG, and slots 5 and 6 stay null.
            parts = new String[CHILDNAME_PART + 1];

            String spec = URLFileSystem.getPath(url);
            // At most seven segments are read. Extra path segments beyond that are dropped, and a
            // sixth or seventh segment lands in the child slots.
            for (int i = 0; i < parts.length; i++) {
                int index = spec.indexOf('/');
                // The final segment has no trailing slash, so it is stored whole and parsing
                // stops.
                if (index < 0) {
                    parts[i] = decode(spec);
                    break;
                } else {
                    parts[i] = decode(spec.substring(0, index));
                    spec = spec.substring(index + 1);
                }
            }
        
            // A reference "COLUMN/ID" sets child type COLUMN and child name ID. Without a slash,
            // only the child type is set.
            String ref = url.getRef();
            if (ModelUtil.hasLength(ref)) {
                int index = ref.indexOf('/');
                if (index >= 0) {
                    parts[CHILDTYPE_PART] = decode(ref.substring(0, index));
                    parts[CHILDNAME_PART] = decode(ref.substring(index + 1));                
                } else {
                    parts[CHILDTYPE_PART] = decode(ref);
                } 
            }
            
            s_parsedURLs.put(url, parts);
        }
        String value = parts[part];
        // Empty segments count as absent, so "conn//HR/..." yields a null catalog.
        return ModelUtil.hasLength(value) ? value : null;
    }
}
