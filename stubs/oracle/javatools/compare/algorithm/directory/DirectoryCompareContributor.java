/*
 * Stand-in for the IDE host: one side of a directory compare: a labelled list of entries.
 */
package oracle.javatools.compare.algorithm.directory;

import oracle.javatools.compare.CompareContributor;

public abstract class DirectoryCompareContributor implements CompareContributor {
    private String shortLabel;
    private String longLabel;
    private DirectoryList list = new DirectoryList();

    public void setShortLabel(String s) {
        shortLabel = s;
    }

    @Override
    public String getShortLabel() {
        return shortLabel;
    }

    public void setLongLabel(String s) {
        longLabel = s;
    }

    @Override
    public String getLongLabel() {
        return longLabel != null ? longLabel : shortLabel;
    }

    public void setDirectoryList(DirectoryList list) {
        this.list = list;
    }

    public DirectoryList getDirectoryList() {
        return list;
    }
}
