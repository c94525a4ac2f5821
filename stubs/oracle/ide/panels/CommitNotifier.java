/*
 * Stand-in for the IDE host: something that tells CommitListeners of its commit.
 */
package oracle.ide.panels;

public interface CommitNotifier {
    void addCommitListener(CommitListener listener);

    void removeCommitListener(CommitListener listener);
}
