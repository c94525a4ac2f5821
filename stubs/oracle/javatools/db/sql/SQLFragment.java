// Stand-in for the IDE host: oracle.javatools.db.sql.SQLFragment, a piece of a SQL query
// (a select item, a FROM item, a column or relation used in it).
package oracle.javatools.db.sql;

public interface SQLFragment {
    String getSQLText();

    SQLFragment getParent();
}
