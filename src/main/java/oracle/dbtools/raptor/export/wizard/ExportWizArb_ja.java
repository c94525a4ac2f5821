/*
 * Supplies the Japanese texts for the export wizard as one ordered array, where each public int
 * constant is the position of its entry in that array. Callers pick a text by passing a constant
 * such as FILE_REQUIRED (1), which selects the second element, "ファイルが必要です。". The static
 * initializer fills the array once when the class loads, and getContents returns that same array
 * to the ArrayResourceBundle base class. Because lookup is by position, the constants and the
 * array order must move together.
 */
package oracle.dbtools.raptor.export.wizard;

import oracle.ide.util.ArrayResourceBundle;

public final class ExportWizArb_ja extends ArrayResourceBundle {
    /**
     * Filled only by the static initializer and never reassigned, so every call to getContents
     * yields this one array.
     */
    private static final Object[] contents;
    /**
     * Each constant equals its entry's index, counting from zero in the array below; inserting or
     * removing an entry shifts every later text onto the wrong constant unless the numbers are
     * renumbered to match.
     */
    public static final int FILE_NOT_FOUND = 0;
    public static final int FILE_REQUIRED = 1;
    public static final int FILE_LABEL = 2;
    public static final int CON_LABEL = 3;
    public static final int NO_CONNECTION = 4;
    public static final int MAIN_TITLE = 5;
    public static final int STEP1 = 6;
    public static final int STEP2 = 7;
    public static final int STEP3 = 8;
    public static final int STEP4 = 9;
    public static final int STEP5 = 10;
    public static final int GOTO_SUMMARY = 11;
    public static final int SCHEMA = 12;
    public static final int STORAGE = 13;
    public static final int TERM = 14;
    public static final int PRETTY = 15;
    public static final int BYTE = 16;
    public static final int FORCE = 17;
    public static final int ALTER = 18;
    public static final int DROP = 19;
    public static final int GRANT = 20;
    public static final int DEPS = 21;
    public static final int OPT_TITLE = 22;
    public static final int OBJ_TITLE = 23;
    public static final int TOGGLE = 24;
    public static final int MAT_VIEW_LOG = 25;
    public static final int DB_LINK = 26;
    public static final int SYN = 27;
    public static final int MAT_VIEW = 28;
    public static final int DATA = 29;
    public static final int CONS = 30;
    public static final int IND = 31;
    public static final int TYPE = 32;
    public static final int TAB = 33;
    public static final int DEP = 34;
    public static final int ALL_DEP = 35;
    public static final int PROC = 36;
    public static final int SEQ = 37;
    public static final int PACKB = 38;
    public static final int PACKS = 39;
    public static final int FUN = 40;
    public static final int VIEW = 41;
    public static final int TRIG = 42;
    public static final int QUEUE = 43;
    public static final int QUEUE_TABLE = 44;
    public static final int TYPE_REQUIRED = 45;
    /**
     * WIZ_IMAGE (46) and WIZ_LOGO (47) select image file names, sql_export.png and
     * export_wizard.png, rather than display text, so they sit in the same array as the messages.
     */
    public static final int WIZ_IMAGE = 46;
    public static final int WIZ_LOGO = 47;
    public static final int DATA_LABEL = 48;
    public static final int FILTER_LABEL = 49;
    public static final int DDL_OPTIONS = 50;
    public static final int TAB_DEPS = 51;
    public static final int ALL_TABS = 52;
    public static final int ALL_VIEW = 53;
    public static final int ALL_IND = 54;
    public static final int ALL_PS = 55;
    public static final int ALL_PB = 56;
    public static final int ALL_PROC = 57;
    public static final int ALL_FUNC = 58;
    public static final int ALL_TRIG = 59;
    public static final int ALL_TYPE = 60;
    public static final int ALL_SEQ = 61;
    public static final int ALL_MAT = 62;
    public static final int ALL_MAT_LOG = 63;
    public static final int ALL_SYN = 64;
    public static final int ALL_DBL = 65;
    public static final int ALL_Q = 66;
    public static final int ALL_QT = 67;
    public static final int ALL_CONS = 68;
    public static final int ALL_DATA = 69;
    public static final int ALL_DATA_TABLES = 70;
    public static final int FILTER_DATA_TABLE = 71;
    public static final int FILTER = 72;
    public static final int NO_FILE = 73;
    public static final int NO_CONN = 74;
    public static final int NO_FORMAT = 75;
    public static final int NO_TYPE = 76;
    /**
     * NO_DETAILS is the highest index, 77, so the array must hold 78 entries; counted one by one,
     * the initializer below has exactly 78, so each constant from 0 to 77 lands inside the array.
     */
    public static final int NO_DETAILS = 77;

    /**
     * Returns the stored reference itself rather than building a new array, so every lookup reads
     * the same entries.
     */
    protected Object[] getContents() {
        return contents;
    }

    static {
        // Runs once when the class is loaded, before getContents can be called, so the array is
        // already filled on the first lookup.
        contents = new Object[]{"ファイルが見つかりません。", "ファイルが必要です。", "ファイル:", "接続:", "接続が必要です。", "エクスポート・ウィザード", "ソース/宛先", "エクスポートするタイプ", "オブジェクトの指定", "データの指定", "エクスポートのサマリー", "サマリーへ進みます。", "スキーマの表示", "記憶域", "終了文字", "整形表示", "BYTEキーワードを含める", "FORCEをビューに追加", "ALTERとしての制約 ", "DROP文を含める", "GRANTを含める", "依存オブジェクトを自動的に含める", "DDLオプション", "オブジェクト・タイプ", "すべて設定", "マテリアライズド・ビュー・ログ", "データベース・リンク", "シノニム", "マテリアライズド・ビュー", "データ", "制約\t\t", "索引", "タイプ", "表", "依存性", "必要なオブジェクト依存性がエクスポートに含められます。", "プロシージャ", "順序", "パッケージ本体", "パッケージ仕様部", "ファンクション", "ビュー", "トリガー", "キュー", "キュー表", "少なくとも1つのオブジェクト・タイプが必要です。", "sql_export.png", "export_wizard.png", "追加した表を強調表示しフィルタを入力してから、変更を適用します。", "フィルタの適用", "DDLオプション", "すべての依存性を持つ表", "すべての表がエクスポートされます。", "すべてのビューがエクスポートされます。", "すべての索引がエクスポートされます。", "すべてのパッケージ仕様部がエクスポートされます。", "すべてのパッケージ本体がエクスポートされます。", "すべてのプロシージャがエクスポートされます。", "すべてのファンクションがエクスポートされます。", "すべてのトリガーがエクスポートされます。", "すべてのタイプがエクスポートされます。", "すべての順序がエクスポートされます。", "すべてのマテリアライズド・ビューがエクスポートされます。", "すべてのマテリアライズド・ビュー・ログがエクスポートされます。", "すべてのシノニムがエクスポートされます。", "すべてのデータベース・リンクがエクスポートされます。", "すべてのキューがエクスポートされます。", "すべてのキュー表がエクスポートされます。", "すべての制約がエクスポートされます。", "すべての表のデータすべてがエクスポートされます。", "次の表のデータすべてがエクスポートされます:", "次の表のデータはフィルタとともにエクスポートされます:", "フィルタ", "ファイルが指定されていません。", "接続が指定されていません。", "書式設定情報が指定されていません。", "タイプ情報が指定されていません。", "現在使用可能な追加詳細はありません。"};
    }
}
