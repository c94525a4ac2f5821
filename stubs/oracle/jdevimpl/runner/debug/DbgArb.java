/*
 * Stand-in for the IDE host: the debugger's messages, by number ({0} takes an argument).
 */
package oracle.jdevimpl.runner.debug;

import java.text.MessageFormat;

public final class DbgArb {
    private DbgArb() {
    }

    public static String getString(int key) {
        switch (key) {
        case 166: return "Debugger: Attaching to the Database";
        case 167: return "The debugging session was terminated.";
        case 168: return "Debugger attached to the database session.";
        case 169: return "The debugger could not attach to the database session.";
        case 811: return "{0} cannot be debugged: no database connection.";
        case 812: return "{0} cannot be debugged: the database of the connection does not support debugging.";
        case 814: return "{0} cannot be debugged: the local host address is not known.";
        case 829: return "The user needs the DEBUG CONNECT SESSION privilege.";
        default: return Integer.toString(key);
        }
    }

    public static String format(int key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
