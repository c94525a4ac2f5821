/*
 * Background task that searches the database of a named connection for objects whose owner and
 * name match a filter and returns a navigator URL for each hit. doWork first probes whether
 * DBA_OBJECTS and RECYCLEBIN are visible, then assembles one UNION query over objects, database
 * links, queue tables and materialized view logs. Its WHERE clauses come from the filter and from
 * an optional colon-separated type list. The query runs only while the connection lock is held,
 * and rows are read until they run out or cancel() sets the shared _isCanceled flag. setFilter and
 * setTypes take effect only if called before doWork runs.
 */
package oracle.dbtools.raptor.utils;

import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.javatools.util.Version;

public abstract class SearchForObjects extends RaptorTask<ArrayList<URL>>{

   /**
    * Set by cancel() and checked for each row read, so a cancelled search returns the URLs
    * gathered so far.
    */
   protected boolean _isCanceled = false;
   private String _filter ;
   private String _connName;
    private Logger logger = Logger.getLogger(getClass().getName());
 
    /**
     * Colon-separated object types, with underscores standing for spaces; null means no type
     * restriction.
     */
    private String _types ; 
	public SearchForObjects(String connName,  final String
		schema, String filter) {
		super(ControlsArb.getString("SearchForObjects.1"), true,
				IRaptorTaskRunMode.MODAL_OPTIONAL); //$NON-NLS-1$
        
        this._filter = filter;
        _connName = connName;
    }

   public boolean cancel() {
      _isCanceled = true;
      return super.cancel();
   }


	@Override
	public ArrayList<URL> doWork() {
      ArrayList<URL> objects = new ArrayList<URL>();
       HashMap binds = new HashMap();
        binds.put("OWNER","SYS");//$NON-NLS-1$   $NON-NLS-2$
        binds.put("OBJECT_NAME","DBA_OBJECTS");//$NON-NLS-1$
        DBUtil dbUtil = DBUtil.getInstance(this._connName);
        // A count of 0 means SYS.DBA_OBJECTS is not visible to this user, so the search falls back
        // to SYS.ALL_OBJECTS.
        String value = dbUtil.executeOracleReturnOneCol("select count(1) from sys.all_objects where owner = :OWNER and object_name = :OBJECT_NAME",binds);//$NON-NLS-1$
        binds.clear();
        binds.put("OBJECT_NAME","RECYCLEBIN");//$NON-NLS-1$   $NON-NLS-2$
        // Only a result of exactly 1 later adds the clause that excludes names found in the
        // recyclebin.
        String recycleBin = dbUtil.executeOracleReturnOneCol("select count(1) from sys.all_objects where object_name = :OBJECT_NAME",binds);// $NON-NLS-1$
        StringBuilder sb = new  StringBuilder();
        sb.append(" select object_name,owner,object_type from ");//$NON-NLS-1$
        StringBuilder sb2 = new  StringBuilder();
        // The second union branch lists database links under the fixed type DATABASE LINK.
        sb2.append("select db_link object_name ,owner,'DATABASE LINK' object_type from ");//$NON-NLS-1$
        if (value.equals("0")){
        	sb.append(" sys.all_objects");//$NON-NLS-1$
            }
        else{
        	sb.append(" sys.dba_objects");//$NON-NLS-1$
            }
       
        sb2.append(" sys.all_db_links");//$NON-NLS-1$
        binds.clear();
        try{
            // a filter of the form /regex/ or /regex/i is a regular expression search
            if(DBUtil.checkVersion(_connName, null, new Version("10.0")) && _filter.startsWith("/")&&(_filter.endsWith("/") || _filter.substring(_filter.length()-2).startsWith("/"))){//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                // Taken only when the version check against 10.0 passes: "/^SCOTT/i" ends in i, so
                // its last two characters are dropped and REGEXP_LIKE matches OWNER.NAME against
                // ^SCOTT case-insensitively, while "/EMP$/" drops only the final slash and matches
                // EMP$ case-sensitively.
                String regex = null;
                if (_filter.endsWith("i")){//$NON-NLS-1$
                    sb.append(" where REGEXP_LIKE(owner || '.'|| object_name,:NAME,'i') ");//$NON-NLS-1$
                    sb2.append(" where REGEXP_LIKE(owner || '.'|| object_name,:NAME,'i') ");//$NON-NLS-1$
                    regex = _filter.substring(1, _filter.length()-2);
                }else{
                    sb.append(" where REGEXP_LIKE(owner || '.'|| object_name,:NAME) ");//$NON-NLS-1$
                    sb2.append(" where REGEXP_LIKE(owner || '.'|| object_name,:NAME) ");//$NON-NLS-1$
                    regex = _filter.substring(1, _filter.length()-1);
                }
                binds.put("NAME",regex);//$NON-NLS-1$
                logger.info("Using regex:" + regex);//$NON-NLS-1$
            }else{
                // A dot after the first character splits owner from name: "scott.emp" binds
                // OWNER=SCOTT and NAME=EMP with no wildcard, and "scott." binds NAME=% because
                // split drops the trailing empty part; a leading dot falls through to the plain
                // name search.
                if (_filter.indexOf(".")>0){//$NON-NLS-1$
                    sb.append(" where owner like :OWNER");//$NON-NLS-1$
                    sb2.append(" where owner like :OWNER");//$NON-NLS-1$
                    sb.append(" and object_name like :NAME");//$NON-NLS-1$
                    // Generated names are excluded only in the dotted search.
                    sb.append (" and GENERATED = 'N' ");//$NON-NLS-1$
                    sb2.append(" and db_link like :NAME");//$NON-NLS-1$
                    String[] names = _filter.split("\\.");//$NON-NLS-1$
                    binds.put("OWNER", scrubBind(names[0]));//$NON-NLS-1$
                    if (names.length ==2){
                        binds.put("NAME", scrubBind(names[1]));//$NON-NLS-1$
                    }else{
                        binds.put("NAME", "%");//$NON-NLS-1$  $NON-NLS-2$
                    }
                }else{
                    sb.append(" where object_name like :NAME");//$NON-NLS-1$
                    sb2.append(" where db_link like :NAME");//$NON-NLS-1$
                    // A plain search is a prefix match, so "emp" binds EMP%; with
                    // SEARCH_AUTO_WILDCARD on it becomes EMP%%, and a dotted NAME also gains a
                    // trailing %.
                    binds.put("NAME",scrubBind(_filter)+"%");//$NON-NLS-1$  $NON-NLS-2$
                }
                if (DBConfig.getInstance().getBoolean("SEARCH_AUTO_WILDCARD")){//$NON-NLS-1$
                    binds.put("NAME", (String) binds.get("NAME")+"%");//$NON-NLS-1$  $NON-NLS-2$
                }
            }
            if (_types!=null){
                // "TABLE:PACKAGE_BODY" binds TYPE0=TABLE and TYPE1=PACKAGE BODY and appends "in
                // (:TYPE0,:TYPE1)" to both branches; the database-link branch compares the
                // constant DATABASE LINK against the same list.
                String[] types = _types.split(":");//$NON-NLS-1$
                sb.append(" and object_type in (");//$NON-NLS-1$
                sb2.append(" and 'DATABASE LINK' in (");//$NON-NLS-1$
                for (int i = 0;i<types.length;i++){
                    binds.put("TYPE" + i, types[i].replace("_"," "));//$NON-NLS-1$  $NON-NLS-2$ $NON-NLS-3$
                    sb.append(":TYPE" + i);//$NON-NLS-1$
                    sb2.append(":TYPE" + i);//$NON-NLS-1$
                    if (i!= types.length-1){
                        sb.append(",");//$NON-NLS-1$
                        sb2.append(",");//$NON-NLS-1$
                    }
                }
                sb.append(") ");//$NON-NLS-1$
                sb2.append(") ");//$NON-NLS-1$
            }
        }catch (NumberFormatException nfe){
            // The exception is only logged; the query is still built and run with whatever clauses
            // were appended before it.
            logger.severe("Format number failed:" + nfe.getMessage());//$NON-NLS-1$
        }
        // Queue tables are dropped from the object branch here and come back through their own
        // union branch below.
        sb.append(" AND NOT EXISTS (SELECT 1 from all_queue_tables WHERE QUEUE_TABLE = object_name AND OWNER = owner) ");//$NON-NLS-1$
        StringBuilder lbUnion = new  StringBuilder();
        lbUnion.append("select * from ( ");//$NON-NLS-1$

        lbUnion.append(sb.toString());
        lbUnion.append(" union ");//$NON-NLS-1$
       lbUnion.append(sb2.toString());
        lbUnion.append(" union ");//$NON-NLS-1$
        // These branches test the owner only when the filter gives one, and the type only when
        // types are set, so the binds map holds every name used in the final text.
        boolean byOwner = binds.containsKey("OWNER");//$NON-NLS-1$
        lbUnion.append(" select queue_table object_name,owner, 'QUEUE TABLE' object_type from all_queue_tables where " + (byOwner ? "owner = :OWNER and " : "") + "queue_table like :NAME " + (_types != null ? "and 'QUEUE TABLE' in (:TYPE0) " : ""));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        lbUnion.append(" union ");//$NON-NLS-1$
        lbUnion.append(" select master object_name,log_owner, 'MATERIALIZED VIEW LOG' object_type from all_snapshot_logs where " + (byOwner ? "log_owner = :OWNER and " : "") + "master like :NAME " + (_types != null ? "and 'MATERIALIZED VIEW LOG' in (:TYPE0) " : ""));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        lbUnion.append(" ) ");//$NON-NLS-1$
        // The NOT EXISTS test on SYS.ALL_MVIEWS is applied in both cases; the recyclebin exclusion
        // is added only when RECYCLEBIN was found.
        if (recycleBin.equals("1")){//$NON-NLS-1$
            lbUnion.append(" where (object_name) not in (select object_name from recyclebin) ");//$NON-NLS-1$  $NON-NLS-2$
            lbUnion.append(" AND NOT EXISTS (SELECT 1 FROM SYS.ALL_MVIEWS WHERE MVIEW_NAME = object_name AND OWNER = owner and object_type != 'MATERIALIZED VIEW') ");//$NON-NLS-1$
        }else{
            lbUnion.append(" where NOT EXISTS (SELECT 1 FROM SYS.ALL_MVIEWS WHERE MVIEW_NAME = object_name AND OWNER = owner and object_type != 'MATERIALIZED VIEW') ");//$NON-NLS-1$
        }
        lbUnion.append (" AND NOT ( object_name like 'AQ%'  and (  ");//$NON-NLS-1$
        lbUnion.append (" object_name != 'AQ$_'|| object_name||'_G'  ");//$NON-NLS-1$
        lbUnion.append (" or  object_name != 'AQ$_'|| object_name||'_H'  ");//$NON-NLS-1$
        lbUnion.append (" or  object_name != 'AQ$_'|| object_name||'_I' ");//$NON-NLS-1$
        lbUnion.append (" or  object_name != 'AQ$_'|| object_name||'_S' ");//$NON-NLS-1$
        lbUnion.append (" or  object_name != 'AQ$_'|| object_name||'_T' )) ");//$NON-NLS-1$

        // Sorted by owner, then name, so the URL list comes back in that order.
        lbUnion.append(" order by owner,object_name");//$NON-NLS-1$
        Connections connections = Connections.getInstance();
        // If the connection cannot be locked, the query is skipped and an empty list is returned.
        if (connections.lock(this._connName)){

            ResultSetWrapper rsw = dbUtil.executeQuery(lbUnion.toString(),binds);

        try {
            ResultSet rs = rsw.getResultSet();
            while (rs.next()&& !_isCanceled){
            	// Each row becomes a navigator URL for the object under its owner and type; rows
            	// for which DBURLFormatHelper returns null are skipped.
            	URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav",_connName , null, rs.getString("OWNER"), rs.getString("OBJECT_TYPE")), rs.getString("OBJECT_NAME"));//$NON-NLS-1$  $NON-NLS-2$  $NON-NLS-3$
              if (url != null) {

               objects.add(url);

               if (rs.getRow()%10==0){
               }

              }
            }
         }
         catch (SQLException e) {
          ExceptionHandler.handleException(e);
         }
         finally {
            // The result set wrapper is closed and the lock released even when reading fails or
            // the task is cancelled.
            if (rsw!= null)
             rsw.close();
            connections.unlock(_connName);
         }
        }
      return objects;
    }
    /**
     * A name wrapped in double quotes such as "Emp" keeps its case and loses the quotes, giving
     * Emp, while anything else is upper-cased, so emp gives EMP; a lone quote character is just
     * upper-cased.
     */
    private String scrubBind(String name){
        if (name.length()>1 && name.charAt(0)=='"' && name.charAt(name.length()-1)=='"'){
            return name.substring(1,name.length()-1);
        }else{
            return name.toUpperCase();
        }
    }
   public void setFilter(String filter) {
      _filter = filter;

   }

   public String getFilter() {
      return _filter;
   }
    public void setTypes(String types){
        _types = types;
    }
    public String getTypes(){
        return _types;
    }

}
