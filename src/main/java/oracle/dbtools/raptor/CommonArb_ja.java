/*
 * Holds Japanese UI strings and image paths for an ArrayResourceBundle, where each int constant is
 * the position of its entry in the array that getContents returns.
 */
package oracle.dbtools.raptor;

import oracle.ide.util.ArrayResourceBundle;

public final class CommonArb_ja extends ArrayResourceBundle
{

    /** images/sqlworksheet.png*/
    public static final int SQLWORKSHEET_ICON = 0;
    /** 使用可能な列(&V)*/
    public static final int UNIQUE_LIST_AVAILABLE = 1;
    /** 選択済の列(&S)*/
    public static final int UNIQUE_LIST_SELECTED = 2;
    /** 接続ナビゲータ*/
    public static final int CONN_NAVIGATOR_TOOLBAR = 3;
    /** C*/
    public static final int CONN_NAVIGATOR_TOOLBAR_MNEMONIC = 4;
    public static final int NAVIGATOR_TOOLBAR_ICON = 5;
    /** 拡張子がxlsまたはcsvのファイルを選択してください*/
    public static final int EXCEL_EXTENSION_ERROR = 6;
    /** Excel拡張子エラー*/
    public static final int EXCEL_EXTENSION_TITLE = 7;
    /** /oracle/dbtools/raptor/images/autotrace.png*/
    public static final int AUTOTRACE_ICON = 8;
    /** 開始するには、表をキャンバスへドラッグします。*/
    public static final int QB_CANVAS_TIP = 9;
    /** 接続エラー*/
    public static final int ERROR_CONNECTING = 10;
    /**
     * Order must match the constants one to one: ERROR_CONNECTING = 10 is the eleventh element, so
     * inserting or removing an entry shifts every later id.
     */
    private static final Object[] contents = {

                                             "images/sqlworksheet.png",

                                             "使用可能な列(&V)",

                                             "選択済の列(&S)",

                                             "接続ナビゲータ",

                                             "C", "",

                                             "拡張子がxlsまたはcsvのファイルを選択してください", "Excel拡張子エラー",

                                             "/oracle/dbtools/raptor/images/autotrace.png", "開始するには、表をキャンバスへドラッグします。", "接続エラー"

    };

    @Override
    protected Object[] getContents()
    {
        // Returns the one shared static array rather than a copy, so any caller that edits it
        // changes it for every later call.
        return contents;
    }
}
