/*
 * Stand-in for the IDE host: a component showing a compare.
 */
package oracle.javatools.compare;

import javax.swing.JComponent;

public interface CompareView {
    JComponent getGUI();
}
