/*
 * Compares a table's referential constraints between source and dest, following the same
 * load-then-compare path as the constraint comparison but with queries from its own XML resource.
 * doDiff loads typed row maps for both sides through loadDestCols and loadSourceCols; each row is
 * keyed by column 1 and given a comma-joined column list from getCols. The comparison is the
 * loadDiff inherited from CompareAttribute. getSql turns the recorded diffs into drop statements
 * and REF_CONSTRAINT DDL read from the source connection.
 */
package oracle.dbtools.raptor.diff.oracle.table;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.diff.core.CompareAttribute;
import oracle.dbtools.raptor.diff.core.RowDiffInfo;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;

public class DiffTableRefConstraints extends CompareAttribute {

    /**
     * Query texts for each side, filled by getQueries at the start of doDiff.
     */
    private String dColSql;
    private String sColSql;

    /**
     * Reads "col_sql" from TableRefConSql.xml once per connection name, so source and dest can
     * receive different SQL.
     */
    private void getQueries() {
        QueryXMLSupport support =
            QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/diff/oracle/table/TableRefConSql.xml");
        dColSql = support.getQuery("col_sql", Connections.getInstance().getConnectionName(getObj().getDest())).getSql();
        sColSql = support.getQuery("col_sql", Connections.getInstance().getConnectionName(getObj().getSource())).getSql();

    }


    /**
     * Runs the dest query while holding the connection lock and stores each row through
     * putDestRow, keyed by column 1. Only VARCHAR2 and NUMBER columns are kept, at their 1-based
     * index, and index cols+1 gets the constraint's column list. Errors are logged and the lock is
     * released in finally; without the lock nothing loads.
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

                        String key = rset.getString(1);

                        for (int x = 1; x <= cols; x++) {
                            String type = rset.getMetaData().getColumnTypeName(x);
                            if (type.equals("VARCHAR2")) {
                                map.put(x, rset.getString(x));
                            } else if (type.equals("NUMBER")) {
                                map.put(x, rset.getBigDecimal(x));
                            }
                        }

                        // Issues a further query on the dest connection for each row, with the
                        // dest user as owner.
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
     * Mirrors loadDestCols for the source side through putSourceRow. The index layout must match
     * the dest maps so the inherited comparison lines up.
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
     * Runs getQueries, then the dest load, the source load and loadDiff, in that order. The shared
     * params map keeps NAME, and only OWNER is swapped between the loads. A SQLException while
     * reading a user name is logged and ends the run.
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
     * Joins the constraint's column names by position with commas: the loop builds ",A,B", which
     * becomes "A,B" once the first comma is removed. Returns "" if locking fails, the query errors
     * or no rows come back.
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
     * Applies the session transforms through setup, then asks DBMS_METADATA for the REF_CONSTRAINT
     * DDL on the source connection. It strips every quoted owner prefix, so "HR"."EMP" becomes
     * "EMP" for owner HR. Returns "" on lock failure or error, and only the last result row is
     * kept.
     */
    protected String getConsSql(String constraintName, String owner) {

        // Call the setup
        setup();

        ResultSet rset = null;
        ResultSetWrapper rsetw = null;

        Connection con = getObj().getSource();


        String ret = "";

        String query = "select dbms_metadata.get_ddl('REF_CONSTRAINT',:NAME,:OWNER) from dual";
        HashMap<String, String> params = new HashMap();

        if (Connections.getInstance().lock(con)) {
            try {

                DBUtil dbu = DBUtil.getInstance(con);
                dbu.setRaiseError(false);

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
     * Six session transform parameters, each bound to a Boolean by setup.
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
     * Turns the terminator and pretty printing on, and segment attributes, the BYTE keyword, FORCE
     * and schema output off, for the source session. Without a catch, the lock is still released,
     * but an exception from executeQuery leaves getConsSql, which calls setup outside its try.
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
     * Writes getTerm() output and then, for each diff, a drop statement, the source DDL, or both,
     * with the drop first for changed keys. The DDL owner is the source connection's user name. If
     * reading it throws SQLException, "Unable to generate DDL" is written in place of the DDL.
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
                try {
                    builder.append(getTerm());
                    builder.append(getConsSql(key, getObj().getSource().getMetaData().getUserName()));
                } catch (SQLException e) {
                    builder.append("Unable to generate DDL");
                }
            } else {
                builder.append(getTerm());
                String drop = "alter table " + DBURLFormatHelper.getName(url) + " drop constraint " + key + ";";
                builder.append(drop);

                try {
                    builder.append(getConsSql(key, getObj().getSource().getMetaData().getUserName()));
                } catch (SQLException e) {
                    builder.append("Unable to generate DDL");
                }
            }

        }

        return builder.toString();
    }

}
