// Stand-in for the database server's stored PL/SQL. H2 runs no PL/SQL, so a CREATE [OR REPLACE] PROCEDURE |
// FUNCTION | PACKAGE [BODY] | TRIGGER | TYPE [BODY] is kept as source, line by line, in SYS.PLSQL_SOURCE, and the
// arguments its header declares in SYS.PLSQL_ARGUMENTS (both made by dictionary.sql, read by its views); DROP of
// such an object removes it. GRANT and REVOKE of privileges on a kept procedure, function, package or type are kept in
// SYS.PLSQL_PRIVS (read by ALL_TAB_PRIVS).
package oracle.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class KeptSource {
    private static final String NAME = "(\"[^\"]+\"|[\\w$#]+)";
    /** Groups 1-3: the type, the name and, after a schema, the name. */
    private static final String OBJECT = "(PROCEDURE|FUNCTION|PACKAGE(?:\\s+BODY)?|TRIGGER|TYPE(?:\\s+BODY)?)\\s+"
        + NAME + "(?:\\s*\\.\\s*" + NAME + ")?";
    /** Group 4: the text kept, from the type on. */
    private static final Pattern CREATE = Pattern.compile("(?is)\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?(?=" + OBJECT
        + ")(.*?)\\s*");
    private static final Pattern DROP = Pattern.compile("(?is)\\s*DROP\\s+" + OBJECT + "(?:\\s+FORCE|\\s+VALIDATE)?\\s*");
    /** Groups: GRANT or REVOKE, the privileges, the name or the schema, the name after a schema, the grantees, WITH GRANT OPTION. */
    private static final Pattern GRANT = Pattern.compile("(?is)\\s*(GRANT|REVOKE)\\s+(.+?)\\s+ON\\s+" + NAME + "(?:\\s*\\.\\s*"
        + NAME + ")?\\s+(?:TO|FROM)\\s+(.+?)(\\s+WITH\\s+GRANT\\s+OPTION)?\\s*");
    private static final Pattern SUBPROGRAM = Pattern.compile("(?i)\\b(?:PROCEDURE|FUNCTION)\\s+(?:" + NAME
        + "\\s*\\.\\s*)?" + NAME);
    private static final Pattern RETURN = Pattern.compile("(?is)\\s*RETURN\\s+([\\w$#.%\"]+)");
    /** Groups: name, IN, OUT, type, default. */
    private static final Pattern PARAMETER = Pattern.compile("(?is)\\s*" + NAME
        + "\\s+(IN\\s+)?(OUT\\s+)?(?:NOCOPY\\s+)?(.+?)(?:\\s*(?::=|\\bDEFAULT\\b)\\s*(.*?))?\\s*");

    private KeptSource() {
    }

    /**
     * Keeps or drops the object the statement creates or drops, or the privileges it grants or revokes on one; false when
     * it is no such statement.
     */
    static boolean run(Connection h2, String sql) throws SQLException {
        Matcher m = GRANT.matcher(sql);
        if (m.matches()) {
            return grant(h2, m);
        }
        m = CREATE.matcher(sql);
        boolean create = m.matches();
        if (!create && !(m = DROP.matcher(sql)).matches()) {
            return false;
        }
        String type = m.group(1).toUpperCase().replaceAll("\\s+", " ");
        String owner = m.group(3) == null ? h2.getSchema() : name(m.group(2));
        String name = name(m.group(3) == null ? m.group(2) : m.group(3));
        // a new text replaces the object's own; a drop of a package or type drops its body too
        Object[] object = { owner, name, type, create ? type : type + " BODY" };
        // A plain CREATE over a name already kept here silently replaces it, as OR REPLACE does.
        // The server raises ORA-00955 when the name is already in use.
        int removed = update(h2, "DELETE FROM SYS.PLSQL_SOURCE WHERE OWNER = ? AND NAME = ? AND TYPE IN (?, ?)", object);
        update(h2, "DELETE FROM SYS.PLSQL_ARGUMENTS WHERE OWNER = ? AND NAME = ? AND TYPE IN (?, ?)", object);
        if (create) {
            // The text is stored without being compiled, so no error is ever reported for it here.
            // The server compiles the text and lists any errors in USER_ERRORS.
            String[] lines = m.group(4).split("(?<=\n)");
            for (int i = 0; i < lines.length; i++) {
                update(h2, "INSERT INTO SYS.PLSQL_SOURCE (OWNER, NAME, TYPE, LINE, TEXT, LAST_DDL_TIME)"
                    + " VALUES (?, ?, ?, ?, ?, SYSDATE)", owner, name, type, i + 1, lines[i]);
            }
            if (type.matches("PROCEDURE|FUNCTION|PACKAGE")) {
                keepArguments(h2, owner, name, type, m.group(4));
            }
        } else if (removed == 0) {
            return false; // not kept here: the database answers
        } else if (!type.endsWith("BODY")) {
            update(h2, "DELETE FROM SYS.PLSQL_PRIVS WHERE OWNER = ? AND NAME = ?", owner, name); // its grants go with it
        }
        if (!h2.getAutoCommit()) {
            h2.commit(); // as the server's DDL
        }
        return true;
    }

    /**
     * Grants or revokes privileges on a kept procedure, function, package or type, as the server: EXECUTE and DEBUG (and
     * UNDER on a type), or ALL of them, to or from existing users or roles; a revoke takes only what the user granted.
     * False when the object is not kept here.
     */
    private static boolean grant(Connection h2, Matcher m) throws SQLException {
        String owner = m.group(4) == null ? h2.getSchema() : name(m.group(3));
        String name = name(m.group(4) == null ? m.group(3) : m.group(4));
        String type = null;
        try (PreparedStatement ps = h2.prepareStatement("SELECT TYPE FROM SYS.PLSQL_SOURCE WHERE OWNER = ? AND NAME = ?"
            + " AND LINE = 1 AND TYPE IN ('PROCEDURE', 'FUNCTION', 'PACKAGE', 'TYPE')")) {
            ps.setString(1, owner);
            ps.setString(2, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return false; // not kept here: the database answers
                }
                type = rs.getString(1);
            }
        }
        List<String> valid = type.equals("TYPE") ? List.of("EXECUTE", "DEBUG", "UNDER") : List.of("EXECUTE", "DEBUG");
        boolean all = m.group(2).trim().matches("(?i)ALL(\\s+PRIVILEGES)?");
        List<String> privileges = all ? valid : new ArrayList<>();
        for (String p : all ? new String[0] : m.group(2).toUpperCase().trim().split("\\s*,\\s*")) {
            if (!valid.contains(p)) {
                throw type.equals("TYPE") ? error(2305, "only EXECUTE, DEBUG, and UNDER privileges are valid for types")
                                          : error(2225, "only EXECUTE and DEBUG privileges are valid for procedures");
            }
            privileges.add(p);
        }
        boolean revoke = m.group(1).equalsIgnoreCase("REVOKE");
        // Any connected user may grant here. The server lets only the owner, or a holder of the
        // privilege with grant option, grant it, and raises ORA-01031 for anyone else.
        String grantor = h2.getMetaData().getUserName();
        List<String> grantees = new ArrayList<>();
        for (String g : m.group(5).trim().split("\\s*,\\s*")) {
            String grantee = name(g);
            if (grantee.equals(grantor)) {
                throw error(1749, "you may not GRANT/REVOKE privileges to/from yourself");
            } else if (count(h2, "SELECT (SELECT COUNT(*) FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = ?)"
                + " + (SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROLES WHERE ROLE_NAME = ?)", grantee, grantee) == 0) {
                throw error(1917, "user or role '" + grantee + "' does not exist");
            }
            int held = 0;
            for (String p : revoke ? privileges : List.<String>of()) {
                held += count(h2, "SELECT COUNT(*) FROM SYS.PLSQL_PRIVS WHERE OWNER = ? AND NAME = ? AND GRANTOR = ?"
                    + " AND GRANTEE = ? AND PRIVILEGE = ?", owner, name, grantor, grantee, p);
            }
            if (revoke && (all ? held == 0 : held < privileges.size())) {
                throw error(1927, "cannot REVOKE privileges you did not grant");
            }
            grantees.add(grantee);
        }
        String grantable = m.group(6) == null ? "NO" : "YES";
        for (String grantee : grantees) {
            for (String p : privileges) {
                Object[] key = { owner, name, grantor, grantee, p };
                if (revoke) {
                    // A revoke removes only this grantor's rows. The server also takes the
                    // privilege from those to whom the grantee passed it on under grant option.
                    update(h2, "DELETE FROM SYS.PLSQL_PRIVS WHERE OWNER = ? AND NAME = ? AND GRANTOR = ? AND GRANTEE = ?"
                        + " AND PRIVILEGE = ?", key);
                } else if (update(h2, "UPDATE SYS.PLSQL_PRIVS SET GRANTABLE = CASE WHEN ? = 'YES' THEN 'YES' ELSE GRANTABLE END"
                    + " WHERE OWNER = ? AND NAME = ? AND GRANTOR = ? AND GRANTEE = ? AND PRIVILEGE = ?", grantable, owner, name,
                    grantor, grantee, p) == 0) {
                    update(h2, "INSERT INTO SYS.PLSQL_PRIVS (OWNER, NAME, GRANTOR, GRANTEE, PRIVILEGE, GRANTABLE)"
                        + " VALUES (?, ?, ?, ?, ?, ?)", owner, name, grantor, grantee, p, grantable);
                }
            }
        }
        if (!h2.getAutoCommit()) {
            h2.commit(); // as the server's DDL
        }
        return true;
    }

    private static SQLException error(int code, String message) {
        return new SQLException(String.format("ORA-%05d: %s", code, message), "42000", code);
    }

    /** The arguments of the subprograms the text declares: the procedure or function, or each one of a package. */
    private static void keepArguments(Connection h2, String owner, String name, String type, String text)
        throws SQLException {
        String src = text.replaceAll("(?s)--[^\n]*|/\\*.*?\\*/", " ");
        List<String> names = new ArrayList<>();
        for (Matcher sub = SUBPROGRAM.matcher(src); (type.equals("PACKAGE") || names.isEmpty()) && sub.find(); ) {
            names.add(name(sub.group(2)));
        }
        Map<String, Integer> overloads = new HashMap<>();
        Matcher sub = SUBPROGRAM.matcher(src);
        for (String program : names) {
            sub.find();
            Integer overload = names.indexOf(program) == names.lastIndexOf(program) ? null
                : overloads.merge(program, 1, Integer::sum);
            Object[] key = { owner, name, type, program, overload == null ? null : overload.toString() };
            List<String> params = new ArrayList<>();
            Matcher ret = RETURN.matcher(src).region(parameters(src, sub.end(), params), src.length());
            boolean function = ret.lookingAt();
            int position = 0;
            if (function) {
                argument(h2, key, null, 0, 1, ret.group(1), "N", null, "OUT");
            } else if (params.isEmpty()) {
                argument(h2, key, null, 1, 0, null, "N", null, "IN"); // the row of a program without arguments
            }
            for (String p : params) {
                Matcher pm = PARAMETER.matcher(p);
                if (pm.matches()) {
                    String mode = pm.group(3) == null ? "IN" : pm.group(2) == null ? "OUT" : "IN/OUT";
                    argument(h2, key, name(pm.group(1)), ++position, function ? position + 1 : position, pm.group(4),
                             pm.group(5) == null ? "N" : "Y", pm.group(5), mode);
                }
            }
        }
    }

    private static void argument(Connection h2, Object[] key, String argument, int position, int sequence, String declared,
                                 String defaulted, String defaultValue, String mode) throws SQLException {
        String t = declared == null ? null : declared.toUpperCase().replaceAll("\\s+", " ");
        update(h2, "INSERT INTO SYS.PLSQL_ARGUMENTS (OWNER, NAME, TYPE, OBJECT_NAME, OVERLOAD, ARGUMENT_NAME, POSITION,"
            + " SEQUENCE, DATA_TYPE, DEFAULTED, DEFAULT_VALUE, IN_OUT, PLS_TYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            key[0], key[1], key[2], key[3], key[4], argument, position, sequence, dataType(t), defaulted, defaultValue,
            mode, t);
    }

    /** Adds the parameters of the parenthesis that follows from (if one does), split at their own commas; gives its end. */
    private static int parameters(String src, int from, List<String> params) {
        int open = from;
        while (open < src.length() && Character.isWhitespace(src.charAt(open))) {
            open++;
        }
        if (open >= src.length() || src.charAt(open) != '(') {
            return from;
        }
        int depth = 0;
        int start = open + 1;
        for (int i = open; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c == '\'') {
                i = Math.max(src.indexOf('\'', i + 1), i);
            } else if (c == '(') {
                depth++;
            } else if (c == ',' && depth == 1 || c == ')' && --depth == 0) {
                params.add(src.substring(start, i));
                start = i + 1;
                if (c == ')') {
                    return i + 1;
                }
            }
        }
        return src.length();
    }

    /** The server's DATA_TYPE of a declared type: PL/SQL's number and text subtypes by their base type. */
    private static String dataType(String declared) {
        if (declared == null) {
            return null;
        } else if (declared.matches("INTEGER|INT|SMALLINT|DEC|DECIMAL|NUMERIC|REAL|FLOAT|DOUBLE PRECISION|PLS_INTEGER"
            + "|BINARY_INTEGER|NATURALN?|POSITIVEN?|SIGNTYPE|SIMPLE_INTEGER")) {
            return "NUMBER";
        } else if (declared.matches("VARCHAR|STRING")) {
            return "VARCHAR2";
        }
        return declared.equals("BOOLEAN") ? "PL/SQL BOOLEAN" : declared.equals("SYS_REFCURSOR") ? "REF CURSOR" : declared;
    }

    static String name(String n) {
        return n.startsWith("\"") ? n.substring(1, n.length() - 1) : n.toUpperCase();
    }

    private static int count(Connection h2, String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = h2.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    private static int update(Connection h2, String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = h2.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            return ps.executeUpdate();
        }
    }
}
