/*
 * Stand-in for the IDE host: a folder standing for a directory, relative to root directories.
 */
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RelativeDirectoryContextFolder extends DefaultFolder {
    private final String relativePath;
    private final List<URL> roots = new ArrayList<URL>();

    public RelativeDirectoryContextFolder(String relativePath, List<URL> roots) {
        this.relativePath = relativePath;
        this.roots.addAll(roots);
    }

    public String getRelativePath() {
        return relativePath;
    }

    public List<URL> getRootDirectories() {
        return new ArrayList<URL>(roots);
    }
}
