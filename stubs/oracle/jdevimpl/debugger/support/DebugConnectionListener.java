/*
 * Stand-in for the IDE host: told when a listening debugger accepts a debuggee.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugConnectionListener {
    void connectionAccepted(DebugVirtualMachine vm);
}
