/*
 * Builds the query for a panel showing one object's catalog row, reported as pivoted, plus its
 * PL/SQL compile settings where the version allows.
 */
package oracle.dbtools.raptor.plsql;

public class PLSQLDetails extends InfoPanel {

    /**
     * At version 100 or higher the query joins all_plsql_object_settings, and at 110 or higher it
     * also adds plscope_settings. Lower versions read only all_objects, and ROWNUM = 1 limits the
     * result to one row.
     */
    public static String query(int version) {
        if (version >= 100) {
            return "select o.*, s.nls_length_semantics, s.plsql_ccflags, s.plsql_code_type, s.plsql_debug, s.plsql_optimize_level, s.plsql_warnings \n"
                    + (version>=110?", s.plscope_settings \n":"") +
                " from all_objects o, all_plsql_object_settings s \n" +
                "\t\t  where o.owner = :OBJECT_OWNER  \n" +
                "\t\t  and o.object_name = :OBJECT_NAME \n" +
                "\t\t  AND ROWNUM = 1 \n" +
                "\t\t   and object_type = :OBJECT_TYPE \n" +
                 "\t\t  and s.owner = :OBJECT_OWNER   \n" +
                 "\t\t  and s.name = :OBJECT_NAME ";
        }
        else {
            return  
                    "select * from all_objects \n"
                    + "where owner = :OBJECT_OWNER  and object_name = :OBJECT_NAME and object_type = :OBJECT_TYPE AND ROWNUM = 1";
        }
    }
            public String query() {
            return query(dbVersion());
        }

    @Override
    public boolean isPivoted() {
        return true;
    }
}
