/*
 * Supplies the Japanese text for connection import and export, the SQL worksheet, explain plans,
 * row editing, debugging and disconnect prompts as one positional table. Each public int constant
 * is an index into the static contents array, which getContents returns to the ArrayResourceBundle
 * base, so a caller gets an entry by passing a constant instead of a string key. The constants run
 * from 0 to 112 with no gaps, and the array lists its entries in the same order. Inserting,
 * removing or reordering an entry on either side shifts every later lookup. Some entries hold {n}
 * placeholders, and others hold file masks or icon resource paths instead of sentences.
 */
package oracle.dbtools.raptor;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Lookups resolve only by array position, and the class keeps no key strings, so these constants
 * are the only link between a caller and its message.
 */
public final class ConnectionArb_ja extends ArrayResourceBundle {

   public static final int DB_MENU_ACTION_CATEGORY = 0;
   /**
    * The text takes the name of the existing connection in {0} and asks whether to replace that
    * connection with the new settings.
    */
   public static final int CONFIRM_REPLACE_CTN = 1;
   
   /**
    * Indices 2 through 25 cover the connection import and export dialogs: field labels,
    * instructions, titles, file filters and result messages.
    */
   public static final int IMPEXP_FILE = 2;
   public static final int IMPEXP_BROWSE = 3;
   public static final int IMPORT_INSTRUCT = 4;
   public static final int EXPORT_INSTRUCT = 5;
   public static final int IMPEXP_EXPORT_DLG_TITLE = 6;
   public static final int IMPEXP_IMPORT_DLG_TITLE = 7;
   public static final int IMPEXP_LABEL = 8;
   /**
    * {0} is where the import looked and found no connections defined.
    */
   public static final int IMPORT_NO_CONNS = 9;
   public static final int EXPORT_TITLE = 10;
   public static final int IMPORT_TITLE = 11;
   /**
    * Masks and display names come in pairs: 12 holds the literal pattern *.xml and 13 its name,
    * and 14 and 15 do the same for *.properties, so changing a mask means checking the name next
    * to it.
    */
   public static final int IMPEXP_XML_FILTER_MASK = 12;
   public static final int IMPEXP_XML_FILTER_NAME = 13;
   public static final int IMPEXP_PROPS_FILTER_MASK = 14;
   public static final int IMPEXP_PROPS_FILTER_NAME = 15;
   public static final int IMPEXP_IMPORT_WARNING_TITLE = 16;
   public static final int IMPEXP_BAD_FILE_TITLE = 17;
   /**
    * Both this entry and the next take the chosen path in {0}. This one is for a path that is a
    * directory, and the next is for a destination that is not an XML file.
    */
   public static final int IMPEXP_NEED_FILE_ERROR = 18;
   public static final int IMPEXP_BAD_FILE_ERROR = 19;
   public static final int IMPEXP_EXISTING_FILE_WARNING = 20;
   public static final int IMPEXP_ERROR_CREATING_FILE = 21;
   public static final int IMPEXP_EXISTING_FILE_TITLE = 22;
   public static final int IMPEXP_EXPORT_SUCCESS_TITLE = 23;
   /**
    * This entry has no placeholder. Index 34 takes the count in {0}, so an argument of 5 reads as
    * five rows affected. The caller chooses between the two.
    */
   public static final int IMPEXP_EXPORT_SUCCESS_TEXT = 24;
   public static final int IMPEXP_EXPORT_FAILURE = 25;
   
   public static final int ENTER_SQL_STATEMENT = 26;
   public static final int RESULTS = 27;
   public static final int EXPLAIN = 28;
   public static final int SQL_VIEWER_NAME = 29;
   public static final int SQL_VIEWER_CONNECTION_CHOICE_LABEL = 30;
   public static final int SQL_VIEWER_CONNECTION_CHOICE_TITLE = 31;
   public static final int CMD_COMPLETED = 32;
   public static final int ONE_ROW_AFFECTED = 33;
   public static final int ROWS_AFFECTED = 34;
   public static final int WORKING = 35;
   public static final int EXECUTE_NO_STATEMENT = 36;
   public static final int RS_MODEL_ROW_COLUMN = 37;
   public static final int DATA_FETCH_ERROR_TITLE = 38;
   
   /**
    * Indices 39 through 46 are column headings for explain-plan output.
    */
   public static final int EXPLAIN_OPERATION = 39;
   public static final int EXPLAIN_COST = 40;
   public static final int EXPLAIN_CARDINALITY = 41;
   public static final int EXPLAIN_BYTES = 42;
   public static final int EXPLAIN_OPTIMIZER = 43;
   public static final int EXPLAIN_PARTITION_START = 44;
   public static final int EXPLAIN_PARTITION_STOP = 45;
   public static final int EXPLAIN_PARTITION_ID = 46;
   /**
    * Index 47 is the question asking whether to create the missing PLAN_TABLE, with 48 as its
    * title. Indices 49 and 50 are the error text and title for a failed create.
    */
   public static final int PLAN_TABLE_DOES_NOT_EXIST_MESSAGE = 47;
   public static final int PLAN_TABLE_DOES_NOT_EXIST_TITLE = 48;
   public static final int PLAN_TABLE_CREATE_ERROR = 49;
   public static final int PLAN_TABLE_CREATE_ERROR_TITLE = 50;
   
   public static final int ICON_ANDEQU = 51;
   public static final int ICON_BITMAP1 = 52;
   public static final int ICON_BITMAP2 = 53;
   public static final int ICON_CONCATENATION = 54;
   public static final int ICON_CONNECTBY = 55;
   public static final int ICON_COUNT = 56;
   public static final int ICON_DELETEFROM = 57;
   public static final int ICON_DOMAININDEX = 58;
   public static final int ICON_FILTER = 59;
   public static final int ICON_FIRSTROW = 60;
   public static final int ICON_FIXEDTABLE = 61;
   public static final int ICON_FORUDATE = 62;
   public static final int ICON_HASHJOIN = 63;
   public static final int ICON_INDEX = 64;
   public static final int ICON_INLISTITER = 65;
   public static final int ICON_INTERSECTION = 66;
   public static final int ICON_MERGECARTESIAN = 67;
   public static final int ICON_MERGEJOIN = 68;
   public static final int ICON_MINUS = 69;
   public static final int ICON_NESTEDLOOP = 70;
   public static final int ICON_NEWOPER = 71;
   public static final int ICON_PARTITION = 72;
   public static final int ICON_PARTITIONHASH = 73;
   public static final int ICON_PARTITIONRANGE = 74;
   public static final int ICON_PROJECTION = 75;
   public static final int ICON_REMOTE = 76;
   public static final int ICON_SEQUENCE = 77;
   public static final int ICON_SORT = 78;
   public static final int ICON_SORTJOIN = 79;
   public static final int ICON_SQL = 80;
   public static final int ICON_TABLEACCESS = 81;
   public static final int ICON_UNION = 82;
   public static final int ICON_UNIONALL = 83;
   public static final int ICON_UPDATEAT = 84;
   /**
    * This index maps to a resource path under /oracle/javatools/icons instead of display text, so
    * the path must stay a valid location.
    */
   public static final int ICON_VIEW = 85;
   
   /**
    * Labels for an object name field and an object type field.
    */
   public static final int NEWPLSQL_NAME = 86;
   public static final int NEWPLSQL_TYPE = 87;
   public static final int COMPILE_SELECTED = 88;
   public static final int CONFIG_PANEL_VALIDATE_DATE_TIME = 89;
   
   public static final int DOWN_ALL_ARROW_GIF = 90;
   /**
    * Holds a resource path to a PNG icon, not display text.
    */
   public static final int TABLE_GIF = 91;
   /**
    * Appends BODY to the name passed in {0}, so an argument of PKG gives "PKG BODY".
    */
   public static final int BODY_FORMAT = 92;
   public static final int CM_SOURCE_FINDER_MANAGER_RADIO_LABEL = 93;
   
   /**
    * This entry and the next report that the data was committed in another session or the same
    * one. This one refuses the update, and the next refuses the delete.
    */
   public static final int EDITRSM_UPDATE_ERR = 94;
   public static final int EDITRSM_DELETE_ERR = 95;
   /**
    * {0} names the column whose value has the wrong format.
    */
   public static final int EDITRSM_FORMAT_ERR = 96;
   /**
    * {0} here is the table name. The plural entry at index 98 uses a different argument order.
    */
   public static final int EDITRS_SING_ERR = 97;
   /**
    * {0} is the error count and {1} is the table, so arguments 3 and EMP read as three errors
    * while saving changes to table EMP.
    */
   public static final int EDITRS_PLUR_ERR = 98;
   /**
    * {0} is the row number and {1} the error text, so arguments 4 and a message produce the row
    * label, the number 4, a colon and the message.
    */
   public static final int EDITRS_ROW_ERR = 99;
   
   /**
    * Indices 100 through 103 label the insert-row, delete-selected-rows, commit and rollback
    * actions.
    */
   public static final int RDEP_INSERT = 100;
   public static final int RDEP_DELETE = 101;
   public static final int RDEP_COMMIT = 102;
   public static final int RDEP_ROLLBACK = 103;
   
   /**
    * The text is a yes or no question asking whether to roll back changes.
    */
   public static final int SCN_CHANGED_ERR_MSG = 104;
   
   /**
    * Index 105 is the message for saving PL/SQL to the database and 106 the one for compiling it,
    * both blocked while a debug session is active.
    */
   public static final int ERROR_SAVING_WHILE_DEBUGGING = 105;
   public static final int ERROR_COMPILING_WHILE_DEBUGGING = 106;
   
   /**
    * Indices 107 through 109 are the option text for running a startup script on each new
    * connection, the label for its file name, and the title for choosing that script.
    */
   public static final int GLOGIN_LABEL = 107;
   public static final int GLOGIN_FILE = 108;
   public static final int GLOGIN_DIALOG_LABEL = 109;
   
   public static final int OPTION_CANCEL_DISCONNECT = 110;
   public static final int SELECT_ON_DISCONNECT_OPTIONS_MSG = 111;
   /**
    * {0} is the connection name, and the text says that connection still has uncommitted changes.
    * Indices 110 and 111 supply the cancel-disconnect choice and the prompt to pick an option.
    */
   public static final int CONNECTION_HAS_TRANSACTIONS_MSG = 112;

   /**
    * Returns the static array reference itself, not a copy, so every lookup through this bundle
    * reads the same entries.
    */
   protected Object[] getContents() {
      return contents;
   }

    /**
     * Entry n must sit at the position equal to the constant whose value is n. A placeholder index
     * changed here must match the arguments the caller passes.
     */
    private static final Object[] contents = {
            "データベース",
            "{0}という名前の接続はすでに存在しています。既存の接続を新しい設定で置き換えますか。",
            "ファイル名(&F):",
            "参照(&B)...",
            "エクスポートした接続のファイル名と、インポートする接続を選択します。",
            "接続のエクスポート先ファイル名と、エクスポートする接続を選択します。",
            "エクスポートするファイルの選択",
            "インポートするファイルの選択",
            "接続(&C):",
            "{0}内に接続が定義されていません",
            "接続ディスクリプタのエクスポート",
            "接続ディスクリプタのインポート",
            "*.xml",
            "XMLファイル",
            "*.properties",
            "プロパティ・ファイル",
            "インポートの警告",
            "無効なファイル",
            "\"{0}\"はディレクトリです。ファイルを選択してください。",
            "\"{0}\"はエクスポートの宛先として無効です。XMLファイルを選択してください。",
            "宛先ファイル\"{0}\"はすでに存在しています。既存のファイルを置き換えますか。",
            "ファイル{0}を作成できませんでした。",
            "ファイルが存在します",
            "エクスポート完了",
            "選択した接続は正常に\"{0}\"にエクスポートされました。",
            "接続をエクスポートしようとして、予期したエラーが発生しました。",
            "Enter SQL Statement:",
            "結果:",
            "実行計画の結果",
            "SQLワークシート(&S)",
            "使用する接続をリストから選択するか、新規の接続を作成してください。",
            "接続の選択",
            "コマンドは正常に終了しました",
            "1行影響を受けました。",
            "{0}行影響を受けました。",
            "作業中...",
            "SQL文が入力されていません。",
            "行",
            "データをフェッチ中のエラー",
            "操作",
            "コスト",
            "カーディナリティ",
            "バイト",
            "オプティマイザ",
            "パーティションの開始",
            "パーティションの停止",
            "パーティションID",
            "実行計画へのアクセスに必要なPLAN_TABLEがありません。PLAN_TABLEを作成しますか。",
            "実行計画",
            "PLAN_TABLEを作成できませんでした。",
            "PLAN_TABLEの作成エラー",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "/not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "not used",
            "/oracle/javatools/icons/view.png",
            "オブジェクト名(&N):",
            "オブジェクト・タイプ(&T):",
            "コンパイル ",
            "日付と時間のデフォルト値の検証(&V)",
            "not used",
            "/oracle/javatools/icons/table.png",
            "{0} BODY",
            "データベース接続内のファイルの検索(&D)",
            "データは別の/同一のセッションでコミットされました。行を更新できません。",
            "データは別の/同一のセッションでコミットされました。行を削除できません。",
            "列{0}の書式が不適切です。",
            "変更を表{0}へ保存中にエラーが1つ発生しました:",
            "変更を表{1}へ保存中に{0}のエラーが発生しました:",
            "行{0}: {1}",
            "行の挿入",
            "選択した行の削除",
            "変更のコミット",
            "変更のロールバック",
            "変更をロールバックしますか。",
            "デバッグがアクティブな間は、データベースにPL/SQLを保存できません",
            "デバッグ・セッションがアクティブな間は、PL/SQLをコンパイルできません",
            "それぞれの新規データベース接続で接続起動スクリプトを実行します。",
            "接続起動スクリプト用のファイル名",
            "接続起動スクリプトの選択",
            "接続切断の中止",
            "次のオプションから1つを選択してください:",
            "接続\"{0}\"にまだコミットされていない変更があります"
    };
}
