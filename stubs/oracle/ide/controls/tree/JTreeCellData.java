/*
 * Stand-in for the IDE host: the data of one cell of a check box tree: its text, check box and user object.
 */
package oracle.ide.controls.tree;

import oracle.ide.util.TriStateBoolean;

public class JTreeCellData {
    private String text;
    private Object userObject;
    private boolean hasCheckBox = true;
    private boolean checkBoxEnabled = true;
    private boolean textEnabled = true;
    private TriStateBoolean state = TriStateBoolean.FALSE;

    public JTreeCellData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public boolean hasCheckBox() {
        return hasCheckBox;
    }

    public void setHasCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
    }

    public void setCheckBoxEnabled(boolean enabled) {
        checkBoxEnabled = enabled;
    }

    /** Whether the check box can be changed by the user. */
    public boolean isEnabled() {
        return checkBoxEnabled;
    }

    public void setTextEnabled(boolean enabled) {
        textEnabled = enabled;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }

    public TriStateBoolean getCheckBoxState() {
        return state;
    }

    public void setCheckBoxState(TriStateBoolean state) {
        this.state = state;
    }

    public void setCheckBoxState(boolean checked) {
        state = checked ? TriStateBoolean.TRUE : TriStateBoolean.FALSE;
    }

    @Override
    public String toString() {
        return text;
    }
}
