/*
 * Stand-in for the IDE host: the extensions the host loaded, their system (settings) folders and
 * the hooks their manifests declare. The start registers each declared hook by element name.
 */
package oracle.ide;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.ide.extension.HashStructureHook;
import oracle.ide.net.URLFactory;

public class ExtensionRegistry {
    private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();
    private final Map<String, HashStructureHook> hooks = new HashMap<String, HashStructureHook>();
    private final Set<String> extensions = new HashSet<String>();

    public static ExtensionRegistry getExtensionRegistry() {
        return INSTANCE;
    }

    public synchronized void registerExtension(String id) {
        extensions.add(id);
    }

    /** The id when that extension is loaded, else null. */
    public synchronized Object findExtension(String id) {
        return extensions.contains(id) ? id : null;
    }

    public synchronized void registerHook(String elementName, HashStructureHook hook) {
        hooks.put(elementName, hook);
    }

    public synchronized HashStructureHook getHook(String elementName) {
        return hooks.get(elementName);
    }

    /** The extension's folder under the user's settings folder, created on demand. */
    public URL getSystemDirectory(String extensionId) {
        File dir = new File(Ide.getUserSettingsDirectory(), "system" + File.separator + extensionId);
        dir.mkdirs();
        return URLFactory.newDirURL(dir.getPath());
    }
}
