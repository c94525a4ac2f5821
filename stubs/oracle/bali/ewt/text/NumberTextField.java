/*
 * Stand-in for the IDE host: a text field that accepts only digits (and a leading minus).
 */
package oracle.bali.ewt.text;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumberTextField extends JTextField {
    public NumberTextField() {
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str == null) {
                    return;
                }
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    if (!Character.isDigit(c) && !(c == '-' && offs == 0 && i == 0)) {
                        return;
                    }
                }
                super.insertString(offs, str, a);
            }
        });
    }
}
