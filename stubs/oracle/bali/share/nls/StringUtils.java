/*
 * Stand-in for the IDE host: reads mnemonics marked with '&' in display strings
 * ("&Save" shows "Save" with S as mnemonic; "&&" is a literal ampersand).
 */
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

public final class StringUtils {
    private StringUtils() {
    }

    private static int mnemonicIndex(String s) {
        if (s == null) {
            return -1;
        }
        for (int i = 0; i < s.length() - 1; i++) {
            if (s.charAt(i) == '&') {
                if (s.charAt(i + 1) == '&') {
                    i++;
                } else {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The string without its mnemonic marker. */
    public static String stripMnemonic(String s) {
        if (s == null) {
            return null;
        }
        int at = mnemonicIndex(s);
        String r = at < 0 ? s : s.substring(0, at) + s.substring(at + 1);
        return r.replace("&&", "&");
    }

    /** The key code of the marked character, or KeyEvent.VK_UNDEFINED (0) when there is none. */
    public static int getMnemonicKeyCode(String s) {
        int at = mnemonicIndex(s);
        if (at < 0) {
            return KeyEvent.VK_UNDEFINED;
        }
        return KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(s.charAt(at + 1)));
    }
}
