/*
 * Stand-in for the IDE host: the kind of content a compare works on.
 */
package oracle.javatools.compare;

public enum CompareType {
    TEXT, DIRECTORY
}
