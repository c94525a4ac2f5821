/*
 * Models a navigator folder that groups database objects of one base type under a connection. The
 * URL supplies the connection name and object type. The label, icon, tooltip and all other
 * properties come from the folder instance, so setFolderInstance must run before they are used.
 * The tooltip expands the label with the active filter conditions, and a static helper gives
 * filtered containers a formatted label.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseContainer;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.xml.AbstractFilterableItemInstance;
import oracle.dbtools.raptor.navigator.xml.FilterArguments;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.DefaultContainer;

public class ObjectFolder extends DefaultContainer
  implements DatabaseElement, RefreshableFolder, ViewableElement
{
  private String m_cName;
  private String m_objType;
  private DBFolderInstance m_folder;

  public ObjectFolder(URL url)
  {
    setURL(url);
  }

  void setFolderInstance(DBFolderInstance folder)
  {
    m_folder = folder;
  }

  public String getShortLabel() {
    return ((DatabaseContainer)m_folder.getDescriptor()).getLabel();
  }

  /**
   * Also used by OtherSchemasFolder. A filtered container's label is passed through the
   * FILTER_FORMAT resource; otherwise the descriptor label is returned as is.
   */
  public static String getShortLabel(DBContainerInstance c) {
    String display = ((DatabaseContainer)c.getDescriptor()).getLabel();
    return c.isFiltered() ? 
      DatabaseNavigatorResources.format("FILTER_FORMAT", display) : display;
  }

  public String getToolTipText()
  {
    String label = ((DatabaseContainer)m_folder.getDescriptor()).getLabel();
    StringBuffer tip = new StringBuffer(label);
    // A filtered folder's tip has the form label (attr pred [v1, v2], attr2 pred [v]). For
    // example, one argument with attribute X, predicate P and values A and B yields "Label (X P
    // [A, B])". Each setLength(length - 2) trims the ", " appended after the last item.
    if ((m_folder.isFiltered()) && (m_folder instanceof AbstractFilterableItemInstance))
    {
      FilterArguments args = ((AbstractFilterableItemInstance)m_folder).getQueryArguments();
      // Without query arguments the method returns the superclass tooltip rather than the plain
      // label.
      if (args == null) return super.getToolTipText();
      tip.append(" (");
      for (QueryAttributeInstance arg : args.getQueryArguments())
      {
        tip.append(arg.getAttribute().getName()).append(" ").append(arg.getPredicate().toString()).append(" [");

        String[] values = arg.getValues();
        if (values != null)
        {
          for (String value : values)
          {
            tip.append(value).append(", ");
          }
          tip.setLength(tip.length() - 2);
        }
        tip.append("], ");
      }
      tip.setLength(tip.length() - 2);
      tip.append(")");
    }
    return tip.toString();
  }

  public Icon getIcon() {
    return m_folder.getDescriptor().getIcon();
  }

  public String getConnectionName() {
    return m_cName;
  }

  public DBFolderInstance getFolderInstance() {
    return m_folder;
  }

  public void setProperty(String key, Object value)
  {
    m_folder.setProperty(key, value);
  }

  public Object getProperty(String key)
  {
    // Type and connection name come from the URL. All other keys, including SCHEMA used by
    // getSchemaName, come from the folder instance.
    if("TYPE".equals(key))
      return m_objType;
    else if ("ConnectionName".equals(key))
      return m_cName;
    else
      return m_folder.getProperty(key);
  }

  public String getObjectType()
  {
    return m_objType;
  }

  public void setURL(URL url)
  {
    super.setURL(url);
    // Both fields are re-derived on every URL change, including the one made by the constructor.
    m_cName = DBURLFormatHelper.getConnectionName(url);
    m_objType = DBURLFormatHelper.getBaseType(url);
  }

  public Object getProviderIdentifier() {
    return getConnectionName();
  }

  public String getStoreName()
  {
    return Connections.getStoreName(getConnectionName());
  }

  public String getSchemaName() {
    return (String) getProperty("SCHEMA");
  }
}
