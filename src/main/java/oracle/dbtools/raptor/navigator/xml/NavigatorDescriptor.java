/*
 * Builds the navigator model from one parsed XML document, all within the constructor. It reads
 * the resource bundle named by a RESOURCE_FILE attribute, the connection types keyed by type name,
 * and the schema and catalog descriptors. It also collects object types and categories, each
 * paired with the category id taken from its own element. Every child descriptor is handed this
 * instance. getResource resolves label keys against the bundle, and the getters only return what
 * the constructor collected.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.model.BaseElement;
import oracle.dbtools.raptor.navigator.model.ObjectCategory;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.javatools.util.Pair;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

/**
 * The NavigatorDescriptor is the root descriptor for the entire navigator. It is built from an xml
 * definition representing the basic navigator structure
 * and contains all child descriptors of the entire model, as connection types,
 * schemas objecttype, categories
 * 
 *         Descriptor 
 *         -> SchemaType
 *         -> CategoryTypes
 *                -->ObjectTypes
 */
public final class NavigatorDescriptor implements NavigatorXmlElements, ResourceProvider {

    /**
     * Null when the document names no resource file; getResource then returns keys unchanged.
     */
    private ResourceBundle m_bundle;
    /**
     * Keyed by ConnectionType.getType(); a later connection element with the same type replaces
     * the earlier one in this map.
     */
    private Map<String, ConnectionType> m_types;
    /**
     * Pairs of category attribute value and object type, in document order; the first part is null
     * when the element has no category attribute.
     */
    private List<Pair<String, ObjectType>> m_objectTypes = new ArrayList<Pair<String, ObjectType>>();
    private List<Pair<String, ObjectCategory>> m_categories =  new ArrayList<Pair<String,ObjectCategory>>();
    private XmlSchemasImpl m_schemas;
    private XmlCatalogsImpl m_catalogs;

    public NavigatorDescriptor(XMLDocument xml) {
        assert xml != null;
        // The navigator child element is tried first, and the document node itself is the fallback
        // for the resource file name.
        String resource = XMLHelper.getAttributeNode(XMLHelper.getChildNode(xml, NavigatorXmlElements.NAVIGATOR_ELEMENT), RESFILE_ATTRIBUTE);
        if (xml != null && resource == null)
            resource = XMLHelper.getAttributeNode(xml, RESFILE_ATTRIBUTE);
        if (resource != null) 
            m_bundle = ResourceBundle.getBundle(resource);
        // Only connection elements directly under the document's first child are read. When there
        // are none, the map is the immutable empty map.
        XMLNode[] children = XMLHelper.getChildNodes(xml.getFirstChild(), NavigatorXmlElements.CONNECTION_ELEMENT);
        if (children != null) {
            m_types = new HashMap<String, ConnectionType>();
            for (int i = 0; i < children.length; i++) {
                ConnectionType descriptor = new XmlConnectionType(children[i], this);
                m_types.put(descriptor.getType(), descriptor);
            }
        } else
            m_types = Collections.emptyMap();
        //Create Category and schema/catalog object type delegates
        XMLNode[] types = XmlNavigatorUtils.getElements(NavigatorXmlElements.TYPE_ELEMENT_PATH, xml);
        // Elements without an id are skipped. Ids SCHEMAS and CATALOGS set the single schema or
        // catalog descriptor, with a later element replacing an earlier one, and every other id
        // becomes an object type.
        for (XMLNode type : types) {
            String id = XmlNavigatorUtils.getAttributeValue("", ID_ATTRIBUTE, type);
            if (id != null) {
                String conntype = XmlNavigatorUtils.getAttributeValue("", "connType", type);
                if ("SCHEMAS".equals(id)) {
                    m_schemas = new XmlSchemasImpl(conntype, this, type);
                } else if ("CATALOGS".equals(id)) {
                    m_catalogs = new XmlCatalogsImpl(conntype, this, type);
                } else {
                    String categoryid = XmlNavigatorUtils.getAttributeValue("", TYPE_CATEGORY_ATTRIBUTE, type);
                    BaseElement delegate = createObjectType(conntype, id, type);
                    // createObjectType returns either the XmlObjectType or the configured
                    // implementation instance; either one is cast to ObjectType here.
                    m_objectTypes.add(new Pair<String, ObjectType>(categoryid,(ObjectType) delegate));
                }
            }
        }
        // Categories are read after all object types, each keyed by the category attribute of its
        // own element.
        types = XmlNavigatorUtils.getElements(NavigatorXmlElements.CATEGORY_ELEMENT_PATH, xml);
        if (types != null) {
            for (XMLNode type : types) {
                String id = XmlNavigatorUtils.getAttributeValue("", ID_ATTRIBUTE, type);
                if (id != null) {
                    String conntype = XmlNavigatorUtils.getAttributeValue("", "connType", type);
                    String categoryid = XmlNavigatorUtils.getAttributeValue("", TYPE_CATEGORY_ATTRIBUTE, type);
                    ObjectCategory delegate = createObjectCategory(conntype, id, type);
                    m_categories.add(new Pair<String, ObjectCategory>(categoryid, delegate));
                }
            }
        }
    }

    /**
     * When implementationClass is set, the class is loaded by name, built with its no-arg
     * constructor and given the XmlObjectType as its delegate. Any exception, such as a missing
     * class, no usable constructor, or a ClassCastException when assertions are off, falls back to
     * returning the plain XmlObjectType.
     */
    private BaseElement createObjectType(String conntype, String id, XMLNode type) {
        XmlObjectType delegate = new XmlObjectType(conntype, id, this, type);
        BaseElement d = delegate;
        String impClass = XmlNavigatorUtils.getAttributeValue("", "implementationClass", type);
        if (impClass != null) {
            try {
                Class<?> clazz = Class.forName(impClass);
                assert AbstractObjectType.class.isAssignableFrom(clazz);
                AbstractObjectType ad = (AbstractObjectType) clazz.newInstance();
                ad.setDelegate(delegate);
                d = ad;
            } catch (Exception e) {
                //at this time we return the XmlObjectType instead
            }
        }
        return d;
    }

    private ObjectCategory createObjectCategory(String conntype, String id, XMLNode type) {
        return new XmlCategoryType(conntype, id, this, type);
    }

    /**
     * Returns the key itself when there is no bundle or the key is missing, logging only the
     * missing case at SEVERE; for example getResource("X") without a bundle returns "X".
     */
    public String getResource(String key) {
        try {
            return m_bundle != null ? m_bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "No Value for key:" + key);
            return key;
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller show up in this descriptor.
     */
    public Collection<Pair<String, ObjectType>> getObjectTypes() {
        return m_objectTypes;
    }

    public Collection<Pair<String, ObjectCategory>> getCategories() {
        return m_categories;
    }

    XmlSchemasImpl getSchemasDescriptor() {
        return m_schemas;
    }
    
    XmlCatalogsImpl getCatalogsDescriptor() {
        return  m_catalogs;
    }
    
    /**
     * Null for a type name that no connection element declared.
     */
    public ConnectionType getConnectionType(String type) {
        return m_types.get(type);
    }

    public Iterator<ConnectionType> getConnectionTypes() {
        return m_types.values().iterator();
    }

}
