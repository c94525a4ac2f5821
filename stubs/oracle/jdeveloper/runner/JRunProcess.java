/*
 * Stand-in for the IDE host: a run of a target node. start() hands the run to the starter put in
 * the process (the first commit sets RunProcess's "starter" field), else to the one the starter
 * factory registered for the node makes, and writes its messages to the IDE's message log page.
 */
package oracle.jdeveloper.runner;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;

public class JRunProcess extends RunProcess {
    private final Context _context;
    private final RunConfiguration _config;
    private boolean _running;

    public JRunProcess(Context context) {
        _context = context;
        RunConfiguration rc = null;
        if (context != null) {
            Object o = context.getProperty("RunContext.RUN_CONFIGURATION");
            if (o instanceof RunConfiguration) {
                rc = (RunConfiguration)o;
            }
        }
        _config = rc != null ? rc : new RunConfiguration();
    }

    public Context getContext() {
        return _context;
    }

    public RunConfiguration getRunConfiguration() {
        return _config;
    }

    public LogPage getLogPage() {
        return LogManager.getLogManager().getMsgPage();
    }

    public void log(Object message) {
        LogPage page = getLogPage();
        if (page != null) {
            page.log(message);
        } else {
            System.out.println(message);
        }
    }

    /** A helper of the given kind for the target (e.g. "Database"/"DatabaseRunHelper"), or null. */
    public Object getValue(String kind, Object target, String helperName) {
        return null;
    }

    public boolean isRunning() {
        return _running;
    }

    /**
     * Runs the starter placed in this process or made for its node;
     * false when there is none or it cannot start.
     */
    public boolean start() {
        List errors = new ArrayList();
        Starter s = starter(errors);
        if (!(s instanceof JStarter)) {
            for (Object e : errors) {
                log(e);
            }
            log("Nothing to run: no starter for this target.");
            return false;
        }
        JStarter js = (JStarter)s;
        if (!js.canStart(errors)) {
            for (Object e : errors) {
                log(e);
            }
            return false;
        }
        _running = true;
        if (!js.start()) {
            _running = false;
            return false;
        }
        return true;
    }

    /** Called by the starter when the run has ended. */
    public void finished() {
        _running = false;
    }
}
