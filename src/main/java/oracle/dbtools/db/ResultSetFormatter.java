package oracle.dbtools.db;

/**
 * Limits for result sets printed as text by the script runner: at most maxRows rows of a query
 * and maxLines lines of output in all (the MAXSCRIPTROWS and MAXSCRIPTLINES preferences).
 */
public class ResultSetFormatter {
    /**
     * Volatile, so a limit set on one thread is seen by the threads running scripts. No range is
     * enforced on either limit.
     */
    private static volatile int s_maxRows = 5000;
    private static volatile int s_maxLines = 200000;

    private ResultSetFormatter() {
    }

    public static void setMaxRows(int rows) {
        s_maxRows = rows;
    }

    public static int getMaxRows() {
        return s_maxRows;
    }

    public static void setMaxLines(int lines) {
        s_maxLines = lines;
    }

    public static int getMaxLines() {
        return s_maxLines;
    }
}
