/*
 * Stand-in for the IDE host: a database the view builder reads tables from.
 */
package oracle.bali.dbUI.db;

public abstract class Database {
    public abstract String getName();

    public String toString() {
        return getName();
    }
}
