/*
 * Turns a JLabel into a blue, underlined link with a hand cursor and back again, keeping its
 * original text and foreground as client properties that removeLink restores.
 */
package oracle.dbtools.raptor.utils;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * Makes a label look like a link (blue, underlined, hand cursor) and back.
 */
public class HyperLinkComponent {
    private static final String TEXT = "HyperLinkComponent.text"; //$NON-NLS-1$
    private static final String COLOR = "HyperLinkComponent.color"; //$NON-NLS-1$

    private HyperLinkComponent() {
    }

    public static void makeLink(JLabel label) {
        // Saved text means the label is already a link; returning stops a second call from
        // wrapping the HTML again and saving that as the original.
        if (label.getClientProperty(TEXT) != null) {
            return;
        }
        String text = label.getText() != null ? label.getText() : ""; //$NON-NLS-1$
        label.putClientProperty(TEXT, text);
        label.putClientProperty(COLOR, label.getForeground());
        // Escaping & and < keeps text such as "a<b" literal inside the HTML.
        label.setText("<html><u>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</u></html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        label.setForeground(Color.BLUE);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public static void removeLink(JLabel label) {
        Object text = label.getClientProperty(TEXT);
        if (text == null) {
            return;
        }
        label.setText((String)text);
        label.setForeground((Color)label.getClientProperty(COLOR));
        label.setCursor(Cursor.getDefaultCursor());
        // Clearing both lets a later makeLink save fresh values.
        label.putClientProperty(TEXT, null);
        label.putClientProperty(COLOR, null);
    }
}
