/*
 * Stand-in for the IDE host: whether a view compares two sides or merges three.
 */
package oracle.javatools.compare;

public enum CompareMode {
    TWO_WAY_COMPARE, THREE_WAY_MERGE
}
