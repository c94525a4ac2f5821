package oracle.dbtools.raptor.plsql;

/**
 * The compile errors and warnings of the PL/SQL object shown (its spec and body alike).
 */
public class PLSQLErrors extends InfoPanel {

    @Override
    public String query() {
        // Sorting by type puts a package spec's rows (PACKAGE) before its body's (PACKAGE BODY),
        // each in sequence order.
        return "SELECT attribute, type, line, position, text \n"
            + "  FROM all_errors \n"
            + " WHERE owner = :OBJECT_OWNER \n"
            + "   AND name = :OBJECT_NAME \n"
            + " ORDER BY type, sequence";
    }
}
