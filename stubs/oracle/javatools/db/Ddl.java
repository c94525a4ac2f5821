// Stand-in for the IDE host: oracle.javatools.db.Ddl, the DDL statements made for an object,
// in order, keyed by what each one creates.
package oracle.javatools.db;

import java.util.LinkedHashMap;

public class Ddl extends LinkedHashMap<String, String> {
    /** All statements joined in order. */
    public String getDdl() {
        StringBuilder sb = new StringBuilder();
        for (String s : values()) {
            sb.append(s);
        }
        return sb.toString();
    }
}
