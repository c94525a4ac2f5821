package oracle.dbtools.raptor.newscriptrunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.TaskException;

/**
 * A background task that runs a script: doWork calls startup (reads the statements), then
 * beforeLoopProcessing, runs each command followed by afterRunStatementProcessing, then
 * afterLoopProcessing, and at last cleanup. Subclasses hook into these steps.
 */
public class ScriptExecutorTask extends RaptorTask<Void> {
    private InputStream m_stmtStream;
    private String m_stmtEncoding;
    private List<SQLCommand> m_commands;
    private OutputStream m_out;
    private ScriptRunnerContext m_ctx;
    private Connection m_conn;
    private volatile ScriptEngine m_engine;
    private String m_error;

    public ScriptExecutorTask(String name, IRaptorTaskRunMode runMode, boolean pausable, boolean cancellable) {
        super(name, runMode, pausable, cancellable, true);
    }

    /** The script to run, read from in in the given encoding (null: the platform's). */
    public void setStmt(InputStream in, String encoding) {
        m_stmtStream = in;
        m_stmtEncoding = encoding;
    }

    public OutputStream getOut() {
        return m_out;
    }

    public void setOut(OutputStream out) {
        m_out = out;
    }

    public ScriptRunnerContext getScriptRunnerContext() {
        return m_ctx;
    }

    public void setScriptRunnerContext(ScriptRunnerContext ctx) {
        m_ctx = ctx;
    }

    public Connection getConnection() {
        return m_conn;
    }

    public void setConnection(Connection conn) {
        m_conn = conn;
    }

    @Override
    public Void doWork() {
        try {
            startup();
            beforeLoopProcessing();
            // startup creates the engine and the command list; both are read only after it
            // returns.
            ScriptEngine engine = m_engine;
            for (SQLCommand cmd : m_commands) {
                // A cancelled task throws CancellationException here. That skips
                // afterLoopProcessing, but cleanup still runs.
                checkCanProceed();
                // A stopped engine ends the loop normally, so afterLoopProcessing still runs.
                if (engine.isStopped()) {
                    break;
                }
                engine.run(cmd, null, 0);
                // Overwritten after every command, so wasErrorEncountered reflects only the last
                // command run.
                m_error = engine.getLastError();
                afterRunStatementProcessing();
            }
            afterLoopProcessing();
        } catch (ExecutionException e) {
            // doWork declares no checked exception, so a failure in startup or a hook is rethrown
            // unchecked. cleanup still runs.
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            cleanup();
        }
        return null;
    }

    /** Reads the statements set by setStmt and readies the context over the task's connection. */
    public void startup() throws ExecutionException {
        if (m_ctx == null) {
            m_ctx = new ScriptRunnerContext();
        }
        if (m_conn != null) {
            m_ctx.setCurrentConnection(m_conn);
            if (m_ctx.getBaseConnection() == null) {
                m_ctx.setBaseConnection(m_conn);
            }
        }
        if (m_out != null) {
            m_ctx.setOutputStreamWrapper(m_out);
        }
        // Each startup makes a fresh engine over the context, which cancel then reaches.
        m_engine = new ScriptEngine(m_ctx);
        String text = "";
        if (m_stmtStream != null) {
            try {
                // Charset.forName throws unchecked for an unknown or illegal encoding name; that
                // is not turned into ExecutionException.
                text = ScriptEngine.read(new InputStreamReader(m_stmtStream, m_stmtEncoding != null
                    ? Charset.forName(m_stmtEncoding) : Charset.defaultCharset()));
            } catch (IOException e) {
                throw new ExecutionException(e);
            }
            // The stream is read once. A second startup parses empty text and so yields no
            // commands.
            m_stmtStream = null;
        }
        // With no stream the text is empty, the list is empty and the loop runs zero times.
        m_commands = ScriptParser.parse(text);
    }

    public void beforeLoopProcessing() throws ExecutionException {
    }

    protected void afterRunStatementProcessing() throws ExecutionException {
    }

    public void afterLoopProcessing() throws ExecutionException {
    }

    /** Runs last, however the work ended. */
    public void cleanup() {
        flushOut(false);
    }

    /** Whether the last command run failed. */
    public boolean wasErrorEncountered() {
        return m_error != null;
    }

    public String getStatementErrorMessage() {
        return m_error;
    }

    /** Flushes the output stream, and closes it when close is true. */
    public void flushOut(boolean close) {
        if (m_out != null) {
            try {
                m_out.flush();
                if (close) {
                    m_out.close();
                }
            } catch (IOException e) {
                // the reader of the output went away
            }
        }
    }

    /** As RaptorTask's, but a cancel is thrown unchecked so the script steps can call it. */
    @Override
    public void checkCanProceed() {
        try {
            super.checkCanProceed();
        } catch (TaskException e) {
            // CancellationException is unchecked, so the loop and the hooks can call this without
            // declaring TaskException.
            throw new CancellationException(e.getMessage());
        }
    }

    /** Also cancels the statement running. */
    @Override
    public boolean cancel() {
        // The running statement is cancelled before the task is marked cancelled. Before startup
        // there is no engine and only the task is cancelled.
        ScriptEngine engine = m_engine;
        if (engine != null) {
            engine.cancel();
        }
        return super.cancel();
    }
}
