/*
 * Rewrites a SQL query so that its top-level select list names every column explicitly, with a
 * star or qualified star expanded into table columns and each item given an upper-case alias that
 * is unique within the list. fetchColumns must run first on an instance. It parses the text, maps
 * each table or table alias in the query to a table name (resolved through synonyms when
 * available), and splits the query into the text before the select list, the list itself, and the
 * text after it. It then loads candidate columns from an inline view's select list, a supplied
 * result set model, or the database. disambiguate reads that instance state to build the new list,
 * dropping columns matched by the name or type exclusion lists and suffixing repeated aliases.
 * main runs sample queries and prints whether each output starts as expected.
 */
package oracle.dbtools.parser.plsql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.DefaultConnectionResolver;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.insight.InsightableOracleDatabase;
import oracle.dbtools.raptor.insight.SynonymsCache;
import oracle.javatools.db.DBException;
import oracle.javatools.parser.plsql.SqlKeywords;
import oracle.javatools.util.Pair;

/* A class to generate a query with columns explicitely listed 
 * rather than having the star wildcard used.
 */
public class TabCol {

	/**
	 * Joined with commas into the "<host>,<user>,<pwd>" form the constructor takes; main and the
	 * test helpers build their instances from these.
	 */
	static String host = "jdbc:oracle:thin:@localhost:1521:xe";
	static String user = "scott";
	static String pwd  = "tiger";

	// connection string of the form <host>,<user>,<pwd>
	private String  connName;


	/**
	 * Each check compares only a prefix of the rewritten text, so a check passes even when the
	 * output differs after that prefix; ok turns false once any check fails and decides the final
	 * message.
	 */
	public static void main(String[] args) 
	throws Exception 
	 {
		DBUtil.setConnectionResolver( new DefaultConnectionResolver() );

		
		boolean ok = true;
		boolean okTmp;

		TabCol completion = new TabCol(host + "," + user + "," + pwd);
		ArrayList<TabCol.Column> fetchCols = completion.fetchColumns("select * from dept");
			// Extra columns are emitted ahead of the table columns as name plus quoted alias, so
			// the output must begin with X "X", Y "Y".
			okTmp = ( completion.disambiguate(fetchCols, new String[]{"X","Y"}).startsWith("select X \"X\", Y \"Y\","));
					
		if(!okTmp) {
			ok=okTmp; }
		System.out.println("*** TEST#-1: extra columns *** ---> " + okTmp);
		
		Object first = null;
		
		System.out.println("---------- output ----------");
		
		// Exclusion lists for the following checks: every NUMBER column and the ENAME and DNAME
		// columns are dropped from star expansions.
		List<String> types = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		types.add("NUMBER"); names.add("ENAME");names.add("DNAME");
		okTmp = 
			 (test("select * from emp", null, null).startsWith("select EMPNO EMPNO, ENAME ENAME, JOB JOB, MGR MGR, HIREDATE HIREDATE, SAL SAL, COMM COMM, DEPTNO DEPTNO")); 
		if(!okTmp) {ok=okTmp; }
		System.out.println("*** TEST#0: column ordering *** ---> " + okTmp);
		
		// The second job reference is renamed JOB_0 because JOB is already taken as an alias.
		okTmp = (test("select hiredate, job, emp.job, sal, emp.sal  from emp", types, names).startsWith("select hiredate HIREDATE, job JOB, emp.job JOB_0 ")); 
		if(!okTmp) {ok=okTmp; } 
		System.out.println("*** TEST#2: *** ---> " + okTmp);
		
		okTmp = (test("select e.hiredate, e.*, dept.*  from emp e, dept", types, names).startsWith("select e.hiredate HIREDATE, e.JOB JOB, e.HIREDATE HIREDATE_0, dept.LOC LOC ")); 
		if(!okTmp) {ok=okTmp; } 
		System.out.println("*** TEST#3: aliasing duplicates *** ---> " + okTmp);

		okTmp = ( test("select * from (select * from emp)", types, names) .startsWith("select JOB JOB, HIREDATE HIREDATE ")); 
		if(!okTmp) {ok=okTmp; }
		System.out.println("*** TEST#4: inline view *** ---> " + okTmp);

		okTmp = (test("select * from emp e, dept d where e.deptno = d.deptno", null, null).startsWith("select e.EMPNO EMPNO, e.ENAME ENAME, e.JOB JOB, e.MGR MGR, e.HIREDATE HIREDATE, e.SAL SAL, e.COMM COMM, e.DEPTNO DEPTNO, d.DEPTNO DEPTNO_0, d.DNAME DNAME, d.LOC LOC ")); 
				 if(!okTmp) {ok=okTmp; }
				 System.out.println("*** TEST#5: aliasing duplicates; no excludes *** ---> " + okTmp);

		okTmp = (test("select t.table_name, t.num_rows, t.status,\n (select count(*) from sys.all_tab_columns c where t.table_name = c.table_name and t.owner = c.owner) columns \nfrom all_tables t,sys.all_objects ao\nwhere ao.owner = user and ao.owner = t.owner and ao.object_name = t.table_name" , null, null).startsWith("select t.table_name TABLE_NAME, t.num_rows NUM_ROWS, t.status STATUS, (select count(*) from sys.all_tab_columns c where t.table_name = c.table_name and t.owner = c.owner) COLUMNS ")); 
		 if(!okTmp) {ok=okTmp; }
	     System.out.println("TEST#6: subquery in the select clause ---> " + okTmp);

		okTmp = (test("select 1 a, 1.1 B, 1*1 c, count(*) c from dua", null, null).startsWith("select 1 A, 1.1 B, 1*1 C, count(*) C_0 from dua")); 
		if(!okTmp) {ok=okTmp; }
		System.out.println("TEST#7: short circuit ---> " + okTmp);

		okTmp = ( test("select * from dual d where exists (select 1 from emp du where du.ename = d.dummy)", null, null).startsWith("select d.DUMMY DUMMY from dual d where exists")); 
		if(!okTmp) {ok=okTmp; }
		System.out.println("TEST#8: subquery ---> " + okTmp);

		okTmp = (test("select table_name, (select table_name from user_tables where rownum < 2), cluster_owner from user_tables", null, null).startsWith("select table_name TABLE_NAME, (select table_name from user_tables where rownum < 2) COL, cluster_owner CLUSTER_OWNER from")); 
		if(!okTmp) {ok=okTmp; }
		System.out.println("TEST#9: http://forums.oracle.com/forums/thread.jspa?threadID=837862 ---> " + okTmp);

		okTmp = (test("select rownum from Table(Integers) where rownum < 10;", null, null).startsWith("select rownum from")); 
		if(!okTmp) {ok=okTmp; }
		System.out.println("TEST#10: 7689463 ---> " + okTmp);
		
		okTmp = (test("select * from \"SCOTT\".\"student\";", null, null).startsWith("select \"Sage\" \"Sage\", \"Student_Name\" \"Student_Name\", \"Student_No\" \"Student_No\" ")); 
		if(!okTmp) {ok=okTmp; }
		System.out.println("TEST#11: 7656516 ---> " + okTmp);
		
		okTmp = (test("select * from countries", host + ",hr,hr").startsWith("select COUNTRY_ID COUNTRY_ID, COUNTRY_NAME COUNTRY_NAME, REGION_ID REGION_ID "));
		
		if(!okTmp) {ok=okTmp; }
		System.out.println("TEST#12: 7453434  ---> " + okTmp);
		 
		okTmp = (test("SELECT last_name \"Employee\", CONNECT_BY_ROOT last_name \"Manager\", LEVEL-1 \"Pathlen\", SYS_CONNECT_BY_PATH(last_name, '/') \"Path\"  FROM employees \nWHERE LEVEL > 1 and department_id = 110    CONNECT BY PRIOR employee_id =\nmanager_id    ORDER BY \"Employee\", \"Manager\", \"Pathlen\", \"Path\"; ", host + ",hr,hr")
				 .startsWith("SELECT last_name \"Employee\", CONNECT_BY_ROOT last_name \"Manager\", LEVEL-1 \"Pathlen\", SYS_CONNECT_BY_PATH(last_name, '/') \"Path\" ")
		 ); 
		if(!okTmp) {ok=okTmp; }

		 System.out.println("TEST#13: 7667785  ---> " + okTmp);
		
		 if(ok) System.out.println("*** ALL TESTS are OK *** ---> ");
		 else   System.out.println("*** TEST FAILED! *** ---> ");
		 
		 
	}
	
	public List<String> colTypesToExclude = null;
	public List<String> colNamesToExclude = null;
	/**
	 * When set, and the query has one table and no qualified star, fetchDbCols reads the column
	 * names and types from this model instead of querying the database.
	 */
	public IResultSetTableModel resultSet = null;
	
	public static String test(String sql, List<String> excludeColType, List<String> excludeColNames) throws Exception {
		return test(sql, excludeColType, excludeColNames, null);
	}

	/**
	 * Exclusions are assigned after fetchColumns; they still take effect because extractColumns
	 * only returns null when no star, duplicate or unaliased expression is found and no exclusion
	 * is set at that point.
	 */
	private static String test(String sql, List<String> excludeColType, List<String> excludeColNames, IResultSetTableModel resultSet ) throws Exception {
		
		TabCol completion = new TabCol(host + "," + user + "," + pwd);
		completion.resultSet = resultSet;
		ArrayList<TabCol.Column> fetchCols = completion.fetchColumns(sql);
		completion.colNamesToExclude = excludeColNames;
		completion.colTypesToExclude = excludeColType;
		return completion.disambiguate(fetchCols);
	}
	
	private static String test( String sql, String connName) throws Exception {
		TabCol completion = new TabCol(connName);
		return completion.disambiguate( completion.fetchColumns( sql ) );
	}
	

	
	private static List<LexerToken> lex(String txt) {
		return LexerToken.parse(txt);
		
	}
	/**
	 * get parse tree
	 */
	private static ParseNode parse(List<LexerToken> tokens) {

		// A new Matrix holds the chart for this one parse; forest can build the tree only after
		// parse has filled that chart.
		SqlEarley parser = SqlEarley.getInstance();
		Matrix matrix = new Matrix( parser );

		parser.parse( tokens, matrix );
		return parser.forest(tokens, matrix);
	}

	/**
	 * Maps each table node to the table name it stands for. For "emp e", findTableAlias pairs the
	 * alias identifier with the table expression, so the key is the node for "e" and the value is
	 * "emp". The map is a TreeMap ordered by ParseNode, so later star expansion walks the tables
	 * in that order.
	 */
	public Map<ParseNode, String> 
	    tblNames( ParseNode root, List<LexerToken> tokens) 
	{
		
		Map<ParseNode, String> tbls = new TreeMap<ParseNode, String>();
		for( ParseNode tbl: getTableNodes( root ) ){
			String name = tbl.content( tokens );
			Pair<ParseNode, ParseNode> alias = findTableAlias( tbl );
			if( alias != null ){
				 name = alias.getSecond().content(tokens);
				 tbl =  alias.getFirst();
				// When both a scalar subquery and a query table expression lie inside the span,
				// the one starting later is chosen, and a tie goes to the query table expression.
				// If its parent is a table_reference, the last identifier child visited becomes
				// the key node.
				ParseNode scalarSubqueryExpr = root.descendant(tbl.from, tbl.to,  scalar_subquery_expression);
				ParseNode queryTableExpr = root.descendant(tbl.from, tbl.to,  query_table_expression);
				ParseNode likelyTbl = null;
				if (scalarSubqueryExpr == null && queryTableExpr != null)
					likelyTbl = queryTableExpr;
				else if (scalarSubqueryExpr != null && queryTableExpr == null)
					likelyTbl = scalarSubqueryExpr;
				else if (scalarSubqueryExpr != null && queryTableExpr != null && scalarSubqueryExpr.from <= queryTableExpr.from)
					likelyTbl = queryTableExpr;
				else if (scalarSubqueryExpr != null && queryTableExpr != null && scalarSubqueryExpr.from >= queryTableExpr.from)
					likelyTbl = scalarSubqueryExpr;

				if (likelyTbl != null){
					ParseNode parent = root.parent(likelyTbl.from, likelyTbl.to);
					if (parent.contains(table_reference))
						for (ParseNode child: parent.children())
							if (child.contains(identifier))
								tbl  = child;
				}
			}
			
			
			// Synonyms exist only for thin JDBC connection strings. "owner.table" is split at the
			// first dot, and the synonym target, when one is found, replaces the name.
			if( synonyms != null ) {
				String owner = null;
				String table = name;
				if( table.indexOf( '.' ) > 0 ) {
					owner = table.substring( 0, table.indexOf( '.' ) );
					table = table.substring( table.indexOf( '.' ) + 1 );
				}
	
				String actualName = synonyms.getTable( owner, table );
				if( actualName != null ) {
					name = actualName;
				}
			}
			tbls.put( tbl, name );
		}
		return tbls;
	}
	
	/**
	 * Collects table_reference nodes in tree order and does not descend into where_clause
	 * subtrees, so tables that appear only in a WHERE subquery are not counted.
	 */
	private static List<ParseNode> getTableNodes( ParseNode root ){
		List<ParseNode> tbls = new LinkedList<ParseNode>();
		for( ParseNode pn : root.children() ){
			// Table references spanning fewer than five tokens are taken whole; larger ones are
			// searched further down.
			if( pn.contains( table_reference ) && (pn.to - pn.from) < 5 ) {
				tbls.add( pn );
			} else if( !pn.contains( where_clause ) ) {
				tbls.addAll( getTableNodes( pn ) );
			}
		}
		return tbls;
	}
	
	/**
	 * Finds subqueries used as table expressions, outside select lists and WHERE clauses. A
	 * subquery whose node is preceded by "as" is keyed by the token before that, lowercased, as in
	 * a factored "name as (subquery)". Any other subquery is keyed "inline subquery", so a later
	 * one replaces an earlier one in the map.
	 */
	private Map<String, ParseNode> getInlineViewNodes( ParseNode root ){
		Map<String, ParseNode> views = new TreeMap<String, ParseNode>();
		for( ParseNode pn : root.children() ){
			if( !pn.contains( select_list ) && (pn.contains( query_table_expression ) || pn.contains( scalar_subquery_expression )) ) {
				for( ParseNode subqNode : pn.children() ){
					if(subqNode.contains(subquery)){
						if("as".equalsIgnoreCase(_src.get(pn.from - 1).content))
							views.put( _src.get(pn.from - 2).content.toLowerCase(), subqNode );
						else
							views.put( "inline subquery", subqNode );
					}
				}
					
			} else if( !pn.contains( where_clause ) && !pn.contains( select_list )) {
				views.putAll( getInlineViewNodes( pn ) );
			}
		}
		return views;
	}
	
	private String _input     = null;
	/**
	 * Token list of _input; every ParseNode from/to pair is an index range into it.
	 */
	private List< LexerToken > _src;		
	/**
	 * Candidate columns for star expansion and exclusion checks, filled by fetchColumns or
	 * fetchDbCols.
	 */
	private Set<SuggestedItem> dbColumns;
	/**
	 * Maps the text of each table key node (an alias or a table name) to the resolved table name.
	 */
	private Map<String, String> _tblAliases;
	private Map<ParseNode,String> _tables;
	/**
	 * Query text before and after the top-level select list; disambiguate puts the new list
	 * between them.
	 */
	private String _prefix;
	private String _suffix;
	
	public TabCol(String connectionName) {
		connName = connectionName;

		if( connectionName.startsWith("jdbc:oracle:thin:@") ) {
			// filling in the synonyms
			synonyms = SynonymsCache.fillIn( connectionName );
		}
	}

	private SynonymsCache synonyms = null;

	public ArrayList<Column> fetchColumns( String sql )
		throws Exception 
	{
		return fetchColumns(sql, true);
	}
	
	/**
	 * badChange starts as the claim that the select list can stay as written; extractColumns
	 * clears it whenever a rewrite is needed and returns null if it survives.
	 */
	public ArrayList<Column> fetchColumns( String sql, boolean badChange )
			throws Exception 
		{
			_input = sql;
			_src   = lex( sql );
			
			ParseNode root = parse( _src );
			
			_tables = tblNames( root, _src );
			ParseNode slist = getSelectList( getMainQueryBlock ( root ) );
			if( slist == null ) {
				return null;
			}
			// The select list's character span comes from the begin offset of its first token and
			// the end offset of its last token. For "select * from dept" this gives _prefix
			// "select " and _suffix " from dept".
			int stf = _src.get( slist.from ).begin;
			int stt = _src.get( slist.to-1 ).end;
			_prefix = sql.substring( 0, stf );
			_suffix = sql.substring( stt );
			
			ArrayList<Column> cols = extractColumns( slist, badChange );
			
			// Only a select list that is exactly "*" looks into inline views; a qualified star
			// such as "e.*" goes straight to fetchDbCols.
			if( "*".equals( slist.content( _src ) ) ) {

				Map<String, ParseNode> views = getInlineViewNodes( root );
				
				if( views.size() > 0 ){
					ParseNode subquery = views.get("inline subquery");
					if( subquery == null)
						 subquery = views.get(_src.get(slist.to + 1).content.toLowerCase());
					ParseNode selectList = getSelectList( subquery );
					
					ArrayList<Column> newCols = extractColumns( selectList, false );
					if ( "*".equals( selectList.content( _src ) ) ) {
						fetchDbCols();
					}  else {
						
						// When the inline view lists its columns, those names become the
						// candidates, in order. A column with no alias takes the last token of a
						// one-token or three-token expression, so "e.ename" yields "ename". Any
						// longer expression without an alias raises an exception.
						dbColumns = new TreeSet<SuggestedItem>();
						for (int i = 0; i < newCols.size(); i++) {
							Column col = newCols.get(i);
							String name = col.alias;
							if (name == null){
								ParseNode cExpr = col.colExpr;
								if (cExpr == null)
									throw new Exception("cExpr == null");
								else if (cExpr.to - cExpr.from == 3 || cExpr.to - cExpr.from == 1)
									name = _src.get(cExpr.to - 1).content;
								else
									throw new Exception("unexpected cExpr");
							}
							SuggestedItem item = new SuggestedItem( "COLUMN", null, name, i );
						    dbColumns.add( item );
						  }
						   
						// A single placeholder entry replaces the table aliases here, and this
						// path returns without any database lookup.
						_tblAliases = new TreeMap<String, String>();
						_tblAliases.put("anonymous!@#$^&*", "anonymous!@#$^&*");
					}
						
					return cols;
				} else
					fetchDbCols();
			} else {
				fetchDbCols();
			}
			
			
			return cols;
		}
	
	/*
	 * extract the columns C from the select list
	 * of input like
	 * select C from N1 A1 ,N2 A2 ...
	 * returns null if the select list needs no change
	 */
	private ArrayList<Column> extractColumns( ParseNode slist, boolean badChange ){
		// Preserves the select list order. names tracks aliases seen so far, so a repeated name
		// forces a rewrite.
		ArrayList<Column> cols = new ArrayList<Column>();
		
		// starPosition returns a token index, and the select keyword always comes first, so any
		// star it finds is at an index above zero.
		int starIndex = starPosition( slist, _src );
		if (starIndex > 0)
			badChange = false;
		
		Set<String> names = new HashSet<String>();
		
		for( ParseNode nd : getColumnNodes( slist ) ) {
			
			Set<ParseNode> ch = nd.children();
			// A leaf node is a single token, so that token serves as both the expression and its
			// name.
			if( ch.size() == 0 ) {
				String content = _src.get( nd.from ).content;
				cols.add( new Column(nd, content) );
				if (names.contains(content))
					badChange = false;
				names.add(content);
				continue;
			}
			// An expression with no alias gets a null alias, and the rewrite will have to invent
			// one.
			if( nd.contains( expr ) ) {
				cols.add( new Column( nd, null ) );
				badChange = false;
				continue;
			}
			int ix = -1;
			ParseNode colExpr = null;
			String alias  = null;
			// For a term with children, the first child is the expression and the last token of
			// the second child is taken as the alias. A select_term whose first child is not an
			// expression is kept whole and forces a rewrite.
			for( ParseNode chi: ch ) {
				ix++;
				if( ix == 0 ) {
					if( chi.contains( expr ) ) {
						colExpr = chi; 
					} else if ( nd.contains( select_term ) ) {
						colExpr = nd;
						badChange = false;
						break;
					}
				}
				if( ix == 1 ) {
					alias = _src.get( chi.to-1 ).content;
					break;
				}
			}
			
			if (alias == null || names.contains(alias))
				badChange = false;
			
			cols.add( new Column( colExpr, alias ) );
			names.add(alias);
		}
		
		// Any exclusion list with entries forces a rewrite even when the list itself would need no
		// change.
		if (badChange && (colNamesToExclude == null || colNamesToExclude.size() == 0) && (colTypesToExclude == null || colTypesToExclude.size() == 0))
			return null;
		else
			return cols;
	}
	
	
	/**
	 * A dot followed directly by a star anywhere in the tokens, as in "e.*", sets noStars, which
	 * rules out the result set model path below.
	 */
	private void fetchDbCols() throws SQLException, Exception, DBException, ClassNotFoundException{
	  
		boolean noStars = false;
		boolean dot = false;
		for( LexerToken t: _src ){
			if( ".".equals( t.content) ){
				dot = true;
			} else if( dot && "*".equals( t.content) ){
				noStars = true;
				continue;
			} else {
				dot = false;
			}
		}
		
		_tblAliases = new TreeMap<String, String>();
		for( ParseNode tb: _tables.keySet() ){
			_tblAliases.put( tb.content( _src ), _tables.get(tb) );
		}
		
		dbColumns = null;
		// The model is read from column index 0, while ResultSetMetaData columns are numbered from
		// 1. Types are matched by case-insensitive name, and a model column without a match is
		// skipped.
		if(_tables.size() == 1 && !noStars && resultSet != null  ){
			dbColumns = new TreeSet<SuggestedItem>();
			ResultSetMetaData meta = resultSet.getResultSetMetaData();
			for( int i=0; i<resultSet.getColumnCount(); i++ ) {
				String name = resultSet.getColumnName(i);
				String type = null;
				for (int j = 1; j <= meta.getColumnCount(); j++){
					if (name.equalsIgnoreCase(meta.getColumnName(j))){
						type = meta.getColumnTypeName(j);
						break;
					}
				}
				if (type != null){
					SuggestedItem item = new SuggestedItem( "COLUMN", null, name, i );
					item.columnType = type; 
					dbColumns.add( item );
				}
			}

		} else {
			boolean contentAssist = false;
			
			InsightableOracleDatabase insight = new InsightableOracleDatabase( connName, contentAssist );
			insight.limit = 999;
			
			insight.setTableAliases( _tblAliases );
			
			// Each resolved table name is prepared once per alias key before a single fetch
			// returns the columns of all of them.
			for( String alias: _tblAliases.keySet() ) {
				insight.prepareColumns( _tblAliases.get(alias), null );
			}
			
			dbColumns = insight.fetch();
			
			Set<String> owners = new HashSet<String>();
			
			for (SuggestedItem dbColumn: dbColumns){
				owners.add(dbColumn.getOwner());
			}
			
			// If columns came from several owners and some belong to the connected user, uppercased,
			// only those are kept, so same-named tables in other schemas do not add duplicates.
			if (owners.size() > 1){
				Set<SuggestedItem> filtered = new TreeSet<SuggestedItem>();
				String currUser = insight.getConnection().getMetaData().getUserName();
				currUser = currUser.toUpperCase();
				for (SuggestedItem dbColumn: dbColumns){
					if (currUser.equals(dbColumn.getOwner()))
						filtered.add(dbColumn);
				}
				if (!filtered.isEmpty())
					dbColumns = filtered;
			}

		}
	}

	
	/**
	 * Builds the replacement select list from the columns returned by fetchColumns, and relies on
	 * _src, _tables, dbColumns and _prefix/_suffix from that same call. extraCols must not be
	 * null; the one-argument overload passes an empty array.
	 */
	public String disambiguate( ArrayList<Column> cols, String[] extraCols ) throws Exception {
		
		if( cols == null ) {
			// no star in the top-level select list
			return _input;
		}
		
		ArrayList<Column> ncols = new ArrayList<Column>();

		for( Column col: cols ){
			ParseNode node = col.colExpr;
			boolean containsStar = starPosition(node, _src) > 0;
			
			// prefix becomes the text of the child just before the first dot child, plus a dot, so
			// "e.*" gives "E.". An unquoted prefix is uppercased so it can be compared with
			// uppercased table keys.
			String prefix = "";
			String prev = "";
			for( ParseNode nd: node.children() ){
				if( nd.contains( dot ) ) {
					prefix = prev;
					break;
				}
				prev = _src.get(nd.from).content.toUpperCase() + ".";
			}
			if (!prefix.startsWith("\""))
				prefix = prefix.toUpperCase();
			
			// More than three tokens, or three tokens without a middle dot (as in "1*1"), marks a
			// computed expression, which is kept as written with its alias or "col". This test
			// comes before the star test, so "count(*)" is not expanded.
			if( node.to - node.from > 3 || (node.to - node.from == 3 && !_src.get(node.from + 1).content.equals(".")) ) {
				ncols.add(new Column( node, col.alias == null ? "col" : col.alias ));
			} else if ( containsStar ) {
				for( ParseNode tbl: _tables.keySet() ) {
					
					// name of the table 

					String tname = tbl.content(_src);
					if (!tname.startsWith("\""))
						tname = tname.toUpperCase();
					// A qualified star expands only the table whose key text matches the prefix;
					// an unqualified star expands every table.
					if( prefix.length() > 0 && !prefix.equals( tname + "." ) ) {
						continue;
					}
					
					for( SuggestedItem ds: dbColumns  ) {
						String cname = ds.getName();
						
						// A dot inside an opening quote that is not closed before the dot, as in
						// "\"a.b\"", is part of a quoted identifier, so the name counts as
						// unqualified.
						int ix = cname.indexOf('.');
						if (ix > 0){
							String owner = cname.substring(0, ix);
							if (owner.startsWith("\"") && !owner.endsWith("\"")){
								ix = -1;
							}
						}

						// A qualified column name must start with this table key and a dot,
						// compared as written or uppercased. Names without a qualifier are offered
						// for every table.
						if( (ix  >= 0) && !cname.startsWith( tname + "." ) &&  !cname.toUpperCase().startsWith( tname + "." ) ) {
							continue;
						}
						if( isExcluded( ds ) ){
							continue;
						}
						Column column = new Column( null, cname );
						// Column equality compares aliases when both expressions are null, so a
						// column that is already listed is not added a second time.
						if (!ncols.contains(column))
							ncols.add( column );
					}
				}
				
			} else {
			
			    // A plain column reference is kept unless an excluded candidate's name ends with
			    // the referenced name, which is uppercased unless quoted.
			    boolean takeIt = true;
		
				for( SuggestedItem  ds: dbColumns ) {
				    String tname = col.colExpr.content(_src);
				    int ix = tname.indexOf('.');
				    if (ix > 0){
				    	String owner = tname.substring(0, ix);
				    	if (owner.startsWith("\"") && !owner.endsWith("\"")){
				    		ix = -1;
				    	}
				    }

				    if( ix  >= 0 )
				    	tname =  tname.substring( ix + 1 );
				    if( tname.charAt( 0 ) == '"' ){
					    tname = DBUtil.addDoubleQuote( tname.substring( 1,  tname.length()-1 ) );
				    }
				    if(	( 
				    	  tname.charAt( 0 ) != '"' && 
					      ds.getName().endsWith( tname.toUpperCase() ) &&
					      isExcluded( ds ) ) ||
					  ( tname.charAt( 0 ) == '"' && 
					    ds.getName().endsWith( tname ) &&
			    	    isExcluded( ds ) ) 
				  	){
			
			    		takeIt = false;
			    		break;
			    	}
			    }
			    
			    if( takeIt ) {
			    	ncols.add( new Column( col.colExpr, col.alias ) );
			    }
			} 
		}

		// nn is one counter shared by all duplicates, so aliases JOB, JOB, SAL, SAL become JOB,
		// JOB_0, SAL, SAL_1.
		int nn = 0;
		
		TreeSet<String> forbidden = new TreeSet<String>();
		
		StringBuffer sb = new StringBuffer();
		for (String col: extraCols){
			String d = sb.length() == 0 ? "" : ", " ;
			sb.append(d + col + " " + "\"" + col + "\"");
		}
		
		for( Column col: ncols ){
			// quote names which are reserved words
			String d = sb.length() == 0 ? "" : ", " ;
			String prefix = "";
			String cfull;
			String alias = col.alias;
			
			// Expanded star columns have no expression, so their candidate name, qualifier
			// included, is emitted as the column text; otherwise the original source text of the
			// expression is copied.
			if (col.colExpr == null){
				cfull = alias;
			} else {
				int ifrom = _src.get(col.colExpr.from).begin;
				int ito = _src.get(col.colExpr.to-1).end;
				cfull = _input.substring(ifrom, ito);
			}
			
			// An unaliased column is named after its last token, so "emp.job" gets "job" and a
			// string literal falls back to "col".
			if (alias == null)
				alias = _src.get( col.colExpr.to- 1).content;
			if( alias.startsWith( "'" ) ) {
				// anonymous string not good
				// make it COL
				alias = "col";
			}
			// A name that starts with a digit is quoted, so the literal 1 with no alias gets the
			// alias "1" in double quotes.
			if( '0' <= alias.charAt(0) && alias.charAt(0) <= '9' ) {
				alias = '"'+alias+'"';
			}
			
			// Only the part after the qualifier dot is kept as the alias, so "e.EMPNO" gives
			// EMPNO; a dot inside an unclosed quoted owner is left alone.
			int ix = alias.indexOf('.');
			if (ix > 0){
				String owner = alias.substring(0, ix);
				if (owner.startsWith("\"") && !owner.endsWith("\"")){
					ix = -1;
				}
			}
			
			if( ix  >= 0 ) {
				alias = alias.substring(  ix + 1 );
			}
			
			if (!alias.startsWith("\""))
				alias = alias.toUpperCase();
			
			// The renamed alias, not the original one, is recorded as taken.
			for (String forb: forbidden)
				if (forb.equals(alias)){
					alias = alias + "_" + nn++;
					break;
				}

			forbidden.add(alias);

			
			// Reserved words are quoted after the duplicate check, so a keyword alias and its
			// renamed copy are both stored unquoted in forbidden.
			if( isKeyword( alias ) )  
				alias = '"'+alias+'"';
			
			if (isKeyword(cfull))
				cfull = '"' + cfull + '"';
			
			sb.append( d + prefix + cfull + " " + alias );
						
		}
		
		// Records whether exclusions left the list empty; isEmptySelect reports it.
		if (sb.toString().equals("")){
			_noCols = true;
		} else
			_noCols = false;
		
		return _prefix + sb.toString() + _suffix;
	}
	
	public String disambiguate( ArrayList<Column> cols) throws Exception{
		return disambiguate(cols, new String[]{});
	}
	/**
	 * Positions of "all" and "whenever" in SqlKeywords.KW_words, found on first use and reused by
	 * every later call.
	 */
	static Integer indAll = null;
	static Integer indWhenever = null;
	
	private static boolean isKeyword( String name ){
		if (indAll == null)
			for (int i = 0; i < SqlKeywords.KW_words.length; i++){
				if ("all".equalsIgnoreCase(SqlKeywords.KW_words[i]))
					indAll = i;
				else if ("whenever".equalsIgnoreCase(SqlKeywords.KW_words[i]))
					indWhenever = i;
			}
		// Only the words from "all" through "whenever" inclusive, in KW_words order, count as
		// keywords; the match ignores case.
		for( int i = indAll; i <= indWhenever; i++ ){
			if( SqlKeywords.KW_words[i].equalsIgnoreCase(name) )
				return true;
		}
		return false;
	}

	/**
	 * Set by isExcluded on the first match and never cleared on this instance; excludedColumns()
	 * reports it.
	 */
	private boolean excludedColumns = false;
	
	private boolean isExcluded(SuggestedItem ds){
		if( colNamesToExclude != null  ) {
			for( String exclude: colNamesToExclude ) {
				// A name exclusion matches the whole candidate name or its last part after a dot,
				// so "ENAME" also excludes "E.ENAME".
				if( exclude.equals(ds.getName()) || ds.getName().endsWith("."+exclude) ){
					excludedColumns = true;
					return true;
				}
			}
		}
		if( colTypesToExclude != null ) {
			for( String exclude: colTypesToExclude ) {
				// Type exclusions compare against columnType ignoring case; candidates with no
				// type recorded never match a type.
				if( exclude.equalsIgnoreCase(ds.columnType) ){
					excludedColumns = true;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Grammar symbol ids, looked up once from the shared SqlEarley instance when the class loads;
	 * ParseNode.contains tests against them.
	 */
	static int where_clause = -1;
	static int subquery = -1;
	static int scalar_subquery_expression = -1;
	static int query_table_expression = -1;
	static int table_reference = -1;
	static int as = -1;
	static int select_term  = -1;
	static int expr  = -1;
	static int identifier    = -1;
	static int dot           = -1;
	static int star          = -1;
	static int mult_op       = -1;
	static int select        = -1;
	static int select_list   = -1;
	static int query_block   = -1;
	static int subquery_factoring_clause = -1;

	static {
		SqlEarley parser = SqlEarley.getInstance();
		where_clause        = parser.getSymbol( "where_clause" );
		subquery        = parser.getSymbol( "subquery" );
		scalar_subquery_expression        = parser.getSymbol( "scalar_subquery_expression" );
		query_table_expression        = parser.getSymbol( "query_table_expression" );
		table_reference        = parser.getSymbol( "table_reference" );
		as        = parser.getSymbol( "'AS'" );

		select_term     = parser.getSymbol( "select_term" );
		expr            = parser.getSymbol( "expr" );
		identifier           = parser.getSymbol( "identifier" );
		dot                 = parser.getSymbol( "'.'" );
		star                = parser.getSymbol( "'*'" );
		mult_op                = parser.getSymbol( "mult_op" );
		
		select              = parser.getSymbol( "select" );
		select_list         = parser.getSymbol( "select_list" );
		query_block         = parser.getSymbol( "query_block" );
		subquery_factoring_clause         = parser.getSymbol( "subquery_factoring_clause" );
	}
	
	/**
	 * Returns the key node and the table-name node of a table_reference. A node with zero or three
	 * children stands for itself in both roles; two children give the identifier alias and the
	 * query table expression. Anything else, or a missing part, returns null.
	 */
	private static Pair<ParseNode,ParseNode> 
	    findTableAlias( ParseNode tbl ) 
	{
		if( !tbl.contains( table_reference ) ) return null;
		
		Pair<ParseNode,ParseNode> tn = null;
		if( tbl.children().size() == 0 || tbl.children().size() == 3) tn = new Pair( tbl, tbl );
		else if( tbl.children().size() == 2 ) {
			ParseNode t1 = null;
			ParseNode t2 = null;
			for( ParseNode nd: tbl.children() ) { 
				if( nd.contains( query_table_expression ) ) t2 = nd;
				else if(nd.contains(identifier)) t1 = nd; 
			}
			if( t1 != null && t2 != null ) tn = new Pair( t1, t2 );
		}
		
		return tn;
		
	}
	
	/**
	 * Follows the first child that is a subquery or query_block at each level and returns the
	 * first query_block reached, so nested queries in later branches are not considered.
	 */
	public static ParseNode getMainQueryBlock( ParseNode pn ){
		if( pn == null ) return null;
		if( pn.contains( query_block ) ) return pn;
		for( ParseNode chi: pn.children() ){
			if( chi.contains( subquery ) || chi.contains( query_block ) ) {
				return getMainQueryBlock( chi );
			}
		}
		return null;
		
	}
	
	/**
	 * Returns the first select_list node in descendants() order, or null for a null node or when
	 * none exists.
	 */
	public static ParseNode getSelectList( ParseNode pn ){
		if( pn == null ) return null;
		for( ParseNode chi : pn.descendants() ) {
			if( chi.contains( select_list ) )
				return chi;
		}
		return null;
	}
	
	/**
	 * Collects each select_term, and each select_list node that is itself a star, without
	 * descending below it.
	 */
	public static List<ParseNode> getColumnNodes( ParseNode nd ) {
		List<ParseNode> result = new LinkedList<ParseNode>();
		if( nd.contains( select_term ) || 
			nd.contains( select_list ) && nd.contains( star )  ) {
			result.add( nd );
		} else {
			for( ParseNode chi: nd.children() ){
				result.addAll( getColumnNodes( chi ) );
			}
		}
		return result;
		
	}
	

	
	
	
	/**
	 * A select list item: colExpr is its parse node, or null for a column produced by star
	 * expansion, and alias is its name or null when none was written.
	 */
	public static class Column 
	       implements Comparable
	{
		ParseNode colExpr;
		String    alias;
		
		public Column( ParseNode colExpr, String alias ){
			this.colExpr = colExpr;
			this.alias   = alias;
		}
		
		/**
		 * Columns without an expression sort after those with one; ties on the expression fall
		 * back to the alias.
		 */
		@Override
		public int compareTo( Object obj ) {
			Column c2 = (Column)obj;
			if( colExpr == null && c2.colExpr != null ) return 1;
			if( colExpr != null && c2.colExpr == null ) return -1;
			if( colExpr == null && c2.colExpr == null ) return
					alias.compareTo( c2.alias );
			int c = colExpr.compareTo(c2.colExpr);
			if( c != 0 ) return c;
			return alias.compareTo( c2.alias );
		}

		@Override
		public boolean equals(Object e){
			return compareTo(e) == 0;
		}
		
		@Override
		public String toString(){
			return colExpr.toString() + " As " + alias; 
		}

	}
	private boolean _noCols = false;
	public boolean isEmptySelect(){
		return _noCols;
	}
	public boolean excludedColumns(){
		return excludedColumns;
	}
	
	/**
	 * Returns the token index of the first single-token "*" under the node that is not a
	 * multiplication operator, or -1 when there is none.
	 */
	public int starPosition(ParseNode slist, List<LexerToken> src){
		for( ParseNode nd : slist.descendants() ) {
			if (nd.from + 1 == nd.to && "*".equals(src.get(nd.from).content) && !nd.contains(mult_op))
				return nd.from;
		}
		return -1;
	}

}
