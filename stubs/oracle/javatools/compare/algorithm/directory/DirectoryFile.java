/*
 * Stand-in for the IDE host: one entry of a directory listing; its own compare contributor is made on demand.
 */
package oracle.javatools.compare.algorithm.directory;

import oracle.javatools.compare.CompareContributor;

public abstract class DirectoryFile {
    private final boolean directory;
    private final String name;
    private final String checksum;
    private CompareContributor contributor;

    public DirectoryFile(boolean directory, String name, String checksum) {
        this.directory = directory;
        this.name = name;
        this.checksum = checksum;
    }

    public boolean isDirectory() {
        return directory;
    }

    public String getName() {
        return name;
    }

    public String getChecksum() {
        return checksum;
    }

    protected abstract CompareContributor createCompareContributor() throws Exception;

    public synchronized CompareContributor getCompareContributor() throws Exception {
        if (contributor == null) {
            contributor = createCompareContributor();
        }
        return contributor;
    }

    @Override
    public String toString() {
        return directory ? name + "/" : name;
    }
}
