/*
 * Describes one navigator folder read from an XML folder element. The constructor reads the label
 * and icon keys, the queries, the flags, a relative weight and a schema override from the node.
 * The label, icon and weight are resolved lazily and cached. The label and weight fall back on the
 * owning XmlFolderOwner, which also supplies the type name and synonym support. XmlFolderInstance
 * reads the schema override and the synonym flag from this descriptor when it lists children.
 */
package oracle.dbtools.raptor.navigator.xml;

import javax.swing.Icon;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.query.ObjectQueries;
import oracle.ide.model.Element;
import oracle.xml.parser.v2.XMLNode;

public class XmlFolderImpl implements DatabaseFolder, NavigatorXmlElements
{
  private XmlFolderOwner m_type;
  private String m_labelKey;
  private String m_label;
  private String m_iconKey;
  private String m_iconPath;
  private Icon m_icon;
  private ObjectQueries m_queries;
  private boolean m_currentSchemaOnly;
  private boolean m_singleClickOpen;
  private NavigatorDescriptor m_desc;
  private String m_override;
  /**
   * Negative infinity marks the weight as not yet computed, and getWeight replaces it on its first
   * call.
   */
  private double m_weight = Double.NEGATIVE_INFINITY;
  /**
   * Stays 0 when relativeWeight is absent or not a number, so the folder then takes its owner's
   * weight unchanged.
   */
  private double m_relWeight;
  private boolean m_ignoreComparator;

  /**
   * A missing attribute yields false, because Boolean.parseBoolean returns false for null.
   */
  static boolean parseIgnoreComparator(XMLNode node) {
    return Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("", "ignoreComparator", node));
  }


  public XmlFolderImpl(XmlFolderOwner type, NavigatorDescriptor desc,
                       XMLNode node)
  {
    m_type = type;
    m_desc = desc;

    m_labelKey = XmlNavigatorUtils.getAttributeValue("label", "RSKEY", node);
    m_iconKey = XmlNavigatorUtils.getAttributeValue("icon", "RSKEY", node);
    // A resource key wins over a path, so the path is read only when no icon key is present.
    if (m_iconKey == null)
    {
      m_iconPath = XmlNavigatorUtils.getAttributeValue("icon", "PATH", node);
    }
    m_queries = new ObjectQueries(XmlNavigatorUtils.getSingleElement("queries",
                                                                     node));
    m_currentSchemaOnly = Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("",
                                                                                   "currentSchemaOnly",
                                                                                   node));
    m_singleClickOpen = Boolean.parseBoolean(XmlNavigatorUtils.getAttributeValue("",
                                                                                 "singleClickOpen",
                                                                                 node));
    String weight = XmlNavigatorUtils.getAttributeValue(null, "relativeWeight",
                                                        node);
    if (weight != null)
    {
      // An unparsable value is ignored and leaves the relative weight at 0.
      try
      {
        m_relWeight = Double.parseDouble(weight);
      }
      catch (NumberFormatException ex)
      {
      }
    }
    m_override =
        XmlNavigatorUtils.getAttributeValue(null, "schemaOverride", node);
    m_ignoreComparator = parseIgnoreComparator(node);
  }

  public String getLabel()
  {
    // Cached after the first call. With no descriptor or no label key, the owner's type name is
    // used as the label.
    if (m_label == null)
    {
      if (m_desc != null && m_labelKey != null)
      {
        m_label = m_desc.getResource(m_labelKey);
      } else
      {
        m_label = m_type.getType();
      }
    }
    return m_label;
  }

  public Icon getIcon()
  {
    if (m_icon == null)
    {
      // The icon stays null, and is looked up again on the next call, when neither a key nor a
      // path is set or when the lookup finds nothing.
      if (m_iconKey != null)
      {
        m_icon = XmlNavigatorUtils.getIcon(m_iconKey, m_desc);
      } else if (m_iconPath != null)
      {
        m_icon = XmlNavigatorUtils.getIcon(m_iconPath);
      }
    }
    return m_icon;
  }

  public String getType()
  {
    return m_type.getType();
  }

  public ObjectQueries getQueries()
  {
    return m_queries;
  }

  public double getWeight()
  {
    // Computed once as owner weight plus relative weight. For example, an owner weight of 100 with
    // relativeWeight 5 gives 105.
    if (m_weight == Double.NEGATIVE_INFINITY)
    {
      m_weight = m_type.getWeight() + m_relWeight;
    }
    return m_weight;
  }

  public String getSchemaOverride()
  {
    return m_override;
  }

  public boolean isCurrentSchemaOnly()
  {
    return m_currentSchemaOnly;
  }

  public boolean isSingleClickOpen()
  {
    return m_singleClickOpen;
  }

  public Class<? extends Element> getImplementationClass()
  {
    return null;
  }

  /**
   * Delegates to the owner, so every folder of one owner reports the same synonym support.
   */
  boolean isSupportsSynonyms()
  {
    return m_type.isIncludesSynonyms();
  }

  @Override
  public boolean ignoreDefaultComparator() {
      return m_ignoreComparator;
  }
}
