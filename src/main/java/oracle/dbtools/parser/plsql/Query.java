/*
 * Builds Oracle data-dictionary search SQL piece by piece and runs it to produce navigator URLs.
 * The constructors first check whether dba_objects can be read, which decides between the dba_ and
 * all_ views; the three-argument one also switches object searches to a query limited to one
 * tablespace. Each prepare call appends one select to the shared query buffer, joined to earlier
 * ones by union all or union, and pushes its bind values onto binds in the same order as its ?
 * placeholders. fetch(String) then returns every matching URL, fetch() returns one URL and prefers
 * nodeOwner, and cancel() interrupts whichever statement is currently held in ps.
 */
package oracle.dbtools.parser.plsql;

import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.util.Service;
import oracle.ide.Ide;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdbc.OracleResultSet;

public class Query {
	private static final Logger logger = Logger.getLogger(Query.class.getName());
    private String connectionName;
    /**
     * Grows with every prepare call and is never reset, so an instance is filled with prepare
     * calls and then fetched.
     */
    private StringBuffer query = new StringBuffer();
    /**
     * Positional bind values; entry i is bound to the i-th ? in query, so each prepare call must
     * add values in the order its fragments place the placeholders.
     */
    private List<String> binds = new ArrayList<String>(); 
    /**
     * Owner that fetch() prefers when several rows match.
     */
    private String nodeOwner;
    private String tablespaceName;
    /**
     * Chooses dba_objects over all_objects in the object selects.
     */
    private boolean isDba = false;
    /**
     * Set only by the tablespace constructor; makes object searches use QUERY_ALL_OBJECTS_TBLSPACE
     * and the obj.owner criterion.
     */
    private boolean isTblSpace = false;
    /**
     * Each criterion starts with " and ", so it may only follow a base select that already has a
     * where clause.
     */
    private static final String OBJ_LIKE_CRITERIA = " and object_name like ? ";
    private static final String DATABASE_LINK_LIKE_CRITERIA = " and db_link like ? ";
    private static final String OBJ_CRITERIA = " and object_name = ? ";
    private static final String OBJECT_TYPE_CRITERIA = " and object_type = ? ";
    /**
     * The next four pieces build an in-list; for two types the result is " and object_type in ( ?,
     * ? )".
     */
    private static final String OBJECT_TYPES_CRITERIA_START = " and object_type in (";
	private static final String OBJECT_TYPES_CRITERIA = " ?";
	private static final String OBJECT_TYPES_CRITERIA_NEXT = "," ;
	private static final String OBJECT_TYPES_CRITERIA_END = " )" ;

    private static final String OWNER_CRITERIA = " and owner = ? ";
	private static final String COL_OWNER_CRITERIA = " and c.owner = ? ";
	private static final String TBLSPACE_OWNER_CRITERIA = " and obj.owner = ? ";
    /**
     * The materialized view log select has no where clause, so its first criterion opens with
     * where; 48 or 49 is chosen depending on whether an owner criterion came first.
     */
    private static final String OWNER_CRITERIA_MAT_VIEW_LOG = " where log_owner = ? ";
	private static final String OBJ_LIKE_CRITERIA_MAT_VIEW_LOG1 = " and master like ? ";
	private static final String OBJ_LIKE_CRITERIA_MAT_VIEW_LOG2 = " where master like ? ";

    /*
     * Checks whether DBA_OBJECTS can be queried on the connection.
     */
    public Query(String connectionName, String nodeOwner) {
        this.connectionName = connectionName;
        this.nodeOwner = nodeOwner;
        // 1=2 returns no rows, so the statement only checks that the view exists and can be read.
        String sql = "select 1 from DBA_OBJECTS where 1=2";
        Statement stmt = null;
        try {
 			Connection conn = Connections.getInstance().getConnection(connectionName);
 			if (conn != null) {
 				stmt = conn.createStatement();
 				stmt.execute(sql);
 			}
            isDba = true;
        } catch (SQLException ex1) {
        	if (ex1.getErrorCode() != 942) { // ignore ORA-00942: table or view does not exist
        		logger.severe(query.toString());
            	logger.severe(ex1.getMessage());
        	}
         } catch (DBException ex2) {
        	logger.severe(ex2.getMessage());
         } finally {
             if (stmt != null) {
                 try { stmt.close(); } catch (Exception ign) { }
             }
         }
    }

    /*
     * Checks through ALL_OBJECTS whether SYS.DBA_OBJECTS is visible on the connection.
     */
    public Query(String connectionName, String nodeOwner, String tablespaceName) {
        this.connectionName = connectionName;
        this.nodeOwner = nodeOwner;
        this.tablespaceName = tablespaceName;
        this.isTblSpace = true;
        HashMap binds = new HashMap();
        binds.put("OWNER", "SYS");
        binds.put("OBJECT_NAME", "DBA_OBJECTS");
        String sql = "select count(1) from sys.all_objects where owner = :OWNER and object_name = :OBJECT_NAME";
        // The count comes back as a string; any value other than "0", for example "1", sets isDba.
        isDba = !"0".equals(DBUtil.getInstance(this.connectionName).executeReturnOneCol(sql, binds));
    }

    /**
     * Single row cap used in each base select, in the outer wrapper of fetch(String), and as the
     * threshold for the row-limit notice.
     */
    public int limit() {
    	return 500;
    }
    
    /*
     * Select queries.
     */
    final public String QUERY_ALL_OBJECTS() {
        // Rows use the shared eight-column layout (NAME, LINE, COL, USAGE, TYPE, OWNER,
        // OBJECT_TYPE, OBJECT_NAME) so any selects can be unioned. LINE -1 marks an object row,
        // which the fetch methods turn into a URL without a node id. All JAVA types collapse to
        // JAVA, and tables that back materialized views or queue tables are left out.
        return "select null name, -1 LINE, -1 COL, null USAGE, \n" +
                "case when obj.object_type like 'JAVA%' then 'JAVA' else obj.object_type end  TYPE, \n" +
                "OWNER, case when obj.object_type like 'JAVA%' then 'JAVA' else obj.object_type end  OBJECT_TYPE, \n" +
                "obj.OBJECT_NAME \n" +
                " from sys." + (isDba ? "dba_objects" : "all_objects") + " obj"
                + " where rownum <= " + limit()
                + " and obj.object_type != 'TABLE PARTITION'"
                + " and obj.object_type != 'TABLE SUBPARTITION'"
				+ " and obj.object_type != 'JAVA CLASS'"
                + " AND NOT EXISTS (SELECT 1 FROM SYS.ALL_MVIEWS WHERE MVIEW_NAME = obj.OBJECT_NAME AND OWNER = obj.OWNER and obj.object_type = 'TABLE')"
                + " AND NOT EXISTS (SELECT 1 from all_queue_tables WHERE QUEUE_TABLE = obj.OBJECT_NAME AND OWNER = obj.OWNER and obj.object_type = 'TABLE')";
    }

	/**
	 * Same columns as QUERY_ALL_OBJECTS. The first branch keeps only objects whose segment,
	 * matched on name and owner, lies in the tablespace. Because the outer select is aliased obj,
	 * the obj.owner criterion still resolves against it.
	 */
	final public String QUERY_ALL_OBJECTS_TBLSPACE() {
		// the tablespace name is embedded as a literal, so quotes are doubled
		String tablespace = String.valueOf(this.tablespaceName).replace("'", "''");
		// Second branch of the union takes objects of that owner whose type has no segment in the
		// tablespace; union removes rows returned by both branches. Criteria appended by callers
		// attach to the outer select over both branches, where the row cap is also applied.
		return "select * from (select null name, -1 LINE, -1 COL, null USAGE, \n" +
                "case when obj.object_type like 'JAVA%' then 'JAVA' else obj.object_type end  TYPE, \n" +
                "obj.OWNER, case when obj.object_type like 'JAVA%' then 'JAVA' else obj.object_type end  OBJECT_TYPE, \n" +
				"obj.OBJECT_NAME \n from sys." + (isDba ? "dba_objects" : "all_objects") + " obj, sys.dba_segments seg"
				+ " where 1 = 1"
				+ " and obj.object_type != 'TABLE PARTITION'"
				+ " and obj.object_type != 'TABLE SUBPARTITION'"
				+ " and obj.object_type != 'JAVA CLASS'"
				+ " and obj.object_name = seg.segment_name"
				+ " and obj.owner = seg.owner"
				+ " and seg.tablespace_name = '"
				+ tablespace
				+ "'"
				+ " union "
				+ "select null name, -1 LINE, -1 COL, null USAGE, \n"
                + "case when obj.object_type like 'JAVA%' then 'JAVA' else obj.object_type end  TYPE, \n"
                + "obj.OWNER, "
                + "case when obj.object_type like 'JAVA%' then 'JAVA' else obj.object_type end  OBJECT_TYPE, \n"
                + "obj.OBJECT_NAME \n"
				+ " from sys." + (isDba ? "dba_objects" : "all_objects") + " obj"
				+ " where 1 = 1"
				+ " and obj.object_type != 'TABLE PARTITION'"
				+ " and obj.object_type != 'TABLE SUBPARTITION'"
				+ " and obj.object_type != 'JAVA CLASS'"
				+ " and obj.owner in (select seg.owner from sys.dba_segments seg)"
				+ " and NOT obj.object_type in (select distinct segment_type from sys.dba_segments where tablespace_name = '"
				+ tablespace + "')) obj where rownum <= " + limit();
	}

    /**
     * Has no where clause and no row cap; callers open their criteria with where.
     */
    final public String QUERY_MAT_VIEW_LOG_OBJECTS() {
        return "select null name, -1 LINE, -1 COL, null USAGE, \n" +
                " 'MATERIALIZED VIEW LOG' TYPE, log_owner OWNER, \n" +
                " 'MATERIALIZED VIEW LOG' OBJECT_TYPE, master OBJECT_NAME \n from all_snapshot_logs";
    }

    /**
     * Instance field built with limit() at construction. The join to all_objects supplies the
     * object type, NAME holds the column name, and LINE stays -1.
     */
    final private String QUERY_ALL_COLUMNS =
            "select c.column_name name, -1 LINE, -1 COL, null USAGE, o.object_type TYPE, c.OWNER, " +
            "o.object_type OBJECT_TYPE, c.table_NAME OBJECT_NAME \n from sys.all_tab_columns c, all_objects o " +
            "\n where c.table_name=o.object_name and c.owner = o.owner and rownum <= " + limit();
    private static final String COL_LIKE_CRITERIA = " and c.column_name like ? ";

    /**
     * Identifier rows carry real LINE and COL values, so the fetch methods build a node id for
     * them.
     */
    final private String QUERY_ALL_IDENTIFIERS =
            "select name, LINE, COL, USAGE, TYPE, OWNER, OBJECT_TYPE, OBJECT_NAME \n " +
            		"from sys.all_identifiers where rownum <= " + limit();

    private static final String NAME_LIKE_CRITERIA = " and name like ? ";
    private static final String USAGE_CRITERIA = " and usage = ? ";
    private static final String TYPE_CRITERIA = " and type = ? ";

    final private String QUERY_ALL_SOURCE =
            "select text name, LINE, instr(upper(text),upper(?)) COL, null USAGE, TYPE, OWNER, type OBJECT_TYPE, name OBJECT_NAME \n " +
            		"from sys.all_source where rownum <= " + limit() + "" +
            " \n and upper(text) like upper(?) and name not like 'BIN$%'" +
            " \n and (instr(text,'--')<=0 " +
            "or instr(text,'--')>instr(upper(text),upper(?)))" +
            " \n and (instr(text,'/*')<=0 " +
            "or instr(text,'/*')>instr(upper(text),upper(?)))";
    private static final String NAME_CRITERIA = " and name = ? ";

    /**
     * Database links as rows in the eight-column layout, capped at limit().
     */
    final public String QUERY_DATABASE_LINK() {
        return "select null name, -1 LINE, -1 COL, null USAGE, \n"
                + " 'DATABASE LINK' TYPE, owner OWNER, \n"
                + " 'DATABASE LINK' OBJECT_TYPE, db_link OBJECT_NAME \n"
                + " from all_db_links"
                + " where rownum <= " + limit();

    }

    /*
     * Object Navigator
     */
    public void prepareAllObjects(String objectName, String objectType) {
        // Later selects are joined with union all; their binds go after those already queued.
        if (query.length() > 0) {
            query.append("\n union all \n");
        }
        String sql;
        if (!isTblSpace) {
        	sql = QUERY_ALL_OBJECTS();
        } else {
        	sql = QUERY_ALL_OBJECTS_TBLSPACE();
        }
        String objOwner;
        // For "SCOTT.EMP%" the owner SCOTT is bound upper-cased and EMP% is matched with like. A
        // leading dot (index 0) is not split. The owner fragment comes before the name fragment,
        // matching the bind order.
        if (objectName != null && !"".equals(objectName) && objectName.indexOf('.') > 0) {
	        objOwner = objectName.substring(0, objectName.indexOf('.'));
	        objectName = objectName.substring(objectName.indexOf('.')+1);
	        sql += !isTblSpace ? OWNER_CRITERIA : TBLSPACE_OWNER_CRITERIA;
	        binds.add(objOwner.toUpperCase());
        }
        if (objectName != null && !"".equals(objectName)) {
            sql += OBJ_LIKE_CRITERIA;
            binds.add(conditionalUpperCase(objectName));
        }
        // ALL, ALL OBJECTS and the empty string all mean no type filter.
        if (objectType != null && !"ALL".equals(objectType) && !"ALL OBJECTS".equals(objectType) &&  !"".equals(objectType)) {
            sql += OBJECT_TYPE_CRITERIA;
            binds.add(objectType.toUpperCase());
        }
        query.append(sql);
    }
    
    /*
     * Quoted names lose their quotes and keep their case; mixed-case names stay as they are,
     * everything else is upper-cased.
     */
    private String conditionalUpperCase(String conditionalString){
    	
    	// Examples: "emp" gives "EMP", "Emp" stays "Emp", and "\"emp\"" gives "emp". Digits and
    	// symbols do not count as either case. An empty string yields "".
    	boolean hasLower = false;
    	boolean hasUpper = false;
    	boolean isMixedCase = false;
    	for(int x=0; x < conditionalString.length(); x++){
    		char c = conditionalString.charAt(x);
    		// A quote is recognised only as the first character; quotes elsewhere are treated like
    		// ordinary characters.
    		if (x == 0 && c == '\"'){
    			String unquoted = conditionalString.substring(1);
    			if (unquoted.endsWith("%")){
    				// For a quoted pattern ending in %, drops the leading quote and a closing
    				// quote before the %, e.g. "Emp"% becomes Emp%.
    				return stripClosingQuote(unquoted.substring(0, unquoted.length()-1)) + "%";
    			}else{
    				return stripClosingQuote(unquoted);
    			}
    		}	    		 
    		if ('A' <= c && c <= 'Z')
    			hasUpper = true;    		    		
    		if ('a' <= c && c <= 'z')
    			hasLower = true;
    		if ( hasUpper && hasLower){
    			isMixedCase = true;
    			break;
    		}
    	} 
    	if (isMixedCase)
    		return conditionalString;
    	else
    		return conditionalString.toUpperCase();    		
    			
    }

    /**
     * Removes one trailing double quote if present.
     */
    private static String stripClosingQuote(String s) {
    	return s.endsWith("\"") ? s.substring(0, s.length()-1) : s;
    }

    public void prepareAllObjects(String objectName, String objectType, String owner) {
        // Same as the two-argument form, except the owner is passed separately and its criterion
        // comes after name and type, with binds in that same order.
        if (query.length() > 0) {
            query.append("\n union all \n");
        }
        String sql;
        if (!isTblSpace) {
        	sql = QUERY_ALL_OBJECTS();
        } else {
        	sql = QUERY_ALL_OBJECTS_TBLSPACE();
        }
        if (objectName != null && !"".equals(objectName)) {
            sql += OBJ_LIKE_CRITERIA;
            binds.add(conditionalUpperCase(objectName));
        }
        if (objectType != null && !"ALL".equals(objectType) && !"ALL OBJECTS".equals(objectType) &&  !"".equals(objectType)) {
            sql += OBJECT_TYPE_CRITERIA;
            binds.add(objectType.toUpperCase());
        }
        if (owner != null && !"".equals(owner)) { 
        	sql += !isTblSpace ? OWNER_CRITERIA : TBLSPACE_OWNER_CRITERIA;
        	binds.add(owner.toUpperCase());
        }
        query.append(sql);
        
    }
    
    public void prepareAllObjects(String name, String[] objectTypes, String owner) {
		if (query.length() > 0) {
			query.append("\n union all \n");
		}
		
		// Object-branch binds are kept apart so they can be dropped together with that branch. The
		// three flags mark which selects are emitted: objects, materialized view logs and database
		// links. With no type filter, all three are emitted.
		List <String> binds_obj = new ArrayList<String>();
		boolean uniquecns = true; //true if the all-objects query is part of the result
		boolean mvlog = true;
		boolean dbl = true;
		
		String sql;
		if (!isTblSpace) {
			sql = QUERY_ALL_OBJECTS();
		} else {
			sql = QUERY_ALL_OBJECTS_TBLSPACE();
		}
		if (name != null && !"".equals(name)) {
			sql += OBJ_LIKE_CRITERIA;
			binds_obj.add(conditionalUpperCase(name));
		}
		
		// Only the first element is checked for ALL, ALL OBJECTS or empty.
		if (objectTypes != null && objectTypes.length > 0 && !"ALL".equals(objectTypes[0])
				&& !"ALL OBJECTS".equals(objectTypes[0]) && !"".equals(objectTypes[0])) {
			
			String start = OBJECT_TYPES_CRITERIA_START;
			String crit = OBJECT_TYPES_CRITERIA;
			String next = OBJECT_TYPES_CRITERIA_NEXT;
			String end = OBJECT_TYPES_CRITERIA_END;
			mvlog = false;
			dbl = false;
			uniquecns = false;
			
			String passedObjTypeClause = sql;
			passedObjTypeClause += start; 
				
			String nxt = "";
			for (String type : objectTypes) {			
				passedObjTypeClause += nxt + crit;
				binds_obj.add(type.toUpperCase());
				nxt = next;
				// Example: {"MATERIALIZED VIEW LOG"} leaves only the log select, while
				// {"TABLE","DATABASE LINK"} keeps objects and links. Any type other than the log
				// sets uniquecns, so the object branch is dropped only when every type is
				// MATERIALIZED VIEW LOG; dbl is then false too.
				if(type.equals("MATERIALIZED VIEW LOG")){
					mvlog = true;
				} else {
					uniquecns = true;
				}
				
				if(type.equals("DATABASE LINK")){
					dbl = true;
				}				
			}
			passedObjTypeClause += end ; 
			sql = passedObjTypeClause;
		} 
		
		if (owner != null && !"".equals(owner)) {
			sql += !isTblSpace ? OWNER_CRITERIA : TBLSPACE_OWNER_CRITERIA;
			// The object branch passes owner through conditionalUpperCase, while the log and link
			// selects below use plain toUpperCase for both owner and name.
			binds_obj.add(conditionalUpperCase(owner));
		}
		
		if (uniquecns) {
			for (String s : binds_obj) {
				binds.add(s);
			}
		} else {
			// Dropping the branch also drops its binds because binds_obj is not copied, which
			// keeps the placeholder count equal to the bind count.
			sql = "";
		}
		
		if (mvlog){			
			// The union keyword is added only when an object select precedes it.
			if (uniquecns) {
				sql += "\n union all \n";
			}
			sql += QUERY_MAT_VIEW_LOG_OBJECTS();
	
			if (owner != null && !"".equals(owner)) {
				sql += OWNER_CRITERIA_MAT_VIEW_LOG;
				binds.add(owner.toUpperCase());
				
				if (name != null && !"".equals(name)){
					sql += OBJ_LIKE_CRITERIA_MAT_VIEW_LOG1;
					binds.add(name.toUpperCase());
				}
			} else {
				if (name != null && !"".equals(name)){
					sql += OBJ_LIKE_CRITERIA_MAT_VIEW_LOG2;						
					binds.add(name.toUpperCase());
				}
			}
		}

		// Links are joined with union, not union all, so duplicate rows between the parts are
		// removed.
		if (dbl) {			
			if (uniquecns){
				sql += "\n union \n";
			}
			sql += QUERY_DATABASE_LINK();
	
			if (owner != null && !"".equals(owner)) {
				// The link select already has a where clause (its rownum cap), so the owner
				// criterion opens with and.
				sql += " and owner = ? ";
				binds.add(owner.toUpperCase());
				
				if (name != null && !"".equals(name)){
					sql += DATABASE_LINK_LIKE_CRITERIA;
					binds.add(name.toUpperCase());
				}
			} else {
				if (name != null && !"".equals(name)){
					sql += DATABASE_LINK_LIKE_CRITERIA;						
					binds.add(name.toUpperCase());
				}
			}
		}
		
		query.append(sql);			        				
	}

    /**
     * Exact match on object_name instead of like. Only ALL and empty disable the type filter here;
     * ALL OBJECTS would be bound as a type.
     */
    public void prepareObject(String name, String type, String owner) {
        if (query.length() > 0) {
            query.append("\n union all \n");
        }
        String sql;
        if (!isTblSpace) {
        	sql = QUERY_ALL_OBJECTS();
        } else {
        	sql = QUERY_ALL_OBJECTS_TBLSPACE();
        }
        if (name != null && !"".equals(name)) {
            sql += OBJ_CRITERIA;
            binds.add(conditionalUpperCase(name));
        }
        if (type != null && !"ALL".equals(type) && !"".equals(type)) {
            sql += OBJECT_TYPE_CRITERIA;
            binds.add(type.toUpperCase());
        }
        if (owner != null && !"".equals(owner)) {
        	sql += !isTblSpace ? OWNER_CRITERIA : TBLSPACE_OWNER_CRITERIA;
            binds.add(conditionalUpperCase(owner));
        }
        query.append(sql);
    }

    /*
     * Column Navigator
     */
    public void prepareAllColumns(String name, String owner) {
        if (query.length() > 0) {
            query.append("\n union all \n");
        }
        String sql = QUERY_ALL_COLUMNS;
        if (name != null && !"".equals(name)) {
            // The c. prefix is needed because both joined views have an owner column.
            sql += COL_LIKE_CRITERIA;
            binds.add(conditionalUpperCase(name));
        }
        if (owner != null && !"".equals(owner)) {
            sql += COL_OWNER_CRITERIA;
            binds.add(conditionalUpperCase(owner));
        }
        query.append(sql);
    }

    /*
     * Database Link Navigator
     */
    public void prepareDatabaseLink(String dbLink) {
        if (query.length() > 0) {
            // Union removes duplicates against the earlier part. The link name is bound as given,
            // with no case change.
            query.append("\n union \n");
        }
        String sql = QUERY_DATABASE_LINK();
        if (dbLink != null && !"".equals(dbLink)) {
            sql += DATABASE_LINK_LIKE_CRITERIA;
            binds.add(dbLink);
        }
        query.append(sql);
    }

    /**
     * Guards against a second identifier select; later calls are ignored even if their arguments
     * differ.
     */
    boolean prepareAllIdCalled = false;
    public void prepareAllIdentifiers(String name, String type, String usage) {
        if (prepareAllIdCalled) return;
        prepareAllIdCalled = true;
        if (query.length() > 0) {
            query.append("\n union all \n");
        }
        String sql = QUERY_ALL_IDENTIFIERS;
        if (name != null && !"".equals(name)) {
            // For "PKG.PROC", PKG goes to the object_name = ? criterion and PROC to name like ?,
            // in the same order as their binds.
            if (name.indexOf('.') > 0) {
                String objOwner = name.substring(0, name.indexOf('.'));
                name = name.substring(name.indexOf('.')+1);
                sql += OBJ_CRITERIA;
                binds.add(conditionalUpperCase(objOwner));                	
            }
            sql += NAME_LIKE_CRITERIA;
            binds.add(conditionalUpperCase(name));            
        }
        if (type != null && !"ALL".equals(type) && !"".equals(type)) {
            // Type and usage are bound as given, with no case change.
            sql += TYPE_CRITERIA;
            binds.add(type);
        }
        if (usage != null && !"ALL".equals(usage) && !"".equals(usage)) {
            sql += USAGE_CRITERIA;
            binds.add(usage);
        }
        query.append(sql);
    }

    public void prepareAllSource(String text) {
        if (query.length() > 0) {
            query.append("\n union all \n");
        }
        query.append(QUERY_ALL_SOURCE);
        // Binds follow the placeholder order of QUERY_ALL_SOURCE: text for COL, %text% for the
        // like, then text for the two comment checks.
        binds.add(text);
        binds.add("%"+text+"%");
        binds.add(text);
        binds.add(text);
    }

    public void prepareAllSource(String text, String name) {
        if (query.length() > 0) {
            query.append("\n union all \n");
        }
        // Runs the source select inside a subquery limited to package source with an exact name.
        // The outer filter keeps a match at column 1 or one preceded by a space, where the outer
        // name column is the line text.
        query.append("select * from ("+QUERY_ALL_SOURCE);
        query.append("\n and type like 'PACKAGE%'");
        query.append(NAME_CRITERIA);
        query.append("\n) where col = 1 or substr(name/*text*/,col-1,1)=' '");

        query.append("\n order by type, line");
        // The four source placeholders get name, and the name = ? criterion gets the upper-cased
        // text.
        binds.add(name);
        binds.add("%"+name+"%");
        binds.add(name);
        binds.add(name);
        binds.add(text.toUpperCase());
    }

    /**
     * Kept in a field so cancel() can reach the statement while a fetch runs; the finally blocks
     * clear it.
     */
    PreparedStatement ps = null;
    public ArrayList<URL> fetch(String searchText) {
        ArrayList<URL> urls = new ArrayList<URL>();
        ResultSet rs = null;
        try {
			// Wraps the built query in a second row cap and sorts it. Within one name, DECLARATION
			// and DEFINITION rows come before other usages.
			ps = DBUtil.getConnectionResolver().getConnection(connectionName)
					.prepareStatement(
							"select * from ( \n" + query.toString() + "\n ) where rownum <= " + limit() + ""
									+ "order by name, CASE WHEN USAGE = 'DECLARATION' OR "
									+ "USAGE = 'DEFINITION' THEN 0 ELSE 1 END, usage, type, owner, object_name, line, col");
            // JDBC parameters are 1-based, so value i-1 is bound to parameter i.
            for(int bind = 1; bind <= binds.size(); bind++) {
                ps.setObject(bind, binds.get(bind-1));
            }
            rs = ps.executeQuery();
            URL url = null;
            while (rs.next()) {
            	// The outer cap allows at most limit() rows, so this fires only on row 500 and the
            	// notice appears once, when the cap is reached.
            	if (rs.getRow() >= limit()) {
					MessageDialog.information(Ide.getMainWindow(), MessageFormat.format(Messages
							.getString("Query.0"), limit()), Messages.getString("Query.1"), null); //$NON-NLS-2$
            	}
                String nodeId = null;
                int line = rs.getInt("LINE");
                // A non-negative LINE marks identifier or source rows, which get a node id; object
                // and column rows have -1.
                if (line >= 0) {
                    int col = rs.getInt("COL");
                    String usg = rs.getString("USAGE");
                    String typ = rs.getString("TYPE");
                    String nam = rs.getString("NAME");
                    // When no position is known, it falls back to the first case-insensitive
                    // occurrence in NAME. For "x foo" and "foo", indexOf gives 2, so col is 3.
                    if (col <= 0) col = nam.toUpperCase().indexOf(searchText.toUpperCase()) + 1;
                    nodeId = Service.into2chars(""+Service.pair(line, col)+',' +usg+','+ typ+','+ nam+'\uFFFF'+ searchText);
                    String owner = rs.getString("OWNER");
                    url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connectionName, nodeId, owner, rs.getString("OBJECT_TYPE")), rs.getString("OBJECT_NAME"));
                } else {
                    String objName = rs.getString("OBJECT_NAME");
                    String name = rs.getString("NAME");
                    // Column rows become OBJECT_NAME.NAME, for example EMP.SALARY; object rows
                    // have a null NAME and keep just EMP. nodeId stays null here.
                    if (name != null) objName += "."+name;
                    String owner = rs.getString("OWNER");
                    url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connectionName, nodeId, owner, rs.getString("OBJECT_TYPE")), objName);

                }
                if (url != null) {
                    urls.add(url);
                }
            }
        } catch (DBException ex) {
     		logger.severe(query.toString());
          	logger.severe(ex.getMessage());
        } catch (SQLException ex) {
     		logger.severe(query.toString());
          	logger.severe(ex.getMessage());
        } finally {
            if (rs != null) {
                try { rs.close(); } catch (SQLException ex) { }
            }
            if (ps != null) {
                try { ps.close(); } catch (SQLException ex) { }
            }
            ps = null;
        }
        return urls;
    }

    public URL fetch() {
        long startMillis = System.currentTimeMillis();
        ResultSet rs = null;
        try {
            // Unlike fetch(String), there is no wrapper and no sort, so rows arrive in database
            // order.
            ps = DBUtil.getConnectionResolver().getConnection(connectionName).prepareStatement(query.toString());
            for(int bind = 1; bind <= binds.size(); bind++) {
                ps.setObject(bind, binds.get(bind-1));
            }
            rs = ps.executeQuery();
            URL url = null;
            while (rs.next()) {
                int line = rs.getInt("LINE");
                String owner = rs.getString("OWNER");
                if (line >= 0) {
                    int col = rs.getInt("COL");
                    String usg = rs.getString("USAGE");
                    String typ = rs.getString("TYPE");
                    String nam = rs.getString("NAME");
                    String nodeId = Service.into2chars(""+Service.pair(line, col)+',' +usg+','+ typ+','+ nam);
                    // The first row's URL is kept until a row owned by nodeOwner replaces it and
                    // is returned at once. With rows owned by HR then SCOTT and nodeOwner SCOTT,
                    // the HR URL is replaced and returned. With no owner match, the first row's
                    // URL is returned.
                    if (url == null || owner.equalsIgnoreCase(nodeOwner)) {
                        url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connectionName, nodeId, owner, rs.getString("OBJECT_TYPE")), rs.getString("OBJECT_NAME"));
                    }
                } else {
                    String objName = rs.getString("OBJECT_NAME");
                    String name = rs.getString("NAME");
                    if (name != null) objName += "."+name;
                    if (url == null || owner.equalsIgnoreCase(nodeOwner)) {
                        url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connectionName, null, owner, rs.getString("OBJECT_TYPE")), objName);
                    }

                }
                if (owner.equalsIgnoreCase(nodeOwner)) {
                    return url;
                }
            }
            return url;
        } catch (SQLException ex) {
        	if (ex.getErrorCode() == 17011) return null; // exhausted result set
     		logger.severe(query.toString());
          	logger.severe(ex.getMessage());
        } catch (DBException ex) {
     		logger.severe(query.toString());
          	logger.severe(ex.getMessage());
        } finally {
            if (rs != null) {
                try { rs.close(); } catch (SQLException ex) { }
            }
            if (ps != null) {
                try { ps.close(); } catch (SQLException ex) { }
            }
            ps = null;
            // Prints the SQL to standard output when the whole call took more than five seconds.
            if (startMillis + 5000 < System.currentTimeMillis()) System.out.println(query.toString());
        }
        return null;
    }

    /**
     * Does nothing unless a fetch is between preparing its statement and its finally block; it is
     * meant to be called while that fetch is running.
     */
    public void cancel() {
        if (ps != null) {
            try { ps.cancel(); } catch (SQLException ex) { }
        }
    }

    /**
     * Standalone check that opens a thin-driver connection with fixed settings, then reads a
     * nested CURSOR column as an OracleResultSet and prints its first value.
     */
    public static void main(String[] args) throws Exception {
        Class.forName( "oracle.jdbc.OracleDriver" );
        Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:xe", "hr","hr");
        ResultSet rs = c.prepareStatement("SELECT CURSOR(select 1 from dual)" +
                "FROM dual",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery();
        rs.next();
        OracleResultSet ors = (OracleResultSet) rs.getObject(1);
        ors.next();
        System.out.println(ors.getObject(1));
    }
}
