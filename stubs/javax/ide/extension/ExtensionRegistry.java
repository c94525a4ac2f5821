/*
 * Stand-in for the IDE host: the hooks registered for manifest element names.
 */
package javax.ide.extension;

import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry {
    private static final Map<ElementName, ExtensionHook> HOOKS = new HashMap<ElementName, ExtensionHook>();
    private static ExtensionRegistry s_registry = new ExtensionRegistry();

    public static ExtensionRegistry getExtensionRegistry() {
        return s_registry;
    }

    /** Lets the host install its own registry (a subclass); the hooks are shared. */
    protected static void setExtensionRegistry(ExtensionRegistry registry) {
        s_registry = registry;
    }

    public ExtensionHook getHook(ElementName name) {
        synchronized (HOOKS) {
            return HOOKS.get(name);
        }
    }

    public void registerHook(ElementName name, ExtensionHook hook) {
        synchronized (HOOKS) {
            HOOKS.put(name, hook);
        }
    }
}
