/*
 * Describes one XML-defined object node type. The constructor reads the names of the node, item
 * and instance classes, plus each childType element that has an id. The getters load those classes
 * by name on first request and cache them. Child types are found by id through a linear scan, and
 * getChildProvider forwards to the matching child's provider. Loading the node class also
 * registers it with BaseNavigatorManager under this type's name.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.navigator.BaseNavigatorManager;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.model.ChildType;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.FilterChildProvider;
import oracle.ide.model.Element;
import oracle.javatools.util.ModelUtil;
import oracle.xml.parser.v2.XMLNode;

public class XmlNodeImpl extends XmlDatabaseItem
implements XmlDBObject, NavigatorXmlElements
{
  private XmlObjectType m_type;
  /**
   * Kept in document order. childType elements without an id are dropped.
   */
  private List<XmlChildImpl> m_childTypes = new ArrayList<XmlChildImpl>();
  private String m_nodeClassName;
  private Class<? extends Element> m_nodeClass;
  private String m_implClassName;
  private Class<? extends DatabaseObject> m_implClass;
  private String m_instClassName;
  private Class<? extends DBObjectInstance> m_instClass;

  public XmlNodeImpl(XmlObjectType type, NavigatorDescriptor descriptor,
                 XMLNode node)
  {
    super(node, descriptor, type.getType());
    m_type = type;
    m_nodeClassName =
        XmlNavigatorUtils.getAttributeValue("", "nodeClass", node);
    m_implClassName =
        XmlNavigatorUtils.getAttributeValue("", "itemClass", node);
    m_instClassName =
        XmlNavigatorUtils.getAttributeValue("", "instanceClass", node);

    XMLNode[] childTypes = XmlNavigatorUtils.getElements("childType", node);
    // getElements returns null when the selection fails, so the loop is guarded.
    if (childTypes != null)
    {
      for (XMLNode childType : childTypes)
      {
        String id =
            XmlNavigatorUtils.getAttributeValue("", "id",
                                                childType);
        if (id != null)
        {
          m_childTypes.add(new XmlChildImpl(id, descriptor, m_type.getType(),
                                        childType));
        }
      }
    }
  }

  public ChildType[] getChildTypes()
  {
    return m_childTypes.toArray(new ChildType[0]);
  }

  public DatabaseItem getChildType(String id)
  {
    return getChildTypeImpl(id);
  }

  /**
   * Returns the first child type whose id matches the given one, or null.
   */
  private XmlChildImpl getChildTypeImpl(String id)
  {
    for (XmlChildImpl child : m_childTypes)
    {
      if (ModelUtil.areEqual(id, child.getChildType()))
      {
        return child;
      }
    }
    return null;
  }

  public Class<? extends Element> getImplementationClass()
  {
    // Loaded once and cached. A missing or unloadable class name leaves null, so the load is tried
    // again on later calls. A class that is not an Element makes asSubclass throw
    // ClassCastException, which is not caught here.
    if (m_nodeClass == null && m_nodeClassName != null)
    {
      try
      {
        m_nodeClass =
            Class.forName(m_nodeClassName).asSubclass(Element.class);
        assert DatabaseNode.class.isAssignableFrom(m_nodeClass);
        // Registration happens only on the first successful load, since later calls return the
        // cached class.
        BaseNavigatorManager.registerObjectNodeClass(m_type.getType(), m_nodeClass);
      }
      catch (ClassNotFoundException e)
      {
        // no-op
      }
    }
    return m_nodeClass;
  }
  
  Class<? extends DatabaseObject> getDBObjectImplementationClass() {
      // Same lazy load-and-cache as the node class, for the DatabaseObject item class, without
      // registration.
      if (m_implClass == null && m_implClassName != null) {
          try {
              m_implClass =
                      Class.forName(m_implClassName).asSubclass(DatabaseObject.class);
              assert DatabaseObject.class.isAssignableFrom(m_implClass);
          }
          catch (ClassNotFoundException e) {
              // no-op
          }
      }
      return m_implClass;
  }
  
  public Class<? extends DBObjectInstance> getDBObjectInstanceClass()
  {
    // Same lazy load-and-cache, for the DBObjectInstance class named by instanceClass.
    if (m_instClass == null && m_instClassName != null)
    {
      try
      {
        m_instClass =
            Class.forName(m_instClassName).asSubclass(DBObjectInstance.class);
        assert DBObjectInstance.class.isAssignableFrom(m_instClass);
      }
      catch (ClassNotFoundException e)
      {
        // no-op
      }
    }
    return m_instClass;
  }

  public Class<? extends FilterChildProvider> getChildProvider(String id)
  {
    XmlChildImpl child = getChildTypeImpl(id);
    // Null when no child type has this id.
    return child != null ? child.getProviderImpl() : null;
  }
}
