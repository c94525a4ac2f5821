/*
 * Stand-in for the IDE host: a place the user can go back to (a node and offset, a tree node ...).
 */
package oracle.ide.navigation;

public abstract class NavigationPoint {
    /** Goes to the place. */
    public abstract void navigate() throws Exception;
}
