/*
 * Builds the feedback line for a statement from its first eight words, as read by words, and from
 * its update count. of chooses the message by the first word. DML verbs report a row count. DDL
 * verbs report the object type and name, after skipping modifier words. A few verbs have fixed
 * texts, and any other verb becomes its capitalised form plus " succeeded.".
 */
package oracle.dbtools.raptor.newscriptrunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The feedback line for a statement that returned no rows, e.g. "1 row inserted." or
 * "Table T1 created.", from the statement's first words and its update count.
 */
final class Feedback {
    /**
     * Modifier words between the verb and the object type, skipped in any number: in "CREATE OR
     * REPLACE VIEW V" the type is found at index 3.
     */
    private static final List<String> SKIP = Arrays.asList("OR", "REPLACE", "EDITIONABLE", "NONEDITIONABLE",
        "FORCE", "NOFORCE", "GLOBAL", "PRIVATE", "TEMPORARY", "UNIQUE", "BITMAP", "PUBLIC", "SHARED", "AND",
        "COMPILE", "RESOLVE", "IF", "EXISTS", "NOT");
    /**
     * A word from this list joins the word before it into a two-word type, such as DATABASE LINK
     * or PACKAGE BODY.
     */
    private static final List<String> SECOND = Arrays.asList("BODY", "VIEW", "LINK", "LOG", "SOURCE", "CLASS");
    /**
     * Program units: creating or altering one reports "compiled", with no full stop, instead of
     * created or altered.
     */
    private static final List<String> UNITS = Arrays.asList("FUNCTION", "PROCEDURE", "PACKAGE", "PACKAGE BODY",
        "TRIGGER", "TYPE", "TYPE BODY", "LIBRARY", "JAVA SOURCE", "JAVA CLASS");

    private Feedback() {
    }

    static String of(String sql, boolean plsql, int count) {
        List<String> w = words(sql, 8);
        String verb = w.isEmpty() ? "" : w.get(0);
        if (verb.equals("INSERT") || verb.equals("UPDATE") || verb.equals("DELETE") || verb.equals("MERGE")) {
            String done = verb.equals("INSERT") ? "inserted" : verb.equals("UPDATE") ? "updated"
                : verb.equals("DELETE") ? "deleted" : "merged";
            // Negative counts print as 0 rows. For example, count 1 gives "1 row updated." and
            // count 3 gives "3 rows updated.".
            return Math.max(count, 0) + (count == 1 ? " row " : " rows ") + done + ".";
        }
        if (verb.equals("CREATE") || verb.equals("ALTER") || verb.equals("DROP") || verb.equals("TRUNCATE")
                || verb.equals("ANALYZE")) {
            int k = 1;
            while (k < w.size() && SKIP.contains(w.get(k))) {
                k++;
            }
            // When only modifiers follow the verb, as in "ALTER OR", the message is "Alter
            // succeeded.".
            if (k >= w.size()) {
                return verb.charAt(0) + verb.substring(1).toLowerCase(Locale.ENGLISH) + " succeeded.";
            }
            String type = w.get(k++);
            if (k < w.size() && SECOND.contains(w.get(k))) {
                type = type + " " + w.get(k++);
            }
            // The name is the word after the type, as words returned it: quoted names keep their
            // quotes and case, and plain ones are upper case. It is empty when the statement ends
            // after the type.
            String name = k < w.size() ? w.get(k) : "";
            String kind = cap(type);
            // For example, "create or replace package body p" gives the type PACKAGE BODY, the
            // kind "Package Body" and the message "Package Body P compiled", while "DROP PACKAGE
            // P" gives "Package P dropped.".
            if (UNITS.contains(type) && !verb.equals("DROP")) {
                return kind + " " + name + " compiled";
            }
            String done = verb.equals("CREATE") ? "created" : verb.equals("ALTER") ? "altered"
                : verb.equals("DROP") ? "dropped" : verb.equals("TRUNCATE") ? "truncated" : "analyzed";
            return kind + " " + name + " " + done + ".";
        }
        if (verb.equals("COMMIT") || verb.equals("ROLLBACK")) {
            return cap(verb) + " complete.";
        }
        if (verb.equals("GRANT") || verb.equals("REVOKE")) {
            return cap(verb) + " succeeded.";
        }
        if (verb.equals("COMMENT") || verb.equals("SAVEPOINT")) {
            return cap(verb) + " created.";
        }
        if (verb.equals("RENAME")) {
            return "Table renamed.";
        }
        // The plsql flag is checked only after all verb branches, so a block that starts with a
        // DML or DDL verb still gets that verb's message.
        if (plsql || verb.equals("DECLARE") || verb.equals("BEGIN") || verb.equals("CALL")) {
            return "PL/SQL procedure successfully completed.";
        }
        return cap(verb) + " succeeded.";
    }

    private static String cap(String s) {
        StringBuilder sb = new StringBuilder();
        // Splits on single spaces and skips empty parts, so repeated spaces collapse to one.
        for (String p : s.split(" ")) {
            if (p.length() > 0) {
                sb.append(sb.length() > 0 ? " " : "").append(p.charAt(0)).append(p.substring(1).toLowerCase(Locale.ENGLISH));
            }
        }
        return sb.toString();
    }

    /** The first words of a statement in upper case (quoted names kept as written), comments skipped. */
    private static List<String> words(String sql, int max) {
        List<String> out = new ArrayList<String>();
        int i = 0;
        int n = sql.length();
        while (i < n && out.size() < max) {
            char c = sql.charAt(i);
            if (Character.isWhitespace(c) || c == '(' || c == ')' || c == ',' || c == ';') {
                i++;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                // A -- comment runs up to the newline, which the next pass skips as whitespace.
                while (i < n && sql.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int e = sql.indexOf("*/", i + 2);
                i = e < 0 ? n : e + 2;
            } else if (c == '"') {
                // A quoted name is kept as written, quotes included, together with any dotted
                // parts after it, so "S"."T" or "S".T stays one word; an unclosed quote takes the
                // rest of the text.
                int e = sql.indexOf('"', i + 1);
                e = e < 0 ? n : e + 1;
                int s = i;
                // the parts joined by dots: quoted ones whole, plain ones of letters, digits, _ $ #
                while (e < n && (sql.charAt(e) == '.' || sql.charAt(e) == '"' || Character.isLetterOrDigit(sql.charAt(e))
                                 || "_$#".indexOf(sql.charAt(e)) >= 0)) {
                    e = sql.charAt(e) == '"' && sql.indexOf('"', e + 1) > 0 ? sql.indexOf('"', e + 1) + 1 : e + 1;
                }
                out.add(sql.substring(s, e));
                i = e;
            } else {
                int s = i;
                // A plain word ends at whitespace, a bracket, a comma or a semicolon, so "T1("
                // gives T1; dots do not split it, so S.T stays one word.
                while (i < n && !Character.isWhitespace(sql.charAt(i)) && "(),;".indexOf(sql.charAt(i)) < 0) {
                    i++;
                }
                out.add(sql.substring(s, i).toUpperCase(Locale.ENGLISH));
            }
        }
        return out;
    }
}
