/*
 * Japanese-locale text for the application import, deploy, drop and publish screens, held in a
 * bundle that looks entries up by int position instead of string key. Each int constant names one
 * slot of the static contents array, and getContents hands that array to ArrayResourceBundle. The
 * trailing comment on each array element records the constant it serves, so the constants and the
 * array order have to stay in step.
 */
package oracle.dbtools.raptor.apex.importer;

import oracle.ide.util.ArrayResourceBundle;

/**
 * Declared final, so the table cannot be extended by subclassing; positions 0 to 53 give 54
 * entries.
 */
public final class ApexImportArb_ja extends ArrayResourceBundle {
    /**
     * Constants run from 0 without gaps, one for each array slot in declaration order, so a
     * constant's value is also its position in contents.
     */
    public static final int IMPORT_TITLE =0 ;
    public static final int FILE_TITLE =1 ;
    public static final int ID_TITLE =2 ;
    public static final int FINISH_TITLE =3 ;
    public static final int FILE_TEXT =4 ;
    public static final int IMPORT_FILE_PROMPT =5 ;
    public static final int IMPORT_FILE_BROWSE =6 ;
    public static final int PARSE_AS =7 ;
    public static final int RUN_OPTIONS =8 ;
    public static final int ID_OPTIONS =9 ;
    public static final int FILE_REQUIRED =10 ;
    public static final int NEW_ID =11 ;
    public static final int AUTO_NEW_ID =12 ;
    public static final int CUSTOM_ID =13 ;
    public static final int FILE_NOT_FOUND =14 ;
    public static final int APEX_IMPORT_CMD =15 ;
    /**
     * This slot holds an image file name rather than display text, even though it shares the array
     * with messages.
     */
    public static final int WIZ_IMAGE =16 ;
    public static final int APP_NAME =17 ;
    public static final int ALIAS_NAME =18 ;
    public static final int FILE_NOT_VALID =19 ;
    public static final int OVERWRITE_ID =20 ;
    public static final int CURRENT_APPLICATION =21 ;
    public static final int ID_UNAVAIL =22 ;
    public static final int INVALID_ID =23 ;
    public static final int OVERWRITE_MUST_BE_CHECKED =24 ;
    public static final int REVIEW_FILE =25 ;
    public static final int DEPLOY_TO =26 ;
    public static final int DEPLOY_TO_CONN =27 ;
    public static final int DEPLOY_TITLE =28 ;
    public static final int DEPLOY_WIZ_TITLE =29 ;
    /**
     * Prompt strings such as this one end in a colon and carry no placeholder, so they are used as
     * fixed labels.
     */
    public static final int WORKSPACE_PROMPT =30 ;
    public static final int EXPORTING =31 ;
    public static final int ALIAS_IN_USE =32 ;
    public static final int APEX_301_REQUIRED =33 ;
    public static final int DEPLOY_TO_NO_CONN =34 ;
    public static final int CONN_PROMPT =35 ;
    public static final int COMPLETE =36 ;
    public static final int COMPLETE_TITLE =37 ;
    public static final int STATUS_NOT_SUPPORTED =38 ;
    public static final int NO_WORKSPACE =39 ;
    public static final int CONTAINS_INSTALL_SCRIPT =40 ;
    public static final int RUN_INSTALL =41 ;
    public static final int CONTAINS_CONDITIONAL_INSTALL_SCRIPT =42 ;
    public static final int CONTAINS_UNINSTALL_SCRIPT =43 ;
    public static final int RUN_UNINSTALL =44 ;
    public static final int CONTAINS_CONDITIONAL_UNINSTALL_SCRIPT =45 ;
    public static final int INSTALL_SCRIPT =46 ;
    public static final int RUNNING_INSTALL =47 ;
    public static final int CONFIRM_DROP_APPLICATION =48 ;
    public static final int APPLICATION_DROPPED =49 ;
    public static final int DROP_HELP =50 ;
    public static final int PUBLISH_QUERY =51 ;
    /**
     * The text for this slot has two newline escapes and three %s placeholders, so whoever formats
     * it must pass exactly three arguments in the order the lines list them.
     */
    public static final int PUBLISHED_QUERY =52 ;
    /**
     * Highest index, 53; a new entry is added by appending an element to contents and declaring a
     * constant with value 54.
     */
    public static final int PUBLISH_QUERY_HELP =53 ;

    /**
     * Returns the shared static array itself, so a constant such as FILE_TITLE (1) selects
     * contents[1].
     */
    protected Object[] getContents() {
        return contents;
    }

    /**
     * Order is the contract here: removing or inserting an element shifts every later slot by one
     * with no compile error. For example, deleting the FILE_TEXT element at 4 would make
     * IMPORT_FILE_PROMPT (5) return the text meant for IMPORT_FILE_BROWSE.
     */
    private static final Object[] contents =
    {
        "Application Expressアプリケーションのインポート", // IMPORT_TITLE
        "インポートするファイルの指定", // FILE_TITLE
        "インポート・オプションの選択", // ID_TITLE
        "インポートのサマリー", // FINISH_TITLE
        "インポートするファイルを選択します。", // FILE_TEXT
        "ファイルのインポート", // IMPORT_FILE_PROMPT
        "参照...", // IMPORT_FILE_BROWSE
        "スキーマとして解析:", // PARSE_AS
        "ビルド・ステータス:", // RUN_OPTIONS
        "アプリケーションID:", // ID_OPTIONS
        "ファイルが必要です。", // FILE_REQUIRED
        "新規アプリケーションID:", // NEW_ID
        "アプリケーションIDの自動割当て", // AUTO_NEW_ID
        "新規IDの指定", // CUSTOM_ID
        "ファイルが見つかりません。", // FILE_NOT_FOUND
        "アプリケーションのインポート", // APEX_IMPORT_CMD
        "apex_import.png", // WIZ_IMAGE
        "アプリケーション名:", // APP_NAME
        "アプリケーションの別名:", // ALIAS_NAME
        "有効なApplication Expressエクスポートではありません", // FILE_NOT_VALID
        "上書き", // OVERWRITE_ID
        "現在、IDは次のアプリケーションが使用しています:", // CURRENT_APPLICATION
        "ID使用不可", // ID_UNAVAIL
        "指定したIDは使用できません。", // INVALID_ID
        "既存のアプリケーションを上書きするには、「上書き」を選択する必要があります。", // OVERWRITE_MUST_BE_CHECKED
        "新規インポート・ファイル:", // REVIEW_FILE
        "アプリケーションのデプロイ", // DEPLOY_TO
        "アプリケーションをデプロイする接続の選択:", // DEPLOY_TO_CONN
        "接続にデプロイ", // DEPLOY_TITLE
        "アプリケーションのデプロイ", // DEPLOY_WIZ_TITLE
        "ワークスペース:", // WORKSPACE_PROMPT
        "アプリケーションのエクスポート中", // EXPORTING
        "別名が使用中です", // ALIAS_IN_USE
        "Application Express 3.0.1以上が必要です", // APEX_301_REQUIRED
        "接続が指定されていません", // DEPLOY_TO_NO_CONN
        "接続:", // CONN_PROMPT
        "アプリケーションは正常にインポートされました", // COMPLETE
        "成功", // COMPLETE_TITLE
        "このアプリケーション・ステータスはサポートされていません", // STATUS_NOT_SUPPORTED
        "ワークスペースが見つかりませんでした", // NO_WORKSPACE
        "アプリケーションにインストール・スクリプトが含まれています。", // CONTAINS_INSTALL_SCRIPT
        "インストール・スクリプトの実行", // RUN_INSTALL
        "アプリケーションに条件付きインストール・スクリプトが含まれています。", // CONTAINS_CONDITIONAL_INSTALL_SCRIPT
        "アプリケーションにアンインストール・スクリプトが含まれています。", // CONTAINS_UNINSTALL_SCRIPT
        "アンインストール・スクリプトを実行しますか。", // RUN_UNINSTALL
        "アプリケーションに条件付きアンインストール・スクリプトが含まれています。", // CONTAINS_CONDITIONAL_UNINSTALL_SCRIPT
        "インストール・スクリプト:", // INSTALL_SCRIPT
        "インストール・スクリプトの実行中", // RUNNING_INSTALL
        "アプリケーションの削除を確認してください。", // CONFIRM_DROP_APPLICATION
        "削除されたアプリケーション", // APPLICATION_DROPPED
        "これにより、選択したアプリケーションが削除され、オプションでアンインストール・スクリプトが実行されます。", // DROP_HELP
        "APEXに公開", // PUBLISH_QUERY
        "正常に公開されました。\nワークスペース: %s\nアプリケーション:%s\nアプリケーションID: %s", // PUBLISHED_QUERY
        "<<HELP ME>>" // PUBLISH_QUERY_HELP
    };
}
