package oracle.dbtools.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers: packing two numbers into one (pairs of token positions, line and column),
 * reading files and resources, and identifier spelling.
 */
public class Service {
    /** Packs two non-negative ints below 65536 into one int; X and Y take them apart. */
    public static int pair(int x, int y) {
        // x goes in the high 16 bits and y keeps only its low 16. pair(3, 7) = 0x00030007 =
        // 196615.
        return (x << 16) | (y & 0xFFFF);
    }

    public static int X(int pair) {
        // The unsigned shift returns x up to 65535. A signed shift would make x of 32768 or more
        // negative.
        return pair >>> 16;
    }

    public static int Y(int pair) {
        return pair & 0xFFFF;
    }

    /** Packs two ints into one long; ordering of the longs follows x, then y. */
    public static long lPair(int x, int y) {
        // Masking y stops a negative y from filling the high half with ones: lPair(1, -1) =
        // 0x1FFFFFFFF.
        return ((long) x << 32) | (y & 0xFFFFFFFFL);
    }

    public static int lX(long pair) {
        return (int) (pair >>> 32);
    }

    public static int lY(long pair) {
        // The cast keeps the low 32 bits, giving y back with its sign.
        return (int) pair;
    }

    /** Reads a resource that sits beside the class c (or at an absolute resource path). */
    public static String readFile(Class<?> c, String name) throws IOException {
        InputStream is = c.getResourceAsStream(name);
        // A missing resource becomes a FileNotFoundException naming it.
        if (is == null)
            throw new java.io.FileNotFoundException(name);
        return read(is);
    }

    public static String readFile(String path) throws IOException {
        return read(new FileInputStream(path));
    }

    private static String read(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // All bytes are collected before decoding, so a UTF-8 character split across buffers
            // stays whole.
            while ((n = is.read(buf)) > 0)
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            // The stream is closed in every case, including the FileInputStream opened by
            // readFile(String).
            is.close();
        }
    }

    /** Name as the database keeps it: quoted names lose their quotes, others go upper case. */
    public static String handleMixedCase(String name) {
        if (name == null)
            return null;
        // A lone quote has length 1 and is only upper-cased. "Ab" in quotes gives Ab, and ab gives
        // AB.
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
            return name.substring(1, name.length() - 1);
        return name.toUpperCase();
    }

    /** Quotes a name unless it is a plain upper case identifier. */
    public static String addDoubleQuote(String name) {
        // A name starting with a quote is taken as already quoted and kept.
        if (name == null || name.startsWith("\""))
            return name;
        // A letter A-Z followed by A-Z, digits, _, $ or # stays bare: EMP_1 stays, while emp and
        // 1A get quotes.
        if (name.matches("[A-Z][A-Z0-9_$#]*"))
            return name;
        return '"' + name + '"';
    }

    /** A file name made from an object name: characters a file system may refuse become '_'. */
    public static String cleanScriptFileName(String name) {
        if (name == null)
            return null;
        // Replaces backslash, slash, colon, *, ?, ", <, >, | and any white space, so "a/b c"
        // becomes "a_b_c".
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** Encodes each char as two chars from a letter range, so any text fits in a URL part. */
    public static String into2chars(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // High byte then low byte, each offset by 0x100 into U+0100..U+01FF: 'A' (0x41) gives
            // 0x100, 0x141. The output is twice as long.
            sb.append((char) (0x100 + (c >> 8))).append((char) (0x100 + (c & 0xFF)));
        }
        return sb.toString();
    }

    /** Reverses into2chars; null stays null. */
    public static String from2chars(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder();
        // Reads whole pairs only; a trailing odd character is dropped.
        for (int i = 0; i + 1 < s.length(); i += 2)
            sb.append((char) (((s.charAt(i) - 0x100) << 8) | (s.charAt(i + 1) - 0x100)));
        return sb.toString();
    }
}
