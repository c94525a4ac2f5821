/*
 * Stand-in for the IDE host: a window layout, the set of views and where they are shown.
 */
package oracle.ide.layout;

public class Layout {
}
