/*
 * Base for XML-defined object types that own folders. The constructor reads treeonly and weight
 * from the node, then builds one XmlFolderImpl per folder child element. Each folder is given this
 * owner, so it can ask for the type name, weight and synonym support. Subclasses supply the type
 * name and the synonym flag.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.xml.parser.v2.XMLNode;

public abstract class XmlFolderOwner extends XmlBaseElement implements NavigatorXmlElements
{
  /**
   * Default of 100, kept when the weight attribute is missing or not a number.
   */
  protected double m_weight = 100d;
  protected boolean m_includesSyns;
  private List<XmlFolderImpl> m_folders;
  protected NavigatorDescriptor m_desc;
  private boolean m_treeOnly;

  abstract boolean isIncludesSynonyms();

  public abstract String getType();

  protected XmlFolderOwner(String baseTag, NavigatorDescriptor descriptor,
                           XMLNode node)
  {
    super(baseTag);
    m_desc = descriptor;
    m_treeOnly = Boolean.valueOf(XmlNavigatorUtils.getAttributeValue("", "treeonly",
                                                                     node));
    String weight =
      XmlNavigatorUtils.getAttributeValue("", "weight", node);
    if (weight != null)
    {
      try
      {
        m_weight = Double.parseDouble(weight);
      }
      catch (NumberFormatException ex)
      {
        ;
      }
    }

    // Runs last in the constructor, after m_desc is set, because each folder receives the
    // descriptor.
    initFolders(node);
  }

  public double getWeight()
  {
    return m_weight;
  }

  protected DatabaseFolder[] getFoldersImpl()
  {
    return m_folders.toArray(new XmlFolderImpl[0]);
  }

  protected NavigatorDescriptor getNavigatorDescriptor()
  {
    return m_desc;
  }

  private void initFolders(XMLNode node)
  {
    // The guard ensures the folder list is built only once.
    if (m_folders == null)
    {
      m_folders = new ArrayList<XmlFolderImpl>();
      for (XMLNode fNode : XmlNavigatorUtils.getElements("folder", node))
      {
        m_folders.add(new XmlFolderImpl(this, m_desc, fNode));
      }
    }
  }

  public boolean isTreeOnly()
  {
      return m_treeOnly;
  }
}
