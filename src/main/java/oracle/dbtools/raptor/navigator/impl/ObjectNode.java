/*
 * Represents a single database object in the navigator tree. Setting the URL fills the name,
 * connection, type and schema fields. setNodeInstance attaches the live object instance, signals
 * structure and invalid-state changes, and recomputes whether the node may show children. Labels,
 * tooltip and icon prefer the instance's own values. Otherwise they use getDefaultLongDisplay,
 * which formats the type, schema, name and connection display name, taking a localized type word
 * from a static resource-key table; DatabaseSourceNode reuses this helper.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.Icon;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.db.model.BaseDBObjectNode;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.util.ModelUtil;

public class ObjectNode extends BaseDBObjectNode
  implements DatabaseNode
{
  private String m_name;
  private String m_cName;
  private String m_type;
  private String m_schema;

  /**
   * Maps base object types from the URL to message keys. For a type not listed, the long display
   * falls back to the raw type text.
   */
  private static final HashMap<String, String> resource;

  private DBObjectInstance m_node;
  /**
   * Starting value: true when a child filter factory is registered for this class. setNodeInstance
   * also requires the descriptor to declare child types.
   */
  private boolean m_isFolder = DatabaseNavigatorManager.getInstance().getChildFilterFactoryForType(getClass()) != null;
  /**
   * Arguments are the type word, schema, object name and connection display name. For example,
   * type TABLE with no message, schema HR, name EMP and display name dev gives "TABLE HR.EMP@dev".
   */
  private static final String LONG_DISPLAY_FORMAT = "{0} {1}.{2}@{3}";
public static final String DBOBJECT_KEY = "DBObject";
public static final String PROVIDER_KEY = "DBObjectProvider";

  static
  {
    resource = new HashMap<String, String>();
    resource.put("TABLE", "Navigator.Table");
    resource.put("VIEW", "Navigator.View");
    resource.put("DATABASE LINK", "Navigator.Dblink");
    resource.put("DIRECTORY", "Navigator.Directory");
    resource.put("FUNCTION", "Navigator.Function");
    resource.put("INDEX", "Navigator.Index");
    resource.put("QUEUE", "Navigator.Queue");
    resource.put("QUEUE TABLE", "Navigator.QueueTable");
    resource.put("JAVA", "Navigator.Java");
    resource.put("MATERIALIZED VIEW", "Navigator.MatView");
    resource.put("MATERIALIZED VIEW LOG", "Navigator.MatViewLog");
    resource.put("PACKAGE", "Navigator.Package");
    resource.put("PACKAGE BODY", "Navigator.PkgBody");
    resource.put("BLOCK", "Navigator.PkgBlk");
    resource.put("PROCEDURE", "Navigator.Procedure");
    resource.put("RECYCLEBIN", "Navigator.Rcbin");
    resource.put("SCHEMAS", "Navigator.Schemas");
    resource.put("SEQUENCE", "Navigator.Seq");
    resource.put("SYNONYM", "Navigator.Syn");
    resource.put("TRIGGER", "Navigator.Trigger");
    resource.put("TYPE", "Navigator.Type");
    resource.put("APEX", "Navigator.apex");
    resource.put("JOBS", "Navigator.Job");
    resource.put("XML SCHEMA", "Navigator.xmlschema");
  }

  public void setURL(URL url)
  {
    super.setURL(url);
    m_name = DBURLFormatHelper.getName(url);
    m_cName = DBURLFormatHelper.getConnectionName(url);
    m_type = DBURLFormatHelper.getBaseType(url);
    m_schema = DBURLFormatHelper.getSchema(url);
  }

  public void setNodeInstance(DBObjectInstance node)
  {
    DBObjectInstance oldNode = m_node;
    m_node = node;

    // Change notification fires only when an existing instance is replaced by a different one.
    // Overlays are refreshed only when INVALID differs between the two.
    if ((oldNode != null) && (ModelUtil.areDifferent(oldNode, m_node)))
    {
      UpdateMessage.fireStructureChanged(this);

      if (ModelUtil.areDifferent(oldNode.getProperty("INVALID"), m_node.getProperty("INVALID")))
      {
        IconOverlayTracker tracker = DatabaseOverlayClient.getTracker();

        if (tracker != null) {
          tracker.validateOverlay(this);
          tracker.repaintOverlays();
        }
      }
    }
    // Recomputed on every call, the first one included, so that mayHaveChildren follows the
    // current instance's descriptor.
    m_isFolder = ((DatabaseNavigatorManager.getInstance().getChildFilterFactoryForType(getClass()) != null)
       && ((DatabaseObject)m_node.getDescriptor()).getChildTypes() != null);
  }

  public DBObjectInstance getNodeInstance() {
    return m_node;
  }

  public Icon getIcon() {
    // The connection type implementation may supply an instance-specific icon. If it returns null,
    // the descriptor's icon is used.
    Icon icon = this.m_node.getObjectFactory().getConnectionTypeDescriptor().getImpl().getIcon(this.m_node);
    if (icon == null)
      icon = this.m_node.getDescriptor().getIcon();
    return icon;
  }

  public void setProperty(String key, Object value)
  {
    m_node.setProperty(key, value);
  }

  public Object getProperty(String key)
  {
    if ("INTERNAL_NAME".equals(key))
      return m_name;
    if ("SCHEMA".equals(key))
      return m_schema;
    // TYPE prefers the instance's own TYPE value and falls back to the URL's base type.
    if ("TYPE".equals(key)) {
      Object o = m_node != null ? m_node.getProperty("TYPE") : null;
      return o != null ? o : m_type;
    }
    if ("ConnectionName".equals(key)) {
      return m_cName;
	}
	// These keys match DBOBJECT_KEY and PROVIDER_KEY and resolve through getDBObject and
	// getProvider.
	if ("DBObject".equals(key)) {
		return getDBObject();
	}
	if ("DBObjectProvider".equals(key)) {
		return getProvider();
	}

    return m_node.getProperty(key);
  }

  public String getToolTipText() {
    // A missing or empty TOOLTIP falls back to the default long display built from the URL and
    // short label.
    return ( m_node.getProperty("TOOLTIP") != null && !m_node.getProperty("TOOLTIP").equals("") ? (String)m_node.getProperty("TOOLTIP") : getDefaultLongDisplay(getURL(), getShortLabel()));    
  }

  public static String getDefaultLongDisplay(URL url, String objName) {
	    String cName = Connections.getDisplayName(DBURLFormatHelper.getConnectionName(url));
	    String type = DBURLFormatHelper.getBaseType(url);
	    String schema = DBURLFormatHelper.getSchema(url);
	    // A null objName falls back to the name parsed from the URL.
	    String shortname = (objName != null ? objName : DBURLFormatHelper.getName(url));
	    String shorttype = resource.get(type);
	    String name = shorttype != null ? Messages.getString(shorttype) : null ;

	    return MessageFormat.format(LONG_DISPLAY_FORMAT, 
	    		(name != null ? name : type), schema, shortname, cName);
  }
  
  public String getLongLabel() {
	return ( m_node.getProperty("LONG_NAME") != null && !m_node.getProperty("LONG_NAME").equals("") ? (String)m_node.getProperty("LONG_NAME") : getDefaultLongDisplay(getURL(), getShortLabel()));
  }
  
  public boolean mayHaveChildren()
  {
    return m_isFolder;
  }

  public String getConnectionName() {
    return m_cName;
  }

  public String getShortLabel()
  {
    // A non-empty SHORT_NAME wins; otherwise the name parsed from the URL is used.
    return ( m_node.getProperty("SHORT_NAME") != null && !m_node.getProperty("SHORT_NAME").equals("") ? (String)m_node.getProperty("SHORT_NAME") : m_name);
  }

  public String getObjectName() {
    return (String) getProperty("INTERNAL_NAME");
  }

  public Object getProviderIdentifier() {
    return getConnectionName();
  }

  public String getStoreName() {
    return Connections.getStoreName(getConnectionName());
  }

  public String getObjectType()
  {
    return (String) getProperty("TYPE");
  }

  public String getSchemaName() {
    return (String) getProperty("SCHEMA");
  }

}
