/*
 * Stand-in for the IDE host: a Displayable whose labels subclasses give.
 */
package oracle.ide.model;

public class DefaultDisplayable implements Displayable {
    @Override
    public String toString() {
        return getShortLabel();
    }

    public String getShortLabel() {
        return "";
    }
}
