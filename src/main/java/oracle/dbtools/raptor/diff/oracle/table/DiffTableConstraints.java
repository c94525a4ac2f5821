/*
 * Compares the constraints of one table between a source and a dest connection and turns the
 * differences into DDL. doDiff picks a query for each connection from an XML resource.
 * loadDestCols and loadSourceCols then fill row maps on the object returned by getObj(), keyed by
 * column 1 of each result row; each map holds typed column values plus a comma-joined column list
 * from getCols. loadDiff marks keys as dest-only, source-only or changed, and getSql walks those
 * marks to emit drop statements and DDL fetched through DBMS_METADATA from the source connection.
 * getSql only reads what loadDiff stored, so doDiff has to run first.
 */
package oracle.dbtools.raptor.diff.oracle.table;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.diff.core.CompareAttribute;
import oracle.dbtools.raptor.diff.core.RowDiffInfo;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;

public class DiffTableConstraints extends CompareAttribute {

    /**
     * Query texts for the dest and source sides, filled by getQueries each time doDiff runs.
     */
    private String dColSql;
    private String sColSql;

    /**
     * Looks up the same "col_sql" entry twice, once with each connection's name, so the two sides
     * can receive different SQL text from the resource.
     */
    private void getQueries() {
        QueryXMLSupport support =
            QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/diff/oracle/table/TableConSql.xml");
        dColSql = support.getQuery("col_sql", Connections.getInstance().getConnectionName(getObj().getDest())).getSql();
        sColSql = support.getQuery("col_sql", Connections.getInstance().getConnectionName(getObj().getSource())).getSql();

    }


    /**
     * Runs the query on dest while holding the connection lock and stores one map per result row
     * through putDestRow. Map keys are 1-based column indexes. Only VARCHAR2 columns (as String)
     * and NUMBER columns (as BigDecimal) are kept, so any other type leaves its index absent.
     * Index cols+1 holds the constraint's column list; with 7 result columns the list sits at
     * index 8. Errors are logged and the lock is released in finally; if the lock is not obtained,
     * nothing is loaded.
     */
    @Override
    protected void loadDestCols(String query, HashMap<String, String> params) {

        ResultSet rset = null;
        ResultSetWrapper rsetw = null;

        DBUtil dbu = DBUtil.getInstance(getObj().getDest());
        dbu.setRaiseError(false);

        // If we have a lock
        if (Connections.getInstance().lock(getObj().getDest())) {
            try {
                rsetw = dbu.executeQuery(query, params);

                if (rsetw != null) {
                    rset = rsetw.getResultSet();

                    ResultSetMetaData rsmd = rset.getMetaData();
                    int cols = rsmd.getColumnCount();

                    while (rset.next()) {

                        HashMap map = new HashMap();

                        // Column 1 becomes the row key, which getSql later uses as the constraint
                        // name in its drop statements.
                        String key = rset.getString(1);

                        for (int x = 1; x <= cols; x++) {
                            String type = rset.getMetaData().getColumnTypeName(x);
                            if (type.equals("VARCHAR2")) {
                                map.put(x, rset.getString(x));
                            } else if (type.equals("NUMBER")) {
                                map.put(x, rset.getBigDecimal(x));
                            }
                        }

                        // Issues a further query on the dest connection for each row, using the
                        // table name from the URL and the dest user as owner.
                        String cols2 =
                            getCols(DBURLFormatHelper.getName(getObj().getUrl()), getObj().getDest().getMetaData().getUserName(),
                                    key, getObj().getDest());
                        map.put(cols + 1, cols2);

                        getObj().putDestRow(key, map);

                    }

                }
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } finally {
                if (rsetw != null) {
                    rsetw.close();
                }
                Connections.getInstance().unlock(getObj().getDest());
            }

        }

    }

    /**
     * Same steps as loadDestCols against the source connection, storing rows through putSourceRow.
     * The two methods must build identical index layouts, because loadDiff compares the maps index
     * by index.
     */
    @Override
    protected void loadSourceCols(String query, HashMap<String, String> params) {

        ResultSet rset = null;
        ResultSetWrapper rsetw = null;

        DBUtil dbu = DBUtil.getInstance(getObj().getSource());
        dbu.setRaiseError(false);

        // If we have a lock
        if (Connections.getInstance().lock(getObj().getSource())) {
            try {
                rsetw = dbu.executeQuery(query, params);

                if (rsetw != null) {
                    rset = rsetw.getResultSet();

                    ResultSetMetaData rsmd = rset.getMetaData();
                    int cols = rsmd.getColumnCount();

                    while (rset.next()) {

                        HashMap map = new HashMap();

                        String key = rset.getString(1);

                        for (int x = 1; x <= cols; x++) {
                            String type = rset.getMetaData().getColumnTypeName(x);
                            if (type.equals("VARCHAR2")) {
                                map.put(x, rset.getString(x));
                            } else if (type.equals("NUMBER")) {
                                map.put(x, rset.getBigDecimal(x));
                            }
                        }

                        // The owner here is the source user, so column lists come from the source
                        // schema.
                        String cols2 =
                            getCols(DBURLFormatHelper.getName(getObj().getUrl()), getObj().getSource().getMetaData().getUserName(),
                                    key, getObj().getSource());
                        map.put(cols + 1, cols2);

                        getObj().putSourceRow(key, map);

                    }

                }
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } finally {
                if (rsetw != null) {
                    rsetw.close();
                }
                Connections.getInstance().unlock(getObj().getSource());
            }

        }


    }


    /**
     * Runs three passes over the row maps. The first records each dest row that has no source row
     * agreeing on both index 2 and index 8. The second records each source row with no such dest
     * row, as changed if its key is already recorded and otherwise as a create. The third compares
     * source keys still unrecorded, column by column, with the dest row under the same key. Index
     * 8 is the getCols list only when the query returns seven columns.
     */
    @Override
    protected void loadDiff() {


        HashMap destRows = getObj().getDestRows();
        HashMap sourceRows = getObj().getSourceRows();

        int match = 1;

        Set<String> keys = destRows.keySet();

        for (String key : keys) {
            match = 1;
            HashMap destMap = (HashMap)destRows.get(key);

            Set<String> keys2 = sourceRows.keySet();

            // Scans every source row, not just the one with the same key, so a row counts as
            // matched when index 2 and index 8 agree even under a different key.
            for (String key2 : keys2) {
                HashMap sourceMap = (HashMap)sourceRows.get(key2);
                if (destMap.get(2).equals(sourceMap.get(2))) {
                    // Same Name

                    if (destMap.get(8).equals(sourceMap.get(8))) {
                        // Same Cols
                        match = 0;
                    }
                }
            }

            if (match != 0) {
                // Add to the difference object
                RowDiffInfo rdiff = new RowDiffInfo(false, true);
                // Records the dest-only key; the second pass finds this entry through getDiffs.
                getObj().putDiff(key, rdiff);
            }


        }

        // This pass runs after the drop pass, so a key already flagged as a drop is recorded as
        // changed, which writes the drop and then the create.
        match = 1;

        keys = sourceRows.keySet();

        for (String key : keys) {
            match = 1;
            HashMap sourceMap = (HashMap)sourceRows.get(key);

            Set<String> keys2 = destRows.keySet();

            for (String key2 : keys2) {
                HashMap destMap = (HashMap)destRows.get(key2);
                if (sourceMap.get(2).equals(destMap.get(2))) {
                    // Same Name

                    if (sourceMap.get(8).equals(destMap.get(8))) {
                        // Same Cols
                        match = 0;
                    }
                }
            }

            // Example: a key whose column list went from ID to ID,NAME fails to match in both
            // passes, so it ends up marked as changed and getSql drops and recreates it. A key
            // found only on source gets the create form.
            if (match != 0) {
                // Add to the difference object
                RowDiffInfo rdiff =
                    getObj().getDiffs().get(key) != null ? new RowDiffInfo(false, false) : new RowDiffInfo(true, false);
                getObj().putDiff(key, rdiff);
            }

        }

        // Only keys the first two passes left unrecorded reach this loop, that is, source rows
        // that found a partner by index 2 and index 8.
        keys = getObj().getSourceRows().keySet();

        Iterator<String> i = keys.iterator();

        while (i.hasNext()) {
            String key = i.next();

            if (getObj().getDiffs().get(key) == null) {
                HashMap sourceMap = getObj().getSourceRow(key);
                // Null when the partner row had a different key; then no columns are compared and
                // nothing is recorded.
                HashMap destMap = getObj().getDestRow(key);

                // Record each column whose value differs between source and dest

                RowDiffInfo rdiff = new RowDiffInfo(false, false);

                // Only compare columns when the row also exists on dest
                if (destMap != null) {
                    Set<Integer> cols = sourceMap.keySet();
                    Iterator<Integer> colsi = cols.iterator();

                    while (colsi.hasNext()) {
                        int col = colsi.next();
                        Object obj = sourceMap.get(col);
                        Object obj2 = destMap.get(col);

                        // BigDecimal uses compareTo, so 1.0 and 1.00 count as equal. A null on the
                        // dest side is a difference.
                        if (obj instanceof BigDecimal) {

                            if (obj2 == null || ((BigDecimal)obj).compareTo((BigDecimal)obj2) != 0) {
                                // The source-side value is recorded as text, for example
                                // BigDecimal 5 as "5".
                                rdiff.addCol(col, String.valueOf(obj));
                            }
                        } else {
                            // Example: source "ENABLED" against dest null is recorded, while
                            // source null against dest "ENABLED" is not.
                            if (obj != null && obj2 == null) {
                                rdiff.addCol(col, String.valueOf(obj));
                            } else if (obj == null || obj2 == null) {
                                // remaining null cases are not treated as differences
                            } else if (!obj.equals(obj2)) {
                                rdiff.addCol(col, String.valueOf(obj));
                            }
                        }
                    }
                }

                // A matched row with no differing columns leaves no entry, so getSql emits nothing
                // for it. A row with differences is stored with the same flags the second pass
                // uses for changed keys.
                if (rdiff.getCols().size() > 0) {
                    getObj().putDiff(key, rdiff);
                }
            }
        }


    }

    /**
     * Calls run in a fixed order: getQueries sets the SQL, the dest and source loads fill the row
     * maps, and loadDiff reads them. One params map is reused: NAME carries over and OWNER is
     * overwritten before the source load. A SQLException while reading either user name is logged
     * and skips every later step.
     */
    @Override
    public void doDiff() {

        getQueries();

        try {


            HashMap<String, String> params = new HashMap();

            // source schema and dest schema
            String dest = getObj().getDest().getMetaData().getUserName();
            String source = getObj().getSource().getMetaData().getUserName();

            //name is the table name
            params.put("NAME", DBURLFormatHelper.getName(getObj().getUrl()));

            // Set the dest owner
            params.put("OWNER", dest);
            loadDestCols(dColSql, params);

            // Swap for the source owner
            params.put("OWNER", source);
            loadSourceCols(sColSql, params);

            loadDiff();


        } catch (SQLException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }


    }


    /**
     * Returns the constraint's column names ordered by position and joined by commas. It returns
     * "" when the lock is not obtained, the query fails or no rows come back. Example: rows ID
     * then NAME build ",ID,NAME", and removing the first comma gives "ID,NAME".
     */
    protected String getCols(String table, String owner, String constraint, Connection con) {
        ResultSet rset = null;
        ResultSetWrapper rsetw = null;

        DBUtil dbu = DBUtil.getInstance(con);
        dbu.setRaiseError(false);
        String ret = "";

        String query =
            "select column_name from all_cons_columns where owner = :OWNER and table_name = :NAME and constraint_name = :CNAME order by position";
        HashMap<String, String> params = new HashMap();

        // If we have a lock
        if (Connections.getInstance().lock(con)) {
            try {
                params.put("NAME", table);
                params.put("OWNER", owner);
                params.put("CNAME", constraint);

                rsetw = dbu.executeQuery(query, params);

                if (rsetw != null) {
                    rset = rsetw.getResultSet();

                    while (rset.next()) {
                        ret += "," + rset.getString(1);
                    }

                    ret = ret.replaceFirst(",", "");
                }
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } finally {
                if (rsetw != null) {
                    rsetw.close();
                }
                Connections.getInstance().unlock(con);
            }

        }

        return ret;
    }

    /**
     * Calls setup first, because the DBMS_METADATA transforms are session settings on the same
     * source connection that runs get_ddl. The DDL is always read from source, whatever schema
     * owner names. Every quoted owner prefix is removed, so with owner HR the text "HR"."EMP"
     * becomes "EMP". Returns "" if the lock fails or the query errors; if several rows come back,
     * only the last is kept.
     */
    protected String getConsSql(String constraintName, String owner) {

        // Call the setup
        setup();

        ResultSet rset = null;
        ResultSetWrapper rsetw = null;

        Connection con = getObj().getSource();

        DBUtil dbu = DBUtil.getInstance(con);
        dbu.setRaiseError(false);
        String ret = "";

        String query = "select dbms_metadata.get_ddl('CONSTRAINT',:NAME,:OWNER) from dual";
        HashMap<String, String> params = new HashMap();

        if (Connections.getInstance().lock(con)) {
            try {
                params.put("NAME", constraintName);
                params.put("OWNER", owner);

                rsetw = dbu.executeQuery(query, params);

                if (rsetw != null) {
                    rset = rsetw.getResultSet();

                    while (rset.next()) {
                        ret = rset.getString(1);
                        ret = ret.replace("\"" + owner + "\".", "");
                    }

                }
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            } finally {
                if (rsetw != null) {
                    rsetw.close();
                }
                Connections.getInstance().unlock(con);
            }

        }


        return ret;
    }


    /**
     * PL/SQL block that sets six session transform parameters from bind values; setup supplies
     * each as a Boolean.
     */
    private static String META_SETUP =
        " begin " + " " +
        " DBMS_METADATA.SET_TRANSFORM_PARAM(dbms_metadata.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', :SEGMENTS); " +
        "  dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'SQLTERMINATOR', :TERMINATOR); " +
        " dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'PRETTY', :PRETTY);" + " " +
        " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', :BYTE); " +
        " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'FORCE', :FORCE); " +
        " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'EMIT_SCHEMA', :SHOWSCHEMA);" + "end;";

    /**
     * Turns the SQL terminator and pretty printing on, and segment attributes, the BYTE keyword,
     * FORCE and schema output off. There is only a finally, no catch: the lock is released, but an
     * exception from executeQuery propagates out of getConsSql, which calls setup outside its try.
     */
    private void setup() {

        HashMap params = new HashMap();
        ResultSetWrapper rsetw = null;

        params.put("SEGMENTS", false);
        params.put("TERMINATOR", true);
        params.put("PRETTY", true);
        params.put("BYTE", false);
        params.put("FORCE", false);
        params.put("SHOWSCHEMA", false);

        Connection con = getObj().getSource();

        DBUtil dbu = DBUtil.getInstance(con);

        // Don't raise error
        dbu.setRaiseError(false);

        if (Connections.getInstance().lock(con)) {
            try {
                rsetw = dbu.executeQuery(META_SETUP, params);
            } finally {
                if (rsetw != null) {
                    rsetw.close();
                }
                Connections.getInstance().unlock(con);
            }
        }


    }

    /**
     * Appends getTerm() output before each recorded diff. Drops produce "alter table <table> drop
     * constraint <key>;", creates append the DDL from getConsSql, and changed keys get the drop
     * followed by the new DDL. The schema from the URL is passed as the DDL owner. The order
     * follows the key iteration of the diff map.
     */
    @Override
    public String getSql() {
        URL url = getObj().getUrl();

        StringBuilder builder = new StringBuilder();

        HashMap diffs = getObj().getDiffs();
        Iterator iter = diffs.keySet().iterator();

        while (iter.hasNext()) {
            String key = (String)iter.next();
            RowDiffInfo rdi = (RowDiffInfo)diffs.get(key);

            if (rdi.isDrop()) {
                builder.append(getTerm());
                String drop = "alter table " + DBURLFormatHelper.getName(url) + " drop constraint " + key + ";";
                builder.append(drop);
            } else if (rdi.isCreate()) {
                builder.append(getTerm());
                builder.append(getConsSql(key, DBURLFormatHelper.getSchema(url)));
            } else {
                builder.append(getTerm());
                String drop = "alter table " + DBURLFormatHelper.getName(url) + " drop constraint " + key + ";";
                builder.append(drop);

                builder.append(getConsSql(key, DBURLFormatHelper.getSchema(url)));
            }

        }

        return builder.toString();
    }

}
