/*
 * Stand-in for the IDE host: keeps track of the database units (anonymous blocks) a JDI session
 * has loaded.
 */
package oracle.jdevimpl.debugger.jdi;

public interface DebugJDIAnonymousBlockManager {
    void remove(DebugJDIClassInfo classInfo);

    void remove(DebugJDI session);
}
