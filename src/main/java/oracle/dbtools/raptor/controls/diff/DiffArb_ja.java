/*
 * Japanese counterpart of DiffArb, read by the same int keys.
 */
package oracle.dbtools.raptor.controls.diff;

import oracle.ide.util.ArrayResourceBundle;

public final class DiffArb_ja extends ArrayResourceBundle {

    protected Object[] getContents() {
        return contents;
    }

    /**
     * Entries must keep DiffArb's order, since index 3 must mean the same message in both arrays.
     */
    private static final Object[] contents = { "操作が取り消されました", "差分の実行中", "差分の操作を実行中のため、お待ちください。",
            "スキーマ差分", "別名保存", "エディタのオープン", "接続:", "オブジェクト:", "スキーマ:" };

    public static final int OPER_CANCEL = 0;
    public static final int WORK_TITLE = 1;
    public static final int WORK_MESSAGE = 2;
    public static final int MENU_TEXT = 3;
    public static final int SAVE_BTN = 4;
    public static final int OPEN_BTN = 5;
    public static final int CON_LABEL = 6;
    public static final int OBJ_LABEL = 7;
    public static final int SCH_LABEL = 8;
}
