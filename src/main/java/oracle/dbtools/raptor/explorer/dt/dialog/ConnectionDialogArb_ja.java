/*
 * Supplies the Japanese texts for the connection dialog as an array bundle. Each int constant is a
 * position in contents, and getContents hands that array to ArrayResourceBundle for lookup by
 * index. The array holds 45 entries for positions 0 to 44, in the same order as the constants, so
 * any reordering shifts every later label onto the wrong key.
 */
package oracle.dbtools.raptor.explorer.dt.dialog;

import oracle.ide.util.ArrayResourceBundle;

public final class ConnectionDialogArb_ja extends ArrayResourceBundle {
    /**
     * Positions 0 to 5 are the column headers of the connection list.
     */
    public static final int CONNECTION_DIALOG_LIST_HEADER_HOST = 0;
    public static final int CONNECTION_DIALOG_LIST_HEADER_USER = 1;
    public static final int CONNECTION_DIALOG_LIST_HEADER_PORT = 2;
    public static final int CONNECTION_DIALOG_LIST_HEADER_SID = 3;
    public static final int CONNECTION_DIALOG_LIST_HEADER_NAME = 4;
    public static final int CONNECTION_DIALOG_LIST_HEADER_DETAIL = 5;
    /**
     * Positions 6 to 20 are the labels for the detail fields and their tabs.
     */
    public static final int CONNECTION_DIALOG_DETAILS_NAME = 6;
    public static final int CONNECTION_DIALOG_DETAILS_HOST = 7;
    public static final int CONNECTION_DIALOG_DETAILS_PORT = 8;
    public static final int CONNECTION_DIALOG_DETAILS_USER = 9;
    public static final int CONNECTION_DIALOG_DETAILS_PASSWORD = 10;
    public static final int CONNECTION_DIALOG_DETAILS_SAVE_PASSWORD = 11;
    public static final int CONNECTION_DIALOG_DETAILS_ROLE = 12;
    public static final int CONNECTION_DIALOG_DETAILS_SID = 13;
    public static final int CONNECTION_DIALOG_DETAILS_SERVICE = 14;
    public static final int CONNECTION_DIALOG_DETAILS_URL = 15;
    public static final int CONNECTION_DIALOG_DETAILS_TABNAME_BASIC = 16;
    public static final int CONNECTION_DIALOG_DETAILS_TABNAME_TNS = 17;
    public static final int CONNECTION_DIALOG_DETAILS_TNSNAME = 18;
    public static final int CONNECTION_DIALOG_DETAILS_SQLNETNAME = 19;
    public static final int CONNECTION_DIALOG_DETAILS_TABNAME_ADVANCED = 20;
    /**
     * Positions 21 to 23 and 33 are button captions; 24 and 25 are the dialog title and the
     * default new connection name.
     */
    public static final int CONNECTION_DIALOG_BUTTON_CLEAR = 21;
    public static final int CONNECTION_DIALOG_BUTTON_TEST = 22;
    public static final int CONNECTION_DIALOG_BUTTON_CONNECT = 23;
    public static final int CONNECTION_DIALOG_TITLE = 24;
    public static final int CONNECTION_DIALOG_NEW_CONNNAME = 25;
    /**
     * Positions 26 to 29 are status line texts, the last one shown when no connection name is
     * given.
     */
    public static final int CONNECTION_DIALOG_STATUS = 26;
    public static final int CONNECTION_DIALOG_STATUS_SUCCESS = 27;
    public static final int CONNECTION_DIALOG_STATUS_FAILURE = 28;
    public static final int CONNECTION_DIALOG_ERROR_MESSAGE_CONNECTION_NAME_NULL = 29;
    /**
     * Positions 30 to 32 form the large-file prompt; the message at 32 needs two arguments, {0}
     * first and then the size in kilobytes as {1}.
     */
    public static final int CONNECTION_DIALOG_BIGFILE_PROMPT_TITLE = 30;
    public static final int CONNECTION_DIALOG_BIGFILE_PROMPT_REMEMBER = 31;
    public static final int CONNECTION_DIALOG_BIGFILE_PROMPT_MESSAGE = 32;
    public static final int CONNECTION_DIALOG_BUTTON_SAVE = 33;
    public static final int CONNECTION_TYPE = 34;
    /**
     * Both connection errors insert one argument at {0}.
     */
    public static final int MYSQL_CONNECTION_ERROR = 35;
    public static final int SQL_SERVER_CONNECTION_ERROR = 36;
    /**
     * Positions 37 to 43 label the LDAP fields and their required-value errors.
     */
    public static final int LDAP_SERVER = 37;
    public static final int LDAP_USER = 38;
    public static final int LDAP_PASSWORD = 39;
    public static final int LDAP_DB_SERVICE = 40;
    public static final int LDAP_USER_ERROR = 41;
    public static final int LDAP_PASSWORD_ERROR = 42;
    public static final int LDAP_CONTEXT = 43;
    /**
     * This is the highest index, so it matches the last array entry; a new constant needs an entry
     * at the same position.
     */
    public static final int OS_AUTHENTICATION = 44;

    /**
     * Returns the shared static array itself on every call.
     */
    protected Object[] getContents() {
        return contents;
    }
    /**
     * Element order is the lookup key, e.g. element 0 is the host-name header for
     * CONNECTION_DIALOG_LIST_HEADER_HOST.
     */
    private static final Object[] contents =
    { "ホスト名", "ユーザー名", "ポート", "SID/サービス名", "接続名", "接続詳細", "接続名(&N)",
      "ホスト名(&A)", "ポート(&R)", "ユーザー名(&U)", "パスワード(&P)", "パスワードの保存(&V)",
      "ロール(&L)", "SID(&I)", "サービス名(&E)", "カスタムJDBC URL(&U)", "基本", "TNS",
      "ネットワーク別名(&E)", "接続識別子(&I)", "詳細(&V)", "クリア(&C)", "テスト(&T)",
      "接続(&O)", "データベース接続の作成/選択", "DBConnection", "ステータス:", "ステータス: 成功",
      "ステータス: 失敗 -", "ステータス: 接続名を指定してください",
       "TNSファイル処理を確認してください。",
      "このセッションでの自分の決定を保存してください。",
      "{0}の長さは約{1}KBです。ファイルを処理しますか。", "保存(&S)",
      "接続タイプ(&Y)", "{0}でMySQLサーバーに接続できません",
      "{0}でMicrosoft SQL Serverに接続できません", "LDAPサーバー", "LDAP管理ユーザー",
      "LDAP管理パスワード", "DBサービス", "LDAPユーザーが必要です",
      "LDAPパスワードが必要です", "コンテキスト", "OS認証" };

}
