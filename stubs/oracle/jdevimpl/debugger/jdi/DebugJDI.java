/*
 * Stand-in for the IDE host: a JDI debugging session (none is built here).
 */
package oracle.jdevimpl.debugger.jdi;

public class DebugJDI {
}
