/*
 * Finds the arguments of procedures called in a parsed PL/SQL tree by querying the data
 * dictionary. collectProcedureArguments walks the tree and takes the name of each distinct
 * procedure call. For each name it appends one ALL_ARGUMENTS/ALL_OBJECTS query branch, joined by
 * UNION ALL and using its own numbered bind variables. It then runs the combined query once while
 * holding the connection lock and turns each row into a ProcedureArgument.
 */
package oracle.dbtools.parser.plsql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.raptor.utils.Connections;

public class ProcedureArgument {
  public String owner;
  public String pkg;
  public String procedure;
  
  public String argumentName;
  public int argumentPos;
  
  public String type;
  
  public ProcedureArgument(String owner, String pkg, String procedure,
      String argumentName, int argumentPos, String type) {
    this.owner = owner;
    this.pkg = pkg;
    this.procedure = procedure;
    this.argumentName = argumentName;
    this.argumentPos = argumentPos;
    this.type = type;
  }
  
    private static final String QUERY_ARGUMENTS = 
    "SELECT a.position, a.owner, a.package_name, a.object_name, a.overload, a.argument_name, a.data_type FROM all_arguments a, all_objects o \n" +
    "WHERE a.object_id=o.object_id and argument_name is not null \n";
    
    /**
     * Bind names carry the branch number n, so PKG_NAME0, PKG_NAME1 and so on stay distinct across
     * the union.
     */
    private static final String PACKAGED_PROC_CRITERIA(int n) {
      return " and o.object_name = :PKG_NAME"+n+" and a.object_name = :PROC_NAME"+n+"\n";
    }
    
    public static List<ProcedureArgument> collectProcedureArguments(ParseNode tree, List<LexerToken> tokens, String connName) {
      DBUtil dbutil = DBUtil.getInstance(connName);

      StringBuffer querybuf = new StringBuffer();
      Map<String,String> bindmap = new HashMap<String,String>();
      // Holds the upper-cased call names already queried, so a repeated call adds no second
      // branch.
      Set<String> problem = new HashSet<String>();
      
      int queryCount = 0;
        for (ParseNode pn1 : tree.descendants()) {
          if (pn1.contains(IdentifiersDb.instance.procedure_call)) {
            // only the first child names the called procedure
            Iterator<ParseNode> children = pn1.children().iterator();
            if (children.hasNext()) {
              ParseNode pn2 = children.next();
              // For example, "p.q" becomes PKG_NAME=P and PROC_NAME=Q, split at the dot.
              if (pn2.from+3 == pn2.to /* 2 leafs and one dot */) {
                String procName = pn2.content(tokens).toUpperCase();
                int dot = procName.indexOf('.');
                if (problem.contains(procName))
                  continue;
                problem.add(procName);
                if (querybuf.length() > 0) querybuf.append("\n union all \n");
                querybuf.append(QUERY_ARGUMENTS);
                querybuf.append(PACKAGED_PROC_CRITERIA(queryCount));
                bindmap.put("PKG_NAME"+queryCount, procName.substring(0, dot));
                bindmap.put("PROC_NAME"+queryCount, procName.substring(dot+1));
              } else if (pn2.from+1 == pn2.to /* standalone */) {
                String procName = pn2.content(tokens).toUpperCase();
                if (problem.contains(procName))
                  continue;
                problem.add(procName);
                if (querybuf.length() > 0) querybuf.append("\n union all \n");
                querybuf.append(QUERY_ARGUMENTS);
                querybuf.append(PACKAGED_PROC_CRITERIA(queryCount));
                bindmap.put("PKG_NAME"+queryCount, "STANDARD");
                bindmap.put("PROC_NAME"+queryCount, procName);
              }
              // Reached for every call node except repeated names, including spans of other
              // lengths that add no branch. Numbers may therefore skip; the bind names only need
              // to be unique.
              queryCount++;
            }
          }
        }
        
        List<ProcedureArgument> results = new LinkedList<ProcedureArgument>();

        // When no call was recognized there is no query, and the list is empty.
        if (querybuf.length() == 0)
          return results;

        // If the lock cannot be taken the query is not run and the list stays empty. Once taken,
        // the lock is released in the finally block along with the result set.
        if (Connections.getInstance().lock(connName))
        {
            ResultSetWrapper b = null;
            try {
              b = dbutil.executeQuery(querybuf.toString(), bindmap);
              ResultSet rs = b.getResultSet();
              
              while(rs.next()) {
                results.add(new ProcedureArgument(rs.getString("OWNER"), rs.getString("PACKAGE_NAME"), rs.getString("OBJECT_NAME"), rs.getString("ARGUMENT_NAME"), rs.getInt("POSITION"), rs.getString("DATA_TYPE")));
              }
            } catch (SQLException sqlEx) {
              // On a SQL error the message is printed and the rows read so far are returned.
              System.out.println(sqlEx.getMessage());
            } finally {
                if (null != b)
                {
                    b.close();
                }
                Connections.getInstance().unlock(connName);
            }
        }
        
        return results;
    }
}
