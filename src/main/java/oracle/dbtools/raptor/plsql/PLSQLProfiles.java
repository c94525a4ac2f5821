/*
 * Supplies the SQL for a master-detail view of hierarchical profiler data held in the DBMSHP
 * tables: a master query that lists profiler runs for the selected object, four detail queries
 * keyed by the chosen run, and the tab titles that go with them. Before handing out the master
 * query it checks the database version and probes the three tables, and when a check fails it
 * returns a one-row query that shows a warning instead of the run list. The knowApplicable flag
 * records a successful probe so later calls skip both checks.
 */
package oracle.dbtools.raptor.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.util.Log;

public class PLSQLProfiles extends MasterDetailPanel { 
    /**
     * Set only after the probe of all three tables succeeds; it stays false on the low-version and
     * error paths, so each later call repeats the checks.
     */
    boolean knowApplicable = false; 
        
	@Override
	public String parentQuery() {
	    if (!knowApplicable) {
	        try {
	            // Below 110 the warning query naming version 11 is returned without opening a
	            // connection.
	            if (dbVersion() >= 110) {
	                Connection conn = Connections.getInstance().getConnection(this.getConnectionName());
	                Statement s = conn.createStatement(); 
	                // Each branch reads at most one row and the result is never read; the query
	                // only has to run without error to show that all three tables can be selected.
	                s.executeQuery("select 1 from DBMSHP_FUNCTION_INFO where rownum = 1 union all "
	                      + "select 1 from DBMSHP_PARENT_CHILD_INFO where rownum = 1 union all "
	                      + "select 1 from DBMSHP_RUNS where rownum = 1 ");
	                s.close();
	                knowApplicable = true; 	                
	            } else {
	                // Returned on every call while the version stays below 110, because
	                // knowApplicable is never set on this path.
	                return "Select 'RDBMS version 11 is minimal required' \"Warning\" from dual"; 
	            }
	           
	        } catch (SQLException ce) {
	            // Error codes 942 and 1775 are reported as missing tables, and any other SQL error
	            // gets the generic warning; in both cases the flag stays false.
	            if (ce.getErrorCode() == 942 || ce.getErrorCode() == 1775) {
	                return "Select 'Required tables DBMSHP_FUNCTION_INFO,DBMSHP_PARENT_CHILD_INFO,DBMSHP_RUNS missing' \"Warning\" from dual"; 
	            } else {
	                return "Select 'Unexpected SQLException during version check' \"Warning\" from dual";
	            }
	        } catch (DBException e) {
	            // A DBException is only logged, so control falls through to the run-list query
	            // with knowApplicable still false.
	            Log.error("Unexpected DBException " + e.getMessage());
	        }
    	}

        // Lists one row per run in which :OBJECT_OWNER/:OBJECT_NAME is a direct child of symbol 1,
        // joined to dbmshp_runs for the timestamp, comment and total time; a null comment shows as
        // a single blank, and the time is bold HTML in microseconds.
        return "SELECT fi.runid RUNID, \n" + 
        "to_char(r.run_timestamp,'dd-mon-yyyy hh:mi') \"Timestamp\", \n" + 
        "case when r.run_comment is null then ' ' else r.run_comment end \"Comment\", \n" +
        "'<html><b>'||r.total_elapsed_time||'</b> &mu;s</html>' \"Total Elapsed Time\" \n" + 
        "FROM dbmshp_function_info fi, dbmshp_parent_child_info pc, dbmshp_runs r \n" + 
        "WHERE OWNER = :OBJECT_OWNER and module=:OBJECT_NAME and SYMBOLID=CHILDSYMID \n" + 
        "and pc.runid=fi.runid and pc.runid=r.runid and parentsymid =1 \n" + 
        "order by runid";
    }
    
    
    /**
     * Returns four detail queries in tab order: per-function times, times summed per owner.module,
     * times summed per namespace, and the call tree.
     */
    @Override
    public String[] childQueries() {
        // Every query binds :RUNID. The inline view gives total, the largest subtree time in the
        // run, and tcalls, the sum of calls, which serve as the 100% bases; for example a subtree
        // time of 250 against a total of 1000 gives 250*100/1000 = 25, shown as 25.0% by the 990d0
        // format. The last query walks the parent-child rows with CONNECT BY, starting from the
        // children of symbol 1, and indents each callee four spaces per level below the first.
        String[] children = {
                "select \n" +  
                        "'<html><b>'||c.subtree_elapsed_time||'</b> &mu;s</html>' \"Total\",\n" + 
                        "'<html><b>'||to_char(c.subtree_elapsed_time*100/total,'990d0')||'%'||'</b></html>' \"Tot%\",  \n" +
                        "c.function_elapsed_time \"Function\",  \n" + 
                        "to_char(c.function_elapsed_time*100/total, '990d0')||'%' \"Fun%\",  \n" + 
                        "c.subtree_elapsed_time-c.function_elapsed_time \"Descendants\",  \n" + 
                        "to_char((c.subtree_elapsed_time-c.function_elapsed_time)*100/total, '990d0')||'%' \"Desc%\", \n" + 
                        "c.calls \"Calls\",  \n" + 
                        "to_char(c.calls*100/tcalls, '990d0')||'%' \"Cal%\", \n" + 
                        "c.owner || '.' ||\n" + 
                        "case when c.module = c.function then c.function else c.module||'.'||c.function end ||\n" +
                        "case when c.line# = 0 then '' else ' (Line '||c.line#||')' end \n" +
                        "\"Function Name\"\n" + 
                        "from dbmshp_function_info c\n" + 
                        ", (select max(subtree_elapsed_time) total,sum(calls) tcalls from dbmshp_function_info where  runid=:RUNID)\n" + 
                        "where  c.runid=:RUNID\n"
                ,                  
                "select\n" + 		
                        "'<html><b>'||sum(c.function_elapsed_time)||'</b> &mu;s</html>' \"Exec Time\", \n" +
                        "'<html><b>'||to_char(sum(c.function_elapsed_time)*100/total,'990d0')||'%'||'</b></html>' \"Tot%\",  \n" +
                        "sum(c.calls) \"Calls\",\n" +
                        "to_char(sum(c.calls)*100/tcalls, '990d0')||'%' \"Cal%\", \n" +
                        "c.owner || '.' || c.module\n" +
                        "\"Module\"\n" +
                        "from dbmshp_function_info c\n" + 
                        ", (select max(subtree_elapsed_time) total,sum(calls) tcalls from dbmshp_function_info where  runid=:RUNID)\n" + 
                        "where  c.runid=:RUNID\n" +
                        "group by c.owner, c.module, total, tcalls	\n"
                ,		    		    
                "select\n" +
                        "'<html><b>'||sum(c.function_elapsed_time)||'</b> &mu;s</html>' \"Exec Time\",\n" +
                        "'<html><b>'||to_char(sum(c.function_elapsed_time)*100/total,'990d0')||'%'||'</b></html>' \"Tot%\", \n" +
                        "sum(c.calls) \"Calls\",  \n" +
                        "to_char(sum(c.calls)*100/tcalls, '990d0')||'%' \"Cal%\",  \n" +
                        "c.namespace  \"Namespace\"\n" +
                        "from dbmshp_function_info c\n" + 
                        ", (select max(subtree_elapsed_time) total,sum(calls) tcalls from dbmshp_function_info where  runid=:RUNID)\n" + 
                        "where  c.runid=:RUNID\n" +
                        "group by c.namespace, total, tcalls\n"
                ,
                "select LPAD(' ', (LEVEL-1) * 4) || c.owner || '.' ||\n" + 
                        "case when c.module = c.function then c.function else c.module||'.'||c.function end \"Callee\",\n" + 
                        "'<html><P align=\"right\"><b>'||pc.function_elapsed_time||'</b> &mu;s</p></html>' \"Elapsed\", \n" +
                        "pc.subtree_elapsed_time \"Aggregated\", pc.calls \"Calls#\"\n" + 
                        "from dbmshp_parent_child_info pc, dbmshp_function_info p, dbmshp_function_info c\n" +
                        "start with  pc.runid=:RUNID and p.runid = pc.runid and c.runid = pc.runid\n" + 
                        "and pc.childsymid = c.symbolid and pc.parentsymid = p.symbolid and p.symbolid=1\n" +
                        "connect by  pc.runid=prior pc.runid and p.runid = pc.runid and c.runid = pc.runid\n" + 
                        "and pc.childsymid = c.symbolid and pc.parentsymid = p.symbolid\n" + 
                        "and prior pc.childsymid = pc.parentsymid"				
        };
        return children;
    }

    @Override
    public String[] tabNames(){
        // Titles pair by position with childQueries, so both arrays must keep the same order and
        // length.
        String[] names = { Messages.getString("FunctionCalls"), Messages.getString("Module"), Messages.getString("Namespace"), Messages.getString("CallHierarchy")};
        return names;
    }
}
