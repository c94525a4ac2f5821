/*
 * Stand-in for the IDE host: a database session attached through the probe API; it records the
 * session and the probe version. No debugger is built on it.
 */
package oracle.jdevimpl.debugger.probe;

import oracle.javatools.db.Database;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

public class DebugProbe implements DebugVirtualMachine {
    private final Database _db;
    private final int _major;
    private final int _minor;
    private final String _sessionId;

    public DebugProbe(Database db, int major, int minor, String sessionId) {
        _db = db;
        _major = major;
        _minor = minor;
        _sessionId = sessionId;
    }

    public Database getDatabase() {
        return _db;
    }

    public String getVersion() {
        return _major + "." + _minor;
    }

    public String getSessionId() {
        return _sessionId;
    }
}
