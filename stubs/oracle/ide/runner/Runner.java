/*
 * Stand-in for the IDE host: the runner, which knows the starter factory for each runnable node type
 * and offers the Run command ("RunSelectionCommand") that runs the context's node with it.
 */
package oracle.ide.runner;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;

public final class Runner {
    private static final Runner INSTANCE = new Runner();
    private final Map<Class<?>, AbstractStarterFactory> factories = new LinkedHashMap<Class<?>, AbstractStarterFactory>();

    private Runner() {
        // the Run command: runs the context's node with the starter registered for it
        IdeAction.get(Ide.findOrCreateCmdID("RunSelectionCommand"), "oracle.jdevimpl.runner.run.RunSelectionCommand",
                      "Run", null, null, null, null, true);
    }

    public static Runner getRunner() {
        return INSTANCE;
    }

    public synchronized void registerStarterFactory(Class nodeClass, AbstractStarterFactory factory) {
        factories.put(nodeClass, factory);
    }

    /** The factory registered for the node's class or a supertype, or null. */
    public synchronized AbstractStarterFactory findStarterFactory(Node node) {
        for (Map.Entry<Class<?>, AbstractStarterFactory> e : factories.entrySet()) {
            if (e.getKey().isInstance(node)) {
                return e.getValue();
            }
        }
        return null;
    }
}
