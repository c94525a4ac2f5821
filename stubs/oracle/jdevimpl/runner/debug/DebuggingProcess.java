/*
 * Stand-in for the IDE host: a run process for debugging. Started, it shows its log page (the
 * messages page) and runs its starter. It gives the starter the registered database debugging
 * helper; no debugger is built here, so attaching to a debuggee fails (reported in the log) and
 * the run goes no further.
 */
package oracle.jdevimpl.runner.debug;

import java.io.IOException;
import java.net.ServerSocket;

import oracle.ide.Context;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnector;

public class DebuggingProcess extends JRunProcess {
    private static Class<? extends DatabaseDebuggingHelper> s_helperClass;
    private DatabaseDebuggingHelper _helper;
    private String _port;
    private boolean _stopInChrome = true;

    public DebuggingProcess(Context context) {
        super(context);
    }

    public static void setDatabaseDebuggingHelperClass(Class<? extends DatabaseDebuggingHelper> c) {
        s_helperClass = c;
    }

    /** A free local port. */
    public static int getLocalPort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            return 4000;
        }
    }

    public Object getValue(String kind, Object target, String helperName) {
        if ("Database".equals(kind) && "DatabaseRunHelper".equals(helperName)) {
            synchronized (this) {
                if (_helper == null && s_helperClass != null) {
                    try {
                        _helper = s_helperClass.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        log("Cannot create the database debugging helper: " + e);
                        return null;
                    }
                    _helper.setDebuggingProcess(this);
                }
            }
            return _helper;
        }
        return super.getValue(kind, target, helperName);
    }

    public boolean start() {
        getLogPage().show();
        return super.start();
    }

    public String getPort() {
        return _port;
    }

    public void setPort(String port) {
        _port = port;
    }

    public void setStopInChrome(boolean b) {
        _stopInChrome = b;
    }

    public boolean getStopInChrome() {
        return _stopInChrome;
    }

    void listenerStopped() {
        if (_helper != null) {
            _helper.listenerStopped();
        }
    }

    /** Reports the failed attach and runs onError. */
    public void connectToDebuggee(DebugConnector connector, DebugConnectArg[] args, String title,
                                  String terminatedMessage, Runnable onSuccess, Runnable onError, Runnable onCancel) {
        log(title + ": the debugger is not available.");
        onError.run();
    }

    public void afterConnection(String message) {
        log(message);
    }

    public void forceDetach() {
        finished();
    }

    public void superTerminate() {
        finished();
    }

    public void finished() {
        if (_helper != null) {
            _helper.finished();
        }
        super.finished();
    }
}
