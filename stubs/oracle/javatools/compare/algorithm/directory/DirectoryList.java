/*
 * Stand-in for the IDE host: the entries of one directory, with a modified flag.
 */
package oracle.javatools.compare.algorithm.directory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryList {
    private final List<DirectoryFile> files = new ArrayList<>();
    private boolean modified;

    public void appendFile(DirectoryFile f) {
        files.add(f);
        modified = true;
    }

    public List<DirectoryFile> getFiles() {
        return Collections.unmodifiableList(files);
    }

    public DirectoryFile findFile(String name) {
        for (DirectoryFile f : files) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    public boolean isModified() {
        return modified;
    }

    public void clearModified() {
        modified = false;
    }
}
