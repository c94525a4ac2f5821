/*
 * Stand-in for the IDE host: the character encodings the JVM has.
 */
package oracle.ide.util;

import java.nio.charset.Charset;

import javax.swing.JComboBox;

public final class Encodings {
    private Encodings() {
    }

    public static String[] getEncodings() {
        return Charset.availableCharsets().keySet().toArray(new String[0]);
    }

    /** Fills the combo box with the encodings (the IDE's first when asked) and selects one. */
    public static void initComboBox(JComboBox combo, boolean ideEncodingFirst, String selected) {
        loadEncodings(combo, ideEncodingFirst, selected);
    }

    public static void loadEncodings(JComboBox combo, boolean ideEncodingFirst, String selected) {
        combo.removeAllItems();
        if (ideEncodingFirst) {
            combo.addItem(IdeUtil.getIdeEncoding());
        }
        for (String e : getEncodings()) {
            if (!ideEncodingFirst || !e.equals(IdeUtil.getIdeEncoding())) {
                combo.addItem(e);
            }
        }
        combo.setSelectedItem(selected != null ? selected : IdeUtil.getIdeEncoding());
    }
}
