/*
 * Stand-in for the IDE host: something a constraint can test (a column): a name and a type.
 */
package oracle.bali.dbUI.db;

public interface DataDescriptor {
    String getName();

    Class getDataType();
}
