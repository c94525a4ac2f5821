/*
 * Stand-in for the IDE host: base class of lightweight components (a plain JPanel).
 */
package oracle.bali.ewt;

import javax.swing.JPanel;

public class LWComponent extends JPanel {
    public LWComponent() {
        super(null);
    }
}
