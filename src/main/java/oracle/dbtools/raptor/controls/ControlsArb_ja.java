/*
 * Supplies Japanese display strings for result-set value editing, row counting and connection
 * selection as an ArrayResourceBundle, in which each public int constant is the array index of its
 * string.
 */
package oracle.dbtools.raptor.controls;

import oracle.ide.util.ArrayResourceBundle;

public final class ControlsArb_ja extends ArrayResourceBundle
{    
    public static final int RESULTSET_EDIT_VALUE_TITLE = 0;
    public static final int RESULTSET_EDIT_VALUE = 1;
    public static final int COUNT_ROWS_MENUITEM = 2;
    public static final int COUNT_ROWS_DIALOG_TITLE = 3;
    public static final int COUNT_ALL_ROWS_LABEL = 4;
    public static final int COUNT_FILTERED_ROWS_LABEL = 5;
    public static final int MESSAGE_CONNECTION_PROMPT = 6;
    public static final int LABEL_CONNECTION = 7;
    public static final int BUTTON_NEW = 8;
    public static final int BUTTON_EDIT = 9;
    public static final int LABEL_USERNAME = 10;
    public static final int LABEL_DRIVER = 11;
    public static final int LABEL_URL = 12;
    public static final int TITLE_CONNECTION = 13;
    
    @Override
    protected Object[] getContents() {
      return contents;   
    }
    
    /**
     * Entry order must match the index constants exactly: the entry at position n is the one
     * fetched for the constant whose value is n, so inserting or removing an entry shifts every
     * later lookup. Entries containing {0} are MessageFormat-style patterns with one argument.
     */
    private static final Object[] contents =
    {
        ("値の編集"),
        ("値(&V):"),
        ("行のカウント"),
        ("行カウント"),
        ("{0}行。"),
        ("{0}行(フィルタ適用済)。"),
        ("使用する接続をリストから選択するか、新規の接続を作成してください。"),
        ("接続(&C)"),
        ("新規(&W)..."),
        ("編集(&E)..."),
        ("ユーザー名:"),
        ("ドライバ:"),
        ("接続文字列:"),
        ("接続の選択"),
    };
}
