/*
 * Lists the objects inside one navigator folder by running the folder's query on the object
 * factory's connection and turning rows into node instances. The overloads all lead to getChildren
 * with names, depth flag and listener. When names are given, they are attached to the query as an
 * IN condition on the name column. Each row with a non-null NAME becomes a node whose properties
 * are the row's columns, filled in with the folder's SCHEMA, CATALOG and ConnectionType. A schema
 * override on the folder descriptor replaces this folder's SCHEMA property, so the children
 * inherit it.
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
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;

class XmlFolderInstance extends AbstractFilterableItemInstance implements DBFolderInstance
{
  /**
   * Fallback column for the name condition when the folder query declares no column with ID NAME.
   */
  private static final Column NAME_COL = new Column();

  static
  {
    NAME_COL.setName("NAME");
    NAME_COL.setID("NAME");
  }

  XmlFolderInstance(XmlObjectFactory objectFactory, XmlFolderImpl descriptor,
                    Query filter)
  {
    super(objectFactory, descriptor, filter);
  }

  /* (non-Javadoc)
   * @see oracle.dbtools.raptor.navigator.model.DBFolderInstance#listChildren()
   */
  public List<? extends DBChildInstance> listChildren() throws SQLException,
                                                               AbortException
  {
    return listChildren(null);
  }
  
  public List<? extends DBChildInstance> listChildren(final QueryProgressListener listener) throws SQLException,
                                                               AbortException
  {
    // Passes no names, so no IN condition is added and every named row the query returns is
    // listed.
    return getChildren(null, false, listener);
  }

  /* (non-Javadoc)
   * @see oracle.dbtools.raptor.navigator.model.DBFolderInstance#getChildren(java.lang.String[], boolean)
   */
  public List<? extends DBObjectInstance> getChildren(String[] childNames,
                                                      boolean isDeep) throws SQLException,
                                                                             AbortException
  {
    return getChildren(childNames, isDeep, null);
  }

  public List<? extends DBObjectInstance> getChildren(String[] childNames,
                                                      boolean isDeep,
                                                      final QueryProgressListener listener) throws SQLException,
                                                                             AbortException
  {
    List<DBObjectInstance> nodes = new ArrayList<DBObjectInstance>();
    // A null query instance means there is nothing to run, and an empty list is returned.
    ObjectQueryInstance query = getQueryInstance(null, isDeep);
    if (query != null)
    {
      // The given names are passed with Predicate.IN as an optional argument on the name column.
      if (childNames != null)
      {
        List<String> excludedNames = new ArrayList<String>();
        for (String name : childNames)
        {
          excludedNames.add(name);
        }
        final String key = "NAME";
        Column nameColumn = NAME_COL;
        // Prefers the query's own column whose ID is NAME, so the condition uses that definition;
        // otherwise the static NAME_COL is kept.
        for (Column column : (List<Column>) (List) getQuery().getCols())
        {
          if (key.equals(column.getID()))
          {
            nameColumn = column;
            break;
          }
        }
        final String connectionType = getObjectFactory().getConnectionType();
        boolean isTimesTen = false;
        // A TimesTen connection sets a flag that is passed along with the name condition.
        if (connectionType.equals("TimesTen")) {
            isTimesTen = true;
        }
        if (nameColumn != null)
        {
          query.addOptionalArgument(new QueryAttributeInstance(nameColumn,
                                                               Predicate.IN,
                                                               excludedNames.toArray(new String[0]), isTimesTen));
        }
      }
      // The connection is locked only around executeQuery and is released in finally even if the
      // query throws. The returned iterator is read after unlocking.
      this.lockConnection("getChildren");
      Iterator<?> results = null;
      try
      {
        results = query.executeQuery(getObjectFactory().getConnection(), listener);
      } finally
      {
        this.unlockConnection();
      }
      while (results.hasNext())
      {
        Map<String, Object> row = (Map<String, Object>)results.next();
        String name = (String)row.get("NAME");
        // Rows without a NAME are skipped. The row's TYPE picks the node to create, falling back
        // to this folder's type.
        if (name != null)
        {
          String type = (String)row.get("TYPE");
          if(type == null){
            type = getType();
          }
          AbstractNodeInstance inst =
            (AbstractNodeInstance)getObjectFactory().createNodeInstance(type);
          for (Map.Entry<String, Object> entry : row.entrySet())
          {
            inst.setProperty(entry.getKey(), entry.getValue());
          }
          
          // SCHEMA and CATALOG are copied from the folder only when the row did not supply them,
          // while ConnectionType is always taken from the folder.
          if (null == inst.getProperty("SCHEMA"))
            inst.setProperty("SCHEMA", this.getProperty("SCHEMA"));
          if (null == inst.getProperty("CATALOG"))
            inst.setProperty("CATALOG", this.getProperty("CATALOG"));
          
          inst.setProperty("ConnectionType", this.getProperty("ConnectionType"));
          
          nodes.add(inst);
        }
      }
    }
    return nodes;
  }

  /**
   * For SCHEMA, a non-null schema override on the folder descriptor is returned instead of the
   * stored value. Every other key reads the stored property.
   */
  public Object getProperty(String key)
  {
    if ("SCHEMA".equals(key))
    {
      String override =
        ((DatabaseFolder)getDescriptor()).getSchemaOverride();
      if (override != null)
      {
        return override;
      }
    }
    return super.getProperty(key);
  }

  /**
   * Extends the base default filter with the folder's synonym support, which comes from its owner.
   */
  protected FilterArguments createDefaultFilter()
  {
    FilterArguments args = super.createDefaultFilter();
    args.setSupportsSynonyms(((XmlFolderImpl)getDescriptor()).isSupportsSynonyms());
    return args;
  }
}
