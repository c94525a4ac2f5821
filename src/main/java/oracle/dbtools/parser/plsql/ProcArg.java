/*
 * Holds one routine argument (owner, package, routine name, argument name, position and type name)
 * and builds lists of them either from the database dictionary or by parsing source text.
 * collectViaDbQuery reads the procedure calls in a parse tree and builds a single union query
 * against all_arguments covering each distinct callee. collectViaParsing parses subprogram specs
 * with SqlEarley and records each parameter plus the return type. IdentifiersDb.guessType matches
 * these entries by package, procedure and position.
 */
package oracle.dbtools.parser.plsql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.util.Service;

public class ProcArg
{
  public String owner;
  public String pkg;
  public String procedure;
  public String argumentName;
  public int argumentPos;
  public String type;

  public ProcArg(String owner, String pkg, String procedure, String argumentName, int argumentPos, String type)
  {
    super();
    this.owner = owner;
    this.pkg = pkg;
    this.procedure = procedure;
    this.argumentName = argumentName;
    this.argumentPos = argumentPos;
    this.type = type;
  }

  /**
   * Rows without an argument name are left out, and each union branch appends its own package and
   * procedure filter after this text.
   */
  private static final String QUERY_ARGUMENTS = "SELECT a.position, a.owner, a.package_name, a.object_name, a.overload, a.argument_name, a.data_type FROM all_arguments a, all_objects o \n" +
      "WHERE a.object_id=o.object_id and argument_name is not null \n";
  /**
   * Builds the filter for branch i with numbered bind names, for example :PKG_NAME0 and
   * :PROC_NAME0 when i is 0, so binds from different branches never share a name.
   */
  private final static String PACKAGED_PROC_CRITERIA(final int i)
  {
    return " and o.object_name = :PKG_NAME" + i + " and a.object_name = :PROC_NAME" + i + "\n";
  }

  /**
   * Returns an empty list without querying when no call is found or the connection lock cannot be
   * taken, and returns a possibly partial list when the query throws SQLException, whose message
   * is printed.
   */
  public static List<ProcArg> collectViaDbQuery(ParseNode parseRoot, List<LexerToken> tokens, String connectionName)
  {
    DBUtil dbUtil = DBUtil.getInstance(connectionName);
    StringBuffer queryBuffer = new StringBuffer();
    HashMap<String,String> bindsMap = new HashMap<String,String>();
    Set<String> procNames = new HashSet<String>();
    int idx = 0;
    for(ParseNode n : parseRoot.descendants())
    {
      if(n.contains(IdentifiersDb.instance.procedure_call))
      {
        Iterator<ParseNode> nit = n.children().iterator();
        if(nit.hasNext())
        {
          ParseNode cn = nit.next();
          // A three-token callee such as pkg . proc is split at the dot into package and procedure
          // bind values, while a one-token callee is looked up in package STANDARD.
          if(cn.from+3 == cn.to)
          {
            String pp = cn.content(tokens).toUpperCase();
            int index = pp.indexOf('.');
            // Callees are deduplicated by their uppercased text, and a repeat skips idx++, so it
            // does not consume a bind index.
            if(procNames.contains(pp))
              continue;
            procNames.add(pp);
            if(queryBuffer.length() > 0)
            {
              queryBuffer.append("\n union all \n");
            }
            queryBuffer.append(QUERY_ARGUMENTS);
            queryBuffer.append(PACKAGED_PROC_CRITERIA(idx));
            bindsMap.put("PKG_NAME"+idx, pp.substring(0, index));
            bindsMap.put("PROC_NAME"+idx, pp.substring(index+1));
          }
          else if(cn.from+1 == cn.to)
          {
            String pp = cn.content(tokens).toUpperCase();
            if(procNames.contains(pp))
              continue;
            procNames.add(pp);
            if(queryBuffer.length() > 0)
            {
              queryBuffer.append("\n union all \n");
            }
            queryBuffer.append(QUERY_ARGUMENTS);
            queryBuffer.append(PACKAGED_PROC_CRITERIA(idx));
            bindsMap.put("PKG_NAME"+idx, "STANDARD");
            bindsMap.put("PROC_NAME"+idx, pp);
          }
          // idx also advances for callees of other lengths, which add no branch, so the bind
          // numbering can have gaps.
          idx++;
        }
      }
    }
    List<ProcArg> allArguments = new LinkedList<ProcArg>();
    if(queryBuffer.length() == 0)
      return allArguments;
    // Only when the lock is taken does the finally block run, closing the result set wrapper
    // before unlocking the connection.
    if(Connections.getInstance().lock(connectionName))
    {
      ResultSetWrapper rsw = null;
      try
      {
        rsw = dbUtil.executeQuery(queryBuffer.toString(), bindsMap);
        ResultSet rs = rsw.getResultSet();
        while(rs.next())
        {
          allArguments.add(new ProcArg(rs.getString("OWNER"), rs.getString("PACKAGE_NAME"), rs.getString("OBJECT_NAME"), rs.getString("ARGUMENT_NAME"), rs.getInt("POSITION"),
                                       rs.getString("DATA_TYPE")));
        }
      }
      catch (SQLException sqle)
      {
        System.out.println(sqle.getMessage());
      }
      finally
      {
        if(rsw != null)
          rsw.close();
        Connections.getInstance().unlock(connectionName);
      }
    }
    return allArguments;
  }

  /**
   * Parses the tokens and, for each subprogram spec, emits one entry per prm_spec with positions
   * counted from 1, plus an entry with a null name and position 0 whose type is the return type
   * text; a parse with no root returns an empty list.
   */
  public static List<ProcArg> collectViaParsing(List<LexerToken> tokens)
  {
    List<ProcArg> result = new LinkedList<ProcArg>();
    SqlEarley parser = SqlEarley.getInstance();
    Matrix matrix = new Matrix(parser);
    parser.parse(tokens, matrix);
    ParseNode root = parser.forest(tokens, matrix);
    if(root == null)
      return result;
    for (ParseNode nd : root.descendants())
    {
      if(nd.contains(IdentifiersDb.instance.subprg_spec))
      {
        String function = null;
        // Children are read in order, so the return-type entry gets the routine name only if the
        // decl_id child comes before it; owner and package stay null in every entry.
        for (ParseNode son : nd.children())
        {
          if (son.contains(IdentifiersDb.instance.func_return_prm_spec_unconstrained_type))
          {
            result.add(new ProcArg(null, null, function, null, 0, son.content(tokens)));
          }
          if (son.contains(IdentifiersDb.instance.decl_id))
          {
            function = son.content(tokens);
          }
          if (son.contains(IdentifiersDb.instance.fml_part))
          {
            int pos = 1;
            for (ParseNode argDecl : son.descendants())
            {
              if (argDecl.contains(IdentifiersDb.instance.prm_spec))
              {
                String name = null;
                String type = null;
                for (ParseNode argName : argDecl.children())
                {
                  if (argName.contains(IdentifiersDb.instance.decl_id))
                  {
                    name = argName.content(tokens);
                  }
                  else if (argName.contains(IdentifiersDb.instance.unconstrained_type))
                  {
                    type = argName.content(tokens);
                  }
                }
                result.add(new ProcArg(null, null, function, name, pos++, type));
              }
            }
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Prints every argument parsed from the ProcArgTest.sql resource as procedure, position, name
   * and type.
   */
  public static void main(String[] args) throws Exception
  {
    String testFile = Service.readFile(ProcArg.class, "ProcArgTest.sql");
    for(ProcArg pa : collectViaParsing(LexerToken.parse(testFile)))
    {
      System.out.println(pa.procedure + " @"+ pa.argumentPos + ": " + pa.argumentName + " " + pa.type);
    }
  }
}
