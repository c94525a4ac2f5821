/*
 * Stand-in for the IDE host: global options the compare views honour.
 */
package oracle.javatools.compare;

public final class CompareHints {
    private static volatile boolean ignoreWhiteSpace;
    private static volatile boolean showCharDifferences;

    private CompareHints() {
    }

    public static void setIgnoreWhiteSpace(boolean b) {
        ignoreWhiteSpace = b;
    }

    public static boolean isIgnoreWhiteSpace() {
        return ignoreWhiteSpace;
    }

    public static void setShowCharDifferences(boolean b) {
        showCharDifferences = b;
    }

    public static boolean isShowCharDifferences() {
        return showCharDifferences;
    }
}
