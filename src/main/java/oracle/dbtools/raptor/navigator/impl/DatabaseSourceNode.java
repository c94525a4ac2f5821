/*
 * Represents a database object's source text as an editor node, taking name, connection, base type
 * and schema from a database URL whenever the URL is set. Property lookups answer those
 * URL-derived values and a fixed runnable flag locally, and defer every other key to the attached
 * object instance. setNodeInstance swaps that instance in and, when it changes, announces a
 * structure change and refreshes invalid-state icon overlays. Labels and tooltips prefer names
 * held by the instance and otherwise fall back to ObjectNode's shared long display. The database
 * object and provider are cached after the first lookup, or preset through init.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.db.model.BaseDBObjectTextNode;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigation.NavigationPoint;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.util.ModelUtil;

public class DatabaseSourceNode extends BaseDBObjectTextNode
  implements DatabaseNode
{
  protected String m_name;
  protected String m_cName;
  protected String m_type;
  protected String m_schema;
  /**
   * Instance holding the object's live properties. Until setNodeInstance supplies it, getProperty
   * answers only the locally held keys and returns null for the rest.
   */
  protected DBObjectInstance m_node;

  /**
   * Cache for getDBObject and getProvider, filled by the first superclass lookup or preset by
   * init. Once non-null, the superclass is not asked again.
   */
  private DBObject m_obj;
  private DBObjectProvider m_prov;

  public void setURL(URL url)
  {
    super.setURL(url);
    // Re-derive the name fields from each new URL so that getProperty stays in step with it.
    parseURL();
  }

  protected void parseURL()
  {
    URL url = getURL();

    // A non-database URL returns early and keeps any previously parsed fields.
    if (!DBURLFormatHelper.isDBURL(url)) return;

    m_name = DBURLFormatHelper.getName(url);
    setConnectionName(DBURLFormatHelper.getConnectionName(url));
    m_type = DBURLFormatHelper.getBaseType(url);
    m_schema = DBURLFormatHelper.getSchema(url);
  }

  public void setNodeInstance(DBObjectInstance node)
  {
    DBObjectInstance oldNode = m_node;
    m_node = node;

    // The first assignment, where the old instance is null, fires nothing. Only replacing an
    // existing instance with a different one notifies observers. Overlays are revalidated and
    // repainted only when INVALID differs between the two instances, for example null versus a set
    // value.
    if ((oldNode != null) && (ModelUtil.areDifferent(oldNode, m_node)))
    {
      UpdateMessage.fireStructureChanged(this);

      if (ModelUtil.areDifferent(oldNode.getProperty("INVALID"), m_node.getProperty("INVALID")))
      {
        IconOverlayTracker tracker = DatabaseOverlayClient.getTracker();
        if (tracker != null)
        {
          tracker.validateOverlay(this);
          tracker.repaintOverlays();
        }
      }
    }
  }

  public DBObjectInstance getNodeInstance() {
    return m_node;
  }

  public void setProperty(String key, Object value)
  {
    if (m_node != null) m_node.setProperty(key, value);
  }

  public Object getProperty(String key)
  {
    if ("NAME".equals(key))
      return m_name;
    if ("SCHEMA".equals(key))
      return m_schema;
    if ("TYPE".equals(key))
      return getTypeImpl();
    if ("ConnectionName".equals(key)) {
      return m_cName;
    }
	//Source nodes always report themselves as runnable
	if("RUNNABLE".equals(key)) {
		return Boolean.TRUE.toString();
	}

    // Keys not handled above, such as SHORT_NAME, LONG_NAME and TOOLTIP, come from the instance.
    return (m_node == null) ? null : m_node.getProperty(key);
  }

  public void setConnectionName(String cName)
  {
    m_cName = cName;
  }

  public String getConnectionName() {
    return m_cName;
  }

  public NavigationPoint getNavigationPoint(ChildObjectElement element) {
    OffsetNavigationPoint point = null;
    // A live offset mark takes precedence over the stored CODE_OFFSET. A missing CODE_LENGTH gives
    // a zero-length point. With neither offset source the method returns null, so callers must
    // handle the no-navigation case.
    Integer offset = (Integer)element.getProperty("CODE_OFFSET");
    if (element.getOffsetMark() != null)
      offset = element.getOffsetMark().getOffset();
    if (offset != null)
    {
      Integer length = (Integer)element.getProperty("CODE_LENGTH");
      point = new OffsetNavigationPoint(
        Context.newIdeContext(this), offset, 
        length == null ? 0 : length.intValue());
      point.setPreferredEditorType(CodeEditor.class);
    }
    return point;
  }

  public String getSource()
  {
    String source = null;

    // Use an already loaded buffer if there is one, otherwise acquire one. The whole buffer, from
    // 0 to its length, is copied into a new String.
    TextBuffer tb = getTextBufferDirectly();

    if (tb == null) tb = acquireTextBuffer();
    if (tb == null) {
      return null;
    }
    char[] chars = tb.getChars(0, tb.getLength());
    source = new String(chars);

    return source;
  }

  public String getShortLabel()
  {
    String value = null;

    // Database URLs prefer the instance's SHORT_NAME and fall back to the parsed name. Other URLs
    // use the file name from the URL.
    if (DBURLFormatHelper.isDBURL(getURL()))
    {
      value = (String)getProperty("SHORT_NAME");
      if (value == null) value = m_name; 
    } else {
      value = URLFileSystem.getFileName(getURL());
    }
    return value;
  }

  public String getObjectType()
  {
    return (String)getProperty("TYPE");
  }

  public Object getProviderIdentifier() {
    // Without a schema there is no provider identifier, even when a connection name is known.
    return (m_schema == null) ? null : getConnectionName();
  }

  public String getStoreName()
  {
    return Connections.getStoreName(getConnectionName());
  }

  public DBObject getDBObject()
  {
    if (this.m_obj == null)
      this.m_obj = super.getDBObject();
    return this.m_obj;
  }

  public DBObjectProvider getProvider()
  {
    if (this.m_prov == null)
      this.m_prov = super.getProvider();
    return this.m_prov;
  }

  /**
   * Presets the caches so that getDBObject and getProvider return these values. Passing null lets
   * the next call go back to the superclass lookup.
   */
  public void init(DBObject obj, DBObjectProvider prov)
  {
    this.m_obj = obj;
    this.m_prov = prov;
  }

  public String getSchemaName() {
    return (String) getProperty("SCHEMA");
  }

  public String getObjectName()
  {
    return (String) getProperty("NAME");
  }
  
  public String getLongLabel(){
	  // LONG_NAME is used only for database URLs with an instance attached. Other database-URL
	  // cases get the default long display; non-database URLs use the superclass label.
	  if (DBURLFormatHelper.isDBURL(this.getURL()) && m_node != null){
		  return ( m_node.getProperty("LONG_NAME") != null ? (String)m_node.getProperty("LONG_NAME") : ObjectNode.getDefaultLongDisplay(getURL(), getShortLabel()));
	  }
	  return super.getLongLabel();
  }
  
  public String getToolTipText(){
	  if (DBURLFormatHelper.isDBURL(this.getURL())) {
		  return ( m_node != null && m_node.getProperty("TOOLTIP") != null ? (String)m_node.getProperty("TOOLTIP") : ObjectNode.getDefaultLongDisplay(getURL(), getShortLabel()));  
	  } else {
		  return super.getToolTipText();
	  }
  }

  protected String getTypeImpl()
  {
    return this.m_type;
  }

  
  /**
   * These final methods expose the superclass lock checks unchanged.
   */
  public final boolean isReadOrWriteLockedOverride()
  {
    return super.isReadOrWriteLocked();
  }

  public final boolean isReadLockedOverride()
  {
    return super.isReadLocked();
  }

  public final boolean isWriteLockedOverride()
  {
    return super.isWriteLocked();
  }
}
