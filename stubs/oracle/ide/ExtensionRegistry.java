/*
 * Stand-in for the IDE host: the host's extension registry: the hooks the manifest declares (kept
 * by the base registry, by element name), the extensions loaded, and each extension's system
 * (settings) folder.
 */
package oracle.ide;

import java.io.File;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import oracle.ide.net.URLFactory;

public class ExtensionRegistry extends javax.ide.extension.ExtensionRegistry {
    private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();
    private final Set<String> extensions = new HashSet<String>();

    static {
        setExtensionRegistry(INSTANCE);
    }

    public static ExtensionRegistry getExtensionRegistry() {
        return INSTANCE;
    }

    /** Records a loaded extension (done by the start). */
    public synchronized void registerExtension(String id) {
        extensions.add(id);
    }

    /** The id when that extension is loaded, else null. */
    public synchronized Object findExtension(String id) {
        return extensions.contains(id) ? id : null;
    }

    /** The extension's folder under the user's settings folder, created on demand. */
    public URL getSystemDirectory(String extensionId) {
        File dir = new File(Ide.getUserSettingsDirectory(), "system" + File.separator + extensionId);
        dir.mkdirs();
        return URLFactory.newDirURL(dir.getPath());
    }
}
