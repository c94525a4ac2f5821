/*
 * Stand-in for the IDE host: a node holding the PL/SQL source of a database object (a marker type).
 */
package oracle.ide.db.model;

public interface DBObjectPlSqlNode {
}
