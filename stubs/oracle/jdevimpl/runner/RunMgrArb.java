/*
 * Stand-in for the IDE host: the run manager's messages, by number ({0} takes an argument). The log
 * page adds no line breaks: messages logged as they are end with one.
 */
package oracle.jdevimpl.runner;

import java.text.MessageFormat;

public final class RunMgrArb {
    private RunMgrArb() {
    }

    public static String getString(int key) {
        switch (key) {
        case 88: return "Run in Database";
        case 89: return "{0} cannot be run.";
        case 92: return "Connecting to the database {0}.\n";
        case 93: return "Disconnecting from the database {0}.\n";
        case 94: return "Executing: ";
        default: return Integer.toString(key);
        }
    }

    public static String format(int key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
