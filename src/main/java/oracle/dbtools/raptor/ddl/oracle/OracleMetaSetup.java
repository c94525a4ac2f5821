/*
 * Sets DBMS_METADATA session transform parameters on a connection before DDL is fetched. The
 * constructor stores the connection and calls setup at once. setup builds a bind map from the
 * current DDLFormat and the request type, then runs one of two PL/SQL blocks. Because these are
 * session transforms, they affect later DBMS_METADATA calls in the same session. setConnection
 * only swaps the stored connection and does not apply the settings again.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLGenerator;

public class OracleMetaSetup {
    Connection _conn = null;
    /**
     * ifelse turns each numeric bind into a PL/SQL boolean: 0 gives false, and any other value,
     * including null, gives true. CONSTRAINTS_AS_ALTER is taken from the ALTER bind.
     */
    private static String META_SETUP = 
"declare " +
" FUNCTION ifelse (bool_in IN number) " +
"   RETURN boolean " +
" IS " +
" BEGIN " +
"   IF bool_in = 0 " +
"   THEN " +
"     RETURN false; " +
"  ELSE " +
"     RETURN true; " +
"  END IF; " +
" END; " +
" begin "+
"  DBMS_METADATA.SET_TRANSFORM_PARAM(dbms_metadata.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', ifelse(:SEGMENTS)); "+
"  dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'SQLTERMINATOR', ifelse(:TERMINATOR)); "+
" dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'PRETTY', ifelse(:PRETTY)); "+
" DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', ifelse(:BYTE)); "+
" DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'FORCE', ifelse(:FORCE)); "+
" DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', ifelse(:ALTER)); "+
" DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'EMIT_SCHEMA', ifelse(:SHOWSCHEMA)); "+
" DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS', ifelse(:CONSTRAINT)); "+
"  DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'REF_CONSTRAINTS', ifelse(:REF_CONSTRAINT));"+
" end;";

   /**
    * Same as META_SETUP, except that CONSTRAINTS_AS_ALTER is always false and there is no ALTER
    * bind.
    */
   private static String META_SETUP_SCRIPT = 
   "declare " +
   " FUNCTION ifelse (bool_in IN number) " +
   "   RETURN boolean " +
   " IS " +
   " BEGIN " +
   "   IF bool_in = 0 " +
   "   THEN " +
   "     RETURN false; " +
   "  ELSE " +
   "     RETURN true; " +
   "  END IF; " +
   " END; " +
   " begin "+
   "  DBMS_METADATA.SET_TRANSFORM_PARAM(dbms_metadata.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', ifelse(:SEGMENTS)); "+
   "  dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'SQLTERMINATOR',  ifelse(:TERMINATOR)); "+
   " dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'PRETTY',  ifelse(:PRETTY)); "+
   " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD',  ifelse(:BYTE)); "+
   " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'FORCE',  ifelse(:FORCE)); "+
   " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'EMIT_SCHEMA',  ifelse(:SHOWSCHEMA)); "+
   " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS', ifelse(:CONSTRAINT)); "+
   "  DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'REF_CONSTRAINTS', ifelse(:REF_CONSTRAINT)); "+
   "  DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', false); "+
   " end;";

    public OracleMetaSetup(Connection conn, String type) {
        _conn=conn;
        // setup runs inside the constructor, so the connection has to be usable when the object is
        // created.
        setup(type);
    }

    public void setConnection(Connection conn) {
        _conn=conn;
    }

    /**
     * type must not be null, because the first equals call would throw NullPointerException.
     */
    private void setup(String type) {
        Map<String, Object> bm = new HashMap<String, Object>();
        DDLFormat format = DDLGenerator.getInstance().getFormating();
        // When the generator has no formatting object, a default DDLFormat supplies the flags.
        if (format==null)
            format = new DDLFormat();
            
        // SCRIPT and COPY turn off both constraint kinds. Types starting with "DDL " (trailing
        // space included) turn them on and take ALTER from the DDL_ALTER setting. Any other type
        // leaves CONSTRAINT, REF_CONSTRAINT and ALTER out of the map.
        if (type.equals("SCRIPT")) {
            bm.put("CONSTRAINT", false);
            bm.put("REF_CONSTRAINT", false);
        } else if (type.equals("COPY")) {
            bm.put("CONSTRAINT", false);
            bm.put("REF_CONSTRAINT", false);
        } else if (type.startsWith("DDL ")) {
            bm.put("CONSTRAINT", true);
            bm.put("REF_CONSTRAINT", true);
            bm.put("ALTER", DBConfig.getInstance().getBoolean("DDL_ALTER"));
        }
            // These six format flags are put into the map for every type.
            bm.put("SHOWSCHEMA", format.getSchema());
            bm.put("SEGMENTS", format.getSegments());
            bm.put("TERMINATOR", format.getTerminator());
            bm.put("PRETTY", format.getPretty());
            bm.put("BYTE", format.getByte());
            bm.put("FORCE", format.getForce());

        DBUtil util = DBUtil.getInstance(_conn);
        // Error raising is switched off before the block runs, and nothing here switches it back
        // on.
        util.setRaiseError(false);
        // COPY, SCRIPT and DEP use the script block, so CONSTRAINTS_AS_ALTER is forced off for
        // them. Every other type runs META_SETUP, whose ALTER value comes from the map.
        if (type.equals("COPY") || type.equals("SCRIPT") || type.equals("DEP"))  
            util.execute(META_SETUP_SCRIPT, bm);
        else
            util.execute(META_SETUP, bm);
        }
}
