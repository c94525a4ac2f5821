/*
 * Stand-in for the IDE host: a node showing a database connection (a marker type).
 */
package oracle.ide.db.model;

public interface DatabaseNode {
}
