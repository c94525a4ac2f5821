/*
 * Builds a table of declarations in a PL/SQL or SQL parse tree, mapping each declaring node to the
 * token range where it is visible, and uses that table to resolve names and guess expression
 * types. collectIdentifiers walks the tree and records loop indexes, block declarations, table
 * references in queries and DML, and subprogram or package declarations. A LazyNode variant
 * expands only the statements in a requested range and merges their tables.
 * getIdentifierDefinition and getIdentifierDefs query the table by token position, and guessType
 * uses it together with ProcArg lists to infer a type name from the node's context.
 */
package oracle.dbtools.parser.plsql;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.util.Service;
import oracle.javatools.util.Pair;

public class IdentifiersDb
{
  /**
   * Shared instance that holds the symbol ids; the static methods below reach those ids only
   * through it.
   */
  public final static IdentifiersDb instance = new IdentifiersDb();

  /**
   * Each field holds the SqlEarley id of a grammar symbol, fetched once at construction; the
   * string passed to getSymbol is what gets matched, so column_name holds the id of
   * link_expanded_n and aggr the id of paren_aggr.
   */
  public final int adt_field = SqlEarley.getInstance().getSymbol("adt_field");
  public final int aggr = SqlEarley.getInstance().getSymbol("paren_aggr");
  public final int aliased_dml_table_expression_clause = SqlEarley.getInstance().getSymbol("aliased_dml_table_expression_clause");
  public final int alt_ty_attrs = SqlEarley.getInstance().getSymbol("alt_ty_attrs");
  public final int assignment_stmt = SqlEarley.getInstance().getSymbol("assignment_stmt");
  public final int basic_decl_item_list = SqlEarley.getInstance().getSymbol("basic_decl_item_list");
  public final int bind_var = SqlEarley.getInstance().getSymbol("bind_var");
  public final int block_stmt = SqlEarley.getInstance().getSymbol("block_stmt");
  public final int boolean_primary = SqlEarley.getInstance().getSymbol("boolean_primary");
  public final int cartesian_product = SqlEarley.getInstance().getSymbol("cartesian_product");
  public final int column_name = SqlEarley.getInstance().getSymbol("link_expanded_n");
  public final int designator = SqlEarley.getInstance().getSymbol("designator");
  public final int DECLARE_decls_opt = SqlEarley.getInstance().getSymbol("DECLARE_decls_opt");
  public final int decl_id = SqlEarley.getInstance().getSymbol("decl_id");
  public final int dml_table_expression_clause = SqlEarley.getInstance().getSymbol("dml_table_expression_clause");
  public final int dotted_name = SqlEarley.getInstance().getSymbol("dotted_name");
  public final int expr = SqlEarley.getInstance().getSymbol("expr");
  public final int fml_part = SqlEarley.getInstance().getSymbol("fml_part");
  public final int function = SqlEarley.getInstance().getSymbol("function");
  public final int func_return_prm_spec_unconstrained_type = SqlEarley.getInstance().getSymbol("func_return_prm_spec_unconstrained_type");
  public final int iteration_scheme = SqlEarley.getInstance().getSymbol("iteration_scheme");
  public final int identifier = SqlEarley.getInstance().getSymbol("identifier");
  public final int insert_into_clause = SqlEarley.getInstance().getSymbol("insert_into_clause");
  public final int loop_stmt = SqlEarley.getInstance().getSymbol("loop_stmt");
  public final int name = SqlEarley.getInstance().getSymbol("name");
  public final int object_d = SqlEarley.getInstance().getSymbol("object_d");
  public final int object_d_rhs = SqlEarley.getInstance().getSymbol("object_d_rhs");
  public final int pkg_body = SqlEarley.getInstance().getSymbol("pkg_body");
  public final int pkg_spec = SqlEarley.getInstance().getSymbol("pkg_spec");
  public final int prm_spec = SqlEarley.getInstance().getSymbol("prm_spec");
  public final int procedure_call = SqlEarley.getInstance().getSymbol("procedure_call");
  public final int query_table_expression = SqlEarley.getInstance().getSymbol("query_table_expression");
  public final int subquery = SqlEarley.getInstance().getSymbol("subquery");
  public final int select_list = SqlEarley.getInstance().getSymbol("select_list");
  public final int select_term = SqlEarley.getInstance().getSymbol("select_term");
  public final int column = SqlEarley.getInstance().getSymbol("column");
  public final int seq_of_stmts = SqlEarley.getInstance().getSymbol("seq_of_stmts");
  public final int sim_expr = SqlEarley.getInstance().getSymbol("sim_expr");
  public final int sql_query_or_dml_stmt = SqlEarley.getInstance().getSymbol("sql_query_or_dml_stmt");
  public final int sql_statements = SqlEarley.getInstance().getSymbol("sql_statements");
  public final int subprg_body = SqlEarley.getInstance().getSymbol("subprg_body");
  public final int subprg_spec = SqlEarley.getInstance().getSymbol("subprg_spec");
  public final int table_reference = SqlEarley.getInstance().getSymbol("table_reference");
  public final int unconstrained_type_wo_datetime = SqlEarley.getInstance().getSymbol("unconstrained_type_wo_datetime");
  public final int unconstrained_type = SqlEarley.getInstance().getSymbol("unconstrained_type");
  public final int where_clause = SqlEarley.getInstance().getSymbol("where_clause");


  /**
   ** returns a map from identifier ParseNode -> block spec, where the block spec contains the visible declarations
   **/
  public Map<ParseNode, Pair<Integer, Integer>> collectIdentifiers(ParseNode node)
  {
    return collectIdentifiers(node, false);
  }
  
  /**
   ** returns a map from identifier ParseNode -> block spec, where the block spec contains the visible declarations
   **/
  public Map<ParseNode, Pair<Integer, Integer>> collectIdentifiers(final ParseNode node, boolean nodml)
  {
    // Keys are declaring nodes and each value is a half-open token range (start, end) in which the
    // declaration is visible; a null root returns this map empty.
    Map<ParseNode, Pair<Integer, Integer>> identifiers = new TreeMap<ParseNode, Pair<Integer, Integer>>();
    if (node == null)
    {
      return identifiers;
    }
    // Each descendant is tested against the branches below in order, so a node carrying several of
    // these symbols is handled only by the first branch that matches.
    for (ParseNode n : node.descendants())
    {
      if (n.contains(loop_stmt))
      {
        for (ParseNode m : n.children())
        {
          if (m.contains(iteration_scheme))
            for (ParseNode o : m.children())
            {
              if (o.contains(identifier))
              {
                // The scope starts one token after the loop's first token and runs to its end, so
                // a loop over tokens 10..30 makes its index visible over (11, 30).
                identifiers.put(o, new Pair<Integer, Integer>(n.from + 1, n.to));
              }
            }
        }
      }
      else if (n.contains(block_stmt))
      {
        for (ParseNode m : n.children())
        {
          if (m.contains(DECLARE_decls_opt))
          {
            // Only object_d declarations under the block's DECLARE part are collected, each scoped
            // to the block after its first token.
            for (ParseNode o : m.descendants())
              if (o.contains(object_d))
                for (ParseNode p : o.children())
                {
                  if (p.contains(decl_id))
                  {
                    identifiers.put(p, new Pair<Integer, Integer>(n.from + 1, n.to));
                  }
                }
          }
        }
      }
      else if (!nodml && (n.contains(sql_query_or_dml_stmt) || n.contains(subquery)))
      {
        // Every table reference or aliased DML table anywhere inside the statement gets the
        // statement's range; a node reached again from another matching ancestor takes the scope
        // of whichever visit comes last.
        for (ParseNode m : n.descendants())
        {
          if (m.contains(table_reference) || m.contains(aliased_dml_table_expression_clause))
          {
            identifiers.put(m, new Pair<Integer, Integer>(n.from + 1, n.to));
          }
        }
      }
      else if (!nodml && n.contains(insert_into_clause))
      {
        // An insert clause inside a query or DML statement is already handled by the branch above,
        // so only a standalone one is processed here.
        final ParseNode sql = node.ancestor(n.from, n.to, sql_query_or_dml_stmt);
        if (sql != null)
          continue;

        for (ParseNode m : n.descendants())
        {
          if (m.contains(aliased_dml_table_expression_clause))
          {
            // Unlike the other branches, this scope runs to the end of the whole tree passed in
            // rather than to the end of the insert clause.
            identifiers.put(m, new Pair<Integer, Integer>(n.from + 1, node.to));
          }
        }
      }
      else if ((n.contains(subprg_body) || n.contains(pkg_body)) && n.to - n.from >= 2 && !n.contains(DECLARE_decls_opt))
      {
        // Bodies shorter than two tokens and nodes that are also DECLARE parts do not reach this
        // loop; declarations in the spec and the declaration list are scoped to the body after its
        // first token.
        for (final ParseNode m : n.children())
        {
          if (m.contains(subprg_spec) || m.contains(basic_decl_item_list))
          {
            for (ParseNode pn : m.descendants())
            {
              // A decl_id already present in the map keeps the scope it was given first.
              if (pn.contains(decl_id) && identifiers.get(pn) == null)
              {
                identifiers.put(pn, new Pair<Integer, Integer>(n.from + 1, n.to));
              }
            }
          }
        }
      }
    }
    return identifiers;
  }

  /**
   * Finds the declaration for a name at token pos. A candidate matches when its text equals
   * routine ignoring case or pos lies inside the candidate node itself, and its scope covers pos
   * with the end exclusive. Among matches, one whose scope nests inside the current best replaces
   * it: with scopes (1, 50) and (10, 20) and pos 15, the (10, 20) entry is returned. A match not
   * nested in the best is ignored, so the result can depend on key order, and the method returns
   * null when nothing matches.
   */
  public static ParseNode getIdentifierDefinition(final String routine, int pos, final List<LexerToken> tokens, final Map<ParseNode, Pair<Integer, Integer>> identifiers)
  {
    ParseNode result = null;
    Integer result_from = null;
    Integer result_to = null;
    for (ParseNode n : identifiers.keySet())
    {
      final int from = identifiers.get(n).first;
      final int to = identifiers.get(n).second;
      if ((n.content(tokens).equalsIgnoreCase(routine) || n.from <= pos && pos + 1 <= n.to) && from <= pos && to >= pos + 1)
      {
        if (result == null || from >= result_from && to <= result_to)
        {
          result = n;
          result_from = from;
          result_to = to;
        }
      }
    }
    return result;
  }

  /** @return identifier declarations whose scope covers the given range
   **/
  public static List<ParseNode> getIdentifierDefs(int from, int to, ParseNode n)
  {
    List<ParseNode> ids = new ArrayList<ParseNode>();
    Map<ParseNode, Pair<Integer, Integer>> idDB = null;
    // Lazy trees are expanded only over the requested range; other trees are scanned in full.
    if (n instanceof LazyNode)
    {
      idDB = collectIdentifiers(from, to, (LazyNode) n);
    }
    else
    {
      idDB = instance.collectIdentifiers(n);
    }
    for (ParseNode id : idDB.keySet())
    {
      final int idDBFrom = idDB.get(id).first;
      final int idDBTo = idDB.get(id).second;
      // A declaration qualifies when its scope starts at or before from and either ends at or
      // after to, or passes isOpenEndedSyntax; add(0, ...) prepends, so the list comes out in
      // reverse of the map's key order.
      if (idDBFrom <= from && (to <= idDBTo || isOpenEndedSyntax(n, id, idDBFrom, idDBTo)))
        ids.add(0, id);
    }
    return ids;
  }

  /**
   * Returns true only when id is a table_reference and no sql_statements node is found under n for
   * the span from the scope start to one token before its end; in that case the reference counts
   * as visible past its recorded end.
   */
  public static boolean isOpenEndedSyntax(ParseNode n, ParseNode id, int idDBFrom, int idDBTo)
  {
    ParseNode stmt = n.descendant(idDBFrom, idDBTo - 1, instance.sql_statements);
    return id.contains(instance.table_reference) && stmt == null;
  }

  public static Map<ParseNode, Pair<Integer, Integer>> collectIdentifiers(LazyNode proc)
  {
    return collectIdentifiers(proc.from, proc.to, proc);
  }

  /**
   * Expands each statement of the lazy tree that overlaps the half-open range [from, to) and
   * merges the declarations found in its branch. With from 10 and to 20, a statement over 15..30
   * is expanded but one over 20..25 is not. Statements lying inside a range that was already
   * expanded are skipped, and putAll lets a later branch replace the scopes of existing keys.
   */
  public static Map<ParseNode, Pair<Integer, Integer>> collectIdentifiers(int from, int to, LazyNode proc)
  {
    Map<ParseNode, Pair<Integer, Integer>> identifiers = new TreeMap<ParseNode, Pair<Integer, Integer>>();
    final Set<Long> ranges = new HashSet<Long>();
    for (LazyNode n : proc.shallowDescendants())
    {
      // skip statements already inside an expanded range
      if (n.to > from && to > n.from && !covers(ranges, n) && n.isStmt(proc))
      {
        try
        {
          // A fragment too large to expand is not fatal; the branch it already has is scanned
          // instead.
          n.expand();
        }
        catch (LazyNode.FragmentTooLargeException fe)
        {
          // use whatever branch is available
        }
        final ParseNode pn = n.getBranch();
        identifiers.putAll(instance.collectIdentifiers(pn));
        // The range is packed into one long with Service.lPair so that covers can later unpack its
        // start and end.
        ranges.add(Service.lPair(n.from, n.to));
      }
    }
    return identifiers;
  }

  /**
   * Linear scan that returns true if any recorded range starts at or before n and ends at or after
   * it.
   */
  private static boolean covers(Set<Long> ranges, LazyNode n)
  {
    for (long r : ranges)
      if (Service.lX(r) <= n.from && Service.lY(r) >= n.to)
        return true;
    return false;

  }

  /**
   * Guesses a type name for node from its context and returns null when no rule applies. In an
   * assignment, the first other single-token child that is not an operator decides the type. In a
   * comparison, the first sim_expr grandchild under the other operand decides it. Otherwise the
   * nearest enclosing expression or procedure call is used.
   */
  public static String guessType(ParseNode node, List<LexerToken> tokens, ParseNode parseTree, Map<ParseNode, Pair<Integer, Integer>> identifiers, List<ProcArg> procArgs)
  {
    ParseNode parent = parseTree.parent(node.from, node.to);
    if (parent.contains(instance.assignment_stmt))
    {
      for (ParseNode pn : parent.children())
      {
        Token tt = tokens.get(pn.from).type;
        if (pn != node && pn.from + 1 == pn.to && tt != Token.OPERATION)
          return getType(pn, tt, tokens, parseTree, identifiers);
      }
    }
    else if (parent.contains(instance.boolean_primary))
    {
      for (ParseNode pn : parent.children())
        if (pn != node)
          for (ParseNode bp : pn.children())
          {
            if (bp.contains(instance.sim_expr))
            {
              final Token t = tokens.get(bp.from).type;
              return getType(bp, t, tokens, parseTree, identifiers);
            }
          }
    }
    else
    {
      ParseNode procCall = parseTree.ancestor(node.from, node.to, instance.procedure_call);
      ParseNode simExpr = parseTree.ancestor(node.from, node.to, instance.sim_expr);

      boolean inProc = false;
      boolean inSimExpr = false;
      // When both ancestors exist, an expression lying strictly inside the call is taken as the
      // context; in every other case the call is.
      if (procCall != null && simExpr != null)
      {
        if (procCall.from < simExpr.from && simExpr.to < procCall.to)
          inSimExpr = true;
        else
          inProc = true;
      }
      else
      {
        if (procCall != null)
          inProc = true;
        else if (simExpr != null)
          inSimExpr = true;
      }

      if (inSimExpr)
      {
        // The first single-token leaf of the expression that lies wholly before or after node and
        // is not an operator decides the type.
        for (ParseNode sided : simExpr.descendants())
          if (sided.from + 1 == sided.to && (sided.to <= node.from || node.to <= sided.from))
          {
            final Token t = tokens.get(sided.from).type;
            if (t != Token.OPERATION)
              return getType(sided, t, tokens, parseTree, identifiers);
          }
      }
      else if (inProc)
      {
        ParseNode cas = parseTree.parent(node.from, node.to);
        final boolean byName = false;
        String name = null;
        int pos = 1;
        if (!byName)
        {
          // Counts commas at token indexes after the call's first token, up to and including
          // node.from, to get the 1-based argument position: for pkg . proc ( a , b ) with the
          // call at 0 and node b at 6, the comma at 5 makes pos 2.
          int j = 0;
          for (LexerToken lt : tokens)
          {
            if (procCall.from < j)
              if (",".equals(lt.content))
                pos++;
            if (node.from <= j)
              break;
            j++;
          }
        }
        else
        {
          name = tokens.get(cas.from).content.toUpperCase();
        }
        Iterator<ParseNode> nit = procCall.children().iterator();
        if (nit.hasNext())
        {
          ParseNode cn = nit.next();
          // Only a three-token callee of the form pkg . proc is matched; it is uppercased, split
          // at the dot, and compared with each ProcArg's package, procedure and position, and the
          // first match's type is returned.
          if (cn.from + 3 == cn.to)
          {
            String pp = cn.content(tokens).toUpperCase();
            int index = pp.indexOf('.');
            for (ProcArg pa : procArgs)
              if (pa.procedure.equals(pp.substring(index + 1)) && pa.pkg.equals(pp.substring(0, index)) && (byName ? pa.argumentName.equals(name) : pa.argumentPos == pos))
              {
                return pa.type;
              }
          }
        }
      }
    }
    return null;
  }

  /**
   * Maps a token type to a type name: quoted strings map to VARCHAR2 and digit runs to NUMBER. For
   * an identifier, the result is the first token of the object_d_rhs sibling of its declaration as
   * found by getIdentifierDefinition. Any other token type, or an identifier with no declaration,
   * yields null.
   */
  private static String getType(ParseNode sided, final Token tt, List<LexerToken> tokens, ParseNode parseTree, Map<ParseNode, Pair<Integer, Integer>> identifiers)
  {
    if (tt == Token.QUOTED_STRING)
    {
      return "VARCHAR2";
    }
    else if (tt == Token.DIGITS)
    {
      return "NUMBER";
    }
    else if (tt == Token.IDENTIFIER)
    {
      ParseNode def = getIdentifierDefinition(sided.content(tokens), sided.from, tokens, identifiers);
      if (def == null)
        return null;

      for (ParseNode dec : parseTree.parent(def.from, def.to).children())
      {
        if (dec.contains(instance.object_d_rhs))
        {
          return tokens.get(dec.from).content;
        }
      }
    }
    return null;
  }
}
