/*
 * Stand-in for the IDE host: message and confirmation dialogs. The message may be text or a
 * component; the last argument names a help topic.
 */
package oracle.ide.dialogs;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class MessageDialog {
    private MessageDialog() {
    }

    public static void error(Component parent, Object message, String title, String helpTopic) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void information(Component parent, Object message, String title, String helpTopic) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean confirm(Component parent, Object message, String title, String helpTopic) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION)
            == JOptionPane.YES_OPTION;
    }
}
