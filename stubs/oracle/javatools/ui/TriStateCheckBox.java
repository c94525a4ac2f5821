// Stand-in for the IDE host: oracle.javatools.ui.TriStateCheckBox, a check box that can also
// be partly checked (shown as checked and greyed).
package oracle.javatools.ui;

import javax.swing.JCheckBox;

public class TriStateCheckBox extends JCheckBox {
    public enum State { TRUE, FALSE, PARTIAL }

    private State _state = State.FALSE;

    public State getState() {
        return _state;
    }

    public void setState(State state) {
        _state = state == null ? State.FALSE : state;
        setSelected(_state != State.FALSE);
        getModel().setArmed(_state == State.PARTIAL);
        getModel().setPressed(_state == State.PARTIAL);
    }
}
