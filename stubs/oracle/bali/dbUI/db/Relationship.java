/*
 * Stand-in for the IDE host: a join between columns of one table and columns of another.
 * Relationship types: 0 =, 1 <>, 2 >, 3 <, 4 <=, 5 >=.
 */
package oracle.bali.dbUI.db;

public class Relationship {
    public static final int EQUAL = 0;
    public static final int NOT_EQUAL = 1;
    public static final int GREATER_THAN = 2;
    public static final int LESS_THAN = 3;
    public static final int LESS_THAN_EQUAL = 4;
    public static final int GREATER_THAN_EQUAL = 5;
    private static final String[] OPERATORS = { "=", "<>", ">", "<", "<=", ">=" };

    private final Column[] _columns;
    private final Column[] _referenced;
    private int _type;

    public Relationship(Column[] columns, Column[] referencedColumns, int type) {
        _columns = columns.clone();
        _referenced = referencedColumns.clone();
        _type = type;
    }

    public int getColumnCount() {
        return _columns.length;
    }

    public Column getColumn(int i) {
        return _columns[i];
    }

    public Column getReferencedColumn(int i) {
        return _referenced[i];
    }

    public int getRelationshipType() {
        return _type;
    }

    protected void setType(int type) {
        _type = type;
    }

    public static String getOperator(int type) {
        return type >= 0 && type < OPERATORS.length ? OPERATORS[type] : "=";
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _columns.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(_columns[i].getTable().getName()).append('.').append(_columns[i].getName())
                .append(' ').append(getOperator(_type)).append(' ')
                .append(_referenced[i].getTable().getName()).append('.').append(_referenced[i].getName());
        }
        return sb.toString();
    }
}
