/*
 * Stand-in for the IDE host: decides whether a component of a context menu is shown.
 */
package oracle.ide.controller;

import java.awt.Component;

public interface MenuFilter {
    boolean accept(Component component);
}
