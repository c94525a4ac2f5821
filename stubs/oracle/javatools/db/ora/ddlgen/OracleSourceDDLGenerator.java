// Stand-in for the IDE host: oracle.javatools.db.ora.ddlgen.OracleSourceDDLGenerator, writes
// the skeleton of a package (or type) body for a spec: one empty body per procedure and
// function the spec declares.
package oracle.javatools.db.ora.ddlgen;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.javatools.db.SpecPlSql;

public final class OracleSourceDDLGenerator {
    private OracleSourceDDLGenerator() {
    }

    /** The body skeleton, or null without a spec. */
    public static String defaultBodyForSpec(SpecPlSql spec, String name) {
        if (spec == null) {
            return null;
        }
        String kind = "TYPE".equals(spec.getType()) ? "TYPE" : "PACKAGE";
        StringBuilder sb = new StringBuilder(kind + " BODY " + name + " AS\n");
        String src = spec.getSource() == null ? "" : spec.getSource();
        Pattern p = Pattern.compile("(?is)\\b((?:(?:MEMBER|STATIC|CONSTRUCTOR|MAP|ORDER|OVERRIDING|FINAL)\\s+)*"
            + "(PROCEDURE|FUNCTION)\\s+(?:\"[^\"]+\"|[\\w$#]+)\\s*(?:\\([^()]*\\))?"
            + "(?:\\s*RETURN\\s+[\\w.%$#\"]+(?:\\s+AS\\s+RESULT)?)?)");
        Matcher m = p.matcher(src.replaceAll("--[^\\n]*", "").replaceAll("(?s)/\\*.*?\\*/", ""));
        while (m.find()) {
            String head = m.group(1).trim();
            boolean fn = m.group(2).equalsIgnoreCase("FUNCTION");
            sb.append("\n  ").append(head).append(" AS\n  BEGIN\n");
            boolean ctor = head.toUpperCase().endsWith("AS RESULT");
            sb.append(ctor ? "    RETURN;\n" : fn ? "    RETURN NULL;\n" : "    NULL;\n");
            sb.append("  END;\n");
        }
        return sb.append("\nEND ").append(name).append(";\n").toString();
    }
}
