// Stand-in for the SQL formatting engine: hands the layout on to sql-formatter (PL/SQL dialect) and
// applies the options it can honour: keyword or whole-text case, indent, comma and AND/OR placement,
// one-line output, SQL copied from program text, and wrapping the result as a string of a target
// language. The other options (alignments, spacing, colours ...) are accepted and not applied.
package SQLinForm_200;

import com.github.vertical_blank.sqlformatter.SqlFormatter;
import com.github.vertical_blank.sqlformatter.core.FormatConfig;
import com.github.vertical_blank.sqlformatter.languages.Dialect;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLForm {
    private static final Pattern UNIT_END = Pattern.compile("(?m)^[ \\t]*/[ \\t]*$");
    private static final Pattern QUOTED = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|--[^\\n]*|/\\*.*?\\*/", Pattern.DOTALL);
    // sql-formatter's PL/SQL word list also holds words that may name things (A, C, NAME, DATA, COUNT ...):
    // keyword case is given to the reserved words of SQL and PL/SQL only, which cannot be identifiers
    private static final String RESERVED = "ACCESS ADD ALL ALTER AND ANY AS ASC AT AUDIT BEGIN BETWEEN BY CASE CHAR"
        + " CHECK CLUSTER CLUSTERS COLAUTH COLUMN COLUMNS COLUMN_VALUE COMMENT COMPRESS CONNECT CRASH CREATE CURRENT"
        + " CURSOR DATE DECIMAL DECLARE DEFAULT DELETE DESC DISTINCT DROP ELSE END EXCEPTION EXCLUSIVE EXISTS FETCH"
        + " FILE FLOAT FOR FROM FUNCTION GOTO GRANT GROUP HAVING IDENTIFIED IF IMMEDIATE IN INCREMENT INDEX INDEXES"
        + " INITIAL INSERT INTEGER INTERSECT INTO IS LEVEL LIKE LOCK LONG MAXEXTENTS MINUS MLSLABEL MODE MODIFY"
        + " NESTED_TABLE_ID NOAUDIT NOCOMPRESS NOT NOWAIT NULL NUMBER OF OFFLINE ON ONLINE OPTION OR ORDER OVERLAPS"
        + " PCTFREE PRIOR PROCEDURE PUBLIC RAW RENAME RESOURCE REVOKE ROW ROWID ROWNUM ROWS SELECT SESSION SET SHARE"
        + " SIZE SMALLINT SQL START SUBTYPE SUCCESSFUL SYNONYM SYSDATE TABAUTH TABLE THEN TO TRIGGER TYPE UID UNION"
        + " UNIQUE UPDATE USER VALIDATE VALUES VARCHAR VARCHAR2 VIEW VIEWS WHEN WHENEVER WHERE WITH";
    // "=>" is one operator; "%" (attribute: x%TYPE, c%FOUND) and ".." (range) join what is around them
    private static final SqlFormatter.Formatter PLSQL = SqlFormatter.of(Dialect.PlSql)
        .extend(c -> c.withReservedWords(Arrays.asList(RESERVED.split(" "))).plusOperators("=>"));
    private static final Pattern JOINED = Pattern.compile("\\s*(%|\\.\\.)\\s*");
    private boolean keywordsUpper;
    private boolean allUpper;
    private boolean allLower;
    private String indent = "  ";
    private boolean commaBefore;
    private boolean andAfter;
    private boolean oneLine;
    private int smallWidth;
    private boolean sourceCopied;
    private String sourceQuote = "\"";
    private String language = "SQL";
    private String variable = "SQL";

    public void setCase(boolean keywordsUpper, boolean allUpper) {
        this.keywordsUpper = keywordsUpper;
        this.allUpper = allUpper;
    }

    public void setLowerCase(boolean allLower) {
        this.allLower = allLower;
    }

    public void setIndention(int spaces, boolean tabs) {
        indent = tabs ? "\t" : " ".repeat(Math.max(0, spaces));
    }

    /**
     * selectBracket and bracketAndOrWhen are ignored in this stub, and when both flags of a pair
     * are set neither placement is applied; the engine it imitates takes all six as line-break
     * options.
     */
    public void setLineBreak(boolean beforeComma, boolean afterComma, boolean beforeAnd, boolean afterAnd,
                             boolean selectBracket, boolean bracketAndOrWhen) {
        commaBefore = beforeComma && !afterComma;
        andAfter = afterAnd && !beforeAnd;
    }

    public void setOneLineSQL(boolean oneLine) {
        this.oneLine = oneLine;
    }

    public void setSmallSQLWidth(int width) {
        smallWidth = width;
    }

    public void setSourceSQL(boolean copied, String quote) {
        sourceCopied = copied;
        sourceQuote = quote;
    }

    public void setFormatLanguage(String language) {
        this.language = language;
    }

    public void setVariableName(String name) {
        variable = name;
    }

    public String formatSQLAsString(String input) {
        String sql = sourceCopied ? unquote(input) : input;
        // a line holding only "/" ends a unit of a script (it is no division): each unit is laid out alone
        String[] units = UNIT_END.split(sql, -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < units.length; i++) {
            sb.append(i > 0 ? "\n/\n" : "").append(units[i].trim().isEmpty() ? "" : layout(units[i]));
        }
        String out = sb.toString().stripTrailing();
        if (allUpper || allLower) {
            out = changeCase(out, allUpper);
        }
        return wrap(out);
    }

    private String layout(String sql) {
        String out;
        String flat = sql.trim().replaceAll("\\s+", " ");
        if (oneLine || (flat.length() <= smallWidth && !flat.contains("--"))) {
            out = PLSQL.format(flat, FormatConfig.builder().uppercase(keywordsUpper).build());
            out = out.replaceAll("\\s*\\n\\s*", " ");
        } else {
            FormatConfig cfg = FormatConfig.builder().indent(indent).uppercase(keywordsUpper).build();
            out = PLSQL.format(sql, cfg);
            if (commaBefore) {
                out = out.replaceAll(",[ \\t]*\\n([ \\t]*)", "\n$1, ");
            }
            if (andAfter) {
                out = out.replaceAll("[ \\t]*\\n[ \\t]*((?i:AND|OR))\\s+", " $1\n" + indent);
            }
        }
        return outsideQuotes(out, t -> JOINED.matcher(t).replaceAll("$1"));
    }

    /** The text outside quotes and comments in upper or lower case. */
    private static String changeCase(String sql, boolean upper) {
        return outsideQuotes(sql, t -> upper ? t.toUpperCase(Locale.ROOT) : t.toLowerCase(Locale.ROOT));
    }

    /** The text with f applied to each piece outside quotes and comments. */
    private static String outsideQuotes(String sql, UnaryOperator<String> f) {
        StringBuilder sb = new StringBuilder();
        Matcher m = QUOTED.matcher(sql);
        int from = 0;
        while (m.find()) {
            sb.append(f.apply(sql.substring(from, m.start()))).append(m.group());
            from = m.end();
        }
        return sb.append(f.apply(sql.substring(from))).toString();
    }

    /** SQL copied from program text: the contents of its string literals, joined. */
    private String unquote(String text) {
        char q = sourceQuote.charAt(0);
        StringBuilder sb = new StringBuilder();
        boolean inside = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inside && (c == '\\' || c == q) && i + 1 < text.length() && text.charAt(i + 1) == q) {
                sb.append(q);
                i++;
            } else if (c == q) {
                inside = !inside;
                sb.append(inside ? "" : " ");
            } else if (inside) {
                sb.append(c);
            }
        }
        return sb.length() == 0 ? text : sb.toString().trim();
    }

    /** The formatted SQL as a string of the target language, one piece per line. */
    private String wrap(String sql) {
        String l = language;
        String first = "String " + variable + " = ";
        String line = "\"%s \" +";
        String last = "\"%s\";";
        if (l.equals("SQL")) {
            return sql;
        } else if (l.equals("HTML code")) {
            return "<pre>" + sql.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</pre>";
        } else if (l.startsWith("Java StringBuffer")) {
            first = "StringBuffer " + variable + " = new StringBuffer();\n";
            line = variable + ".append(\"%s \");";
            last = line;
        } else if (l.startsWith("VB StringBuilder")) {
            first = "Dim " + variable + " As New System.Text.StringBuilder()\n";
            line = variable + ".Append(\"%s \")";
            last = line;
        } else if (l.endsWith("StringBuilder")) {
            first = "StringBuilder " + variable + " = new StringBuilder();\n";
            line = variable + ".Append(\"%s \");";
            last = line;
        } else if (l.startsWith("VB")) {
            first = "Dim " + variable + " As String = ";
            line = "\"%s \" & _";
            last = "\"%s\"";
        } else if (l.startsWith("PHP")) {
            first = "$" + variable + " = ";
            line = "\"%s \" .";
        } else if (l.startsWith("Pascal") || l.startsWith("MSSQL") || l.startsWith("Concatenated")) {
            first = l.startsWith("Pascal") ? variable + " := " : l.startsWith("MSSQL") ? "SET @" + variable + " = " : "";
            line = "'%s ' +";
            last = l.startsWith("Pascal") ? "'%s';" : "'%s'";
        }
        boolean single = line.startsWith("'");
        String[] lines = sql.split("\n");
        StringBuilder sb = new StringBuilder(first);
        for (int i = 0; i < lines.length; i++) {
            String text = single ? lines[i].replace("'", "''") : lines[i].replace("\\", "\\\\").replace("\"", "\\\"");
            sb.append((i == lines.length - 1 ? last : line).replace("%s", text)).append(i == lines.length - 1 ? "" : "\n");
        }
        return sb.toString();
    }

    // Options the layout engine has no counterpart for: accepted and not applied.
    public void setGraphLevel(boolean on) {
    }

    /**
     * From here on each setter has an empty body, so its argument leaves the output as
     * sql-formatter lays it out, unlike the imitated engine, which applies these options to its
     * layout.
     */
    public void setSuppressSpace(boolean on) {
    }

    public void setQuoteCharacter(String quote) {
    }

    public void setdoubleIndentionMasterKeyword(boolean on) {
    }

    public void setAndOrIndention(boolean on) {
    }

    public void setNumCommas(int count) {
    }

    public void setSuppressEmptyLine(boolean on) {
    }

    public void setLinebreakBeforeLineComment(boolean on) {
    }

    public void setLinebreakBeforeConcat(boolean on) {
    }

    public void setLinebreakAfterConcat(boolean on) {
    }

    public void setti(String text) {
    }

    public void setSourceSQLLanguage(String language) {
    }

    public void setPageWidth(int width) {
    }

    public void setColor(boolean on) {
    }

    public void setLineNumber(boolean on) {
    }

    public void setLinebreakKeyword(boolean on) {
    }

    public void setLinebreakCase(boolean on) {
    }

    public void setLinebreakCaseThen(boolean on) {
    }

    public void setLinebreakCaseWhen(boolean on) {
    }

    public void setLinebreakCaseAndOr(boolean on) {
    }

    public void setLinebreakCaseElse(boolean on) {
    }

    public void setLinebreakJoin(boolean on) {
    }

    public void setLinebreakJoinJoin(boolean on) {
    }

    public void setLinebreakJoinOn(boolean on) {
    }

    public void setAlignmentEqual(boolean on) {
    }

    public void setAlignmentOperator(boolean on) {
    }

    public void setAlignmentAs(boolean on) {
    }

    public void setAlignmentComma(boolean on) {
    }

    public void setAlignmentComment(boolean on) {
    }

    public void setAlignmentConcat(boolean on) {
    }

    public void setAlignmentDeclaration(boolean on) {
    }

    public void setAlignmentKeyword(boolean on) {
    }

    public void setSuppressComment(boolean on) {
    }

    public void setSuppressLinebreak(boolean on) {
    }

    public void setReplaceComment(boolean on) {
    }

    public void setBracketSpaces(String mode) {
    }

    public void setCommaSpaces(String mode) {
    }

    public void setEqualSpaces(String mode) {
    }
}
