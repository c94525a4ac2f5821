package oracle.dbtools.raptor.newscriptrunner;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The state a script run keeps and its callers read: connections, substitution variables
 * (DEFINE, &1 ...), settings (SET ...), named properties (BINDMAP, sqldev.error ...), the output
 * stream, and how the run ended (last SQL error, EXIT).
 */
public class ScriptRunnerContext {
    private static final String OUTPUT_ENCODING = "UTF-8";

    private Connection m_baseConnection;
    private Connection m_currentConnection;
    private boolean m_topLevel;
    private final Map<String, Object> m_properties = new HashMap<String, Object>();
    /**
     * Insertion order is kept, so variables list in the order they were defined.
     */
    private final Map<String, String> m_map = new LinkedHashMap<String, String>();
    private final Map<String, String> m_settings = new HashMap<String, String>();
    private char m_substitutionChar = '&';
    private boolean m_substitutionOn = true;
    private boolean m_scanOn = true;
    private boolean m_escape;
    private char m_escapeChar = '\\';
    private PrintWriter m_errWriter;
    private OutputStream m_out;
    private String m_encodingOverride;
    /**
     * Volatile, so a caller on another thread sees how the run ended.
     */
    private volatile int m_sqlError;
    private volatile boolean m_exited;

    public ScriptRunnerContext() {
    }

    /** The encoding the runner writes its output in. */
    public static String getOutputEncoding() {
        return OUTPUT_ENCODING;
    }

    public static byte[] stringToByteArrayForScriptRunner(String s) {
        try {
            // UTF-8 is a charset every Java platform must support.
            return s.getBytes(OUTPUT_ENCODING);
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    public Connection getBaseConnection() {
        return m_baseConnection;
    }

    public void setBaseConnection(Connection conn) {
        m_baseConnection = conn;
    }

    public Connection getCurrentConnection() {
        return m_currentConnection;
    }

    public void setCurrentConnection(Connection conn) {
        m_currentConnection = conn;
    }

    public boolean isTopLevel() {
        return m_topLevel;
    }

    public void setTopLevel(boolean topLevel) {
        m_topLevel = topLevel;
    }

    public void putProperty(String name, Object value) {
        // Property reads and writes lock the map, so other threads may use them during a run.
        synchronized (m_properties) {
            m_properties.put(name, value);
        }
    }

    public Object getProperty(String name) {
        synchronized (m_properties) {
            return m_properties.get(name);
        }
    }

    /** Substitution variables by name (DEFINE names in upper case; script arguments as "1", "2" ...). */
    public Map<String, String> getMap() {
        return m_map;
    }

    public void setSubstitutionChar(char c) {
        m_substitutionChar = c;
    }

    public void setSubstitutionOn(boolean on) {
        m_substitutionOn = on;
    }

    public void setScanOn(boolean on) {
        m_scanOn = on;
    }

    public void setEscape(boolean escape) {
        m_escape = escape;
    }

    void setEscapeChar(char c) {
        m_escapeChar = c;
        // Setting the escape character also turns escaping on.
        m_escape = true;
    }

    /** Where a failing statement and its error are also written (null: nowhere). */
    public PrintWriter getErrWriter() {
        return m_errWriter;
    }

    public void setErrWriter(PrintWriter errWriter) {
        m_errWriter = errWriter;
    }

    public OutputStream getOutputStream() {
        return m_out;
    }

    public void setOutputStreamWrapper(OutputStream out) {
        m_out = out;
    }

    /** Encoding of the script files @ reads (null: the platform's). */
    public String getEncodingOverride() {
        return m_encodingOverride;
    }

    public void setEncodingOverride(String encoding) {
        m_encodingOverride = encoding;
    }

    /** Code of the last failing statement, 0 when none failed. */
    public int getSqlError() {
        return m_sqlError;
    }

    void setSqlError(int code) {
        m_sqlError = code;
    }

    /** True once the script ran EXIT or QUIT, or stopped on WHENEVER SQLERROR EXIT. */
    public boolean getExited() {
        return m_exited;
    }

    void setExited(boolean exited) {
        m_exited = exited;
    }

    /** A SET value in upper case, e.g. "ECHO" -> "ON"; null when never set. */
    String getSetting(String name) {
        return m_settings.get(name);
    }

    boolean isSettingOn(String name, boolean dflt) {
        String v = m_settings.get(name);
        // Any value but "OFF" or "0" counts as on; dflt applies only when the setting is unset.
        return v == null ? dflt : !v.equals("OFF") && !v.equals("0");
    }

    void putSetting(String name, String value) {
        m_settings.put(name, value);
    }

    String getDefine(String name) {
        String v = m_map.get(name);
        // The exact name is tried first, then upper case, so &x finds DEFINE X.
        return v != null ? v : m_map.get(name.toUpperCase());
    }

    /** Replaces &name, &&name (and name. with its closing period) by the variable's value. */
    String substitute(String text) {
        // Returns the same text when substitution is off or the character does not occur.
        if (!m_substitutionOn || !m_scanOn || text.indexOf(m_substitutionChar) < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char ch = text.charAt(i);
            // The escape character before the substitution character yields a literal substitution
            // character, and the escape is dropped.
            if (m_escape && ch == m_escapeChar && i + 1 < n && text.charAt(i + 1) == m_substitutionChar) {
                sb.append(m_substitutionChar);
                i++;
                continue;
            }
            if (ch != m_substitutionChar) {
                sb.append(ch);
                continue;
            }
            // "&&" skips both characters; both forms read the same variable, and this method
            // defines nothing.
            int s = i + 1 < n && text.charAt(i + 1) == m_substitutionChar ? i + 2 : i + 1;
            int e = s;
            // Names are letters, digits, "_", "$" and "#".
            while (e < n && (Character.isLetterOrDigit(text.charAt(e)) || "_$#".indexOf(text.charAt(e)) >= 0)) {
                e++;
            }
            String value = e > s ? getDefine(text.substring(s, e)) : null;
            // An empty or unknown name is left as written, e.g. undefined "&&x" stays "&&x".
            if (value == null) {
                sb.append(ch);
                continue;
            }
            sb.append(value);
            // One period after the name is consumed: with X=a, "&X..b" gives "a.b".
            if (e < n && text.charAt(e) == '.') {
                e++;
            }
            i = e - 1;
        }
        return sb.toString();
    }
}
