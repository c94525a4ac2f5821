// Stand-in for the IDE host: oracle.javatools.dialogs.ExceptionDialog, shows an exception
// (message, and its stack trace in a scrolling text area). Headless: printed to stderr.
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class ExceptionDialog {
    private ExceptionDialog() {
    }

    public static void showExceptionDialog(Component parent, Throwable t) {
        showExceptionDialog(parent, t, null, null, null);
    }

    public static void showExceptionDialog(Component parent, Throwable t, String title, String message, String helpTopic) {
        String msg = message != null ? message : String.valueOf(t.getLocalizedMessage() != null ? t.getLocalizedMessage() : t);
        String ttl = title != null ? title : t.getClass().getSimpleName();
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("Exception [" + ttl + "]: " + msg);
            t.printStackTrace();
            return;
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        JTextArea trace = new JTextArea(sw.toString());
        trace.setEditable(false);
        JScrollPane sp = new JScrollPane(trace);
        sp.setPreferredSize(new Dimension(520, 220));
        JPanel p = new JPanel(new BorderLayout(0, 8));
        p.add(new JLabel(msg), BorderLayout.NORTH);
        p.add(sp, BorderLayout.CENTER);
        JOptionPane.showMessageDialog(parent, p, ttl, JOptionPane.ERROR_MESSAGE);
    }
}
