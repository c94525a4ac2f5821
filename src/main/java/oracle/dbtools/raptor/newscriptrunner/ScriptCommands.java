package oracle.dbtools.raptor.newscriptrunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The script commands a script may hold: @, @@ and START (run a file), PROMPT, SET, DEFINE,
 * UNDEFINE, EXIT/QUIT, WHENEVER SQLERROR and EXECUTE. Others are reported as skipped.
 */
final class ScriptCommands {
    /**
     * A script that calls itself stops with an error at 20 levels.
     */
    private static final int MAX_DEPTH = 20;

    private final ScriptEngine m_engine;
    private final ScriptRunnerContext m_ctx;

    ScriptCommands(ScriptEngine engine, ScriptRunnerContext ctx) {
        m_engine = engine;
        m_ctx = ctx;
    }

    void run(String text, SQLCommand cmd, Object base, int depth) {
        // "@" is taken alone, so "@file" and "@@file" need no space. Other first words are
        // upper-cased.
        String word = text.startsWith("@") ? "@" : text.split("\\s+")[0].toUpperCase(Locale.ENGLISH);
        String rest = text.startsWith("@") ? text.substring(1) : text.substring(word.length()).trim();
        String upperRest = rest.toUpperCase(Locale.ENGLISH);
        // START is accepted from STA up. PROMPT, DEFINE, UNDEFINE and EXECUTE take any prefix,
        // e.g. PRO, DEF, EXEC, so the order of these tests decides which command a short word
        // means.
        if (word.equals("@") || "START".startsWith(word) && word.length() >= 3) {
            // "@@" leaves an "@" in rest; that name resolves against the running script's folder
            // or URL. A single @ resolves from the working folder and SQLPATH.
            boolean relative = rest.startsWith("@");
            runFile(relative ? rest.substring(1).trim() : rest.trim(), relative ? base : null, cmd, depth);
        } else if ("PROMPT".startsWith(word)) {
            m_engine.write(rest + "\n");
        } else if (word.equals("SET")) {
            set(rest);
        } else if ("DEFINE".startsWith(word)) {
            define(rest);
        } else if ("UNDEFINE".startsWith(word)) {
            // Both the upper-case and the as-written key are removed.
            for (String name : rest.split("\\s+")) {
                m_ctx.getMap().remove(name.toUpperCase(Locale.ENGLISH));
                m_ctx.getMap().remove(name);
            }
        } else if (word.equals("EXIT") || word.equals("QUIT")) {
            // "EXIT COMMIT" or "EXIT ROLLBACK" ends the transaction; with neither word, the
            // connection is left as it is.
            m_engine.endTransaction(upperRest);
            m_ctx.setExited(true);
        } else if (word.equals("WHENEVER")) {
            if (upperRest.startsWith("SQLERROR")) {
                // Dropping the 8 characters of "SQLERROR" from "SQLERROR EXIT ROLLBACK" stores
                // "EXIT ROLLBACK", which ScriptEngine.error reads.
                m_ctx.putSetting("WHENEVER SQLERROR", upperRest.substring(8).trim());
            }
        } else if ("EXECUTE".startsWith(word)) {
            // "EXEC p(1)" runs "BEGIN p(1); END;". The new command is PLSQL, so server output is
            // fetched, and it keeps the original line number.
            m_engine.runSql("BEGIN " + (rest.endsWith(";") ? rest : rest + ";") + " END;",
                   new SQLCommand(text, SQLCommand.Kind.PLSQL, cmd.getLine()));
        } else {
            m_engine.write(word + " command skipped: not supported by this runner\n");
        }
    }

    private void set(String rest) {
        // "SET DEFINE ~" gives name DEFINE and value "~".
        String[] w = rest.trim().split("\\s+", 2);
        String name = w[0].toUpperCase(Locale.ENGLISH);
        String value = w.length > 1 ? w[1].trim() : "";
        String upper = value.toUpperCase(Locale.ENGLISH);
        if (name.startsWith("DEF")) {
            if (upper.equals("OFF") || upper.equals("ON")) {
                m_ctx.setSubstitutionOn(upper.equals("ON"));
            } else if (value.length() > 0) {
                // Quotes are stripped and the first character is used: "SET DEFINE '^'" gives '^'.
                m_ctx.setSubstitutionChar(value.replace("'", "").replace("\"", "").charAt(0));
                m_ctx.setSubstitutionOn(true);
            }
        } else if (name.equals("SCAN")) {
            // Any value but OFF turns scanning on.
            m_ctx.setScanOn(!upper.equals("OFF"));
        } else if (name.startsWith("ESC")) {
            if (upper.equals("OFF") || upper.equals("ON")) {
                m_ctx.setEscape(upper.equals("ON"));
            } else if (value.length() > 0) {
                m_ctx.setEscapeChar(value.replace("'", "").replace("\"", "").charAt(0));
            }
        } else if (name.startsWith("AUTOCOMMIT") || name.equals("AUTO")) {
            try {
                if (m_ctx.getCurrentConnection() != null) {
                    // Only OFF disables autocommit; any other value enables it.
                    m_ctx.getCurrentConnection().setAutoCommit(!upper.equals("OFF"));
                }
            } catch (SQLException e) {
                m_engine.write(e.getMessage() + "\n");
            }
        } else {
            // Abbreviations are stored under full names so lookups find them. Only the first word
            // of the value is kept: "SERVEROUTPUT ON SIZE 1000" stores "ON".
            String key = name.startsWith("SERVEROUT") ? "SERVEROUTPUT" : name.startsWith("FEED") ? "FEEDBACK"
                : name.startsWith("HEA") ? "HEADING" : name;
            m_ctx.putSetting(key, upper.split("\\s+")[0]);
            if (key.equals("SERVEROUTPUT") && upper.startsWith("ON") && m_ctx.getCurrentConnection() != null) {
                try (Statement s = m_ctx.getCurrentConnection().createStatement()) {
                    // A NULL size asks DBMS_OUTPUT for an unlimited buffer, so printServerOutput
                    // has lines to fetch.
                    s.execute("BEGIN DBMS_OUTPUT.ENABLE(NULL); END;");
                } catch (SQLException e) {
                    // the server has no DBMS_OUTPUT
                }
            }
        }
    }

    private void define(String rest) {
        int eq = rest.indexOf('=');
        if (eq < 0) {
            Map<String, String> map = m_ctx.getMap();
            // "DEFINE" alone lists every variable; "DEFINE X" shows only X.
            for (String name : rest.length() == 0 ? map.keySet() : java.util.Collections.singleton(rest.trim())) {
                String v = m_ctx.getDefine(name);
                m_engine.write(v == null ? "symbol " + name + " is undefined\n" : "DEFINE " + name.toUpperCase(Locale.ENGLISH)
                      + " = \"" + v + "\" (CHAR)\n");
            }
            return;
        }
        String value = rest.substring(eq + 1).trim();
        if (value.length() > 1 && (value.charAt(0) == '\'' || value.charAt(0) == '"')
                && value.charAt(value.length() - 1) == value.charAt(0)) {
            // One pair of matching quotes is removed: "X = 'a b'" stores "a b".
            value = value.substring(1, value.length() - 1);
        }
        // Names are stored upper case.
        m_ctx.getMap().put(rest.substring(0, eq).trim().toUpperCase(Locale.ENGLISH), value);
    }

    /** Runs the file an @, @@ or START names, passing the words after its name as &1, &2 ... */
    private void runFile(String spec, Object base, SQLCommand cmd, int depth) {
        String[] w = spec.split("\\s+");
        // A quoted name may hold spaces, and the words after the closing quote become arguments.
        // '"my s.sql" a b' gives the name "my s.sql", &1 "a" and &2 "b". w[0] is reset because the
        // split breaks the name.
        if (spec.startsWith("\"") && spec.indexOf('"', 1) > 0) {
            String args = spec.substring(spec.indexOf('"', 1) + 1).trim();
            w = (spec.substring(1, spec.indexOf('"', 1)) + (args.length() > 0 ? " " + args : "")).split("\\s+");
            w[0] = spec.substring(1, spec.indexOf('"', 1));
        } else if (w.length > 1 && new File(spec).isFile()) {
            w = new String[] { spec };
        }
        String name = w[0];
        if (depth >= MAX_DEPTH) {
            m_engine.error(cmd, cmd.getSql(), "Script nesting too deep: " + name, 1);
            return;
        }
        for (int k = 1; k < w.length; k++) {
            // Arguments stay in the map after the nested script ends; only the positions given
            // here are overwritten.
            m_ctx.getMap().put(String.valueOf(k), w[k]);
        }
        try {
            Object[] found = open(name, base);
            if (found == null) {
                m_engine.error(cmd, cmd.getSql(), "Unable to open file: \"" + name + "\"", 1);
                return;
            }
            // found[1] becomes the base for @@ in the nested script. read closes the stream.
            m_engine.runScript(m_engine.read((InputStream) found[0]), found[1], depth + 1);
        } catch (IOException e) {
            m_engine.error(cmd, cmd.getSql(), e.getMessage(), 1);
        }
    }

    /** Finds a script: relative to base, else as given, else in SQLPATH; ".sql" is added to a name without one. */
    private static Object[] open(String name, Object base) throws IOException {
        // ".sql" is added only when the last dot is not in a folder part: "a.b/c" becomes
        // "a.b/c.sql", while "x.txt" is unchanged.
        String withExt = name.lastIndexOf('.') > Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) ? name : name + ".sql";
        if (base instanceof URL) {
            // With a URL base the name resolves against it only, with no SQLPATH fallback. A
            // failed openStream throws IOException.
            URL u = new URL((URL) base, withExt);
            return new Object[] { u.openStream(), u };
        }
        List<File> candidates = new ArrayList<File>();
        File f = new File(withExt);
        // A relative name is tried under base when base is a File, otherwise from the working
        // folder.
        candidates.add(base instanceof File && !f.isAbsolute() ? new File((File) base, withExt) : f);
        if (!f.isAbsolute()) {
            for (File dir : SQLPLUS.getSqlpath()) {
                candidates.add(new File(dir, withExt));
            }
        }
        for (File c : candidates) {
            if (c.isFile()) {
                // The file's folder becomes the base for the next @@.
                return new Object[] { new java.io.FileInputStream(c), c.getAbsoluteFile().getParentFile() };
            }
        }
        return null;
    }
}
