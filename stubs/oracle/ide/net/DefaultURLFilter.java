/*
 * Stand-in for the IDE host: accepts directories and files with one of the given extensions.
 */
package oracle.ide.net;

import java.net.URL;

public class DefaultURLFilter implements URLFilter {
    private final String description;
    private final String[] extensions;

    public DefaultURLFilter(String description, String[] extensions) {
        this.description = description;
        this.extensions = extensions.clone();
    }

    public DefaultURLFilter(String description, String extension) {
        this(description, new String[] { extension });
    }

    public boolean accept(URL url) {
        if (URLFileSystem.isDirectoryPath(url) || URLFileSystem.isDirectory(url)) {
            return true;
        }
        String name = URLFileSystem.getFileName(url).toLowerCase();
        for (String e : extensions) {
            String ext = e.startsWith(".") ? e : "." + e;
            if (name.endsWith(ext.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public String[] getExtensions() {
        return extensions.clone();
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
