/*
 * Builds the navigator's child entries for a PL/SQL node. For standalone procedures and functions,
 * argument children come from a query on the dictionary view all_arguments, with one entry per row
 * that has a data type, each tagged with a coarse member type and a tooltip. For any other node
 * type, member children come from the node's own parsed members. Both paths cast the node to
 * PlSqlNode, and the query path releases the node's text buffer when it finishes.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.FilterChildProvider;
import oracle.dbtools.raptor.navigator.xml.AbstractChildInstance;

public class PlSqlArguments implements FilterChildProvider
{
  
    private static final String MEMBER_TYPE = "MEMBER";
    private static final String ARG_TYPE = "ARG";
    private final Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Returns an empty list in three cases: the descriptor has no child type named childName, a
     * procedure or function is asked for anything but ARG, or another node type is asked for
     * anything but MEMBER.
     */
    public List<DBChildInstance> listChildren(final DatabaseNode node, final String childName) throws AbortException, SQLException
    {
        List children = new ArrayList();
        DBObjectInstance nodeInstance = node.getNodeInstance();
        DatabaseObject descriptor = (DatabaseObject)nodeInstance.getDescriptor();
        DatabaseItem memberDesc = descriptor.getChildType(childName);
        if (memberDesc == null) {
            return children;
        }
        String nodeType = descriptor.getType();
        ObjectFactory fac = nodeInstance.getObjectFactory();
        if ("PROCEDURE".equals(nodeType) || "FUNCTION".equals(nodeType)) {
            if ("ARG".equals(childName)) {
                Connection conn = fac.getConnection();
                PreparedStatement stmt = null;
                ResultSet rs = null;
                try {
                    // Matches only units outside any package (package_name is NULL), using the
                    // node's NAME and SCHEMA properties, and orders by argument position so the
                    // children keep their declared order.
                    stmt = conn.prepareStatement("SELECT data_type, argument_name name \nFROM all_arguments \nWHERE \t/*argument_name is not null \nand*/ object_name=? and owner=? and package_name is NULL \norder by position".toString());
                    
                    Object value = node.getProperty("NAME");
                    Object owner = node.getProperty("SCHEMA");
                    stmt.setObject(1, value);
                    stmt.setObject(2, owner);
                    
                    rs = stmt.executeQuery();
                    while (rs.next()) {
                        ArgChildInstance child = new ArgChildInstance(fac);
                        child.setDescriptor(memberDesc);
                        String name = rs.getString("name");
                        // An unnamed argument is the function's return value
                        if ((name == null) || 
                                (name.length() == 0)) {
                            name = "RETURN";
                        }
                        child.setProperty("NAME", name);
                        // Arguments get no source offset, and -1 marks that; members instead carry
                        // the offset found by parsing.
                        child.setProperty("CODE_OFFSET", Integer.valueOf(-1));
                        String type = rs.getString("data_type");
                        // A row without a data type stands for a unit with no arguments.
                        if (type == null) {
                            continue;
                        }
                        // Types collapse into a few display categories. Only exact DATE, TIME or
                        // TIMESTAMP (in any case) become DATE, so "TIMESTAMP WITH TIME ZONE" keeps
                        // its raw name. VARCHAR2 contains CHAR and becomes STRING. Anything else
                        // that does not name EXCEPTION is kept as returned.
                        if (("DATE".equalsIgnoreCase(type)) || 
                                ("TIME".equalsIgnoreCase(type)) || 
                                ("TIMESTAMP".equalsIgnoreCase(type))) {
                            child.setProperty("MEMBER_TYPE", "DATE");
                        }
                        else if (type.toUpperCase().contains("CHAR")) {
                            child.setProperty("MEMBER_TYPE", "STRING");
                        }else if (type.toUpperCase().contains("EXCEPTION")) {
                            child.setProperty("MEMBER_TYPE", "EXCEPTION");
                        }
                        else {
                            child.setProperty("MEMBER_TYPE", type);
                        }
                        
                        // The tooltip pairs the name with the raw data type, not the collapsed
                        // category, e.g. "RETURN NUMBER" for a function's result.
                        child.setProperty("TOOLTIP", name + " " + type);
                        
                        children.add(child);
                    }
                } catch (SQLException ex) {
                    this.logger.severe("SELECT data_type, argument_name name \nFROM all_arguments \nWHERE \t/*argument_name is not null \nand*/ object_name=? and owner=? and package_name is NULL \norder by position".toString());
                    
                    this.logger.severe(ex.getMessage());
                } 
                finally {
                    if (rs != null) {
                        try {
                            rs.close();
                        } catch (SQLException ignore) {}
                    }
                    if (stmt != null) {
                        try {
                            stmt.close();
                        } catch (SQLException ignore) {}
                    }
                    ((PlSqlNode)node).releaseTextBuffer();
                }
            }
        }
        else if ("MEMBER".equals(childName)) {
            PlSqlNode psnode = (PlSqlNode)node;
            List members = psnode.parseMembers();
            for (Iterator it = members.iterator(); it.hasNext();) { 
              Member member = (Member)it.next();
              ArgChildInstance child = new ArgChildInstance(fac);
              child.setDescriptor(memberDesc);
              child.setProperty("NAME", member.name);
              child.setProperty("CODE_OFFSET", Integer.valueOf(member.codeOffset));
              child.setProperty("MEMBER_TYPE", member.type);
              child.setProperty("TOOLTIP", member.tooltip);
              // Replaces the TYPE of ARG set by the constructor with the requested child name.
              child.setProperty("TYPE", childName);
              child.setProperty("MEMBER_PRIVATE_VISIBILITY_KEY", member.isPrivate);
              // Only members that are not data get an OVERLOAD property.
              if (!member.isData()) {
                  child.setProperty("OVERLOAD", member.overload);
              }
              child.setProperty("ConnectionType", fac.getConnectionType());
              children.add(child);
            }
            
        }
        return children;
    }
  
  /**
   * Child entry whose TYPE defaults to ARG; setDescriptor is overridden only to delegate to the
   * superclass.
   */
  private static class ArgChildInstance extends AbstractChildInstance
  {
    private ArgChildInstance(ObjectFactory factory)
    {
      super(factory);
      setProperty("TYPE", "ARG");
    }
    
    protected void setDescriptor(DatabaseItem item)
    {
      super.setDescriptor(item);
    }
  }
  
  public static Comparator sort = new LocationComparator();
}
