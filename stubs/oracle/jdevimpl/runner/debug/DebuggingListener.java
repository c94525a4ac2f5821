/*
 * Stand-in for the IDE host: would listen on a port for the database to connect its debug
 * session. No debugger is built here: listening fails and the process is told the listener
 * stopped, so the run does not wait for a debuggee.
 */
package oracle.jdevimpl.runner.debug;

public class DebuggingListener {
    private final DebuggingProcess _process;

    public DebuggingListener(DebuggingProcess process, boolean quiet) {
        _process = process;
    }

    /** Always false: no debugger can take the connection. */
    public boolean startListening(String port) {
        _process.log("The debugger is not available; the database cannot connect to port " + port + ".\n");
        _process.listenerStopped();
        return false;
    }

    public void stopListening() {
    }
}
