/*
 * Stand-in for the IDE host: sets a button's or label's text from a resource string, where an
 * ampersand marks the mnemonic ("&Save"; "&&" is a plain ampersand).
 */
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The text without its marker and the index of the mnemonic character (-1 if none). */
    private static Object[] parse(String text) {
        if (text == null) {
            return new Object[] { "", -1 };
        }
        StringBuilder sb = new StringBuilder();
        int mnemonic = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&' && i + 1 < text.length()) {
                if (text.charAt(i + 1) != '&' && mnemonic < 0) {
                    mnemonic = sb.length();
                    continue;
                }
                i++;
            }
            sb.append(c);
        }
        return new Object[] { sb.toString(), mnemonic };
    }

    public static void resButton(AbstractButton button, String text) {
        Object[] p = parse(text);
        String s = (String) p[0];
        int m = (Integer) p[1];
        button.setText(s);
        if (m >= 0) {
            button.setMnemonic(Character.toUpperCase(s.charAt(m)));
            button.setDisplayedMnemonicIndex(m);
        }
    }

    public static void resLabel(JLabel label, Component labelFor, String text) {
        Object[] p = parse(text);
        String s = (String) p[0];
        int m = (Integer) p[1];
        label.setText(s);
        if (m >= 0) {
            label.setDisplayedMnemonic(Character.toUpperCase(s.charAt(m)));
            label.setDisplayedMnemonicIndex(m);
        }
        if (labelFor != null) {
            label.setLabelFor(labelFor);
        }
    }
}
