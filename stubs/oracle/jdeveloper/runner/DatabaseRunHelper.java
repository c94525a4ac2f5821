/*
 * Stand-in for the IDE host: extra statements a run in the database needs around it.
 */
package oracle.jdeveloper.runner;

public interface DatabaseRunHelper {
    /** [0] statements to run before, [1] after; or null. */
    String[][] getDatabaseCommands(Object connection);

    void handleDatabaseError(String[][] commands, int section, int pos, int errorCode);

    /** Waits until the database side is ready; false means the run must not go on. */
    boolean waitForDatabase();
}
