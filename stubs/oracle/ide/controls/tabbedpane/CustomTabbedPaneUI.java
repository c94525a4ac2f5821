/*
 * Stand-in for the IDE host: the IDE's look for tabbed panes (the plain basic look).
 */
package oracle.ide.controls.tabbedpane;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class CustomTabbedPaneUI extends BasicTabbedPaneUI {
}
