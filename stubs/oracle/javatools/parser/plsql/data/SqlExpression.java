/*
 * Stand-in for the IDE host: a SQL unit found by the old parser (with the schema and table
 * it names, if any).
 */
package oracle.javatools.parser.plsql.data;

public class SqlExpression {
    private final String userName;
    private final String tableName;

    public SqlExpression(String userName, String tableName) {
        this.userName = userName;
        this.tableName = tableName;
    }

    public String getColumnUserName() {
        return userName;
    }

    public String getColumnTableName() {
        return tableName;
    }
}
