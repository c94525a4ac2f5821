package oracle.dbtools.util;

/**
 * Small helpers: pairs of ints packed in one int (as Service packs them), and the line separator
 * the editors use.
 */
public class Util {
    /**
     * No instances; every member is static.
     */
    private Util() {
    }

    /**
     * Delegates to Service so both pack the same way; X and Y read back what pair packed.
     */
    public static int pair(int x, int y) {
        return Service.pair(x, y);
    }

    public static int X(int pair) {
        return Service.X(pair);
    }

    public static int Y(int pair) {
        return Service.Y(pair);
    }

    /** The editors keep text with '\n' line ends whatever the platform. */
    public static String getIdeNewLineChar() {
        return "\n"; //$NON-NLS-1$
    }
}
