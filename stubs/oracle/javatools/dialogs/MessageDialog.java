// Stand-in for the IDE host: oracle.javatools.dialogs.MessageDialog, modal message and
// question boxes (JOptionPane). In a headless JVM nothing is shown: the message goes to
// stderr and a question returns its default answer (yes).
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

public final class MessageDialog {
    private MessageDialog() {
    }

    private static boolean headless(String kind, Object message, String title) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(kind + (title == null ? "" : " [" + title + "]") + ": " + message);
            return true;
        }
        return false;
    }

    private static void show(Component parent, Object message, String title, int type, String kind) {
        if (!headless(kind, message, title)) {
            JOptionPane.showMessageDialog(parent, message, title, type);
        }
    }

    public static void information(Component parent, Object message, String title, String helpTopic) {
        show(parent, message, title, JOptionPane.INFORMATION_MESSAGE, "Information");
    }

    public static void error(Component parent, Object message, String title, String helpTopic) {
        show(parent, message, title, JOptionPane.ERROR_MESSAGE, "Error");
    }

    public static void critical(Component parent, Object message, String title, String helpTopic) {
        show(parent, message, title, JOptionPane.ERROR_MESSAGE, "Critical");
    }

    /** Yes/No question; true for Yes. */
    public static boolean confirm(Component parent, Object message, String title, String helpTopic) {
        return confirm(parent, message, title, helpTopic, false);
    }

    /** Yes/No question, shown as a warning when warning is set; true for Yes. */
    public static boolean confirm(Component parent, Object message, String title, String helpTopic, boolean warning) {
        if (headless("Question", message, title)) {
            return true;
        }
        int r = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                                              warning ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE);
        return r == JOptionPane.YES_OPTION;
    }

    /** Yes/No/Cancel question: 1 for Yes, 0 for No, -1 for Cancel or a closed box. */
    public static int confirmOrCancel(Component parent, Object message, String title) {
        return confirmOrCancel(parent, message, title, null);
    }

    public static int confirmOrCancel(Component parent, Object message, String title, String helpTopic) {
        if (headless("Question", message, title)) {
            return 1;
        }
        int r = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
                                              JOptionPane.QUESTION_MESSAGE);
        return r == JOptionPane.YES_OPTION ? 1 : r == JOptionPane.NO_OPTION ? 0 : -1;
    }
}
