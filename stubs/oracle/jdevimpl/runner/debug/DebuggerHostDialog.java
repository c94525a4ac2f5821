/*
 * Stand-in for the IDE host: asks which host address the database should connect back to.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import oracle.ide.Ide;

public final class DebuggerHostDialog {
    private DebuggerHostDialog() {
    }

    /** The host the user entered, or the given one when cancelled or without a screen. */
    public static String showDebuggerHostDialog(String host) {
        if (GraphicsEnvironment.isHeadless()) {
            return host;
        }
        Object s = JOptionPane.showInputDialog(Ide.getMainWindow(), "Debugger host for the database to connect to:",
                                               "Debugger Host", JOptionPane.QUESTION_MESSAGE, null, null, host);
        return s == null || s.toString().trim().isEmpty() ? host : s.toString().trim();
    }
}
