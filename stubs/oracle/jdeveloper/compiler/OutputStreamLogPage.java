/*
 * Stand-in for the IDE host: a log page that prints to a stream (used without a UI).
 */
package oracle.jdeveloper.compiler;

import java.awt.Component;
import java.io.PrintStream;

import oracle.ide.log.LogPage;

public class OutputStreamLogPage extends LogPage {
    private final PrintStream _out;

    public OutputStreamLogPage(PrintStream out) {
        super("OutputStreamLogPage", "Output", null);
        _out = out;
    }

    public void log(Object message) {
        _out.println(message);
    }

    public void clearAll() {
    }

    public Component getGUI() {
        return null;
    }
}
