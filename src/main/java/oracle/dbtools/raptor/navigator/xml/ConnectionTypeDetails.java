/*
 * Describes one connection type from its XML declaration: init copies the node's attributes into
 * fields, and the getters serve them to ConnectionType and other callers. Icons are resolved
 * lazily through the navigator descriptor and versions are parsed only when present. The rest,
 * such as fetch size, autocommit, weight, filter details, NLS provider, sortability and per-node
 * icons, are overridable defaults. getTypeDetails finds the details for a type and connection
 * through ObjectFactory.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.Connection;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.filter.FilterDetails;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.nls.DefaultNLSProvider;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Version;
import oracle.xml.parser.v2.XMLNode;

/**
 * Implementation for ConnectionType extensions.
 * <p>
 * The information provided in this class describes connection specific behaviors - such as
 * supporting other schemas, showing catalogs, etc.
 */
public class ConnectionTypeDetails
{
    /**
     * Weight returned by getWeight for types that do not override it.
     */
    public static final float UNORDERED = 100f;
        
    private String m_type;
    private boolean m_otherSchemasSupported;
    private boolean m_showAllSchemasAtTopLevel;
    private boolean m_supportsCatalogs;
    private String m_providerClass;
    private String m_panelClass;
    private boolean m_rowid;
    private String m_iconKey;
    private Icon m_icon;
    private NavigatorDescriptor m_desc;
    private String m_panelLabel;
    private Version m_minVer;
    private Version m_maxVer;
    
    protected ConnectionTypeDetails()
    {
    }

    /**
     * Must run before the getters return anything useful; desc is kept for the icon lookup.
     * Boolean attributes go through Boolean.parseBoolean, so a missing attribute or any value
     * other than true, in any letter case, reads as false.
     */
    void init(XMLNode node, NavigatorDescriptor desc)
    {
        m_desc = desc;
        m_type = XmlNavigatorUtils.getAttributeValue("", "id", node);
        m_otherSchemasSupported =
                Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "supportsOtherSchemas", node));
        m_showAllSchemasAtTopLevel = 
                Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "showAllSchemas", node));
        m_supportsCatalogs = 
                Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "supportsCatalog", node));
        m_providerClass = XmlNavigatorUtils.getAttributeValue("", "providerClass", node);
        m_rowid =
                Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "supportsRowId", node));
        m_iconKey = XmlNavigatorUtils.getAttributeValue("icon", "RSKEY", node);
        m_panelClass = XmlNavigatorUtils.getAttributeValue("", "connectionPanelClass", node);
        m_panelLabel = XmlNavigatorUtils.getAttributeValue("", "connectionTabName", node);
        m_minVer =
                createVersion(XmlNavigatorUtils.getAttributeValue("", "minVersion", node));
        m_maxVer =
                createVersion(XmlNavigatorUtils.getAttributeValue("", "maxVersion", node));
    }

    /**
     * Null or empty text gives null instead of a Version.
     */
    private static Version createVersion(String ver)
    {
        return ModelUtil.hasLength(ver) ? new Version(ver) : null;
    }
    
    public String getType()
    {
        return m_type;
    }

    public boolean isOtherSchemasSupported()
    {
        return m_otherSchemasSupported;
    }

    public boolean isSchedulerSupported()
    {
        return m_otherSchemasSupported;
    }
    
    public String getProviderClass()
    {
        return m_providerClass;
    }

    public boolean isShowAllSchemasAtTopLevel()
    {
        return m_showAllSchemasAtTopLevel;
    }

    public boolean isSupportsCatalog()
    {
        return m_supportsCatalogs;
    }
 
    public boolean isRowIdSupported()
    {
        return m_rowid;
    }

    /**
     * Resolved on the first call and cached; if the lookup yields null it is tried again on the
     * next call.
     */
    public Icon getIcon()
    {
        if (m_icon == null && m_iconKey != null)
        {
            m_icon = XmlNavigatorUtils.getIcon(m_iconKey, m_desc);
        }
        return m_icon;
    }

    public String getConnectionPanel()
    {
        return m_panelClass;
    }

    public String getConnectionPanelLabel()
    {
        return m_panelLabel;
    }

    /**
     * This and the following defaults return null, false or a fixed value in this base; subclasses
     * override them for their connection type.
     */
    public Integer getPreferredFetchSize()
    {
        return null;
    }

    public boolean isSupportsAutocommit()
    {
        return false;
    }

    public boolean isOracle()
    {
        return false;
    }

    public float getWeight()
    {
        return UNORDERED;
    }

    /**
     * A new FilterDetails on each call; AbstractFilterableItemInstance passes it to the filter
     * dialog.
     */
    public FilterDetails getFilterDetails()
    {
        return new FilterDetails();
    }

    public Version getMinimumVersion()
    {
        return m_minVer;
    }

    public Version getMaximumVersion()
    {
        return m_maxVer;
    }

    /**
     * Creates the NLS Provider as appropriate for the connection.
     * 
     * @param conn The connection.
     * @return The NLS Provider.
     */
    public DefaultNLSProvider getNLSProvider(Connection conn)
    {
       // A new anonymous subclass of DefaultNLSProvider bound to conn on each call.
       return new DefaultNLSProvider(conn){};
    }

    /**
     * Returns null when ObjectFactory has no factory for the given type and connection.
     */
    public static ConnectionTypeDetails getTypeDetails( String type, Connection conn)
    {
        ConnectionTypeDetails ctd = null;
        ObjectFactory factory = ObjectFactory.getFactory(type, conn);
        if (factory != null) {
        	ctd = factory.getConnectionTypeDescriptor().getImpl();
        }
        return ctd;        
    } 
    
    public boolean isColumnTypeSortable(int type){
        return false;
    }
    
    public Icon getIcon( DBItemInstance node) {
        return null;
    }
}
