/*
 * Stand-in for the IDE host: attaches the debugger to a debuggee, or listens for one.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugConnector {
    DebugConnectArg[] getConnectArgs();

    DebugVirtualMachine connect(DebugConnectArg[] args) throws Exception;

    void startListening(DebugConnectArg[] args, DebugConnectionListener listener) throws Exception;

    void stopListening();
}
