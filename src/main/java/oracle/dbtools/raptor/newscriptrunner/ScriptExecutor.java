package oracle.dbtools.raptor.newscriptrunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.sql.Connection;

/**
 * Runs a script (SQL statements, PL/SQL blocks and script commands) over a connection, either in
 * the calling thread (run) or in its own (start). Output goes to the stream given by setOut,
 * which is closed at the end of the run so a reader of a pipe sees its end, else to System.out.
 */
public class ScriptExecutor extends Thread {
    private Reader m_reader;
    private InputStream m_in;
    private URL m_url;
    private final Connection m_conn;
    private ScriptRunnerContext m_ctx;
    private OutputStream m_out;
    private volatile ScriptEngine m_engine;
    private volatile boolean m_interrupted;

    /** An executor given its statements later, by setStmt. */
    public ScriptExecutor(Connection conn) {
        this((Reader) null, conn);
    }

    public ScriptExecutor(String script, Connection conn) {
        // A null script runs as an empty one, so run executes nothing rather than failing.
        this(new StringReader(script != null ? script : ""), conn);
    }

    public ScriptExecutor(Reader script, Connection conn) {
        super("Script executor");
        m_reader = script;
        m_conn = conn;
    }

    public ScriptExecutor(InputStream script, Connection conn) {
        this((Reader) null, conn);
        m_in = script;
    }

    /** Runs the script at url; @@ names in it are relative to url. */
    public ScriptExecutor(URL url, Connection conn) {
        this((Reader) null, conn);
        m_url = url;
    }

    /** The statements of the next run. */
    public void setStmt(String script) {
        // Clearing the URL and the stream makes this reader the source of the next run; run
        // prefers a URL, then a stream, then the reader.
        m_reader = new StringReader(script != null ? script : "");
        m_in = null;
        m_url = null;
    }

    public ScriptRunnerContext getScriptRunnerContext() {
        return m_ctx;
    }

    public void setScriptRunnerContext(ScriptRunnerContext ctx) {
        m_ctx = ctx;
    }

    public void setOut(OutputStream out) {
        m_out = out;
    }

    @Override
    public void run() {
        if (m_ctx == null) {
            m_ctx = new ScriptRunnerContext();
        }
        if (m_conn != null) {
            m_ctx.setCurrentConnection(m_conn);
            if (m_ctx.getBaseConnection() == null) {
                m_ctx.setBaseConnection(m_conn);
            }
        }
        // Output falls back to System.out; only a stream given by setOut is closed at the end.
        m_ctx.setOutputStreamWrapper(m_out != null ? m_out : System.out);
        m_ctx.setExited(false);
        ScriptEngine engine = new ScriptEngine(m_ctx);
        // The engine is published before the flag is read. An interrupt that came before the
        // engine existed is caught by the flag here, and a later one finds m_engine, so no cancel
        // is lost.
        m_engine = engine;
        if (m_interrupted) {
            engine.cancel();
        }
        try {
            String text;
            if (m_url != null) {
                text = engine.read(m_url.openStream());
            } else if (m_in != null) {
                text = engine.read(m_in);
            } else {
                text = m_reader != null ? ScriptEngine.read(m_reader) : "";
            }
            // The reader and stream are used up, so they are dropped: a later run without setStmt
            // reads nothing from them. The URL stays, and its script can be run again.
            m_reader = null;
            m_in = null;
            engine.runScript(text, m_url, 0);
        } catch (IOException e) {
            // A script that cannot be read is reported on the output, not thrown, and nothing
            // runs.
            engine.write(e.getMessage() + "\n");
        } finally {
            engine.flush();
            if (m_out != null) {
                try {
                    m_out.close();
                } catch (IOException e) {
                    // the reader went away
                }
            }
        }
    }

    /** Stops the run: the running statement is cancelled and no further command runs. */
    @Override
    public void interrupt() {
        // The flag is set before m_engine is read, so either this call or run cancels the engine.
        m_interrupted = true;
        ScriptEngine engine = m_engine;
        if (engine != null) {
            engine.cancel();
        }
        super.interrupt();
    }
}
