/*
 * Stand-in for the IDE host: a query block found by the old parser.
 */
package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

public class SqlQbcdef extends SqlExpression {
    public SqlQbcdef(String userName, String tableName) {
        super(userName, tableName);
    }
}
