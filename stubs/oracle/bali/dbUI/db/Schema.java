/*
 * Stand-in for the IDE host: a schema of a database; shown by its name.
 */
package oracle.bali.dbUI.db;

public abstract class Schema {
    public abstract String getName();

    public Database getDatabase() {
        return null;
    }

    public String toString() {
        return getName();
    }
}
