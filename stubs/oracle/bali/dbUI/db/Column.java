/*
 * Stand-in for the IDE host: a column of a table.
 */
package oracle.bali.dbUI.db;

public abstract class Column implements DataDescriptor {
    public abstract String getName();

    public abstract Table getTable();

    public String toString() {
        return getName();
    }
}
