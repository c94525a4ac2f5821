/*
 * Splits a script's text into an ordered list of SQLCommand objects, each tagged SCRIPT, PLSQL or
 * SQL with the 1-based line it starts on. parse walks the lines once and chooses, line by line, to
 * skip the line, take a one-line script command, gather a PL/SQL block up to its terminator line,
 * or hand off to readStatement, which scans characters for quotes, comments and semicolons.
 * readStatement may rewrite the current entry of the shared lines array and return the same index,
 * so parse classifies the text after a ";" again. An instance splits its script on the first
 * getSqlStatements call, unless parse ran earlier.
 */
package oracle.dbtools.raptor.newscriptrunner;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a script into commands. A SQL statement ends at a ";" outside quotes and comments, or at
 * a line holding only "/". A PL/SQL block (DECLARE, BEGIN, CREATE FUNCTION/PROCEDURE/PACKAGE/
 * TRIGGER/TYPE ...) is kept whole up to a line holding only "/" (or "."). A script command (SET,
 * PROMPT, DEFINE, @file ...) is the one line it starts on, continued by a trailing " -".
 * Comments and blank lines between commands are dropped.
 */
public class ScriptParser {
    private static final String[] SCRIPT_COMMANDS = {
        // name, shortest abbreviation
        "SET", "SET", "PROMPT", "PRO", "DEFINE", "DEF", "UNDEFINE", "UNDEF", "START", "STA",
        "EXIT", "EXIT", "QUIT", "QUIT", "WHENEVER", "WHENEVER", "EXECUTE", "EXEC", "SPOOL", "SPO",
        "SHOW", "SHO", "COLUMN", "COL", "TTITLE", "TTI", "BTITLE", "BTI", "BREAK", "BRE",
        "COMPUTE", "COMP", "CLEAR", "CL", "PAUSE", "PAU", "TIMING", "TIMI", "HOST", "HO",
        "VARIABLE", "VAR", "PRINT", "PRINT", "CONNECT", "CONN", "DISCONNECT", "DISC",
        "DESCRIBE", "DESC", "REPHEADER", "REPH", "REPFOOTER", "REPF", "ACCEPT", "ACC" };
    /**
     * Second words that turn a line starting with SET into an SQL statement instead of a script
     * command, as in SET TRANSACTION READ ONLY.
     */
    private static final String[] SQL_AFTER_SET = { "TRANSACTION", "ROLE", "CONSTRAINT", "CONSTRAINTS" };

    /**
     * Never null: a null script is stored as empty, which splits into one blank line and so yields
     * no commands.
     */
    private final String m_script;
    /**
     * Null until parse runs; getSqlStatements fills it on first use and then returns this same
     * array on every call.
     */
    private ISQLCommand[] m_commands;

    /** conn is the connection the commands are for; splitting does not depend on it. */
    public ScriptParser(String script, Connection conn) {
        m_script = script != null ? script : "";
    }

    public void parse() {
        m_commands = parse(m_script).toArray(new ISQLCommand[0]);
    }

    public ISQLCommand[] getSqlStatements() {
        if (m_commands == null) {
            parse();
        }
        return m_commands;
    }

    /**
     * Each branch must either advance i or shorten lines[i], or the loop would not end.
     */
    static List<SQLCommand> parse(String script) {
        List<SQLCommand> out = new ArrayList<SQLCommand>();
        // CRLF, CR and LF each count as one line break, so an array index plus one is the script's
        // line number; the limit -1 keeps trailing empty lines, which are then skipped as blank.
        String[] lines = script.split("\r\n|\r|\n", -1);
        int i = 0;
        while (i < lines.length) {
            String t = lines[i].trim();
            // Locale.ENGLISH keeps keyword matching independent of the default locale's case
            // rules.
            String upper = t.toUpperCase(Locale.ENGLISH);
            // A lone "/" or "." reaching here has nothing open to end, e.g. one after a statement
            // already ended by ";". REM, REMA, REMAR and REMARK all mark a comment line.
            if (t.length() == 0 || t.equals("/") || t.equals(".") || t.startsWith("--")
                    || firstWordIs(upper, "REMARK", "REM")) {
                i++;
            } else if (t.startsWith("/*")) {
                int end = t.indexOf("*/", 2);
                while (end < 0 && ++i < lines.length) {
                    t = lines[i];
                    end = t.indexOf("*/");
                }
                if (i < lines.length && t.substring(end + 2).trim().length() > 0) {
                    lines[i] = t.substring(end + 2);
                } else {
                    i++;
                }
            } else if (isScriptCommand(upper)) {
                int start = i;
                StringBuilder sb = new StringBuilder(t);
                // A hyphen after whitespace at the end of the line continues the command: the
                // hyphen is dropped and the next line, trimmed, is appended after a newline. On
                // the last line the hyphen stays.
                while (sb.length() > 1 && sb.charAt(sb.length() - 1) == '-' && Character.isWhitespace(sb.charAt(sb.length() - 2))
                        && i + 1 < lines.length) {
                    sb.setLength(sb.length() - 1);
                    sb.append('\n').append(lines[++i].trim());
                }
                String cmd = sb.toString();
                // A closing ";" is stripped from every script command except those starting with
                // PRO, so PROMPT prints its semicolon.
                if (cmd.endsWith(";") && !upper.startsWith("PRO")) {
                    cmd = cmd.substring(0, cmd.length() - 1).trim();
                }
                out.add(new SQLCommand(cmd, SQLCommand.Kind.SCRIPT, start + 1));
                // Moves past the last line consumed, which is the last continuation line when
                // there were any.
                i++;
            } else if (isPlsqlStart(i + 1 < lines.length ? upper + " " + lines[i + 1].trim().toUpperCase(Locale.ENGLISH) : upper)) {
                int start = i;
                StringBuilder sb = new StringBuilder();
                // Lines are kept raw, indentation included. A ";" inside the block does not end
                // it.
                while (i < lines.length && !lines[i].trim().equals("/") && !lines[i].trim().equals(".")) {
                    sb.append(lines[i++]).append('\n');
                }
                // Steps over the terminator line. With no terminator, i is already past the end
                // and the block takes the rest of the script.
                i++;
                out.add(new SQLCommand(rtrim(sb.toString()), SQLCommand.Kind.PLSQL, start + 1));
            } else {
                i = readStatement(lines, i, out);
            }
        }
        return out;
    }

    /** Reads one SQL statement starting at line i; returns the line to go on from. */
    private static int readStatement(String[] lines, int i, List<SQLCommand> out) {
        int start = i;
        StringBuilder sb = new StringBuilder();
        char quote = 0;
        boolean block = false;
        for (; i < lines.length; i++) {
            String line = lines[i];
            // Ends a statement written without ";" when nothing is open and some text has been
            // read.
            if (quote == 0 && !block && sb.length() > 0 && line.trim().equals("/")) {
                out.add(new SQLCommand(rtrim(sb.toString()), SQLCommand.Kind.SQL, start + 1));
                return i + 1;
            }
            for (int k = 0; k < line.length(); k++) {
                char c = line.charAt(k);
                char next = k + 1 < line.length() ? line.charAt(k + 1) : 0;
                if (block) {
                    if (c == '*' && next == '/') {
                        block = false;
                        sb.append("*/");
                        k++;
                        continue;
                    }
                } else if (quote != 0) {
                    // A doubled quote, as in 'it''s', closes and at once reopens, so the state
                    // comes out right without special handling.
                    if (c == quote) {
                        quote = 0;
                    }
                } else if (c == '\'' || c == '"') {
                    quote = c;
                } else if (c == '-' && next == '-') {
                    sb.append(line.substring(k));
                    break;
                } else if (c == '/' && next == '*') {
                    block = true;
                    sb.append("/*");
                    k++;
                    continue;
                } else if (c == ';') {
                    // Statements split from one line share its start line: "select 1 from dual;
                    // select 2 from dual;" gives two statements with the same number.
                    out.add(new SQLCommand(rtrim(sb.toString()), SQLCommand.Kind.SQL, start + 1));
                    String rest = line.substring(k + 1);
                    // Text after ";" that is only a "--" comment is dropped with the line.
                    // Anything else is put back as lines[i] for parse to classify again.
                    if (rest.trim().length() > 0 && !rest.trim().startsWith("--")) {
                        lines[i] = rest;
                        return i;
                    }
                    return i + 1;
                }
                sb.append(c);
            }
            sb.append('\n');
        }
        // At the end of input, unterminated text that is not blank still becomes a statement.
        if (rtrim(sb.toString()).length() > 0) {
            out.add(new SQLCommand(rtrim(sb.toString()), SQLCommand.Kind.SQL, start + 1));
        }
        return i;
    }

    private static boolean isScriptCommand(String upper) {
        // Covers both "@file" and "@@file".
        if (upper.startsWith("@")) {
            return true;
        }
        String word = firstWord(upper);
        for (int k = 0; k < SCRIPT_COMMANDS.length; k += 2) {
            String full = SCRIPT_COMMANDS[k];
            // A first word matches when it is a prefix of the name and at least as long as the
            // abbreviation, so DESC and DESCRIBE match but DES does not. A line starting with ";"
            // gives an empty word, which matches nothing.
            if (word.length() >= SCRIPT_COMMANDS[k + 1].length() && full.startsWith(word)) {
                if (full.equals("SET")) {
                    // SET matches only as exactly "SET", since its abbreviation is the whole name,
                    // so substring(3) is the text after it.
                    String second = firstWord(upper.substring(3).trim());
                    for (String s : SQL_AFTER_SET) {
                        if (s.equals(second)) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    private static boolean isPlsqlStart(String upper) {
        // "(" becomes a space so a word written directly before "(" still compares equal. upper is
        // trimmed, so w[0] is the first word.
        String[] w = upper.replace("(", " ").split("\\s+");
        if (w[0].equals("DECLARE") || w[0].equals("BEGIN") || w[0].startsWith("<<")) {
            return true;
        }
        if (!w[0].equals("CREATE")) {
            return false;
        }
        // Modifier words are skipped and the first other word decides: CREATE OR REPLACE PACKAGE
        // BODY p gives true, CREATE TABLE t gives false.
        for (int k = 1; k < w.length; k++) {
            String s = w[k];
            if (s.equals("OR") || s.equals("REPLACE") || s.equals("EDITIONABLE") || s.equals("NONEDITIONABLE")
                    || s.equals("AND") || s.equals("COMPILE") || s.equals("RESOLVE") || s.equals("NOFORCE")) {
                continue;
            }
            return s.equals("FUNCTION") || s.equals("PROCEDURE") || s.equals("PACKAGE") || s.equals("TRIGGER")
                || s.equals("TYPE") || s.equals("LIBRARY") || s.equals("JAVA");
        }
        // the unit's kind may be on the next line; treat a bare CREATE OR REPLACE as SQL
        return false;
    }

    /**
     * Stops at whitespace or ";", so "SHOW;" gives "SHOW".
     */
    private static String firstWord(String s) {
        int k = 0;
        while (k < s.length() && !Character.isWhitespace(s.charAt(k)) && s.charAt(k) != ';') {
            k++;
        }
        return s.substring(0, k);
    }

    private static boolean firstWordIs(String upper, String full, String shortest) {
        String w = firstWord(upper);
        return w.length() >= shortest.length() && full.startsWith(w);
    }

    /**
     * Strips whitespace from both ends, including the newlines that readStatement and the PL/SQL
     * branch append.
     */
    private static String rtrim(String s) {
        int e = s.length();
        while (e > 0 && Character.isWhitespace(s.charAt(e - 1))) {
            e--;
        }
        int b = 0;
        while (b < e && Character.isWhitespace(s.charAt(b))) {
            b++;
        }
        return s.substring(b, e);
    }
}
