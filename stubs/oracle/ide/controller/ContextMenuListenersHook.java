/*
 * Stand-in for the IDE host: the context-menu listeners extensions declare, each under a name;
 * the listener class is created once, when first asked for.
 */
package oracle.ide.controller;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.extension.HashStructureHook;

public class ContextMenuListenersHook extends HashStructureHook {
    public static final String ELEMENT = "context-menu-listeners";

    private final Map<String, String> classes = new HashMap<String, String>();
    private final Map<String, ContextMenuListener> listeners = new HashMap<String, ContextMenuListener>();

    /** Declares the listener class for the name (done by the start from the manifest). */
    public synchronized void addListener(String name, String className) {
        classes.put(name, className);
    }

    public synchronized ContextMenuListener getListener(String name) {
        ContextMenuListener l = listeners.get(name);
        if (l == null && classes.containsKey(name)) {
            try {
                l = (ContextMenuListener) Class.forName(classes.get(name)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            listeners.put(name, l);
        }
        return l;
    }
}
