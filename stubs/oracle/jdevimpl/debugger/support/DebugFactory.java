/*
 * Stand-in for the IDE host: makes the debug connector of a kind (1 JDWP, 2 the database
 * probe). The connector classes are registered by the start; no debugger is built in.
 */
package oracle.jdevimpl.debugger.support;

import java.util.HashMap;
import java.util.Map;

public final class DebugFactory {
    public static final int JDWP = 1;
    public static final int PROBE = 2;
    private static final Map<Integer, Class<? extends DebugConnector>> CONNECTORS =
        new HashMap<Integer, Class<? extends DebugConnector>>();

    private DebugFactory() {
    }

    /** Registers the connector class of a kind (and the version of its protocol). */
    public static synchronized void registerDebugConnector(int kind, Class<? extends DebugConnector> c, String version) {
        CONNECTORS.put(kind, c);
    }

    /** A new connector of the kind; IllegalStateException when none is registered. */
    public static synchronized DebugConnector newInstance(int kind) {
        Class<? extends DebugConnector> c = CONNECTORS.get(kind);
        if (c == null) {
            throw new IllegalStateException("No debug connector of kind " + kind);
        }
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
