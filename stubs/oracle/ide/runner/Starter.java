/*
 * Stand-in for the IDE host: what starts (and can stop) one run of a run process.
 */
package oracle.ide.runner;

import java.util.List;

public interface Starter {
    /** Whether the run can start; reasons it cannot are added to errorList. */
    boolean canStart(List errorList);

    boolean start();

    boolean canTerminate();

    void terminate();

    /** Called when the run has ended. */
    void finished();
}
