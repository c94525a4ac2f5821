/*
 * Opens an H2 database in Oracle mode, creates a SYS.ALL_ARGUMENTS table and fills it with rows
 * for RAISE_SAL under object id 42, plus rows that differ by overload or object id. A proxy
 * Database hands that connection to Procedure, which reads the arguments into its table model and
 * writes the run block. The assertions check the DECLARE section, the initializations, the
 * named-notation call and which arguments get OUT binds.
 */
package oracle.dbtools.raptor.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.javatools.db.Database;

import org.junit.Test;

/**
 * Builds the anonymous block the runner executes for a package function, from its arguments as
 * a stand-in ALL_ARGUMENTS view lists them.
 */
public class ProcedureBlockTest {

    @Test
    public void blockDeclaresCallsAndBindsTheArguments() throws Exception {
        // The named in-memory database is kept only while this connection is open, and the try
        // closes it at the end.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:runnerargs;MODE=Oracle")) {
            try (Statement st = conn.createStatement()) {
                st.execute("CREATE SCHEMA SYS");
                st.execute("CREATE TABLE SYS.ALL_ARGUMENTS (OBJECT_ID INT, OBJECT_NAME VARCHAR(128),"
                    + " OVERLOAD VARCHAR(40), DATA_LEVEL INT, SEQUENCE INT, ARGUMENT_NAME VARCHAR(128),"
                    + " POSITION INT, DATA_TYPE VARCHAR(30), IN_OUT VARCHAR(9), DEFAULTED VARCHAR(1),"
                    + " PLS_TYPE VARCHAR(128), TYPE_OWNER VARCHAR(128), TYPE_NAME VARCHAR(128), TYPE_SUBNAME VARCHAR(128))");
                String row = "INSERT INTO SYS.ALL_ARGUMENTS VALUES (";
                // Position 0 with no name is the function's return value, declared as v_Return.
                st.execute(row + "42, 'RAISE_SAL', NULL, 0, 1, NULL, 0, 'NUMBER', 'OUT', 'N', 'NUMBER', NULL, NULL, NULL)");
                // DATA_TYPE is NUMBER but PLS_TYPE is PLS_INTEGER, and the block declares P_EMP
                // PLS_INTEGER.
                st.execute(row + "42, 'RAISE_SAL', NULL, 0, 2, 'P_EMP', 1, 'NUMBER', 'IN', 'N', 'PLS_INTEGER', NULL, NULL, NULL)");
                // VARCHAR2 with no length is declared VARCHAR2(200); IN/OUT gives P_NOTE a bind
                // back.
                st.execute(row + "42, 'RAISE_SAL', NULL, 0, 3, 'P_NOTE', 2, 'VARCHAR2', 'IN/OUT', 'Y', 'VARCHAR2', NULL, NULL, NULL)");
                // The record is declared by TYPE_OWNER.TYPE_NAME.TYPE_SUBNAME, HR.PAY.EMP_REC, and
                // its initialization is left commented out.
                st.execute(row + "42, 'RAISE_SAL', NULL, 0, 4, 'P_REC', 3, 'PL/SQL RECORD', 'IN', 'N', NULL, 'HR', 'PAY', 'EMP_REC')");
                // DATA_LEVEL 1 makes ENAME a field of the record above, not an argument of its
                // own.
                st.execute(row + "42, 'RAISE_SAL', NULL, 1, 5, 'ENAME', 1, 'VARCHAR2', 'IN', 'N', NULL, NULL, NULL, NULL)");
                // REF CURSOR is declared SYS_REFCURSOR, gets no initialization, and its bind is
                // marked as a cursor.
                st.execute(row + "42, 'RAISE_SAL', NULL, 0, 6, 'P_CUR', 4, 'REF CURSOR', 'OUT', 'N', NULL, NULL, NULL, NULL)");
                // another overload and another package must not leak in
                st.execute(row + "42, 'RAISE_SAL', '2', 0, 1, 'P_OTHER', 1, 'DATE', 'IN', 'N', NULL, NULL, NULL, NULL)");
                st.execute(row + "43, 'RAISE_SAL', NULL, 0, 1, 'P_ELSE', 1, 'DATE', 'IN', 'N', NULL, NULL, NULL, NULL)");
            }
            // getConnection answers the H2 connection; every other call answers null.
            Database db = (Database) Proxy.newProxyInstance(Database.class.getClassLoader(),
                new Class<?>[] { Database.class },
                (proxy, m, args) -> "getConnection".equals(m.getName()) ? conn : null);

            Procedure proc = new Procedure("HR", "PAY", "RAISE_SAL", 42, 0, db, null);
            // The six level-0 rows of object 42 with no overload, less the record field ENAME,
            // leave 5 rows: the return value and four arguments.
            assertEquals(5, proc.getTableModel().getRowCount());
            String block = new String(proc.generateRunBlock());

            assertTrue(block, block.startsWith("DECLARE\n"
                + "  v_Return NUMBER;\n"
                + "  P_EMP PLS_INTEGER;\n"
                + "  P_NOTE VARCHAR2(200);\n"
                + "  P_REC HR.PAY.EMP_REC;\n"
                + "  P_CUR SYS_REFCURSOR;\n"
                + "BEGIN\n"
                + "  P_EMP := NULL;\n"
                + "  P_NOTE := NULL;\n"
                + "  -- Modify the code to initialize the variable\n"
                + "  -- P_REC := NULL;\n"));
            // The call names each argument in POSITION order, and the return value goes to
            // v_Return.
            assertTrue(block, block.contains("  v_Return := HR.PAY.RAISE_SAL(\n"
                + "  P_EMP => P_EMP,\n"
                + "  P_NOTE => P_NOTE,\n"
                + "  P_REC => P_REC,\n"
                + "  P_CUR => P_CUR\n"
                + "  );\n"));
            // OUT values go back through binds; IN-only arguments get none
            assertTrue(block, block.contains("  :v_Return := v_Return;\n"));
            assertTrue(block, block.contains("  :P_NOTE := P_NOTE;\n"));
            assertTrue(block, block.contains("  :P_CUR := P_CUR; --<-- Cursor\n"));
            assertFalse(block, block.contains(":P_EMP"));
            assertFalse(block, block.contains(":P_REC"));
            assertFalse(block, block.contains("ENAME") || block.contains("P_OTHER") || block.contains("P_ELSE"));
            assertTrue(block, block.endsWith("END;\n"));
        }
    }
}
