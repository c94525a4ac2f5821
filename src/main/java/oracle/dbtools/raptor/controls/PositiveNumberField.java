package oracle.dbtools.raptor.controls;

import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

/**
 * A text field that only takes a number accepted by validateNumber (by default an empty field or a
 * number above zero). An edit that would leave text failing the check is refused.
 */
public class PositiveNumberField extends JTextField {
    private static final long serialVersionUID = 1L;

    public PositiveNumberField() {
        PlainDocument doc = new PlainDocument();
        doc.setDocumentFilter(new NumberFilter());
        setDocument(doc);
    }

    /**
     * @param number the parsed text, or null for an empty field
     * @return whether the field may hold this value
     */
    protected boolean validateNumber(Number number) {
        // Zero and negative numbers are refused and an empty field is allowed. Subclasses override
        // this to change the range.
        return number == null || number.doubleValue() > 0;
    }

    private boolean accepts(String text) {
        String t = text.trim();
        if (t.length() == 0) {
            return validateNumber(null);
        }
        try {
            // BigDecimal syntax: "1e3" and "+2" are accepted, while "1,000", "0x10" or a lone "-"
            // or "." are not.
            return validateNumber(new BigDecimal(t));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private class NumberFilter extends DocumentFilter {
        @Override
        public void insertString(FilterBypass fb, int offset, String s, AttributeSet a) throws BadLocationException {
            // Inserts and removals both go through replace, so every edit is checked on the text
            // it would leave.
            replace(fb, offset, 0, s, a);
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a) throws BadLocationException {
            String old = fb.getDocument().getText(0, fb.getDocument().getLength());
            // The text as it would read after the edit: "12" with "5" inserted at offset 1 gives
            // "152".
            String text = old.substring(0, offset) + (s == null ? "" : s) + old.substring(offset + length);
            // A refused edit is dropped silently and the old text stays. Every intermediate text
            // must pass too, so a lone "0" can't be typed.
            if (accepts(text)) {
                fb.replace(offset, length, s, a);
            }
        }
    }
}
