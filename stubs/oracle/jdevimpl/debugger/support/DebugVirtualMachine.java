/*
 * Stand-in for the IDE host: a debuggee the debugger is attached to.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugVirtualMachine {
}
