/*
 * Creates QB_DEPT and QB_EMP linked by a foreign key, wraps each as a QBTable over a JDBCTable of
 * schema HR, and places both on a bare ViewBuilder with ENAME and DNAME ticked. SQLGenerator then
 * writes a SELECT from the builder's selected columns, included relationships and outer joins,
 * which runs on the same connection. No relationship is drawn here, so the join the expected rows
 * need comes from the builder.
 */
package oracle.dbtools.raptor.queryBuilder;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.util.jdbc.JDBCSchema;
import oracle.bali.dbUI.util.jdbc.JDBCTable;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.utils.Connections;

import org.junit.Test;

/** Two tables of the builder's list put on the canvas join by their foreign key; the SQL written runs. */
public class SQLGeneratorTest {

    @Test
    public void joinsTwoTables() throws Exception {
        Connection c = StandInDb.open("qb", "XE");
        // KING is in 10 (SALES); FORD and SCOTT are in 20 (RESEARCH).
        StandInDb.run(c, "DROP TABLE IF EXISTS QB_EMP", "DROP TABLE IF EXISTS QB_DEPT",
                      "CREATE TABLE QB_DEPT (DEPTNO NUMBER(5) PRIMARY KEY, DNAME VARCHAR2(30))",
                      "CREATE TABLE QB_EMP (EMPNO NUMBER(5) PRIMARY KEY, ENAME VARCHAR2(30), "
                      + "DEPTNO NUMBER(5) REFERENCES QB_DEPT (DEPTNO))",
                      "INSERT INTO QB_DEPT VALUES (10, 'SALES')", "INSERT INTO QB_DEPT VALUES (20, 'RESEARCH')",
                      "INSERT INTO QB_EMP VALUES (1, 'KING', 10)", "INSERT INTO QB_EMP VALUES (2, 'FORD', 20)",
                      "INSERT INTO QB_EMP VALUES (3, 'SCOTT', 20)");

        QueryBuilderDatabase db = new QueryBuilderDatabase(Connections.getInstance().getDatabase("qb"));
        JDBCSchema schema = new JDBCSchema(c, db, "HR");
        Table dept = new QBTable(new JDBCTable(c, schema, "QB_DEPT"));
        Table emp = new QBTable(new JDBCTable(c, schema, "QB_EMP"));

        ViewBuilder vb = new ViewBuilder();
        vb.addTable(dept, false);
        vb.addTable(emp, false);
        vb.setColumnSelected(emp.getColumn("ENAME"), true);
        vb.setColumnSelected(dept.getColumn("DNAME"), true);

        SQLGenerator gen = SQLGenerator.getSQLGenerator();
        // The generator is told the connection by the name of the QueryBuilderDatabase built
        // above.
        gen.setConnName(db.getName());
        String sql = gen.getSQLString(vb.getSelectedColumns(), null, vb.getIncludedRelationships(), vb.getOuterJoins());

        // Appending order by 1 sorts on ENAME: FORD, KING, SCOTT; without the join, each name
        // would pair with both departments, giving 6 rows instead of 3.
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql + "\n order by 1")) {
            StringBuilder rows = new StringBuilder();
            while (rs.next()) {
                // Each row becomes ENAME/DNAME and a trailing space, matching the expected string.
                rows.append(rs.getString(1)).append('/').append(rs.getString(2)).append(' ');
            }
            assertEquals(sql, "FORD/RESEARCH KING/SALES SCOTT/RESEARCH ", rows.toString());
        }
    }
}
