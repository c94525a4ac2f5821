/*
 * Stand-in for the IDE host: the contributors a compare view shows (left, right[, merged]).
 */
package oracle.javatools.compare;

public class CompareModel {
    private final CompareContributor[] contributors;

    public CompareModel(CompareContributor... contributors) {
        this.contributors = contributors.clone();
    }

    public CompareContributor[] getContributors() {
        return contributors.clone();
    }

    public CompareContributor getContributor(int i) {
        return contributors[i];
    }

    public CompareMode getCompareMode() {
        return contributors.length > 2 ? CompareMode.THREE_WAY_MERGE : CompareMode.TWO_WAY_COMPARE;
    }

    public CompareType getCompareType() {
        for (CompareContributor c : contributors) {
            if (!(c instanceof oracle.javatools.compare.algorithm.directory.DirectoryCompareContributor)) {
                return CompareType.TEXT;
            }
        }
        return CompareType.DIRECTORY;
    }
}
