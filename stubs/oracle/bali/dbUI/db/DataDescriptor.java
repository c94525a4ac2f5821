/*
 * Stand-in for the IDE host: something a constraint can test (a column), known by its name.
 */
package oracle.bali.dbUI.db;

public interface DataDescriptor {
    String getName();
}
