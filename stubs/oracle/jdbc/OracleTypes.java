// Stand-in for the maker's JDBC driver: type codes. The standard ones are java.sql.Types; the
// others are the codes the code's own switch statements use (-13 external file, 2007 opaque value).
package oracle.jdbc;

import java.sql.Types;

public class OracleTypes {
    public static final int INTEGER = Types.INTEGER;
    public static final int VARBINARY = Types.VARBINARY;
    public static final int LONGVARBINARY = Types.LONGVARBINARY;
    public static final int RAW = Types.BINARY;
    public static final int BLOB = Types.BLOB;
    public static final int BFILE = -13;
    public static final int OPAQUE = 2007;
}
