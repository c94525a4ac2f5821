/*
 * Supplies a Japanese array resource bundle with three entries; FORMAT_SQL and FORMAT_TITLE index
 * its two text entries, and FORMAT_ICON indexes the icon path.
 */
package oracle.dbtools.proformatter;

import oracle.ide.util.ArrayResourceBundle;

public final class SQLFormatterArb_ja extends ArrayResourceBundle {
    public SQLFormatterArb_ja() {
    }

    protected Object[] getContents() {
        return contents;
    }

    private static final Object[] contents =
    {
        "\u66f8\u5f0f",
        "/oracle/dbtools/proformatter/format.png",
        "\u30d5\u30a9\u30fc\u30de\u30c3\u30bf"
    };

    public static final int FORMAT_SQL = 0;
    public static final int FORMAT_ICON = 1;
    public static final int FORMAT_TITLE = 2;
}
