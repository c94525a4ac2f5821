/*
 * Static helpers for reading navigator XML and loading icons. Attribute lookup falls back to a
 * named child element, and path selection returns one node or many. Icons load either by classpath
 * path, with caching, or by a key. The key names either an OracleIcons constant or a resource
 * resolved through a ResourceProvider.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import oracle.dbtools.raptor.LazyIcon;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.javatools.icons.OracleIcons;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.NodeList;

public final class XmlNavigatorUtils
{
  private XmlNavigatorUtils()
  {
  }

  /**
   * Reads the attribute on the node itself first and only if it is absent reads it from the named
   * child. A null name skips the fallback. For example, ("icon", "PATH") reads PATH on the node,
   * then PATH on its icon child.
   */
  public static String getAttributeValue(String name, String attributeName, XMLNode node)
  {
    String value = XMLHelper.getAttributeNode(node, attributeName);
    if (value == null && name != null)
    {
      XMLNode child = XMLHelper.getChildNode(node, name);
      value = XMLHelper.getAttributeNode(child, attributeName);
    }
    return value;
  }
  
  public static XMLNode getSingleElement(String path, XMLNode node)
  {
    XMLNode slct = null;
    try
    {
      slct = (XMLNode)node.selectSingleNode(path);
    }
    catch (XSLException ex)
    {
      //no-op
    }
    return slct;
  }
  
  /**
   * Returns null, not an empty array, when the selection throws XSLException.
   */
  public static XMLNode[] getElements(String path, XMLNode node)
  {
    XMLNode[] nodes = null;
    try
    {
      NodeList list = node.selectNodes(path);
      nodes = new XMLNode[list.getLength()];
      for (int i=0; i<nodes.length; i++)
      {
        nodes[i] = (XMLNode)list.item(i);
      }
    }
    catch (XSLException ex)
    {
      //no-op
    }
    return nodes;
  }

  /**
   * Keyed by resource path. Only found icons are cached, so a missing path is looked up again on
   * each call.
   */
  private static Map<String, Icon> s_iconCache = new HashMap<String, Icon>();

  public static Icon getIcon(String path)
  {
    Icon icon = s_iconCache.get(path);
    if (icon == null)
    {
      URL resource = XmlNavigatorUtils.class.getResource(path);
      if (resource != null)
      {
        icon = new LazyIcon(resource);
        s_iconCache.put(path, icon);
      }
    }
    return icon;
  }
  
  private static final String ICON_KEY_START = "OracleIcons.";
  
  public static Icon getIcon(String key, ResourceProvider provider)
  {
    if (key != null)
    {
      // With the OracleIcons. prefix, the rest of the key names a static String field of
      // OracleIcons, whose value is passed to OracleIcons.getIcon. Any failure here gives null.
      if (key.startsWith(ICON_KEY_START))
      {
        key = key.substring(ICON_KEY_START.length());
        Class<OracleIcons> icons = OracleIcons.class;
        try
        {
          Field field = icons.getDeclaredField(key);
          if (field != null)
          {
            return OracleIcons.getIcon((String)field.get(null));
          }
        }
        catch (Exception ex)
        {
          //no-op
        }
      } else
      {
        // Other keys are turned into a path by the provider and loaded through the cached path
        // lookup.
        return getIcon(provider.getResource(key));
      }
    }
    return null;
  }
}
