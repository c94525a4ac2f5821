package oracle.dbtools.raptor.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Struct;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;

import oracle.dbtools.raptor.nls.DefaultNLSProvider;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.nls.OracleNLSProvider;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.TIMESTAMP;

/**
 * Text of database values for grids and editors, and facts about column types. Dates and
 * timestamps are written with the connection's NLS formats; large objects are read up to the
 * length asked; structured values are written as TYPE(attr, ...).
 */
public class DataTypesUtil {
    /** Type code of XMLTYPE columns as the Oracle driver reports them. */
    private static final int ORACLE_XMLTYPE = 2007;
    /**
     * Type code of BFILE columns as the Oracle driver reports them.
     */
    private static final int ORACLE_BFILE = -13;
    /**
     * Read limit of stringValue(value, conn), also used when maxLen is zero or less.
     */
    private static final int DEFAULT_MAX = 4000;

    private DataTypesUtil() {
    }

    public static String getXMLSQLTypeName() {
        return "SYS.XMLTYPE"; //$NON-NLS-1$
    }

    public static boolean isXMLType(Object value) {
        return value instanceof SQLXML;
    }

    public static boolean isDateOrTime(int sqlType) {
        return sqlType == Types.DATE || sqlType == Types.TIME || sqlType == Types.TIMESTAMP
               || sqlType == Types.TIMESTAMP_WITH_TIMEZONE || sqlType == Types.TIME_WITH_TIMEZONE
               || sqlType == -101 || sqlType == -102; // TIMESTAMP WITH (LOCAL) TIME ZONE
    }

    /** Large-object and structured types, whose values are not written as SQL literals. */
    public static boolean isExtendedType(Object value, int sqlType) {
        switch (sqlType) {
        case Types.BLOB: case Types.CLOB: case Types.NCLOB: case Types.STRUCT: case Types.ARRAY:
        case Types.SQLXML: case ORACLE_XMLTYPE: case ORACLE_BFILE:
            return true;
        default:
            return value instanceof Blob || value instanceof Clob || value instanceof Struct
                   || value instanceof Array || value instanceof SQLXML;
        }
    }

    /** The SQL that makes an empty large object of the type (EMPTY_BLOB(), EMPTY_CLOB()), else NULL. */
    public static String getEmptyExtendedType(Object value, int sqlType) {
        if (sqlType == Types.BLOB || value instanceof Blob) {
            return "EMPTY_BLOB()"; //$NON-NLS-1$
        }
        if (sqlType == Types.CLOB || sqlType == Types.NCLOB || value instanceof Clob) {
            return "EMPTY_CLOB()"; //$NON-NLS-1$
        }
        return "NULL"; //$NON-NLS-1$
    }

    /** Equal values, or values of equal text (a large object compared by its content). */
    public static boolean isEqual(Object a, Object b, Connection conn, int sqlType) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.equals(b)) {
            return true;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[])a, (byte[])b);
        }
        // Compared by the full text (Integer.MAX_VALUE), not the DEFAULT_MAX prefix, so large
        // objects that differ past 4000 characters count as unequal.
        return stringValue(a, conn, Integer.MAX_VALUE).equals(stringValue(b, conn, Integer.MAX_VALUE));
    }

    public static String stringValue(Object value, Connection conn) {
        return stringValue(value, conn, DEFAULT_MAX);
    }

    public static String stringValue(Object value, Connection conn, int maxLen) {
        return stringValue(value, conn, maxLen, true, true);
    }

    /**
     * @param maxLen longest text read from a large object
     * @param useNLS write dates with the connection's NLS formats (else their JDBC text)
     * @param displayStruct write structured values with their attributes (else only the type name)
     */
    public static String stringValue(Object value, Connection conn, int maxLen, boolean useNLS, boolean displayStruct) {
        try {
            // A maxLen of zero or less means DEFAULT_MAX.
            return text(value, conn, maxLen <= 0 ? DEFAULT_MAX : maxLen, useNLS, displayStruct);
        } catch (SQLException e) {
            // A read error becomes the text of the value: the exception's message, or "" when it
            // has none.
            return e.getMessage() != null ? e.getMessage() : ""; //$NON-NLS-1$
        } catch (IOException e) {
            return e.getMessage() != null ? e.getMessage() : ""; //$NON-NLS-1$
        }
    }

    private static String text(Object v, Connection conn, int max, boolean useNLS, boolean struct)
        throws SQLException, IOException {
        if (v == null) {
            return ""; //$NON-NLS-1$
        }
        // Null without a connection, when useNLS is false, or when the connection's provider is
        // not an Oracle one; dates then fall back to their own text.
        OracleNLSProvider nls = useNLS ? nls(conn) : null;
        // DATE and TIMESTAMP are tested before Datum because they are Datum subclasses and the
        // Datum branch would otherwise take them.
        if (v instanceof DATE) {
            return nls != null ? nls.getOraDATEFormat().format((DATE)v) : ((DATE)v).stringValue();
        }
        if (v instanceof TIMESTAMP) {
            return nls != null ? nls.getOraTIMESTAMPFormat().format((TIMESTAMP)v) : ((TIMESTAMP)v).stringValue();
        }
        if (v instanceof Datum) {
            return ((Datum)v).stringValue();
        }
        // Without NLS a Timestamp or java.sql.Date falls through to toString() at the end.
        if (v instanceof Timestamp && nls != null) {
            return nls.getOraTIMESTAMPFormat().format(new TIMESTAMP((Timestamp)v));
        }
        if (v instanceof java.sql.Date && nls != null) {
            // The date's milliseconds become an Oracle DATE so it gets the NLS date format.
            return nls.getOraDATEFormat().format(new DATE(new Timestamp(((java.sql.Date)v).getTime())));
        }
        if (v instanceof Clob) {
            Clob c = (Clob)v;
            // Clob positions start at 1; at most max characters are read.
            return c.getSubString(1, (int)Math.min(max, c.length()));
        }
        if (v instanceof SQLXML) {
            String s = ((SQLXML)v).getString();
            return s.length() > max ? s.substring(0, max) : s;
        }
        if (v instanceof Blob) {
            Blob b = (Blob)v;
            // Each byte becomes two hex digits, so reading max / 2 bytes keeps the text within
            // max; max 4000 reads 2000 bytes, max 1 reads none.
            return hex(b.getBytes(1, (int)Math.min(max / 2, b.length())));
        }
        if (v instanceof byte[]) {
            // Byte arrays are written whole, without the max limit.
            return hex((byte[])v);
        }
        if (v instanceof Struct) {
            Struct s = (Struct)v;
            if (!struct) {
                return s.getSQLTypeName();
            }
            // Attributes are written recursively, each with the same max, not a shared one; for
            // example T(1, 'a').
            return s.getSQLTypeName() + list(s.getAttributes(), conn, max, useNLS, struct);
        }
        if (v instanceof Array) {
            Array a = (Array)v;
            // Arrays always list their elements; the displayStruct flag only reaches structures
            // nested inside them.
            return a.getBaseTypeName() + list((Object[])a.getArray(), conn, max, useNLS, struct);
        }
        return v.toString();
    }

    private static String list(Object[] items, Connection conn, int max, boolean useNLS, boolean struct)
        throws SQLException, IOException {
        StringBuilder sb = new StringBuilder("("); //$NON-NLS-1$
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(", "); //$NON-NLS-1$
            }
            // String elements are quoted like SQL literals; everything else goes through text.
            sb.append(items[i] instanceof String ? "'" + items[i] + "'" : text(items[i], conn, max, useNLS, struct)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return sb.append(')').toString();
    }

    private static OracleNLSProvider nls(Connection conn) {
        // Only an Oracle provider has the DATE and TIMESTAMP formats used above.
        DefaultNLSProvider p = conn != null ? NLSProvider.getProvider(conn) : null;
        return p instanceof OracleNLSProvider ? (OracleNLSProvider)p : null;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High half-byte, then low; the mask drops sign extension, so byte -1 gives "ff",
            // upper-cased below to "FF".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Copies XML bytes to out as characters, in the encoding the XML declaration names (else the
     * given one). False when the stream does not hold XML text.
     */
    public static boolean getXMLAsCharacters(BufferedInputStream in, Writer out, String encoding) throws IOException {
        // Peeks at the first 200 bytes, then resets so the reader below sees the whole stream,
        // declaration included.
        in.mark(200);
        byte[] head = new byte[200];
        int n = in.read(head);
        in.reset();
        // ISO-8859-1 maps each byte to one character, so the ASCII declaration reads the same
        // whatever the real encoding is.
        String start = n > 0 ? new String(head, 0, n, "ISO-8859-1").trim() : ""; //$NON-NLS-1$ //$NON-NLS-2$
        if (!start.startsWith("<")) { //$NON-NLS-1$
            return false;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("encoding=[\"']([^\"']+)").matcher(start); //$NON-NLS-1$
        // The declaration's encoding wins over the parameter: encoding="UTF-8" gives UTF-8.
        String enc = m.find() ? m.group(1) : encoding;
        // An absent or unsupported name falls back to the platform default.
        Charset cs = enc != null && Charset.isSupported(enc) ? Charset.forName(enc) : Charset.defaultCharset();
        Reader r = new InputStreamReader(in, cs);
        char[] buf = new char[8192];
        // Copies to end of stream; the reader is not closed, so in is left open for the caller.
        for (int k = r.read(buf); k > 0; k = r.read(buf)) {
            out.write(buf, 0, k);
        }
        return true;
    }
}
