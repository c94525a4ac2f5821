/*
 * Stand-in for the IDE host: a text field that accepts digits only and gives its value as a number.
 */
package oracle.ide.controls;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class WholeNumberField extends JTextField {
    public WholeNumberField(int columns) {
        super(columns);
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && str.chars().allMatch(Character::isDigit)) {
                    super.insertString(offs, str, a);
                }
            }
        });
    }

    /** The value, or 0 when the field is empty. */
    public int getValue() {
        Number n = getNumber();
        return n == null ? 0 : n.intValue();
    }

    public void setValue(int value) {
        setText(Integer.toString(value));
    }

    /** The value, or null when the field is empty. */
    public Number getNumber() {
        String t = getText().trim();
        if (t.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(t);
        } catch (NumberFormatException e) {
            return Long.valueOf(t);
        }
    }

    public void setNumber(Number value) {
        setText(value == null ? "" : value.toString());
    }

    public void setNumber(int value) {
        setValue(value);
    }
}
