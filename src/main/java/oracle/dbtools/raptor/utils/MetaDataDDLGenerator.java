/*
 * Produces DDL text for a database object, trying several sources in turn. getDDL first asks
 * MetaData. When that yields null or empty, tables go through a DBMS_METADATA handle and a CLOB
 * fetch, users through GET_DDL without an owner, and every other type through GET_DDL with an
 * owner. A failure in the GET_DDL paths falls back to the in-process OracleDDLGenerator, with SQL
 * comment lines explaining the fallback placed in front. The flag set by getDDL(obj, use) is
 * static, so it carries over to later getDDL(obj) calls.
 */
package oracle.dbtools.raptor.utils;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.metadata.MetaData;
import oracle.ide.performance.PerformanceLogger;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDDLGenerator;
import oracle.jdbc.OracleCallableStatement;

public class MetaDataDDLGenerator {

    /**
     * Shared by all callers; MetaData.getDDL receives whichever value was set last.
     */
    private static Boolean _usePrefs = false;
    private static final String META_SQL =
        "SELECT DBMS_METADATA.GET_DDL(:TYPE,:NAME,:OWNER) SQL FROM SYS.DUAL";

    private static final String USER_META_SQL =
        "SELECT DBMS_METADATA.GET_DDL(:TYPE,:NAME) SQL FROM SYS.DUAL";

    /**
     * Opens a DBMS_METADATA handle for one table in one schema, excludes paths such as table data
     * and statistics, and adds a DDL transform with SQL terminators; the handle number comes back
     * through the third bind.
     */
    private static final String TABLE_SQL =
        "declare   owner  varchar2(2000) := ?;" +
        "    object varchar2(2000) := ?;" + "    h  number;" +
        "    h2 number;" + " begin" + "    h := dbms_metadata.open('TABLE');" +
        "    dbms_metadata.set_filter(h,'SCHEMA',owner);" +
        "    dbms_metadata.set_filter(h,'NAME',object);" +
        "    dbms_metadata.set_filter(h,'EXCLUDE_PATH_EXPR','in (''TABLE_DATA'',''STATISTICS'',''POST_INSTANCE'',''INSTANCE_CALLOUT'',''PROCACT_INSTANCE'',''PRE_TABLE_ACTION'',''POST_TABLE_ACTION'')');" +
        "    h2 := DBMS_METADATA.ADD_TRANSFORM(h,'DDL');" +
        "    dbms_metadata.set_transform_param(h2,'SQLTERMINATOR',true);" +
        "   ? := h;" + "end;";

    /**
     * Fetches the DDL CLOB for the handle that TABLE_SQL produced.
     */
    private static final String TABLE_SQL_CLOB =
        "begin  ? := dbms_metadata.fetch_clob(?); end;";

    /**
     * Returns null when the object has no Database.
     */
    public static String getDDLFromGenerator(DBObject dbo) {
        Database db = dbo.getDatabase();
        String ddlSrc = null;
        if (db != null) {
            OracleDDLGenerator ddlGenerator = new OracleDDLGenerator(db);
            ddlSrc =
                ddlGenerator.getCreateDDL(dbo.getSchemaObject(), false, false).getDdl();
        }
        return ddlSrc;
    }

    public static String getDDL(DBObject obj,Boolean use){
        _usePrefs = use;
        return getDDL(obj);
    }
    /**
     * Only a null or empty MetaData result leads to a fallback; any non-empty text is returned as
     * is.
     */
    public static String getDDL(DBObject obj) {
        String ddl = MetaData.getDDL(obj,_usePrefs);
        if ((ddl == null || ddl.equals("")) &&
            obj.getObjectType().equals("TABLE")) {
            ddl = getTableMetaData(obj);
        } else if ((ddl == null || ddl.equals("")) &&
                   obj.getObjectType().equals("USER")) {
            ddl = getUserFromMeta(obj);
        } else {
            if (ddl == null || ddl.equals("")) {
                ddl = getDDLFromMeta(obj);
            }
        }
        return ddl;
    }

    public static String getUserFromMeta(DBObject sobj) {
        String ddl = null;
        DBUtil dbUtil = DBUtil.getInstance(sobj.getConnectionName());
        dbUtil.setRaiseError(false);
        HashMap binds = new HashMap();

        // Spaces become underscores to give the DBMS_METADATA type name, e.g. "PACKAGE BODY"
        // becomes "PACKAGE_BODY".
        binds.put("TYPE", sobj.getObjectType().replace(" ", "_"));
        binds.put("NAME", sobj.getObjectName());

        ResultSetWrapper rsw = dbUtil.executeQuery(USER_META_SQL, binds);
        try {
            ResultSet rs = rsw.getResultSet();
            // Only the first row is read; if there is no row, ddl stays null.
            if (rs.next())
                ddl = rs.getString(1);
        } catch (Exception e) {
            String fallbackNote =
                    "-- DBMS_METADATA was unable to generate SQL. Now using internal DDL generator\n";
            String testHint =
                    "-- To Test DBMS_METADATA : select dbms_metadata.get_ddl('TABLE','DUAL','SYS') from dual;\n";
            // Any exception in the try, including one raised when rsw is null, switches to the
            // internal generator.
            return fallbackNote + testHint + getDDLFromGenerator(sobj);

        } finally {
            if (rsw != null)
                rsw.close();
        }
        return ddl;
    }

    public static String getDDLFromMeta(DBObject sobj) {
        String ddl = null;
        DBUtil dbUtil = DBUtil.getInstance(sobj.getConnectionName());
        dbUtil.setRaiseError(false);
        HashMap binds = new HashMap();
        // DATABASE LINK is the one type whose DBMS_METADATA name is not just the underscored form.
        if(sobj.getObjectType().equals("DATABASE LINK")) {
            binds.put("TYPE", "DB_LINK");
        } else {
            binds.put("TYPE", sobj.getObjectType().replace(" ", "_"));
        }
        binds.put("NAME", sobj.getObjectName());
        binds.put("OWNER", sobj.getSchemaName());

        ResultSetWrapper rsw = dbUtil.executeQuery(META_SQL, binds);
        try {
            ResultSet rs = rsw.getResultSet();
            if (rs.next())
                ddl = rs.getString(1);
        } catch (Exception e) {
            String fallbackNote =
                    "-- DBMS_METADATA was unable to generate SQL. Now using internal DDL generator\n";
            String testHint =
                    "-- To Test DBMS_METADATA : select dbms_metadata.get_ddl('TABLE','DUAL','SYS') from dual;\n";
            return fallbackNote + testHint + getDDLFromGenerator(sobj);

        } finally {
            if (rsw != null)
                rsw.close();
        }
        return ddl;
    }

    public static String getTableMetaData(DBObject sobj) {
        OracleCallableStatement stmt = null;
        OracleCallableStatement clobStmt = null;
        StringBuilder sb = new StringBuilder();

        // The timing key is the class string plus the method name, and stopTiming below must get
        // the same key.
        PerformanceLogger.get().startTiming(MetaDataDDLGenerator.class.toString() +
                ".getTableMetaData");
        try {
            stmt =
 (OracleCallableStatement) sobj.getConnection().prepareCall(TABLE_SQL);
            stmt.setString(1, sobj.getSchemaName());
            stmt.setString(2, sobj.getObjectName());
            // The handle comes back as NUMERIC and is passed unchanged to the CLOB fetch.
            stmt.registerOutParameter(3, java.sql.Types.NUMERIC);
            stmt.execute();
            BigDecimal bd = stmt.getBigDecimal(3);
            clobStmt =
 (OracleCallableStatement) sobj.getConnection().prepareCall(TABLE_SQL_CLOB);
            clobStmt.registerOutParameter(1, java.sql.Types.CLOB);
            clobStmt.setBigDecimal(2, bd);
            clobStmt.execute();
            Clob clob = clobStmt.getCLOB(1);

            Reader r = clob.getCharacterStream();
            // Reads the CLOB in chunks of 8192 characters until the end of the stream.
            char[] chunk = new char[8192];
            int bread = 0;
            while ((bread = r.read(chunk)) != -1) {
                sb.append(chunk, 0, bread);
            }

        } catch (Exception e) {
            // Fall back to plain GET_DDL only when almost nothing was read
            if (sb.length() < 10) {

                // With 10 or more characters already read, this branch is skipped and the partial
                // text is returned without a note.
                String fallbackNote =
                        "-- DBMS_METADATA was unable to use TABLE_EXPORT to generate sql.  Now trying to use TABLE.\n";
                return fallbackNote + getDDLFromMeta(sobj);
            }
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
                stmt = null;
                if (clobStmt != null)
                    clobStmt.close();
            } catch (SQLException ex) {
            }
        }
        PerformanceLogger.get().stopTiming(MetaDataDDLGenerator.class.toString() +
                ".getTableMetaData", "Got DDL");
        return sb.toString();
    }

}
