package oracle.dbtools.raptor.newscriptrunner;

import java.sql.Connection;

/**
 * Hears the commands a script runs; handleEvent returns true when the listener ran the command
 * itself, so the runner does not.
 */
public abstract class CommandListener {
    public abstract void beginEvent(Connection conn, ScriptRunnerContext ctx, ISQLCommand command);

    public abstract void endEvent(Connection conn, ScriptRunnerContext ctx, ISQLCommand command);

    /**
     * Returning true makes the runner skip its own run of the command, so return it only when the
     * command was fully handled.
     */
    public abstract boolean handleEvent(Connection conn, ScriptRunnerContext ctx, ISQLCommand command);
}
