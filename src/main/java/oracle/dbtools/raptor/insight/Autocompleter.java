/*
 * Keeps a query's GROUP BY clause in step with its select list while the user types. After each
 * background parse, stateChanged finds the query block around the caret. generateGBY then collects
 * the non-aggregate select-list expressions, but only when some column is an aggregate. The
 * resulting list must parse as a group_by_clause before it replaces the existing clause, or is
 * inserted after WHERE or FROM, on the Swing event thread. Grammar symbol ids are resolved once
 * into static fields by reInit, and every tree search compares node contents against them.
 */
package oracle.dbtools.raptor.insight;

import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.dbtools.parser.Cell;
import oracle.dbtools.parser.Earley;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.parser.plsql.TabCol;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.ParserEventListener;
import oracle.dbtools.raptor.refactor.CaseConverter;
import oracle.dbtools.util.Service;
import oracle.javatools.editor.BasicEditorPane;

public class Autocompleter implements ParserEventListener {
	/**
	 * Returns while parser.increments is non-empty, and the event-thread task checks it again, so
	 * an edit arriving between scheduling and running cancels the rewrite.
	 */
	@Override
	public void stateChanged(final BackgroundParser parser) {
		if(!DBConfig.getInstance().getBoolean("AUTOGENERATEGROUPBY"))
			return;
		if(parser.increments.size()>0)
			return;
		final LazyNode output= parser.output;
		final List src= parser.src;
		final String text= parser.text;
		final BasicEditorPane editor= parser.editor;
		boolean visible= false;
		// Remembers whether a completion popup is open for this editor, so it can be reopened
		// after the text changes.
		for(CompletionInsight i : CompletionInsight.instances)
			if (i.getEditorPane()==editor && i.isInsightVisible()) {
				visible= true;
				break;
			}
		final boolean popInsight= visible;

		final int charPos= editor.getCaretPosition();
		// Converts the caret's character offset to a token index; subtracting one targets the
		// token just before the caret.
		final int pos= LexerToken.scanner2parserOffset(src, charPos)-1; // start boundary
		LazyNode node= output.ancestor(pos, pos+1);
		if("(".equals(node.startToken)) { // could be (select ...)
			if(src.size()<=node.from+1)
				return;
			if(!((LexerToken)src.get(node.from+1)).content.equalsIgnoreCase("select")) { // not subquery
				// A parenthesised node that is not a subquery, such as an argument list, is
				// widened to the enclosing node starting one token earlier.
				node= output.ancestor(node.from-1, node.to);
			}
		}
		// Lazy nodes build their parse tree on demand; a fragment too large to expand ends the
		// attempt.
		if(node.getBranch()==null)
			try {
				node.expand();
			} catch (LazyNode.FragmentTooLargeException e1) {
				return;
			}
		ParseNode branch= node.getBranch();
		ParseNode queryExpr= branch.ancestor(pos, pos+1, query_expression);
		// The query_expression enclosing the caret is preferred; otherwise the main query block of
		// the whole fragment is used.
		final ParseNode queryBlock= queryExpr!=null?queryExpr:TabCol.getMainQueryBlock(branch);
		if(queryBlock==null)
			return;
		boolean inSelect= false;
		boolean inFrom= false;
		// Each ancestor that holds a clause overrides the flags, so the clause met last in this
		// iteration decides; GROUP BY and WHERE clear both flags.
		for(ParseNode anc : queryBlock.ancestors(pos)) {
			if(anc.contains(group_by_clause) ||
					anc.contains(where_clause)) {
				inSelect= false;
				inFrom= false;
			} else if(anc.contains(select_list)) {
				inSelect= true;
				inFrom= false;
			} else if(anc.contains(from_clause)) {
				inSelect= false;
				inFrom= true;
			}
		}
		final ParseNode groupBy= findGroupBy(src);
		// Proceeds only when editing the select list, typing a single character inside FROM, or
		// when there is no GROUP BY yet and the caret sits at the very end of the text.
		if(!inSelect && !(inFrom && parser.isSingleChar) &&
				!(groupBy==null && charPos==text.length()))
			return;
		// With AUTOGENERATEGROUPBYINCREMENTALLY on, the flag passed is false and the plain list is
		// produced; with it off, an existing clause is compared item by item.
		String colList= generateGBY(node, src, text, !DBConfig.getInstance().getBoolean("AUTOGENERATEGROUPBYINCREMENTALLY"));
		// Since && binds tighter than ||, a list equal to the last one is dropped only when a
		// GROUP BY already exists; null means no aggregate column or a GROUPING SETS clause.
		if(colList==null || colList.equals(lastColumnList) && groupBy!=null)
			return;
		// With an existing GROUP BY, edits inside FROM never rewrite it.
		if(groupBy!=null && inFrom)
			return;
		// The candidate text is parsed on its own, seeded with group_by_clause at offset 0, and is
		// dropped unless a group_by_clause node results.
		List gbyTokens= LexerToken.parse("group by "+colList);
		SqlEarley parserInstance= SqlEarley.getInstance();
		Matrix matrix= new Matrix(parserInstance);
		parserInstance.initCell(matrix, new int[] { group_by_clause }, 0);
		parserInstance.parse(gbyTokens, matrix);
		ParseNode branchGBY= parserInstance.forest(gbyTokens, matrix);

		if(findGroupBy(branchGBY)==null)
			return;

		int begin2, end2, begin, end;
		end= begin= end2= begin2= -1;
		// An existing clause is replaced over its character span from "group" to its last token;
		// otherwise the range is empty and sits right after the last token of WHERE, or of FROM
		// when there is no WHERE.
		if(groupBy!=null) {
			begin= ((LexerToken)src.get(groupBy.from)).begin;
			end= ((LexerToken)src.get(groupBy.to-1)).end;
		} else {
			ParseNode fallback= findWhere(queryBlock);
			if(fallback==null)
				fallback= findFrom(queryBlock);
			begin= ((LexerToken)src.get(fallback.to-1)).end;
			end= begin;
		}
		final int start= begin;
		final int stop= end;
		// Stored before the task runs, so the next parse event already compares against it.
		lastColumnList= colList;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if(parser.increments.size()>0)
					return;
				editor.select(start, stop);
				// A blank list replaces the selected range with nothing.
				if(colList.trim().equals(""))
					editor.replaceSelection("");
				else {
					String keyword= "group by ";
					String prefix;
					// Existing "group" and "by" tokens keep their spelling; a new clause gets a
					// leading space and the case chosen by CaseConverter.
					if(groupBy!=null)
						prefix= ((LexerToken)src.get(groupBy.from)).content
								+ " " + ((LexerToken)src.get(groupBy.from+1)).content + " ";
					else
						prefix= CaseConverter.getState().convert(" "+keyword);
					String replacement= prefix + CaseConverter.getState().convert(colList);
					editor.replaceSelection(replacement);
				}
				// Restores the caret's pre-edit offset, and reopens completion insight if it was
				// showing.
				editor.setCaretPosition(charPos);
				if(popInsight) {
					editor.invokeAction("completion-insight");
				}
			}
		});
	}

	/**
	 * Returns null when no select-list column is an aggregate, or when the existing clause uses
	 * GROUPING SETS. For select dept, job, count(*) from emp it returns "dept, job". Columns that
	 * are subqueries, contain OVER, or contain an aggregate name anywhere in their text are left
	 * out. When nonincremental is false or the current clause has no items, the plain list is
	 * returned; otherwise increment compares the two lists.
	 */
	static String generateGBY(ParseNode node, List<LexerToken> src, String text, boolean nonincremental) {
		ParseNode selectList= TabCol.getSelectList(node);
		List colExprs= new LinkedList();
		boolean boolAggregate= false;
		for(ParseNode column: TabCol.getColumnNodes(selectList)) {
			if(isAggregateExpression(column, src) ) {
				boolAggregate= true;
				continue;
			}
			String colExpr= getColExpr(column, src, text);
			if(colExpr==null)
				continue;
			// skip subquery tree
			if(isSubquery(column) || colExpr.toUpperCase().contains("OVER")) {
				continue;
			}
			if(containsAggregateFunction(colExpr.toUpperCase()))
				continue;
			colExprs.add(colExpr);
		}
		if(!boolAggregate)
			return null;
		ParseNode groupBy= findGroupBy(src);
		if(isGroupingSets(groupBy, src))
			return null;
		List gbyExprs= new LinkedList();
		if(groupBy!=null)
			for(ParseNode colNode: getGBYNodes(groupBy)) {
				String colStr= text.substring(src.get(colNode.from).begin, src.get(colNode.to-1).end);
				gbyExprs.add(colStr);
			}
		String str;
		if(!nonincremental || gbyExprs.size()==0)
			str= concat(colExprs);
		else 
			str= increment(colExprs, gbyExprs);
		return str;
	}

	/*
	 * Returns recommended column list or null in the case that
	 * existing column list is a sensible input to the caret position
	 */
	private static String increment(List<String> cols, List<String> gbyCols) {
		// When the clause has one item more than the select list and some clause item is exactly
		// an aggregate name absent from the select list, the select list alone is returned.
		if(cols.size()+1==gbyCols.size()) {
			for(String col : gbyCols) {
				if(isAggregateFunction(col.toUpperCase()) && !cols.contains(col))
					return concat(cols); // add new aggregate function reference if missing
			} 
		}
		// Otherwise the lists must be equal in length, or the select list must be one longer.
		if(cols.size()!=gbyCols.size()+1 && cols.size()!=gbyCols.size())
			return null;
		// copy all matching columns and break at the first non-matching
		int diff= gbyCols.size();
		for(int i= 0; i<gbyCols.size(); i++) {
			if(!cols.get(i).equals(gbyCols.get(i))) {
				diff= i;
				break;
			}
		}
		// For equal lengths a differing item is accepted only as an extension of the clause item:
		// cols [a, bc] against clause [a, b] gives "a, bc", while [a, x] gives null.
		if(cols.size()==gbyCols.size() && diff<gbyCols.size() && !cols.get(diff).startsWith(gbyCols.get(diff)))
			return null; // insertion
		// remaining elements in cols must follow in exact same order to gbyCols
		for(int i= diff+1; i<cols.size(); i++)
			if(!cols.get(i).equals(gbyCols.get(cols.size()==gbyCols.size() ? i : i-1)))
				return null;

		return concat(cols);
	}

	/**
	 * Collects the outermost sim_expr nodes left to right and does not descend below one, so
	 * nested sim_expr nodes are not listed separately.
	 */
	private static List<ParseNode> getGBYNodes(ParseNode node) {
		List result= new LinkedList<ParseNode>();
		if(node.contains(sim_expr)) {
			result.add(node);
			return result;
		} 
		for(ParseNode child : node.children()) {
			result.addAll(getGBYNodes(child));
		}
		return result;
	}

	/**
	 * Joins with comma and space: [a, b] gives "a, b", and an empty list gives an empty string.
	 */
	private static String concat(List<String> list) {
		StringBuilder str= new StringBuilder();
		for(String col : list)
			str.append(str.length()==0?col:(", "+col));
		return str.toString();
	}

	/**
	 * Scans tokens from node.from case-insensitively for "grouping" directly followed by "sets".
	 * The node.to bound is ignored for the token after "grouping", so a pair straddling it still
	 * counts. A null node yields false.
	 */
	private static boolean isGroupingSets(ParseNode node, List<LexerToken> src) {
		if(node==null)
			return false;
		boolean grouping= false;
		int index= -1;
		for(LexerToken tok : src) {
			++index;
			if(index<node.from)
				continue;
			if(!grouping && node.to<=index)
				break;
			if("grouping".equals(tok.content.toLowerCase()))
				grouping= true;
			else if(grouping && "sets".equals(tok.content.toLowerCase()))
				return true;
			else
				grouping= false;
		}
		return false;
	}

	/**
	 * Follows first children down to the first leaf or expr node and returns its source text, cut
	 * from text using the tokens' character offsets.
	 */
	private static String getColExpr(ParseNode node, List<LexerToken> src, String text) {
		if(node.children().size()==0 || node.contains(expr))
			return text.substring(src.get(node.from).begin, src.get(node.to-1).end);
		for(ParseNode child : node.children())
			return getColExpr(child, src, text); // deterministically descend into first child
		return null;
	}

	/**
	 * True when the node is a procedure_call or function_expression whose first child names an
	 * aggregate, or when some child subtree outside subqueries is. An over_clause among the
	 * children forces false and stops the scan.
	 */
	private static boolean isAggregateExpression(ParseNode node, List<LexerToken> src) {
		if((node.content().contains(procedure_call) ||
				node.content().contains(set_function_specification)) &&
				isAggregateFunction(src,node))
			return true;
		else {
			boolean ret= false;
			for(ParseNode child : node.children()) {
				if(isSubqueryItself(child))
					continue;
				if(isAggregateExpression(child, src))
					ret= true;
				if(child.contains(over_clause)) {
					ret= false;
					break;
				}
			}
			return ret;
		}
	}

	
	private static boolean isSubqueryItself(ParseNode node) {
		return node.contains(new_subquery) || node.contains(old_subquery);
	}

	/**
	 * Checks the node and its direct children only.
	 */
	private static boolean isSubquery(ParseNode node) {
		if(isSubqueryItself(node))
			return true;
		for(ParseNode child : node.children())
			if(isSubqueryItself(child))
				return true;
		return false;
	}
	
	/**
	 * Only the first child, the called name, is compared.
	 */
	private static boolean isAggregateFunction(List<LexerToken> src, ParseNode node) {
		for(ParseNode child : node.children()) {
			String name= child.content(src);
			if(isAggregateFunction(name.toUpperCase()))
				return true;
			break;
		}
		return false;
	}

	private static boolean isAggregateFunction(String str) {
		for(String func : aggregates)
			if(str.equals(func))
				return true;
		return false;
	}

	/**
	 * Substring match on uppercased text, so any expression containing MAX, SUM and so on anywhere
	 * counts.
	 */
	private static boolean containsAggregateFunction(String col) {
		for(String fn : aggregates) {
			if(col.contains(fn)) 
				return true;
		}
		return false;
	}

	private static String[] aggregates= {
		"COUNT",
		"SUM",
		"AVG",
		"MAX",
		"MIN"
	};

	/**
	 * Maps grammar symbol names to SqlEarley ids; connect_by_clause holds
	 * hierarchical_query_clause and set_function_specification holds function_expression. The
	 * static initializer calls it, and until then each field is -1.
	 */
	static void reInit() {
		SqlEarley instance= SqlEarley.getInstance();
		group_by_clause= instance.getSymbol("group_by_clause");
		from_clause= instance.getSymbol("from_clause");
		select_list= instance.getSymbol("select_list");
		where_clause= instance.getSymbol("where_clause");
		having_clause= instance.getSymbol("having_clause");
		connect_by_clause= instance.getSymbol("hierarchical_query_clause");
		procedure_call= instance.getSymbol("procedure_call");
		set_function_specification= instance.getSymbol("function_expression");
		open_paren= instance.getSymbol("'('");
		over_clause= instance.getSymbol("over_clause");
		expr= instance.getSymbol("expr");
		query_expression= instance.getSymbol("query_expression");
		sim_expr= instance.getSymbol("sim_expr");
		new_subquery= instance.getSymbol("new_subquery");
		old_subquery= instance.getSymbol("old_subquery");
	}
	
	/**
	 * Column list last scheduled for writing; stateChanged uses it to skip rewriting an existing
	 * clause with identical text.
	 */
	private String lastColumnList= null;
	static int group_by_clause= -1;
	static int from_clause= -1;
	static int select_list= -1;
	static int where_clause= -1;
	static int having_clause= -1;
	static int connect_by_clause= -1;
	static int set_function_specification= -1;
	static int expr= -1;
	static int query_expression= -1;
	static int new_subquery= -1;
	static int old_subquery= -1;
	static int open_paren= -1;
	static int over_clause= -1;
	static int procedure_call= -1;
	static int sim_expr= -1;

	static {
		reInit();
	}

	/**
	 * A second adjacent "group" "by" pair makes this return null. Otherwise the tokens are
	 * Earley-parsed with group_by_clause seeded at the "group" token.
	 */
	public static ParseNode findGroupBy(List<LexerToken> src) {
		LexerToken prev= null;
		int index= 0;
		int start= -1;
		for(LexerToken tok : src) {
			if(prev!=null && "group".equalsIgnoreCase(prev.content)
					&& "by".equalsIgnoreCase(tok.content)) {
				if(start!=-1)
					return null; // potential multiple queries, we only find group by clause in single query
				start= index-1;
			}
			prev= tok;
			index++;
		}
		if(start==-1)
			return null;

		SqlEarley instance= SqlEarley.getInstance();
		Matrix cells= new Matrix(instance);
		instance.initCell(cells, new int[] { group_by_clause } , start); // start position (inclusive)

		instance.parse(src, cells);

		// longest complete group_by_clause starting at the "group" token
		for(int lenGBY= Service.lY(cells.lastKey()); start+1<lenGBY; --lenGBY) {
			// Cell keys pair the start with an end offset, scanned from the last parsed end down
			// to start+2; a rule whose dot position equals its right-hand side length is complete.
			Cell cell= cells.get(Service.lPair(start, lenGBY));
			if(cell!=null)
				for(int k = 0; k < cell.size(); k++) {
					int r= cell.getRule(k);
					Earley.Tuple tuple= instance.rules[r];
					if(tuple.head==group_by_clause &&
							tuple.rhs.length==cell.getPosition(k))
						return instance.treeForACell(src, cells, cell, start, lenGBY);
				}
		}
		return null;
	}

	public static ParseNode findGroupBy(ParseNode root) {
		return findInQueryBlock(root, group_by_clause);
	}

	public static ParseNode findWhere(ParseNode root) {
		return findInQueryBlock(root, where_clause);
	}

	public static ParseNode findFrom(ParseNode root) {
		return findInQueryBlock(root, from_clause);
	}

	/**
	 * Depth-first search for the first node containing sym. Children that are other clauses
	 * without sym are skipped, so a WHERE inside a FROM subquery is not returned for the outer
	 * block.
	 */
	private static ParseNode findInQueryBlock(ParseNode node, int sym) {
		if(node==null)
			return null;
		if(node.contains(sym))
			return node;
		ParseNode drill= null;
		for(ParseNode child : node.children())
			if((child.contains(select_list) ||
					child.contains(from_clause) || child.contains(group_by_clause) ||
					child.contains(connect_by_clause) || child.contains(having_clause) ||
					child.contains(where_clause)) &&
					!child.contains(sym))
				continue;
			else if((drill= findInQueryBlock(child, sym))!=null)
				break;
		return drill;
	}
}
