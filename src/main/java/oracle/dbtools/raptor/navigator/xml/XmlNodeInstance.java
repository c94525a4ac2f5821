/*
 * A tree node for an XML-defined object type that lists its children of a requested child type. It
 * takes that child type's query for the factory's connection and binds all of its own properties
 * as required values. It then runs the query under the connection lock and builds one child per
 * row that has a NAME. Equality and hashing combine the type name with the base class's state.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.navigator.ObjectQueryInstance;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.query.Query;
import oracle.javatools.util.ModelUtil;

class XmlNodeInstance extends AbstractNodeInstance
{
  private XmlObjectFactory m_factory;
  private String m_type;

  XmlNodeInstance(String type, XmlObjectFactory factory,
                  XmlDBObject node)
  {
    super(factory);
    setDescriptor(node);
    m_type = type;
    m_factory = factory;
  }

  public List<DBChildInstance> listChildren(String childType) throws SQLException, AbortException
  {
    List<DBChildInstance> children = new ArrayList<DBChildInstance>();
    XmlChildImpl item = (XmlChildImpl)((DatabaseObject)getDescriptor()).getChildType(childType);
    // With no such child type, or no query for this connection, the result is an empty list.
    Query query = item != null ?
      item.getQueries().getQuery(m_factory.getConnectionName(), true) :
      null;
    if (query != null)
    {
      ObjectQueryInstance qi = new ObjectQueryInstance(childType, query);
      // Each property is bound under its own key except NAME, which is bound as PARENT_NAME so the
      // child query can refer to this node as the parent.
      for (String key : getPropertyKeys())
      {
        Object value = getProperty(key);
        if ("NAME".equals(key))
        {
          key = "PARENT_NAME";
        }
        qi.setRequiredValue(key, value);
      }
      
      // The lock covers only query execution and is released in finally. The rows are read
      // afterwards.
      this.lockConnection("listChildren");
      Iterator<?> results = null;
      try
      {
        results = qi.executeQuery(m_factory.getConnection(), null);
      } finally {
        this.unlockConnection();
      }
      
      while (results.hasNext())
      {
        Map<String, Object> row = (Map<String, Object>)results.next();
        String name = (String)row.get("NAME");
        if (name != null)
        {
          DBChildInstance child =
            m_factory.createChildInstance(m_type, childType);
          for (Map.Entry<String, Object> entry : row.entrySet())
          {
            child.setProperty(entry.getKey(), entry.getValue());
          }
          // TYPE defaults to the requested child type. PARENT TYPE defaults to this node's TYPE
          // property, or else to its type name.
          if (child.getProperty("TYPE") == null)
          {
            child.setProperty("TYPE", childType);
          }
          if (child.getProperty("PARENT TYPE") == null)
          {
            String parentType = (String)getProperty("TYPE");
            if (parentType == null)
            {
              parentType = m_type;
            }
            child.setProperty("PARENT TYPE", parentType);
          }
          // Every property of this node that the child still lacks is copied over, except TYPE.
          for (String key : getPropertyKeys())
          {
            if (!"TYPE".equals(key) && child.getProperty(key) == null)
            {
              child.setProperty(key, getProperty(key));
            }
          }
          children.add(child);
        }
      }
    }
    return children;
  }

  public boolean equals(Object obj)
  {
    return obj == this || obj instanceof XmlNodeInstance &&
           equalsImpl((XmlNodeInstance)obj);
  }

  public int hashCode()
  {
    // Combines the type's hash with the base hash, matching equals, which compares both the type
    // and the base state.
    return m_type.hashCode() | super.hashCode();
  }

  protected boolean equalsImpl(XmlNodeInstance node)
  {
    return ModelUtil.areEqual(m_type, node.m_type) && super.equalsImpl(node);
  }
}
