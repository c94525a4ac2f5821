/*
 * Stand-in for the IDE host: one side of a compare (a text, a directory listing ...).
 */
package oracle.javatools.compare;

public interface CompareContributor {
    default String getShortLabel() {
        return "";
    }

    default String getLongLabel() {
        return getShortLabel();
    }
}
