/*
 * Returns the SQL an info panel runs to list the privileges granted on one object.
 */
package oracle.dbtools.raptor.plsql;

/**
 * The privileges granted on the PL/SQL object shown.
 */
public class PLSQLGrants extends InfoPanel {

    @Override
    public String query() {
        // The owner and name come from binds; rows are grouped by grantee, then privilege.
        return "SELECT privilege, grantee, grantable, grantor, table_name object_name \n"
            + "  FROM all_tab_privs \n"
            + " WHERE table_schema = :OBJECT_OWNER \n"
            + "   AND table_name = :OBJECT_NAME \n"
            + " ORDER BY grantee, privilege";
    }
}
