/*
 * Stand-in for the IDE host: starts the target of a run process.
 */
package oracle.jdeveloper.runner;

import java.io.File;
import java.util.List;

import oracle.ide.runner.Starter;

public abstract class JStarter implements Starter {
    /** The process this starter runs in. */
    protected JRunProcess jrunProcess;
    private final Object _target;

    protected JStarter(JRunProcess process, Object target) {
        jrunProcess = process;
        _target = target;
    }

    public JRunProcess getProcess() {
        return jrunProcess;
    }

    public Object getTarget() {
        return _target;
    }

    public File getStartDirectory() {
        return null;
    }

    public String[] getStartCommand() {
        return null;
    }

    public boolean canStart(List errorList) {
        return true;
    }

    public abstract boolean start();

    public boolean canTerminate() {
        return false;
    }

    public void terminate() {
    }

    /** Called when the run has ended. */
    public void finished() {
    }
}
