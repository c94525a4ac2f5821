/*
 * Stand-in for the IDE host: debugger settings (kept in memory; the system property
 * debugger.promptForHost turns on the host prompt).
 */
package oracle.jdevimpl.runner.debug;

public final class DebugWindowSettings {
    private static final DebugWindowSettings INSTANCE = new DebugWindowSettings();
    private boolean _promptForHost = Boolean.getBoolean("debugger.promptForHost");

    public static DebugWindowSettings getInstance() {
        return INSTANCE;
    }

    public boolean isPromptForDebuggerHostForDatabaseDebugging() {
        return _promptForHost;
    }

    public void setPromptForDebuggerHostForDatabaseDebugging(boolean b) {
        _promptForHost = b;
    }
}
