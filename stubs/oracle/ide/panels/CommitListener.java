/*
 * Stand-in for the IDE host: told when a wizard finishes (checkCommit, then commit; rollback when
 * a later commit fails) or is cancelled.
 */
package oracle.ide.panels;

import java.util.EventListener;

public interface CommitListener extends EventListener {
    void checkCommit(ApplyEvent event) throws TraversalException;

    void commit(ApplyEvent event) throws TraversalException;

    void rollback(ApplyEvent event);

    void cancel(ApplyEvent event);
}
